/*
 * Lists the phone numbers passed in the "phonelist" extra and turns a tap on a number into an
 * outgoing action: the dialer when the "sms_body" extra is null or empty, otherwise an SMS
 * composer pre-filled with that text. onCreate reads the extras, finds the list view and then
 * attaches the adapter, in that order because each step uses the field set by the one before.
 */
package com.dortavo.yxx.android.hd.hh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavo.yxx.android.R;

@SuppressLint("NewApi")
public class HuDongLianXiRenCallPhone extends Activity{
	
	
	private ListView lvPhone;
	private String[] strarrayPhone;
	private String smsBody = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianxiren_call_phone_select);
		
		initData();
		initView();
		initViewData();
	}
	
	private void initData() {
		// Requires an extras bundle; phonelist must hold a String array because of the cast, while
		// a missing sms_body leaves smsBody null, which selects dialing.
		strarrayPhone = (String[]) getIntent().getExtras().get("phonelist");
		smsBody = (String) getIntent().getExtras().get("sms_body");
	}

	private void initView() {
		lvPhone = (ListView) findViewById(R.id.lv_phone_list);
	}
	
	private void initViewData() {
		phoneAdapter adapter = new phoneAdapter(strarrayPhone);
		lvPhone.setAdapter(adapter);
	}
	
	class phoneAdapter extends BaseAdapter{
		
		private String[] phoneArray;
		
		public phoneAdapter(String[] phoneArray) {
			this.phoneArray = phoneArray;
		}
		

		@Override
		public int getCount() {
			return phoneArray.length;
		}

		@Override
		public Object getItem(int position) {
			return phoneArray[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused, so each row
			// gets its own listener bound to its number.
			View view = LayoutInflater.from(HuDongLianXiRenCallPhone.this).inflate(R.layout.lianxiren_call_phone_select_item, null);
			TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
			tvPhone.setText(strarrayPhone[position]);
			final String phoneNum = strarrayPhone[position];
			tvPhone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = null;
					// Null and empty body both choose ACTION_DIAL, which opens the dial screen
					// with the number filled in rather than calling; a non-empty body opens an SMS
					// app addressed to the number.
					if (smsBody == null || "".equals(smsBody)) {
						intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + phoneNum));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}else {
						intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phoneNum));
						intent.putExtra("sms_body", smsBody);
					}
					startActivity(intent);
				}
			});
			return view;
		}
	}
}
