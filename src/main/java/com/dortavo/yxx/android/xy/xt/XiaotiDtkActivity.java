/*
 * Reads the item list, its index and the two numbers from the intent and shows them as one text in
 * tv_plain, using XtDtkActivity's line format for the item.
 */
package com.dortavo.yxx.android.xy.xt;

import android.os.Bundle;
import android.widget.TextView;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.utils.PlainScreenActivity;
import com.dortavo.yxx.android.xy.xy.XtDtkActivity;
import com.dortavo.znfx.xscx.shared.model.DataKmSt;

import java.util.List;

/**
 * 小题详情: the item at "position" of the "list" passed, with its 大题号 and 试题号.
 */
public class XiaotiDtkActivity extends PlainScreenActivity {
	public XiaotiDtkActivity() {
		super("小题详情");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		@SuppressWarnings("unchecked")
		List<DataKmSt> items = (List<DataKmSt>) getIntent().getSerializableExtra("list");
		// position defaults to 0 when absent; a missing "list" or an index past its end throws
		// here, and a missing "dth" or "sth" prints as "null".
		DataKmSt st = items.get(getIntent().getIntExtra("position", 0));
		((TextView) findViewById(R.id.tv_plain)).setText(XtDtkActivity.itemText(st) + "\n大题号："
				+ getIntent().getStringExtra("dth") + "  试题号：" + getIntent().getStringExtra("sth"));
	}
}
