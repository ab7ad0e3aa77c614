/*
 * Reuses PopMenu's list and popup and changes only how a row is bound: the icon sits to the left
 * of the text, with the shared padding between them.
 */
package com.dortavo.yxx.android.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import java.util.List;

/**
 * The title menu: icon and name rows of TitleMenuBean, opened under the tapped view at once.
 */
public class TitltPopMenu extends PopMenu {

	public TitltPopMenu(View v, Context context, List<TitleMenuBean> datas,
			OnItemClickListener listener, int width) {
		super(context, datas, listener, width);
		// Shows at once, so the caller gets a popup that is already open, and a later
		// changPopState on it closes it first.
		window.showAsDropDown(v);
	}

	@Override
	protected void bindRow(TextView row, Object item) {
		TitleMenuBean bean = (TitleMenuBean) item;
		row.setCompoundDrawablesWithIntrinsicBounds(bean.getIcon(), 0, 0, 0);
		row.setText(bean.getName());
	}
}
