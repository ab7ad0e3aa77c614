/*
 * Shows an urgent notice for a push message passed in the intent extra "pm". On start, readMsg
 * marks that message in the local msg table with status 7 and cancels the pending "ELITOR_CLOCK"
 * reminder broadcast. A ProgressExecutor then fetches the notice from TzService by the push
 * parameter "tzid". The notice fills the title, content and picture, and when it comes back null
 * the push message's own title and body are shown with a placeholder image. Tapping the picture
 * opens ShowImageActivity only when a notice was loaded.
 */
package com.dortavo.yxx.android.hd.tz;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.db.DBHelper;
import com.dortavo.yxx.android.db.DBOtherBaseHelper;
import com.dortavo.yxx.android.main.LoginUser;
import com.dortavo.yxx.im.entity.YXXPushMessage;
import com.dortavo.yxx.ts.model.TTs_tz;
import com.dortavo.yxx.ts.service.TzService;

import eb.android.ProgressExecutor;
import eb.android.utils.PictureUtils;
import eb.client.ClientFactory;
import eb.client.ParamProviderFactory;

import java.io.IOException;
import java.io.InputStream;

public class JjTongzhiActivity extends Activity {
	private DBHelper helper;
	private YXXPushMessage pm;
	private TextView tvTitle;
	private Button btnBack;
	private TextView tvBt;
	private TextView tvNr;
	private ImageView imgPic;
	private Button btnOk;
	private byte[] picByte;
	/**
	 * Set by the executor's execute; stays null if the fetch returned nothing, which the image
	 * click listener checks before opening the viewer.
	 */
	private TTs_tz tz;
	private String btStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, and the custom title layout
		// can only be applied after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.tongzhi_jinji);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top);
		// initData must run first because initVewData reads pm and helper, and initView must
		// precede initListener, which attaches to the views it looks up.
		initData();
		initView();
		initVewData();
		initListener();

	}
	@SuppressWarnings("unused")
	private void initData() {
		// Requires the launching intent to carry extras with a "pm" entry; without extras
		// getExtras() is null and this throws.
		pm=(YXXPushMessage) this.getIntent().getExtras().get("pm");
		helper=new DBHelper(this);
	   }

	@SuppressWarnings("unused")
	private void initView() {
		tvTitle=(TextView) this.findViewById(R.id.tv_top_title);
		btnBack=(Button) this.findViewById(R.id.ib_top_back);
		btnOk=(Button) this.findViewById(R.id.btn_top_ok);
		btnOk.setVisibility(View.GONE);
		tvBt=(TextView) this.findViewById(R.id.tv_tongzhi_jinji_title);
		tvNr=(TextView) this.findViewById(R.id.tv_tongzhi_jinji_nr);
		imgPic=(ImageView) this.findViewById(R.id.iv_tongzhi_jinji_img);

	}
	
	@SuppressWarnings("unused")
	private void initVewData(){
		// The message is marked read and the reminder cancelled before the notice is fetched, so
		// this happens even if the fetch fails.
		readMsg(this,pm, helper);
		tvTitle.setText("紧急通知");
		
		ProgressExecutor<TTs_tz> getTz=new ProgressExecutor<TTs_tz>(this) {

			// Stores the result in the tz field as well as returning it, so the image click
			// listener can later reach the full picture bytes.
			@Override
			public TTs_tz execute() throws Exception {
				Log.i("TAG", "pm.getParamtzid="+pm.getParam("tzid"));
				tz=ClientFactory.createService(TzService.class)
				.getTz(pm.getParam("tzid"));
				Log.i("TAG", "tz="+tz);
				return tz;
			}

			// A null result falls back to the push message's title and body and a placeholder
			// image loaded from raw resources.
			@Override
			public void doResult(TTs_tz t) {
				if(t!=null){
					picByte=t.getPic();
					btStr=t.getBt();
					tvBt.setText("标题："+btStr);
					tvNr.setText("内容："+t.getNr());
					
					Bitmap bm=PictureUtils.Bytes2Bimap(picByte);
					
					imgPic.setImageBitmap(bm);
				}else{
					tvBt.setText("标题："+pm.getTitle());
					tvNr.setText("内容："+pm.getNr());
					
					// The raw stream is closed after decoding; a close failure is only printed and
					// the decoded bitmap is still shown.
					InputStream in=getResources().openRawResource(R.drawable.notfind_img);
					Bitmap bm=BitmapFactory.decodeStream(in);
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					imgPic.setImageBitmap(bm);
				}
				
			}
			
		};
		getTz.start();
	}

	/**
	 * Static so other screens can mark a push message read with their own context and DBHelper. It
	 * inserts a row when none has this id, otherwise updates the status, so repeated calls never
	 * add duplicates.
	 */
	public static void readMsg(Context context, YXXPushMessage pmMsg, DBHelper dbHelper) {
		String appid = ParamProviderFactory.getParamProvider().getAppURL();
		String userId = LoginUser.getUserid();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("ELITOR_CLOCK");
		intent.putExtra("msg", "你有新的作业或紧急通知！");
		// AlarmManager.cancel matches by Intent.filterEquals, which ignores extras, so this
		// cancels any alarm scheduled with a broadcast of action "ELITOR_CLOCK" and request code
		// 0.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		// The id is turned into a quoted SQL literal, so it matches as text, for example id 42
		// becomes '42'.
		String sql = "select * from msg where id=" + DatabaseUtils.sqlEscapeString(String.valueOf(pmMsg.getId()));
		Cursor c = dbHelper.rawQuery(sql, null);
		if (c.getCount() == 0) {
			ContentValues values = new ContentValues();
			values.put("id", pmMsg.getId());
			// Needs a non-null push time; the column stores its epoch milliseconds.
			values.put("pushtime", pmMsg.getPushTime().getTime());
			values.put("msgcenter", pmMsg.getBody());
			values.put("userId", userId);
			values.put("appid", appid);
			values.put("status", Short.valueOf((short) 7));
			dbHelper.insert(values, DBOtherBaseHelper.TABLE_NAME_MSG);
		} else {
			sql = "update msg set status='7' where id=" + DatabaseUtils.sqlEscapeString(String.valueOf(pmMsg.getId()));
			dbHelper.execSQL(sql);
			// Only the update branch sets the status on the passed object; the insert branch
			// writes 7 to the row but leaves the object unchanged.
			pmMsg.setStatus((short) 7);
		}
		c.close();
		am.cancel(pi);
	}
	
	private void initListener(){
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JjTongzhiActivity.this.onBackPressed();
				
			}
		});
		imgPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// no notice loaded, only the placeholder image is shown
				if (tz == null) {
					return;
				}
                // Sends the notice title and its raw picture bytes; ShowImageActivity reads both
                // extras unconditionally.
                Intent intent =new Intent(JjTongzhiActivity.this,ShowImageActivity.class);
				intent.putExtra("title", btStr);
				intent.putExtra("bytePic", tz.getPic());
                startActivity(intent);				
			}
		});
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

}
