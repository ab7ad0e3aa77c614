/*
 * Forwarding screen: it reads the path, session type and type extras, wires the back button and
 * title, then places a HuDongLianXiRenFragment in fl_hudong_lianxiren with path, type and position
 * 100 as arguments. Both fragment fields go through one transaction, hidden first, so only the
 * contacts fragment ends up displayed.
 */
package com.dortavo.yxx.android.hd.hh.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.hd.lxr.HuDongLianXiRenFragment;
import com.dortavo.yxx.android.hd.lxr.HuDongQunzuFragment;

public class ChatForward extends FragmentActivity {
	private ImageButton ibtnBack;
	private TextView tvCenter;

	private String path;
	private int hhType;
	private String type;
	
	private HuDongQunzuFragment Qunzu;
	private HuDongLianXiRenFragment Lxr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hudong_forward_lianxiren);

		initView();
		initData();
		initListener();
		addFragment();
	}

	public void initView() {
		ibtnBack = (ImageButton) findViewById(R.id.forward_back);
		tvCenter = (TextView) findViewById(R.id.forward_center);
	}

	public void initData() {
		Bundle bundle = getIntent().getExtras();
		path = bundle.getString("path");
		hhType = bundle.getInt("hhType");
		type = bundle.getString("type");
	}

	public void initListener() {
		ibtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatForward.this.finish();
			}
		});

		tvCenter.setText("转发");
	}
	
	public void addFragment(){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Bundle args = new Bundle();
		hideFragments(ft);
		// On the first call the fragment is created and given its arguments before the transaction
		// commits, as setArguments needs; if it already exists it is shown instead of recreated.
		if (Lxr == null) {
			Lxr = new HuDongLianXiRenFragment();
			args.putInt("position", 100);
			args.putString("path", path);
			args.putString("type", type);
			Lxr.setArguments(args);
			ft.replace(R.id.fl_hudong_lianxiren,Lxr);
		}else {
			ft.show(Lxr);
		}
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}
	
	/**
	 * Hides each of the two fragments that has been created; fields still null are skipped.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (Lxr != null) {
			transaction.hide(Lxr);
		}
		if (Qunzu != null) {
			transaction.hide(Qunzu);
		}
	}
}
