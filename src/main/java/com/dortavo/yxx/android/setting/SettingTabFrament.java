/*
 * A settings tab that builds its view once and wires rows that open other screens, clear cached
 * files, log out, and change the user's head photo. onCreateView inflates and caches the view, and
 * both it and onVisible call lazyLoad, which sets everything up only once, after the view exists
 * and the tab is visible. Tapping the photo starts the camera (request 0) or the gallery (request
 * 1). The chosen path goes to ChangeHeadPhotoActivity (request 11), and initHeadData writes its
 * returned bytes to the head photo file and redraws. getMyIcon asks the server only when no local
 * photo file exists, and it stores the icon id in the "znpc_sp" preferences.
 */
package com.dortavo.yxx.android.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavo.jsxx.imc.android.BaseFragment;
import com.dortavo.jsxx.imc.android.IMManager;
import com.dortavo.jsxx.imc.bean.IM_Icon;
import com.dortavo.jsxx.imc.service.IMCIconService;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.hd.hh.chat.ListViewSelected;
import com.dortavo.yxx.android.main.LoginUser;
import com.dortavo.yxx.android.main.MainActivity;
import com.dortavo.gkzy.main.UpdatePwdActivity;
import com.dortavo.gkzy.pay.BookingOrderActivity;
import com.dortavo.yxx.android.utils.AppMethod;
import com.dortavo.yxx.android.view.TitleMenuBean;
import com.dortavo.yxx.android.view.TitltPopMenu;

import eb.android.AndroidUtils;
import eb.android.DialogAction;
import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.android.utils.PictureUtils;
import eb.client.ClientFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout is inflated once and kept in mFragmentView, so its views and listeners live as long
 * as the fragment.
 */
public class SettingTabFrament extends BaseFragment {
    private static final String ARG_POSITION = "position";
    /**
     *修改密码
     */
    protected LinearLayout btnXgma;
    /**
     * 默认设置
     */
    protected LinearLayout btnXgmrcs;
    /**
     * 退出系统
     */
    protected Button btnExit;
    protected Dialog dlg;
    protected LinearLayout btnQlhh; // 清空缓存
    private TextView tvAppName;
    protected LinearLayout btnGyyxx;
    protected LinearLayout btnBooking;
    protected LinearLayout btnXgyx;
    SharedPreferences spZyse;
    private LinearLayout llSetting;
    private ImageView headPhoto;
    private String cameraFilePath;
    protected View v1;
    protected View v2;
    private String iconId;
    protected LinearLayout llWdddd;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private View mFragmentView;
	private TitltPopMenu menu;
    /**
     * Stores the tab position in the fragment arguments under ARG_POSITION.
     */
    public static SettingTabFrament newInstance(int position){
    	SettingTabFrament f = new SettingTabFrament();
    	Bundle bundle = new Bundle();
    	bundle.putInt(ARG_POSITION, position);
    	f.setArguments(bundle);
    	return f;
    }
    @Override
	protected void onVisible() {
		// Before onCreateView has run, isPrepared is still false, so lazyLoad returns without
		// doing anything and the set-up is left to onCreateView.
		if (!mHasLoadedOnce) {
			lazyLoad();
		} 
		super.onVisible();
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {  
			spZyse = getActivity().getSharedPreferences("znpc_sp",Context.MODE_PRIVATE);
			// The view is inflated only the first time; later calls return the same tree, so
			// initView and the listeners are never run twice.
			if (mFragmentView == null) {
				mFragmentView = inflater.inflate(R.layout.setting_layout, container, false);
				isPrepared = true;
				lazyLoad();
			}
		// A View can have only one parent, so a cached view still attached to the old container
		// must be detached before the new container adds it.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	} 
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	protected void lazyLoad() {
		// All three flags must allow it: the view inflated, the tab visible, and no earlier load.
		if (!isPrepared || !isVisible || mHasLoadedOnce) { 
			return;
		}
		// initView must come first because initData and initListener use the views it looks up,
		// such as headPhoto and btnExit.
		initView();
		initData();
		initListener(); 
		mHasLoadedOnce = true;
	}
	protected void initListener() {
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On confirm, stops the IM service and then exits the app; a failure in either
				// step is shown as a toast rather than thrown.
				dlg = DialogUtils.showConfirmDialog(getActivity(), "退出",
						"确实要退出系统吗?\n注意退出系统后将接收不到系统推送的信息",
						new DialogAction() {
							@Override
							public boolean action() {
								try {
									IMManager.stopService();
									AndroidUtils.exit(getActivity());
								} catch (Exception e) {
									DialogUtils.showShortToast(getActivity(), "异常："+e);
								}
								return true;
							}
						});
			}
		});
		// 清空缓存
		btnQlhh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogAction okAction = new DialogAction() {
					@Override
					public boolean action() {
						// execute does the deleting, doResult reports success, and doException
						// reports the message of whatever was thrown.
						ProgressExecutor<Void> clientCache = new ProgressExecutor<Void>(
								getActivity()) {
							@SuppressLint("SdCardPath")
							@Override
							public Void execute() throws Exception {
								// 删除 dtk 目录
								String dtkfilename = PictureUtils.SAVE_PIC_PATH
										+ File.separator
										+ PictureUtils.getApplicationName(getActivity())
										+ File.separator + "dtk";
								RecursionDeleteFile(new File(dtkfilename));
								// 删除 photo 目录
								String photofilename = PictureUtils.SAVE_PIC_PATH
										+ File.separator
										+ PictureUtils.getApplicationName(getActivity())
										+ File.separator + "photo";
								RecursionDeleteFile(new File(photofilename));
								//清理数据库
								deleteFilesByDirectory(new File(getActivity().getApplicationInfo().dataDir
										+ "/databases"));
								return null;
							}

							@Override
							public void doResult(Void t) {
								DialogUtils.showShortToast(getActivity(), "清理完成");
							}

							@Override
							public void doException(Exception ex) {
								DialogUtils.showShortToast(getActivity(), "清理失败："
										+ ex.getMessage());
							}
						};
						clientCache.start();
						return true;
					}
				};
				dlg = DialogUtils.showConfirmDialog(getActivity(), "提示",
						"确实要清理缓存吗?", okAction);
			}
		});
		btnXgma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), UpdatePwdActivity.class);
				startActivity(intent);
			}
		});
		btnXgmrcs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),DefualSettingActivity.class));
			}
		});
		btnGyyxx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), GuanyuActivity.class));
 			}
		});
		//预约订单
		btnBooking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), BookingOrderActivity.class);
				// BookingOrderActivity gets an empty "url" extra here.
				intent.putExtra("url", "");
				startActivity(intent);
			}
		});
        //选择修改头像
		headPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item index passed to onClick matches this array: 0 camera, 1 gallery, 2
				// cancel.
				String[] mItems = { "拍照", "图库选择", "取消" };
				final AlertDialog.Builder choose = new AlertDialog.Builder(getActivity());
				choose.setItems(mItems, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						switch (id) {
						case 0:
							Intent intent = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							try {
								// The path is kept in cameraFilePath because the camera writes
								// there and onActivityResult reads it back for request 0.
								cameraFilePath = PictureUtils.getImagePath(LoginUser.userDir);
								AppMethod.getCameraPath(getActivity(),cameraFilePath);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
								intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.3);
								startActivityForResult(intent, 0);
							} catch (Exception e) {
								DialogUtils.showLongToast(getActivity(),"异常：" + e);
							}
							break;
						case 1:
							Intent picintent = new Intent(
									Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(picintent, 1);
							break;
						case 2:
							// Picking an item already closes the list dialog, so cancel needs no
							// further step.
							choose.create().dismiss();
							break;
						default:
							break;
						}
 					}
				});
				choose.create().show();
			}
		});
		//修改邮箱
		btnXgyx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(getActivity(), ModifyEmail.class);
				 startActivity(intent); 
 			}
		});
		//我的订单
		llWdddd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), MyOrderActivity.class);
				// Opens the order list with a ListViewSelected whose map is null, passed under
				// "result".
				ListViewSelected selected = new ListViewSelected();
				selected.setMapWxResult(null);
				Bundle bundle = new Bundle();
				bundle.putSerializable("result", selected);
				intent.putExtras(bundle);
				startActivity(intent);
 			}
		});
        }
	// 清除缓存
	public static void RecursionDeleteFile(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			for (File f : childFile) {
				RecursionDeleteFile(f);
			}
			file.delete();
		}
	}
	/**
	 * Returns true whenever the argument is an existing directory, even if some deletes failed.
	 * Subdirectories that still hold files stay.
	 */
	public static boolean deleteFilesByDirectory(File directory) {  
	    boolean dFile = false;  
	    if(directory != null && directory.exists() && directory.isDirectory()) {  
	        for(File item : directory.listFiles()) {  
	           item.delete();  
	        }  
	        dFile = true;  
	    }  
	    return dFile;  
	} 
	/**
	 * Reads isShow from the host activity's intent. When it is set, the intent's "iconId" is
	 * compared with the stored one; on a mismatch getMyIcon runs, and any "bitmap" bytes are
	 * written to the head photo file and shown. Without isShow only getMyIcon runs. Exceptions are
	 * printed and the photo stays unchanged.
	 */
	private void initData() {
		boolean isShow = false;
		if(getActivity().getIntent() !=null &&getActivity().getIntent().getExtras() !=null){
			isShow = getActivity().getIntent().getExtras().getBoolean("isShow");
		}
		try {
			String path = PictureUtils.getHeadPhotoPath(LoginUser.getUserid(),getActivity());
			if (isShow) { 
				byte[] imageBytes = getActivity().getIntent().getByteArrayExtra("bitmap");
				iconId = getActivity().getIntent().getStringExtra("iconId");
				String prefIconId = spZyse.getString("iconId", "");
				if(prefIconId.equals(iconId)){
					System.out.println("==");
				}else{
					getMyIcon(path);
				}
				if (null != imageBytes) {
					PictureUtils.getFileFromBytes(imageBytes, path);
					setImageViewBitmap(path);
				}
			} else {
				getMyIcon(path);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private void initView() {
		initTitle();
		btnXgmrcs = (LinearLayout) mFragmentView.findViewById(R.id.layout_setting_mrcs);
		btnXgma = (LinearLayout) mFragmentView.findViewById(R.id.layout_setting_xgmm);
		btnQlhh = (LinearLayout) mFragmentView.findViewById(R.id.layout_setting_qlhh);
		btnGyyxx = (LinearLayout) mFragmentView.findViewById(R.id.layout_setting_gyyxx);
		btnXgyx = (LinearLayout) mFragmentView.findViewById(R.id.layout_setting_xgyx);
		tvAppName = (TextView)mFragmentView.findViewById(R.id.tv_setting_appname);
		// The label reads "关于" followed by the app_name string.
		tvAppName.setText("关于" + getString(R.string.app_name));
		btnExit = (Button) mFragmentView.findViewById(R.id.exit);
		llSetting = (LinearLayout) mFragmentView.findViewById(R.id.ll_setting_touxiang);
		headPhoto = (ImageView) mFragmentView.findViewById(R.id.iv_setting_touxiang);
		btnBooking = (LinearLayout) mFragmentView.findViewById(R.id.layout_setting_fxsz);
		llWdddd = (LinearLayout) mFragmentView.findViewById(R.id.layout_setting_wddd);
        v1 = mFragmentView.findViewById(R.id.view_h1);
        v2 = mFragmentView.findViewById(R.id.view_h2);
        // Must run after btnBooking, llWdddd, v1 and v2 are found, since it changes their
        // visibility.
        isShowBookingOrder();
	}
	protected void isShowBookingOrder() {
		// Booking, my orders and their two divider views are shown only to parent or student
		// users.
		if (!LoginUser.isParent() && !LoginUser.isStudent()) {
			btnBooking.setVisibility(View.GONE);
			llWdddd.setVisibility(View.GONE);
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.GONE);
		} else {
			btnBooking.setVisibility(View.VISIBLE);
			llWdddd.setVisibility(View.VISIBLE);
			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.VISIBLE);
		}	
	}
	private void initTitle() {
		spZyse = getActivity().getSharedPreferences("znpc_sp",Context.MODE_PRIVATE); 
		TextView userName = (TextView) mFragmentView.findViewById(R.id.edTitleText);
		if (LoginUser.user != null) {
			userName.setText(LoginUser.user.getUserName());
		}
		Button btMl = (Button) mFragmentView.findViewById(R.id.btKm);
		btMl.setVisibility(View.GONE);
		ImageButton btChoose = (ImageButton) mFragmentView.findViewById(R.id.btchoose);
		btChoose.setOnClickListener(new View.OnClickListener() {
			// One item listener per title button is reused for every popup. It passes the chosen
			// entry and the preferences to MainActivity.menuSettingListener, then closes the
			// popup.
			AdapterView.OnItemClickListener chooseClickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					TitleMenuBean bean = (TitleMenuBean) parent.getItemAtPosition(position);
					MainActivity.menuSettingListener(bean, getActivity(),spZyse);
					if(menu!=null){
						menu.window.dismiss();
					}
				}
			};

			@Override
			public void onClick(View v) {
				// The menu list is rebuilt and a new popup created on every click, and it replaces
				// the one in the menu field.
				List<TitleMenuBean> datas = new ArrayList<TitleMenuBean>();
				//logo下拉菜单
				menuSettingList(datas);
				//得到手机宽高
				int popwidth = AppMethod.getWidthandHeight(getActivity())[0];
				// The popup is half the screen width, e.g. 1080 pixels gives 540.
				popwidth = (int) (popwidth* 0.5);
				menu = new TitltPopMenu(v, getActivity(), datas,chooseClickListener,popwidth);
			}
		});
	}
   
	/**
	 * logo下拉菜单数据列表
	 *@param datas
	 */
	protected void menuSettingList(List<TitleMenuBean> datas) {
		// The menu has two entries, QR-code login and log out, in that order.
		TitleMenuBean ewmsl = TitleMenuBean.setBean(R.drawable.icon_titlemenu_ewm,"二维码登录");
		datas.add(ewmsl);
		TitleMenuBean exit = TitleMenuBean.setBean(R.drawable.icon_titlemenu_exit,"安全退出");
		datas.add(exit);
 	}
	@Override
	public void onStop() {
		// Closes the popup so it does not stay on screen after the fragment stops.
		if(menu !=null){
			menu.window.dismiss();
		}
		super.onStop();
	}
    /**
     * 从服务器获取头像的图标
     */
	private void getMyIcon(final String path) {
		// If the head photo file already exists it is shown without a network call. Otherwise the
		// server icon for the user id is fetched. doResult saves its id to preferences, then
		// writes the image bytes to the head photo path and shows them. A null icon or null bytes
		// leaves the view unchanged.
		final File f = new File(path);
		if (!f.exists()) {
			ProgressExecutor<IM_Icon> getMyIcon = new ProgressExecutor<IM_Icon>(
					getActivity()) {  
						@Override
						public IM_Icon execute() throws Exception {
							IMCIconService service = ClientFactory
									.createService(IMCIconService.class);
							return service.getMyIcon(LoginUser.getUserid());
						}

						@Override
						public void doResult(IM_Icon icon) { 
							if (icon != null) {
								byte[] imageBytes = icon.getImg();  
								String iconId = icon.getIconid();
								// The stored id is what initData and initHeadData compare against
								// on later calls.
								spZyse.edit().putString("iconId", iconId).commit();
								if (imageBytes != null) {
									try {
										String path = PictureUtils.getHeadPhotoPath(LoginUser.getUserid(),getActivity());
										PictureUtils.getFileFromBytes(imageBytes,path);
										setImageViewBitmap(path);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					};

			getMyIcon.start();
		} else {
			setImageViewBitmap(path);
		}
	}
	private void setImageViewBitmap(String path) {
		// getSmallBitmap is asked for 120 by 120, and the result is rounded with a corner radius
		// of 180f before display.
		Bitmap bm = PictureUtils.getRoundedCornerBitmap(
				PictureUtils.getSmallBitmap(path, 120, 120), 180f);
		headPhoto.setImageBitmap(bm);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request 0 is the camera, 1 the gallery, 11 ChangeHeadPhotoActivity. A cancelled
			// camera or gallery result changes nothing. Request 11 has no result check; with a
			// null intent initHeadData falls back to getMyIcon.
			if (requestCode == 0) {
				if (resultCode != Activity.RESULT_OK) {
					return;
				}
				setFromCamera(cameraFilePath);
			}
			if (requestCode == 1) {
				if (resultCode != Activity.RESULT_OK) {
					return;
				}
				setFromGallery(data);
			}
			if(requestCode == 11){
 				initHeadData(data);		
			}
		} catch (Exception e) {
			// Any failure in the three branches ends in this one toast.
			DialogUtils.showShortToast(getActivity(), "获取相机相册图片出现异常，请重新尝试！");
		}
	}

	private void setFromCamera(String path) throws Exception {
		// With no recorded camera path, the path is taken from AppMethod.getCameraPath instead.
		if(path == null ||path.equals("")){
			path = AppMethod.getCameraPath(getActivity(),"");
		}
		skipToShowImg(path);
	}

	private void setFromGallery(Intent data) throws Exception {
		if (data != null) {
			Uri uri = data.getData();
			Cursor cursor = null;
			// Asks the content resolver for the DATA column of the picked uri to get a file path.
			// The finally block closes the cursor even when reading the path fails.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			cursor = getActivity().getContentResolver().query(uri, filePathColumn, null,null, null);
			String picturePath;
			try {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
			} finally {
				cursor.close();
			}
			skipToShowImg(picturePath);
		}
	}

	private void skipToShowImg(String path) {
		Intent intent = new Intent();
		intent.putExtra("path", path);
		intent.setClass(getActivity(), ChangeHeadPhotoActivity.class);
		// Request code 11 routes the cropped result back to initHeadData.
		startActivityForResult(intent, 11);
	}
	/**
	 * Does the same steps as initData, but takes isShow, "bitmap" and "iconId" from the intent
	 * returned for request 11.
	 */
	protected void initHeadData(Intent inetnt) {
		boolean isShow = false;
		if(inetnt !=null &&inetnt.getExtras() !=null){
			isShow = inetnt.getExtras().getBoolean("isShow");
		}
		try {
			String path = PictureUtils.getHeadPhotoPath(LoginUser.getUserid(),getActivity());
			if (isShow) { 
				byte[] imageBytes = inetnt.getByteArrayExtra("bitmap");
				iconId = inetnt.getStringExtra("iconId");
				String prefIconId = spZyse.getString("iconId", "");
				if(prefIconId.equals(iconId)){
					System.out.println("==");
				}else{
					getMyIcon(path);
				}
				if (null != imageBytes) {
					PictureUtils.getFileFromBytes(imageBytes, path);
					setImageViewBitmap(path);
				}
			} else {
				getMyIcon(path);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
