/*
 * Specialises PopMenu for Tkmbase items. The base class builds the rows and the popup window, and
 * this subclass fills each row with the item's getMc text.
 */
package com.dortavo.yxx.android.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.dortavo.zntk.jbzl.shared.model.Tkmbase;

import java.util.List;

/**
 * The subject menu: one row per subject name, opened under the tapped view at once.
 */
public class KmPopMenu extends PopMenu {

	public KmPopMenu(View v, Context context, List<Tkmbase> datas,
			OnItemClickListener listener, int width) {
		super(context, datas, listener, width);
		// window comes from PopMenu and is shown right away, so constructing the menu also
		// displays it.
		window.showAsDropDown(v);
	}

	@Override
	protected void bindRow(TextView row, Object item) {
		row.setText(((Tkmbase) item).getMc());
	}
}
