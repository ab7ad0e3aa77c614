/*
 * Builds a home tab with a cycling banner of ad images on top and a grid of function tiles below,
 * both filled from rows cached per user in the local index_db table. When the tab is first shown,
 * lazyLoad runs initView, which reads the cached rows through getLocalData, splits them by ty,
 * binds the banner pager and FuncsAdapter, and then calls refresh. refresh compares the cached
 * version with the server's in the background, rewrites the table through insertData when needed,
 * and redraws in doResult. Banner and tile clicks both go through openAct, and pull-to-refresh
 * repeats refresh.
 */
package com.dortavo.yxx.android.main;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavo.jsxx.imc.android.BaseFragment;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.ctb.CtbTabActivity;
import com.dortavo.yxx.android.ctb.CtbTabActivity_JZ;
import com.dortavo.yxx.android.db.DBHelperIndex;
import com.dortavo.yxx.android.ts.TsTabActivity;
import com.dortavo.yxx.android.utils.ViewFactory;
import com.dortavo.yxx.android.view.cycleviewpager.ADInfo;
import com.dortavo.yxx.android.view.cycleviewpager.CycleViewPager;
import com.dortavo.yxx.android.xy.xy.JyjXueyeActivity;
import com.dortavo.yxx.android.xy.xy.XueyeActivity;
import com.dortavo.yxx.android.xy.xy.XyTabActivity;
import com.dortavo.yxx.func.model.Yxx_index;
import com.dortavo.yxx.func.service.YxxIndexService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.android.utils.PictureUtils;
import eb.client.ClientFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class MainTabFrament extends BaseFragment {
	
	private CycleViewPager cycleViewPager;
	private GridView gridview;
	private SwipeRefreshLayout srlRefresh;
	
	private FuncsAdapter funcsAdapter;
	/**
	 * getLocalData fills these from the ty column: 1 goes to ads, 2 to funcs and 3 to notices, and
	 * any other value is dropped.
	 */
	private List<Yxx_index> ads = new ArrayList<Yxx_index>();
	private List<Yxx_index> funcs = new ArrayList<Yxx_index>();
	private List<Yxx_index> notices = new ArrayList<Yxx_index>();
	/**
	 * Banner pages for the pager are built as the last entry, then every entry, then the first
	 * entry, so n infos give n+2 views; for example, three ads give five views.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Built from ads, or from imageUrls when no ty 1 row exists. getLocalData appends without
	 * clearing, so refresh clears it before reloading.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Fallback banner image list, used only when the cache holds no ad rows.
	 */
	private String[] imageUrls = {"http://www.portal.example/public/default/cjfx.png"};
	private DBHelperIndex dbHelper;
	/**
	 * Key for every index_db query; stays empty if no user is logged in when initView runs.
	 */
	private String userId = "";
	
	/**
	 * Values of a row's act column; openAct compares against them to pick the screen a click
	 * opens.
	 */
	public static final String XYACT = "myapp-xy";
	public static final String CTBACT = "myapp-ctb";
	public static final String TSACT = "myapp-ts";
	public static final String H5 = "h5";
	public static final String H5_SSO = "h5-sso";
	
	/**
	 * Set in the background part of refresh when the table was rewritten, then read and reset in
	 * doResult.
	 */
	private boolean isUpLayout;
	
	/**
	 * isPrepared marks the view as inflated and mHasLoadedOnce stops setup from running twice;
	 * together with the inherited isVisible they gate lazyLoad.
	 */
	private boolean isPrepared;
	/**
	 * Kept across onCreateView calls so the same inflated tree is reused rather than rebuilt.
	 */
	private View mFragmentView;
	private boolean mHasLoadedOnce;
	
	/**
	 * A banner click passes the entry's act, url and content to openAct, with the content used as
	 * the page title.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
        	String act = info.getAct();
        	String url = info.getUrl();
        	String title = info.getContent();
        	openAct(act, url, title);
        }

    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    	configImageLoader();
		// Inflation and loading happen only on the first call; later calls return the same view.
		if(mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.main_tab_main, container, false);
			isPrepared = true;
			
			// A launch type of zx, xx or tz marks the tab visible at once so lazyLoad below runs
			// immediately; for other types, loading waits for onVisible.
			String type = this.getActivity().getIntent().getExtras().getString("type");
			if("zx".equals(type) || "xx".equals(type) || "tz".equals(type)) {
				isVisible = true;
			}

			
			lazyLoad();
		}
		// A reused view may still be attached to its earlier container, and adding a view that has
		// a parent fails, so it is detached first.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if(parent != null) {
			parent.removeView(mFragmentView);
		}
        return mFragmentView;
    }
    
    @Override
	protected void onVisible() {
		// Handles the case where onCreateView ran while the tab was hidden and lazyLoad returned
		// early.
		if(!mHasLoadedOnce) {
			lazyLoad();
		}
		super.onVisible();
	}
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
    }
    
    private void initView() {
    	initTitle();
    	
    	// The banner pager is its own fragment, looked up through the activity's fragment manager,
    	// so the layout must already contain it.
    	cycleViewPager = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
    	srlRefresh = (SwipeRefreshLayout) mFragmentView.findViewById(R.id.srl_maintab_refresh);
    	
    	if(LoginUser.user != null){
    		userId = LoginUser.user.getUserid();
    	}
    	getLocalData();
    	
		// Wrap-around padding for the pager: with infos A and B, views become B, A, B, A.
		views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getIconUrl()));
		
		for(int i = 0; i < infos.size(); i++){
			views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getIconUrl()));
		}
		views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getIconUrl()));
		// Cycling and auto-advance are enabled only with more than one entry, so a single banner
		// stays still.
		if(infos.size() > 1){
			cycleViewPager.setCycle(true);
			cycleViewPager.setWheel(true);
		}else{
			cycleViewPager.setCycle(false);
			cycleViewPager.setWheel(false);
		}
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setTime(5000);
		cycleViewPager.setIndicatorCenter();
		
		
		
		gridview = (GridView) mFragmentView.findViewById(R.id.gv_main_tab);
		/**
		 * 如果为空，为GridView添加一个课程
		 */
		if(funcs.isEmpty()){
			// The placeholder gets ty 0, which FuncsAdapter draws with a fixed drawable, and an
			// empty act, so the click listener ignores it. Its title depends on whether the user
			// is a student or parent.
			Yxx_index index = new Yxx_index();
			index.setId("");
			index.setIcon("");
			index.setIconPath("");
			if(LoginUser.isStudent() || LoginUser.isParent()){
				index.setTitle("课程");
			}else{
				index.setTitle("分析");
			}
			index.setAct("");
			index.setUrl("");
			index.setUserId("");
			index.setTy((short) 0);
			funcs.add(index);
		}
		
		// The adapter holds this same funcs list, so when getLocalData clears and refills it, the
		// adapter's data changes too.
		funcsAdapter = new FuncsAdapter(funcs, getActivity());
    	gridview.setAdapter(funcsAdapter);
    	// Cached data is shown first, then the server version is checked in the background.
    	refresh();
    }
    
    private void refresh() {
    	new ProgressExecutor<Void>(null) {
			@Override
			public Void execute() throws Exception {
				// Reads one cached version for the user; no row means nothing has been cached yet.
				String sql = "select version from index_db where userid='" + userId + "' limit 1";
				Cursor c = dbHelper.rawQuery(sql, null);
				
				if (c == null || c.getCount() <= 0) {
					// With no cache, the rows are stored with version 0. The next refresh then
					// sees a mismatch and reloads, unless the server version is also 0.
					insertData(dbHelper, 0,  userId);
					isUpLayout = true;
				}else{
					//下载数据
					while (c.moveToNext()) {
						// limit 1 means this loop body runs at most once.
						int verSionDb = c.getInt(c.getColumnIndex("version"));
						int verSion = ClientFactory.createService(YxxIndexService.class).queryIndexVersion();
						if (verSionDb != verSion) {
							//更新
							String delSql = "DELETE FROM index_db WHERE userid='" + userId + "'";
							dbHelper.execSQL(delSql);
							insertData(dbHelper, verSion, userId);
							isUpLayout = true;
						}
					}
				}
				if (c != null) {
					c.close();
				}
				return null;
			}

			@Override
			public void doResult(Void t) {
				//更新界面
				if(isUpLayout){
					// getLocalData appends to infos, so it is cleared here; ads, funcs and notices
					// are cleared inside getLocalData.
					infos.clear();
					getLocalData();
					views.clear();
					views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getIconUrl()));
					for(int i = 0; i < infos.size(); i++){
						views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getIconUrl()));
					}
					views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getIconUrl()));
					cycleViewPager.setData(views, infos, mAdCycleViewListener);
					
					// funcs is the list the adapter already holds, so this call mainly triggers a
					// redraw. The initView placeholder is not added again on this path.
					funcsAdapter.refreshData(funcs);
					isUpLayout = false;
				}
				// Stops the pull-to-refresh spinner whether or not anything changed.
				srlRefresh.setRefreshing(false);
			}
			
			@Override
			public void doException(Exception ex) {
				// A failed refresh also stops the spinner and leaves the cached data on screen.
				srlRefresh.setRefreshing(false);
			}
			
		}.start();
    }
    
    /**
     * Rebuilds the three lists from every cached row for userId and appends banner entries to
     * infos. It also creates the dbHelper that refresh uses, so it must run before refresh.
     */
    private void getLocalData() {
    	ads.clear();
    	funcs.clear();
    	notices.clear();
		//获取数据
		String sql = "select * from index_db where userid='" + userId + "'";
		dbHelper = new DBHelperIndex(getActivity());
		Cursor c = dbHelper.rawQuery(sql);
		
		while (c.moveToNext()) {
			String id = c.getString(c.getColumnIndex("id"));
			String icon = c.getString(c.getColumnIndex("icon"));
			String iconPath = c.getString(c.getColumnIndex("icondb"));
			String title = c.getString(c.getColumnIndex("title"));
			String act = c.getString(c.getColumnIndex("act"));
			String url = c.getString(c.getColumnIndex("url"));
			// This local userId shadows the field inside the loop.
			String userId = c.getString(c.getColumnIndex("userid"));
			int version = c.getInt(c.getColumnIndex("version"));
			short pxh = c.getShort(c.getColumnIndex("pxh"));
			short ty = c.getShort(c.getColumnIndex("ty"));
			short zt = c.getShort(c.getColumnIndex("zt"));
			
			Yxx_index index = new Yxx_index();
			index.setId(id);
			index.setIcon(icon);
			index.setIconPath(iconPath);
			index.setTitle(title);
			index.setAct(act);
			index.setUrl(url);
			index.setUserId(userId);
			index.setVersion(version);
			index.setPxh(pxh);
			index.setTy(ty);
			index.setZt(zt);
			switch (ty) {
			case 1:
				ads.add(index);
				break;

			case 2:
				funcs.add(index);
				break;
				
			case 3:
				notices.add(index);
				break;
			}
		}
		c.close();
		/**
		 * 如果为空，为ads添加默认图片
		 */
		if(!ads.isEmpty()){
			for(int i = 0; i < ads.size(); i++){
		  		ADInfo info = new ADInfo();
		  		// The banner uses the remote icon URL, not the locally saved path.
		  		info.setIconUrl(ads.get(i).getIcon());
		  		info.setContent(ads.get(i).getTitle());
		  		info.setAct(ads.get(i).getAct());
		  		info.setUrl(ads.get(i).getUrl());
		  		infos.add(info);
		   	}
		}else{
			for(int i = 0; i < imageUrls.length; i++){
		  		ADInfo info = new ADInfo();
		  		info.setIconUrl(imageUrls[i]);
		  		// Placeholder content is a fixed prefix followed by the index, so the first
		  		// fallback image gets the prefix plus 0.
		  		info.setContent("图片-->" + i);
		  		// An empty act matches no branch in openAct, so clicking a fallback image does
		  		// nothing.
		  		info.setAct("");
		  		info.setUrl("");
		  		infos.add(info);
		   	}
		}
		
	}
    
    /**
     * Downloads the user's ads, functions and notices and writes one index_db row per item, tagged
     * with the given version. It does nothing when rows already exist for the logged-in user.
     */
    private void insertData(DBHelperIndex dbHelper, int verSion, String userId) throws Exception {
		String sql = "select count(*) from index_db where userid='" + LoginUser.getUserid() + "'";
		Cursor c = dbHelper.rawQuery(sql);
		c.moveToFirst();
		// count(*) always returns one row, so moveToFirst without a check reads it.
		Long count = c.getLong(0);
		c.close();
		if (count == 0) {
			// The server returns lists keyed by group name; a group that is missing or empty is
			// skipped.
			Map<String, List<Yxx_index>> indexData = ClientFactory.createService(YxxIndexService.class).queryIndexByUser();
			List<Yxx_index> yxxads = indexData.get("YXX_AD");
			List<Yxx_index> yxxfuncs = indexData.get("YXX_FUNC");
			List<Yxx_index> yxxnotices = indexData.get("YXX_NOTICE");
			List<Yxx_index> indexDatas = new ArrayList<Yxx_index>();
			if (yxxads != null && !yxxads.isEmpty()) {
				indexDatas.addAll(yxxads);
			}
			
			if (yxxfuncs != null && !yxxfuncs.isEmpty()) {
				indexDatas.addAll(yxxfuncs);
			}

			if (yxxnotices != null && !yxxnotices.isEmpty()) {
				indexDatas.addAll(yxxnotices);
			}

			for (Yxx_index yxx_index : indexDatas) {
				// 存入数据库
				// 获取图片路径
				ContentValues values = new ContentValues();
				values.put("id", yxx_index.getId());
				values.put("icon",yxx_index.getIcon());
				String path = "";
				// The icon is fetched for every item that has one, but only function items (ty 2)
				// are saved to a local file. Other items store an empty icondb and are later drawn
				// from icon.
				if(yxx_index.getIcon() != null && !yxx_index.getIcon().isEmpty()) {
					Bitmap bitmap = PictureUtils.returnUrlBitmap(yxx_index.getIcon());
					
					if(yxx_index.getTy() == 2) {
						path = PictureUtils.saveFuncPic(bitmap, yxx_index.getId(), getActivity());
					}
				}
				
				values.put("icondb", path);
				values.put("title", yxx_index.getTitle());
				values.put("act", yxx_index.getAct());
				values.put("url", yxx_index.getUrl());
				values.put("pxh", yxx_index.getPxh());
				values.put("version", verSion);
				values.put("userid", userId);
				values.put("ty", yxx_index.getTy());
				values.put("zt", yxx_index.getZt());

				dbHelper.insert(values, "index_db");
			}
		}
	}
    
    private void initTitle(){
    	//初始化标题
    	TextView userName = (TextView) mFragmentView.findViewById(R.id.edTitleText);
        if(LoginUser.user != null) {
        	userName.setText(LoginUser.user.getUserName());
        }
    }
    
    /**
     * Sets up the shared image loader with stub, empty-URI and error drawables plus memory and
     * disk caching; it runs on every onCreateView.
     */
    private void configImageLoader() {
   	 	DisplayImageOptions options = new DisplayImageOptions.Builder()
	       .showStubImage(R.drawable.icon_stub)
	       .showImageForEmptyUri(R.drawable.icon_empty)
	       .showImageOnFail(R.drawable.icon_error)
	       .cacheInMemory(true)
	       .cacheOnDisc(true)
	       .build();
	   	
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext())
			.defaultDisplayImageOptions(options)
			.threadPriority(3)
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		
        ImageLoader.getInstance().init(config);
   	}
    
    @Override
    protected void lazyLoad() {
    	// All three must hold before setup runs: the view is inflated, the tab is visible, and
    	// nothing has been loaded yet.
    	if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		// 填充数据方法
    	initView();
    	initValues();
    	initData();
    	initListener();
		// Set after setup so later onVisible calls skip it.
		mHasLoadedOnce = true;
    }
    
    private void initValues(){
    	
    }
    
    private void initData(){
    	
    }
    
    private void initListener(){
    	
    	
    	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items come from FuncsAdapter.getItem, so each one is a Yxx_index.
				Yxx_index index = (Yxx_index) parent.getItemAtPosition(position);
				String act = index.getAct();
				String url = index.getUrl();
				String title = index.getTitle();
									
				// Tiles without an act, such as the placeholder, do nothing.
				if(act == null || "".equals(act)){
					return;
				}else{
					openAct(act, url, title);
				}
			}
		});
    	
    	srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				refresh();
				
			}
		});
    }
    
    /**
     * Chooses the target screen from act and, for some acts, the user's role; an act matching no
     * constant opens nothing.
     */
    private void openAct(String act, String url, final String title){
    	final Intent intent = new Intent();
    	if (XYACT.equals(act)) {
			// Teachers get the tab screen. Students, parents and any unmatched role get
			// XueyeActivity, and the Jyj role gets its own screen.
			if (MyLoginUser.isTeacher()) {
				intent.setClass(getActivity(), XyTabActivity.class);
			} else if (MyLoginUser.isStudent() || MyLoginUser.isParent()) {
				intent.setClass(getActivity(), XueyeActivity.class);
			}else if(MyLoginUser.isJyjUser()){
				intent.setClass(getActivity(), JyjXueyeActivity.class);
			} else {
				intent.setClass(getActivity(), XueyeActivity.class);
			}
			startActivity(intent);

		} else if (CTBACT.equals(act)) {
			if(LoginUser.isParent()){
				intent.setClass(getActivity(), CtbTabActivity_JZ.class);
			}else{
				intent.setClass(getActivity(), CtbTabActivity.class);
			}
			startActivity(intent);

		} else if (TSACT.equals(act)) {
			intent.setClass(getActivity(), TsTabActivity.class);
			startActivity(intent);

		}else if (H5.equals(act)){
			// Plain h5 builds the SSO URL synchronously through LoginUser, then passes the URL,
			// token and title to the web screen.
			if(url != null && !url.isEmpty()){
				String s = LoginUser.genSsoUrl(url);
				intent.setClass(getActivity(), HtmlMainActivity.class);
				intent.putExtra("url", s);
				String token = LoginUser.user.getUser().getToken();
				intent.putExtra("token", token);
				// If title is null, the concatenation yields the text null.
				intent.putExtra("title", title + "");
				startActivity(intent);
			}else{
				DialogUtils.showShortToast(getActivity(), "没有可以打开的相关页面");
			}
		}else if(H5_SSO.equals(act)){
			if(url != null && !url.isEmpty()){
				// h5-sso builds the URL in the background and opens the page only when a non-empty
				// URL comes back.
				new ProgressExecutor<String>(getActivity()) {

					@Override
					public String execute() throws Exception {
						return ClientFactory.genSsoUrl(url, null, null);
					}

					@Override
					public void doResult(String t) {
						intent.setClass(getActivity(), HtmlMainActivity.class);
						intent.putExtra("url", t);
						String token = LoginUser.user.getUser().getToken();
						intent.putExtra("token", token);
						intent.putExtra("title", title + "");
						if(t.isEmpty()){
							DialogUtils.showShortToast(getActivity(), "没有可以打开的相关页面");
						}else{
							startActivity(intent);
						}
					}

				}.start();
			}else{
				DialogUtils.showShortToast(getActivity(), "没有可以打开的相关页面");
			}
		}
    }
    
    /**
     * Grid adapter over function entries. It keeps the caller's list by reference, and getItem
     * returns the Yxx_index itself.
     */
    class FuncsAdapter extends BaseAdapter{
		private List<Yxx_index> datas;
		private LayoutInflater inflater;

		public FuncsAdapter(List<Yxx_index> funcs,Context context) {
			if(funcs != null){
				datas = funcs;
			}else{
				datas = new ArrayList<Yxx_index>();
			}
			
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Swaps in the given list and redraws the grid.
		 */
		public void refreshData(List<Yxx_index> funcs) {
			this.datas = funcs;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position serves as the id, since rows have no numeric key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The ViewHolder keeps the two child views on a recycled row, so findViewById runs
			// only once per row view.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.main_tab_main_item,null);
				holder.ivFuncPic = (ImageView) convertView.findViewById(R.id.img_main_tab_mk_pic);
				holder.tvFuncName = (TextView)convertView.findViewById(R.id.tv_main_tab_mk_name);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			Yxx_index index = datas.get(position);
			// ty 0 marks the placeholder from initView, which is drawn with a fixed drawable and
			// its own title.
			if(index.getTy() == 0){
				String title = index.getTitle();
				holder.tvFuncName.setText(title);
				Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.jqqd);
				holder.ivFuncPic.setImageBitmap(b);
			}else{
				String title = index.getTitle();
				String iconPath = index.getIconPath();
				// Icon sources are tried in order: the saved local file, then the remote URL
				// through the image loader, then the app logo.
				if(iconPath != null && !"".equals(iconPath)){
					Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
					holder.ivFuncPic.setImageBitmap(bitmap);
				}else{
					if(index.getIcon() != null && !index.getIcon().isEmpty()){
						ImageLoader.getInstance().displayImage(index.getIcon(), holder.ivFuncPic);
					}else{
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
						holder.ivFuncPic.setImageBitmap(bitmap);
					}
					
					
				}
				// An empty title falls back to a fixed label.
				if(title == null || "".equals(title)){
					title = "课程";
				}
				holder.tvFuncName.setText(title);
			}
			
			
			return convertView;
		}
		
		class ViewHolder{
			ImageView ivFuncPic;
			TextView tvFuncName;
		}
    	
    }
}
