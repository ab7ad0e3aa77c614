/*
 * onCreate joins the exam name and one line per item into a single text for tv_plain; itemText is
 * public and static, so XiaotiDtkActivity formats its item the same way.
 */
package com.dortavo.yxx.android.xy.xy;

import android.os.Bundle;
import android.widget.TextView;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.utils.PlainScreenActivity;
import com.dortavo.znfx.xscx.shared.model.DataKmSt;

import java.util.List;

/**
 * 试题解析: the exam name ("testName") and one line per item of "data".
 */
public class XtDtkActivity extends PlainScreenActivity {
	public XtDtkActivity() {
		super("试题解析");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null "testName" makes the StringBuilder constructor throw, so the extra is required,
		// and so is "data", which the loop iterates.
		StringBuilder sb = new StringBuilder(getIntent().getStringExtra("testName"));
		@SuppressWarnings("unchecked")
		List<DataKmSt> items = (List<DataKmSt>) getIntent().getSerializableExtra("data");
		for (DataKmSt st : items) {
			sb.append('\n').append(itemText(st));
		}
		((TextView) findViewById(R.id.tv_plain)).setText(sb);
	}

	/** 题号、满分、得分、班平均、掌握情况和答案 of one item. */
	public static String itemText(DataKmSt st) {
		// Fields are concatenated as they are, so a null one prints as "null"; only a missing
		// answer gets its own text.
		return "第" + st.getXth() + "题  满分" + st.getMf() + "  得分" + st.getCj() + "  班平均" + st.getBpjf()
				+ "  " + st.getZwqk() + "  答案：" + (st.getZdda() == null ? "暂时没有答案" : st.getZdda());
	}
}
