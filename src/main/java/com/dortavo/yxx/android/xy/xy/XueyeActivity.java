/*
 * Shows one exam's per-subject score rows (DataKmZf) in a list, with a popup to pick among the
 * student's recent exams (Vxsks) and pull-to-refresh. refresh() loads up to ksCount exams and the
 * first exam's rows on a background ProgressExecutor, then doResult fills the picker data, the
 * exam button and the adapter. The fields ks, testh, listTest and lws are shared by refresh, the
 * picker listener and the inner executors GetDtList and GetFxXiaotiList. Those executors read
 * testh when they run, so they act on whichever exam is selected at that moment. The
 * comment-template map in XueYeShuJvHuanCun is fetched only while that cache is empty.
 */
package com.dortavo.yxx.android.xy.xy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.main.MyLoginUser;
import com.dortavo.yxx.android.utils.AppMethod;
import com.dortavo.yxx.android.view.PhotoShowActivity;
import com.dortavo.yxx.android.view.PopMenu;
import com.dortavo.yxx.android.xy.xt.XiaotiMainFragmentActivity;
import com.dortavo.yxx.android.xy.xt.XiaotiZongFenActivity;
import com.dortavo.yxx.dy.service.KmService;
import com.dortavo.znfx.xscx.client.service.XscxService;
import com.dortavo.znfx.xscx.shared.model.DataKmSt;
import com.dortavo.znfx.xscx.shared.model.DataKmZf;
import com.dortavo.znfx.xscx.shared.model.Vxsks;

import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.client.ClientFactory;
import eb.pub.ListWrap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学业
 */
public class XueyeActivity extends Activity {
	/**
	 * 是否是第一次显示界面，
	 * 第一次显示的时候会显示出error和网络加载数据的进度loading
	 * 刷新不再显示进度
	 */
	private boolean isInit = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xueye_main);
		// initView must run first, because initDataView sets the adapter on mListView and its
		// refresh() call uses srlRefresh and btnTest, which would still be null.
		initView();
		initDataView();
		// initListener hands testClickListener to each new PopMenu, so it has to run after
		// initDataView has created that listener.
		initListener();
		initPingYuDataView();
	}
	/**
	 * One map per exam, with the Vxsks under "key", rebuilt in refresh's doResult. While this is
	 * null or empty, the exam button shows a toast instead of the menu.
	 */
	private ArrayList<Map<String, Object>> xialaDatas;
	private ListView mListView;
	private XyAdapter adapter;
	private Button btnTest,btnBack;
	/**
	 * Recent exams from getXsks_size. Index 0 is the exam selected after each refresh.
	 */
	private List<Vxsks> listTest;
	/**
	 * Rows for the selected exam. They are written in execute on a background thread and read on
	 * the UI thread in doResult and the list click handler.
	 */
	private List<DataKmZf> lws;
	
	private void initView() {
		mListView = (ListView) findViewById(R.id.lv_xueye);
		btnBack = (Button) findViewById(R.id.ib_top_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_top_title);
		tvTitle.setText("学业");
		Button btnOk = (Button) findViewById(R.id.btn_top_ok);
		btnOk.setVisibility(View.GONE);
		btnTest = (Button) findViewById(R.id.btn_xueye_test);
		srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_xueye);
	}

	private Vxsks ks;
	/**
	 * Test number of the selected exam, read by queryKs_M, GetDtList and GetFxXiaotiList.
	 */
	private int testh;
	private void initDataView() {
		// Picker callback passed to PopMenu. A pick reloads rows for that exam with a null
		// progress context, so only the swipe spinner shows, and then it closes the menu.
		testClickListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) parent
				.getItemAtPosition(position);
		ks=(Vxsks) map.get("key");
			String testMc = ks.getTestmc();
			// testh comes from the listTest entry whose getTestmc matches. If names repeat, the
			// last match wins; if none match, testh keeps its old value.
			for (Vxsks test : listTest) {
				if (testMc.equals(test.getTestmc())) {
					testh = test.getTesth();
				}
			}
			// getKszt 1 gives black button text and any other value gives red, the same rule
			// refresh uses.
			if (ks.getKszt() == 1) {
				btnTest.setTextColor(Color.BLACK);
			} else {
				btnTest.setTextColor(Color.RED);
			}
			btnTest.setText(testMc + "");	
			srlRefresh.setRefreshing(true);
			ProgressExecutor<Void> getKmKs=new ProgressExecutor<Void>(null) {

			@Override
			public Void execute() throws Exception {
				Short kszt = ks.getKszt();
				String sId;
				// Student id by role: a student uses their own user id, a parent uses the linked
				// student from AppMethod.getStudent, and anyone else falls back to their own user
				// id.
				if (MyLoginUser.isStudent()) {
					sId = MyLoginUser.getUserid();
				} else if (MyLoginUser.isParent()) {
					sId = AppMethod.getStudent(MyLoginUser
							.getParent(), XueyeActivity.this).getId();
				} else {
					sId = MyLoginUser.getUserid();
				}
				lws = ClientFactory.createService(XscxService.class)
						.queryKs_M(testh, sId, kszt);
				return null;
			}
			@Override
			public void doException(Exception ex) {
				srlRefresh.setRefreshing(false);
				DialogUtils.showShortToast(
						XueyeActivity.this, "获取考试数据失败，请刷新");
			}
			@Override
			public void doResult(Void t) {
				srlRefresh.setRefreshing(false);
				adapter.notifyData(lws);
			}
		};
		getKmKs.start();
				// The menu is dismissed as soon as the load starts, not when it returns.
				if (menu != null) {
					menu.window.dismiss();
				}
			}
		};
			// The adapter starts with an empty list and refresh() fills it.
			adapter = new XyAdapter(XueyeActivity.this, null);
			mListView.setAdapter(adapter);
			refresh();
	}
	private OnItemClickListener testClickListener;
	
	/**
	 * 设置评语模板数据
	 */
	private void initPingYuDataView() {
		// Templates are fetched only when the cached map is null or empty. Both callbacks do
		// nothing, so a failed fetch leaves the cache empty and the next creation tries again.
		if (XueYeShuJvHuanCun.getKmCommentMap() == null|| XueYeShuJvHuanCun.getKmCommentMap().size() == 0|| XueYeShuJvHuanCun.getKmCommentMap().isEmpty()) {
			ProgressExecutor<Void> loadTemplates = new ProgressExecutor<Void>(null) {
				@Override
				public Void execute() throws Exception {
					Map<Integer, String[]> pyHashMap=ClientFactory.createService(XscxService.class).getAllCommentTemplates();
				
					XueYeShuJvHuanCun.setKmCommentMap(pyHashMap);
					return null;
				}
				@Override
				public void doException(Exception ex) {

				}
				@Override
				public void doResult(Void t) {
				
				}
			};
			loadTemplates.start();
		}
	}

	// 刷新
	private void refresh() {
		srlRefresh.setRefreshing(true);
		// The progress context is given only on the first load. isInit is cleared at the start of
		// execute, so even a failed first load makes later refreshes show only the swipe spinner.
		new ProgressExecutor<Void>(isInit?this:null) {
			@Override
			public Void execute() throws Exception {
				isInit=false;
				if (MyLoginUser.isStudent()) {
					String StuId = MyLoginUser.getStudent()
							.getId();
					listTest = ClientFactory.createService(
							XscxService.class).getXsks_size(
							StuId, ksCount);
					if (listTest != null
							&& !listTest.isEmpty()) {
						// Each successful refresh resets the selection to the first exam, dropping
						// any earlier pick from the menu.
						ks = listTest.get(0);
						XueYeShuJvHuanCun.setListTest(listTest);
					}
				
					// With no exams returned, ks keeps any earlier value. If it is null, the old
					// rows are cleared in place, and since the adapter holds the same list, the
					// shown rows empty too.
					if (ks != null) {
						// 试卷号
						testh = ks.getTesth();
						Short kszt = ks.getKszt();
						String sId = MyLoginUser.getUserid();
						lws = ClientFactory.createService(
								XscxService.class)
								.queryKs_M(testh, sId, kszt);
					} else if (lws != null) {
						lws.clear();
					}
					
				} else if (MyLoginUser.isParent()) {
					listTest = ClientFactory.createService(XscxService.class).getXsks_size(
							AppMethod.getStudent(
									MyLoginUser.getParent(),
									XueyeActivity.this).getId(), ksCount);
					if (listTest != null
							&& !listTest.isEmpty()) {
						ks = listTest.get(0);
						XueYeShuJvHuanCun.setListTest(listTest);
					}
					if (ks != null) {
						// 试卷号
						testh = ks.getTesth();
						
						lws = ClientFactory.createService(
								XscxService.class).queryKs_M(testh,
										AppMethod.getStudent(MyLoginUser.getParent(),
												XueyeActivity.this).getId(),ks.getKszt());
					} else if (lws != null) {
						lws.clear();
					}
				}				
				return null;
			}
			@Override
			public void doResult(Void t) {
				//学业首页
				if (listTest==null||listTest.isEmpty()) {
					btnTest.setTextColor(Color.BLACK);
					btnTest.setText("没有考试");
				}else {
					
					xialaDatas = new ArrayList<Map<String, Object>>();
					if (listTest != null && listTest.size() > 0) {
						for (Vxsks test : listTest) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("key", test);
							xialaDatas.add(map);
						}
					}
					if (ks != null) {
						if (ks.getKszt() == 1) {
							btnTest.setTextColor(Color.BLACK);
						} else {
							btnTest.setTextColor(Color.RED);
						}
						btnTest.setText(ks.getTestmc());
					} else {
						btnTest.setTextColor(Color.BLACK);
						btnTest.setText("没有考试");
					}

					if (lws != null && !lws.isEmpty()) {
						adapter.notifyData(lws);
					} else {
						// A null or empty result is replaced with a fresh list, so the adapter and
						// the list click handler never get null.
						lws = new ArrayList<DataKmZf>();
						adapter.notifyData(lws);
					}
				}
				// Both the result and exception paths stop the spinner, so it cannot stay on.
				srlRefresh.setRefreshing(false);
			}
			@Override
			public void doException(Exception ex){
				srlRefresh.setRefreshing(false);
				DialogUtils.showShortToast(XueyeActivity.this, 
						"获取数据失败，请刷新");
			}
		}.start();
	}
	
	
	
	/**
	 * One row per DataKmZf: a short subject label, three rate bars, three scores, a trend marker
	 * and three buttons for the answer sheet, question analysis and tracking.
	 */
	class XyAdapter extends BaseAdapter {
		private List<DataKmZf> lwsData;
		private LayoutInflater minflater;
		private Context mContext;

		public XyAdapter(Context context, List<DataKmZf> lws) {
			mContext = context;
			minflater = LayoutInflater.from(context);
			if (lws != null) {
				this.lwsData = lws;
			} else {
				this.lwsData = new ArrayList<DataKmZf>();
			}
		}

		private void notifyData(List<DataKmZf> lws) {
			// The adapter keeps the caller's list itself, not a copy, so it shares one list with
			// lws and any later clear() on lws also empties the rows shown. Null gives an empty
			// list, as in the constructor.
			this.lwsData = lws != null ? lws : new ArrayList<DataKmZf>();
			notifyDataSetChanged();
		}

		public List<DataKmZf> getListData() {
			return this.lwsData;
		}

		@Override
		public int getCount() {
			return lwsData.size();
		}

		@Override
		public Object getItem(int position) {
			return lwsData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled, so views are looked up once and kept in a ViewHolder tag, and
			// every field below is reset on each bind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = minflater.inflate(R.layout.xueye_item, null);
				holder.tvKmmc = (TextView) convertView
						.findViewById(R.id.tv_xy_km);
				holder.pbDfl=(ProgressBar) convertView.findViewById(R.id.pb_xy_grpoint);
				holder.pbBdfl=(ProgressBar) convertView.findViewById(R.id.pb_xy_bjfpoint);
				holder.pbXdfl=(ProgressBar) convertView.findViewById(R.id.pb_xy_xjfpoint);
				holder.tvDf = (TextView) convertView
						.findViewById(R.id.tv_xy_grpoint);
				holder.tvBjf = (TextView) convertView
						.findViewById(R.id.tv_xy_bjfpoint);
				holder.tvXjf = (TextView) convertView
						.findViewById(R.id.tv_xy_xjfpoint);
				holder.tvJtb = (TextView) convertView
						.findViewById(R.id.tv_xy_jtb);
				holder.tvMf = (TextView) convertView.findViewById(R.id.tv_xy_zf);
				holder.btnDtk = (Button) convertView.findViewById(R.id.btn_xy_dtk);
				holder.btnStjx = (Button) convertView.findViewById(R.id.btn_xy_stjx);
				holder.btnZz = (Button) convertView.findViewById(R.id.btn_xy_zz);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final DataKmZf kmData = lwsData.get(position);
			String kmmc = "";
			// Known long names map to short labels. Both total-score names map to "总分", which
			// later hides two buttons, and any name containing "三科" becomes "三科".
			if (kmData.getMc() == null) {
				kmmc = "";
			} else if ("理科综合".equals(kmData.getMc())) {
				kmmc = "理综";
			} else if ("理科总分".equals(kmData.getMc())) {
				kmmc = "总分";
			} else if ("理科数学".equals(kmData.getMc())) {
				kmmc = "理数";
			} else if ("文科综合".equals(kmData.getMc())) {
				kmmc = "文综";
			} else if ("文科总分".equals(kmData.getMc())) {
				kmmc = "总分";
			} else if ("文科数学".equals(kmData.getMc())) {
				kmmc = "文数";
			}else if (kmData.getMc().contains("三科")) {
				kmmc = "三科";
			} else {
				kmmc = kmData.getMc();
			}
			holder.tvKmmc.setText(kmmc);
			holder.tvMf.setText(("满分" + kmData.getMf()));
			// Rates arrive as strings, with null treated as 0. Each is scaled by 100 and
			// truncated, so "0.857" becomes 85.7 and then 85.
			double grdfl = kmData.getGrdfl() != null ? Double.parseDouble(kmData
			.getGrdfl()) : 0;
			double bdfl = kmData.getBdfl() != null ? Double.parseDouble(kmData
			.getBdfl()) : 0;
			double xdfl = kmData.getXdfl() != null ? Double.parseDouble(kmData
			.getXdfl()) : 0;
			
			int grprogress=(int) (grdfl*100);
			int bprogress=(int)(bdfl*100);
			int xprogress=(int)(xdfl*100);
			holder.pbDfl.setProgress(grprogress);
			holder.pbBdfl.setProgress(bprogress);
			holder.pbXdfl.setProgress(xprogress);
			
			holder.tvDf.setText(kmData.getCj() == null?"0分":kmData.getCj() + "分");
			holder.tvBjf.setText(kmData.getBpjf() == null ? "0分"
					: kmData.getBpjf()+ "分");
			holder.tvXjf.setText(kmData.getXpjf() == null ? "0分"
					: kmData.getXpjf() + "分");
			
			
			
			// fudu is |scjtb|×100 truncated. For example, 0.034 gives a green ↑ with 3%, -0.05
			// gives a red ↓ with 5%, and 0.005 falls between ±JTU, so it shows plain "0%" in color
			// bl.
			Double scjtb = kmData.getScjtb();
			int fudu=(int)Math.abs(scjtb*100);
			if (scjtb>=JTU) {
				String jtb = "<font color=\"#00FF00\">↑ </font>"
						+ "<font color=\"#666\">" + fudu + "%</font>";
				holder.tvJtb.setText(Html.fromHtml(jtb));
			} else if(scjtb<=-JTU){
				String jtb = "<font color=\"#FF0000\">↓ </font>"
						+ "<font color=\"#666\">" + fudu + "%</font>";
				holder.tvJtb.setText(Html.fromHtml(jtb));
			}else {
				holder.tvJtb.setTextColor(getResources().getColor(R.color.bl));			
				holder.tvJtb.setText(( fudu + "%"));		
			}			
			// 当选择总分的时候让按钮消失
			if ("总分".equals(kmmc)) {
				holder.btnDtk.setVisibility(View.GONE);
				holder.btnStjx.setVisibility(View.GONE);
			} else {
				holder.btnDtk.setVisibility(View.VISIBLE);
				holder.btnStjx.setVisibility(View.VISIBLE);
			}
			final int p=position;
			// Listeners are re-created on each bind so they capture this row's kmData, not the row
			// the view last showed.
			holder.btnDtk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String kmhh = kmData.getKmh();
					String ksh = kmData.getKsh();
					// GetDtList takes (ksh, kmhh) while GetFxXiaotiList takes (kmhh, ksh). Each
					// call here matches its own constructor.
					new GetDtList(mContext, ksh, kmhh, p).start();
				}
			});
			holder.btnStjx.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String kmhh = kmData.getKmh();
					String ksh = kmData.getKsh();
					new GetFxXiaotiList(mContext, kmhh, ksh, 0).start();
				}
			});
			holder.btnZz.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent zongfenIntent = new Intent(XueyeActivity.this,
							Zhuizhong_KemuActivity_2.class);
					// The same row object goes under both "data" and "km", with its ksh alongside.
					zongfenIntent.putExtra("data", kmData);
					zongfenIntent.putExtra("ksh", kmData.getKsh());			
					zongfenIntent.putExtra("km",kmData);			
					startActivity(zongfenIntent);	
				}
			});
			return convertView;
		}

		class ViewHolder {
			private Button btnStjx,btnZz,btnDtk;
			private TextView tvKmmc, tvDf, tvBjf, tvXjf, tvJtb, tvMf;
			private ProgressBar pbDfl,pbBdfl,pbXdfl;
		}
	}
	/**
	 * Fetches the answer-sheet image URL for testh and this subject, passes it through
	 * AppMethod.resdoImageURL, and opens PhotoShowActivity with type 0. A null or empty URL shows
	 * a toast instead.
	 */
	class GetDtList extends ProgressExecutor<String>{
		private String kmhh;
		private String ksh;
		private int pos=0;
		private Context context;
		public GetDtList(Context context,String ksh,String kmhh,int pos){
			super(context);
			this.kmhh=kmhh;
			this.ksh=ksh;
			this.pos=pos;
			this.context=context;
		}
	

		@Override
		public String execute() throws Exception {
			// testh is read when this runs, not when the button was bound, so it follows the
			// currently selected exam.
			String url=ClientFactory.createService(KmService.class).getFullDtk(testh, kmhh, ksh);
			url=AppMethod.resdoImageURL(url);
			return url;
		}

		@Override
		public void doResult(String url) {
			if (url!=null&&!url.isEmpty()) {
				Intent intent=new Intent();
				intent.putExtra("type", 0);
				intent.putExtra("url", url);
				intent.putExtra("ksh", ksh);
				intent.putExtra("testh", testh);
				intent.putExtra("kmh", kmhh);
				intent.putExtra("xth", "答题卡");
				intent.setClass(context, PhotoShowActivity.class);
				startActivity(intent);
			} else {
				DialogUtils.showShortToast(XueyeActivity.this,
						"该科目没有答题卡");
			}
		}
	}
	/**
	 * Fetches the question list for testh and this subject, and opens XtDtkActivity when it is
	 * non-empty. A null ListWrap becomes null, and null or empty shows a toast.
	 */
	class GetFxXiaotiList extends ProgressExecutor<List<DataKmSt>>{
		private String kmhh;
		private String ksh;
		private int type=0;
	
		public GetFxXiaotiList(Context context,String kmhh,String ksh,int type){
			super(context);
			this.kmhh=kmhh;
			this.ksh=ksh;
			this.type=type;
		}
		@Override
		public List<DataKmSt> execute() throws Exception {
			ListWrap<DataKmSt> lxiaoti = ClientFactory.createService(XscxService.class).queryKmTkSth_M(testh, kmhh,
					ksh);
			return lxiaoti!=null?lxiaoti.getList():null;
		}
		@Override
		public void doResult(List<DataKmSt> data) {
			if (data != null && !data.isEmpty()) {
				Intent intent = new Intent(XueyeActivity.this,
						XtDtkActivity.class);
				// The list is passed as Serializable, so the list getList returns must actually be
				// serializable or this put fails.
				intent.putExtra("data", (Serializable) data);
				intent.putExtra("testh", testh);
				intent.putExtra("kmhh", kmhh);
				intent.putExtra("ksh", ksh);
				// The exam name is taken from the button text, which refresh and the picker set to
				// the selected exam's getTestmc.
				intent.putExtra("testName", btnTest.getText().toString());
				intent.putExtra("type", type);
				startActivity(intent);
			} else {
				DialogUtils.showShortToast(XueyeActivity.this,
						"题目解析未编辑");
			}		
		}
	}
	
	private PopMenu menu;
	private SwipeRefreshLayout srlRefresh;
	/**
	 * Number of recent exams requested from getXsks_size.
	 */
	private int ksCount=5;
	/**
	 * Trend threshold. A change of at least 0.01 (1%) either way gets an arrow.
	 */
	public static final double JTU = 0.01;
	private void initListener() {
		// 返回
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				XueyeActivity.this.onBackPressed();
			}
		});
		// A pull re-runs the full refresh, reloading the exam list as well as the rows.
		srlRefresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		// 选择考试
		btnTest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before any exams have loaded, clicking shows a message instead of an empty menu.
				if (xialaDatas==null||xialaDatas.size()==0) {
					btnTest.setTextColor(Color.BLACK);
					btnTest.setText("没有找到考试信息");
					DialogUtils.showShortToast(XueyeActivity.this,
							"没有找到考试信息");
					return;
				}
				// A new PopMenu, sized to the screen width, is built on each click and kept in
				// menu so the picker callback can dismiss it.
				int w=AppMethod.getWidthandHeight(XueyeActivity.this)[0];
				menu = new PopMenu(v, XueyeActivity.this,
						xialaDatas,testClickListener,w);
				menu.changPopState(v);
			}
		});
		
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;
				DataKmZf kmzf = (DataKmZf) parent
				.getItemAtPosition(position);
				// Subject code "00" opens the total-score screen with the whole lws list. Every
				// other code opens the per-subject screen with type "gk".
				if ("00".equals(kmzf.getKmh())) {
					intent = new Intent(XueyeActivity.this, XiaotiZongFenActivity.class);
					intent.putExtra("listData", (Serializable) lws);
					intent.putExtra("data", kmzf);
				} else {
					intent = new Intent(XueyeActivity.this, XiaotiMainFragmentActivity.class);
					intent.putExtra("data", kmzf);
					intent.putExtra("type", "gk");
				}
				startActivity(intent);
			}
		});
	}

}
