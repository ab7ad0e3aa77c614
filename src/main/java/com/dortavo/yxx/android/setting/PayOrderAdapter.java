/*
 * Draws each payment option from PayOrderActivity as a row with a title, info text, logo and
 * checkbox, read from the option's map keys title, info and icon. Selection lives in the shared
 * ListViewSelected objects, not in the checkboxes, so the activity changes the flags and calls
 * notifyDataSetChanged to redraw.
 */
package com.dortavo.yxx.android.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.hd.hh.chat.ListViewSelected;

import java.util.List;

public class PayOrderAdapter extends BaseAdapter {
	private List<ListViewSelected> listSelected;
	private Context context;

	public PayOrderAdapter(Context context,List<ListViewSelected> listSelected){
		this.context=context;
		this.listSelected=listSelected;
	}
	
	@Override
	public int getCount() {
		return listSelected.size();
	}

	@Override
	public Object getItem(int position) {
		return listSelected.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row and reused through the holder tag on recycled
		// rows.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.pay_make_order_listview_item, null);
			holder.tvTitle=(TextView) convertView.findViewById(R.id.tv_pay_name);
			holder.tvInfo=(TextView) convertView.findViewById(R.id.tv_pay_name_introduce);
			holder.ivIcon=(ImageView) convertView.findViewById(R.id.iv_icon_logo);
			holder.cbCheck=(CheckBox) convertView.findViewById(R.id.cb_pay_choose);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		ListViewSelected select=listSelected.get(position);
		holder.tvTitle.setText(select.getPayOrderway().get("title").toString());
		holder.tvInfo.setText(select.getPayOrderway().get("info").toString());
		String flag=select.getPayOrderway().get("icon").toString();
		// The icon key picks the logo drawable for wx, zfb or qt; any other value leaves a
		// recycled row's image unchanged.
		if(flag.equals("wx")){
			holder.ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_appwx_logo));
		}else if(flag.equals("zfb")){
			holder.ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.zfblogo));
		}else if(flag.equals("qt")){
			holder.ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.pay_more));
		}
		// The checkbox is set both ways because a recycled row may still show a previous row's
		// check.
		if(select.isSelected()){
			holder.cbCheck.setChecked(true);
		}else{
			holder.cbCheck.setChecked(false);
		}
		return convertView;
	}
	class ViewHolder{
		TextView tvTitle;
		TextView tvInfo;
		ImageView ivIcon;
		CheckBox cbCheck;
	}
}
