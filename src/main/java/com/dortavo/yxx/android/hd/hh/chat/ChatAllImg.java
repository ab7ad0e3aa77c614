/*
 * Shows a grid of chat images whose local file paths arrive in the "listContent" extra, with the
 * image count in the title and the folder of the first image as its address. Tapping a cell opens
 * HuDongShowImage with the tapped path, the whole path list and the friend, group and session type
 * that were passed in, so the viewer gets the same images. initData must run before initListener,
 * because the listener code reads listContent.
 */
package com.dortavo.yxx.android.hd.hh.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavo.jsxx.imc.bean.IM_Friend;
import com.dortavo.jsxx.imc.bean.IM_Qun;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.view.HuDongShowImage;

import eb.android.utils.PictureUtils;
import eb.pub.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatAllImg extends FragmentActivity{
	private ImageButton ibtnBack;
	private TextView tvCenter;
	
	private GridView gvAllImg;
	private List<String> listContent;
	private IM_Friend friend;
	private IM_Qun qun;
	private int hhType;
	private TextView tvAddress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hudong_chat_all_img);
		
		initView();
		initData();
		initListener();
	}
	
	public void initView(){
		ibtnBack = (ImageButton) findViewById(R.id.all_img_back);
		tvCenter = (TextView) findViewById(R.id.all_img_center);
		gvAllImg = (GridView) findViewById(R.id.gv_all_img);
		tvAddress = (TextView) findViewById(R.id.tv_all_img_address);
	}
	
	public void initData(){
		Intent intent = getIntent();
		listContent = intent.getStringArrayListExtra("listContent");
		// friend and im_Qun are only passed on to the image viewer; either may be null, since
		// Bundle.get returns null for a missing key.
		friend = (IM_Friend) intent.getExtras().get("friend");
		qun = (IM_Qun) intent.getExtras().get("im_Qun");
		hhType = intent.getExtras().getInt("huihuatype");
		AllImgAdapter adapter = new AllImgAdapter(getBaseContext(), listContent);
		gvAllImg.setAdapter(adapter);
	}
	
	
	public void initListener(){
		ibtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChatAllImg.this.finish();
			}
		});
		// The title embeds the image count, e.g. 12 paths put 12 in the parentheses.
		tvCenter.setText("聊天图片("+listContent.size()+"张)");
		String firstPath = Utils.getFirstValue(listContent);
		// The address shown is the absolute path of the directory holding the first image.
		File file = new File(firstPath);
		tvAddress.setText("图片地址："+file.getParentFile().getAbsolutePath());
		
		gvAllImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String localPath = listContent.get(position);
				Intent intent = new Intent();
				intent.putExtra("path",localPath);
				intent.putExtra("isSign", false);
				intent.putExtra("friend",friend);
				intent.putExtra("im_Qun", qun);
				// The cast holds because getStringArrayListExtra returns an ArrayList.
				intent.putStringArrayListExtra("imgTotalNumPath", (ArrayList<String>) listContent);
				intent.putExtra("huihuatype", hhType);
				intent.putExtra("position", 100);
				intent.setClass(ChatAllImg.this, HuDongShowImage.class);
				startActivity(intent);
			}
		});
	}
	
	class AllImgAdapter extends BaseAdapter{
		private LayoutInflater minflater;
		private Context mContext;
		
		/**
		 * The list argument is not stored; the adapter reads the activity's listContent field, so
		 * adapter and click listener use the same list.
		 */
		public AllImgAdapter(Context context, List<String> listContent) {
			super();
			mContext = context;
			minflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listContent.size();
		}

		@Override
		public Object getItem(int position) {
			return listContent.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new row and ViewHolder are built only when the grid offers no
			// old view, otherwise the holder kept in the tag spares another findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = minflater.inflate(R.layout.hudong_chat_all_img_item, null);
				holder.img = (ImageView) convertView.findViewById(R.id.iv_all_img);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = listContent.get(position);
			// Each bind decodes a small bitmap from the file with getSmallBitmap(path, 80, 134)
			// and rotates it by the degree readPictureDegree gives for that file, on the UI
			// thread.
			int degree = PictureUtils.readPictureDegree(path);
			Bitmap bm = PictureUtils.rotaingImageView(degree,PictureUtils.getSmallBitmap(path, 80, 134));
            holder.img.setImageBitmap(bm);
			return convertView;
		}
		
		class ViewHolder{
			private ImageView img;
		}
		
	}
}
