/*
 * Shows a summary screen for one score record taken from the host activity's intent: three ring
 * gauges, a radar chart comparing per-group rates, a pie chart of per-item ratings and a generated
 * comment text. Loading is lazy: lazyLoad does its work only after the view is inflated and the
 * fragment is visible, and only once per instance. The item, group and knowledge-point lists are
 * first looked up in XueYeShuJvHuanCun maps under a key built from the record and the logged-in
 * user. On a miss they are fetched through XscxService inside a ProgressExecutor and then stored
 * back in those maps. Both charts are built by initData2, which runs only once the item and group
 * lists are in hand.
 */
package com.dortavo.yxx.android.xy.xt;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavo.jsxx.imc.android.BaseFragment;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.main.MyLoginUser;
import com.dortavo.yxx.android.view.colorprogressbar.RoundProgressBar;
import com.dortavo.yxx.android.view.xlc.ChartCallBack;
import com.dortavo.yxx.android.view.xlc.PieChart01View;
import com.dortavo.yxx.android.view.xlc.RadarChartWsyUpdateView;
import com.dortavo.yxx.android.xy.xy.XueYePingYuGouZao;
import com.dortavo.yxx.android.xy.xy.XueYeShuJvHuanCun;
import com.dortavo.znfx.xscx.client.service.XscxService;
import com.dortavo.znfx.xscx.shared.model.DataKmSt;
import com.dortavo.znfx.xscx.shared.model.DataKmTz;
import com.dortavo.znfx.xscx.shared.model.DataKmZf;
import com.dortavo.znfx.xscx.shared.model.DataKmZsd;

import eb.android.AndroidUtils;
import eb.android.ProgressExecutor;
import eb.client.ClientFactory;
import eb.pub.ListWrap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.PieData;
import org.xclcharts.chart.RadarData;
import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.event.click.BarPosition;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XEnum;

@SuppressLint("ValidFragment")
public class XiaotiGkFrament extends BaseFragment{
	/**
	 * Record read from the activity intent's "data" extra in lazyLoad; every init and chart method
	 * reads it, so none may run before lazyLoad sets it.
	 */
	private DataKmZf kmzf;
	private TextView tvXueYePingYu;
	private TextView tvBanBaiFenWei, tvXiaoBaiFenWei, tvManFen,tvzhangkongqingkuang1,tvzhangkongqingkuang2,tvzhangkongqingkuang3,tvzhangkongqingkuang4;
	private LinearLayout llZhizhuleidatu;
	private LinearLayout llBingTu;
	private LinearLayout llBingTuParent;
	private LinearLayout llZhizhuleidatuParent;
	/**
	 * Per-item list; each entry's getZwqk value picks the pie slice it is counted in.
	 */
	private ListWrap<DataKmSt> lxiaoti;
	/**
	 * Per-group list that feeds the radar chart; the chart is drawn only when it holds more than
	 * two entries.
	 */
	private List<DataKmTz> zidingyiList;
	private ListWrap<DataKmZsd> zhishidianList;
	private RoundProgressBar rpbBzgf;
	private RoundProgressBar rpbDf;
	private RoundProgressBar rpbXzgf;
	/**
	 * Inflated once and kept across onCreateView calls, so views found in initView stay valid for
	 * later callbacks.
	 */
	private View 	mFragmentView;
	 /**标志位，标志Fragment已经初始化完成。*/        
    private boolean isPrepared;        
    /**标志位，Fragment是否已经加载过数据。*/        
    private boolean mHasLoadedOnce;        

    @Override
	protected void onVisible() {
		// Covers a fragment that becomes visible after its view already exists; lazyLoad's own
		// guard still blocks a call made before onCreateView.
		if(!mHasLoadedOnce){
			lazyLoad();
		}
		super.onVisible();
	}

	/** Creates a new instance with the given position. */
  	public static XiaotiGkFrament newInstance(int position) {
  		XiaotiGkFrament f = new XiaotiGkFrament();
  		Bundle b = new Bundle();
  		// The caller's position is stored in the fragment arguments under the key "position".
  		b.putInt("position", position);
  		f.setArguments(b); 
  	        return f;
  	}
    @Override
  	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Inflates only on the first call; isPrepared is set before lazyLoad so its guard can pass
    	// if the fragment is already visible.
    	if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.xiaoti_gaikuang, container, false);
			isPrepared = true;  
			lazyLoad();
		}
		// A View can have only one parent, so the cached view is detached from its old container
		// before it is returned again; adding a view that still has a parent throws
		// IllegalStateException.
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
        // All three conditions are needed: views must exist, the fragment must be visible, and
        // data is loaded at most once.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
	            return;
        }
        kmzf=(DataKmZf)getActivity().getIntent().getSerializableExtra("data");
        // initView must run first because initData, initData2 and initZhishidian all write to the
        // views it looks up.
        initView();
        initValues();
        initData();
        initListener();
		// The flag is set before initZhishidian, so a fetch that is still running does not cause
		// lazyLoad to load again.
		mHasLoadedOnce = true;
		initZhishidian();
	}
    private void initView() {
		TextView tvTitle = (TextView) mFragmentView.findViewById(R.id.edTitleText);
		ImageButton ibBack = (ImageButton) mFragmentView.findViewById(R.id.btBack);
		tvTitle.setText(kmzf.getMc());
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		tvBanBaiFenWei = (TextView) mFragmentView.findViewById(R.id.tv_xiaoti_zongfen_banbaifenwei);
		tvXiaoBaiFenWei = (TextView) mFragmentView.findViewById(R.id.tv_xiaoti_zongfen_xiaobaifenwei);
		tvXueYePingYu = (TextView)mFragmentView.findViewById(R.id.tv_xiaoti_zongfen_xuekepingyu);
		tvManFen = (TextView)mFragmentView.findViewById(R.id.tv_manfen);
		tvzhangkongqingkuang1 = (TextView)mFragmentView.findViewById(R.id.tv_zhangkongqingkuang1);
		tvzhangkongqingkuang2 = (TextView)mFragmentView.findViewById(R.id.tv_zhangkongqingkuang2);
		tvzhangkongqingkuang3 = (TextView)mFragmentView.findViewById(R.id.tv_zhangkongqingkuang3);
		tvzhangkongqingkuang4 = (TextView)mFragmentView.findViewById(R.id.tv_zhangkongqingkuang4);
		llZhizhuleidatu = (LinearLayout)mFragmentView.findViewById(R.id.ll_xiaoti_zongfen_leidatu);
		llBingTu = (LinearLayout)mFragmentView.findViewById(R.id.ll_xiaoti_zongfen_bingtu);
		llBingTuParent = (LinearLayout)mFragmentView.findViewById(R.id.ll_xiaoti_zongfen_bingtu_parent);
		llZhizhuleidatuParent = (LinearLayout)mFragmentView.findViewById(R.id.ll_xiaoti_zongfen_leidatu_parent);
		// Starting heights for the two chart containers; makePieChart and makeRadarChart replace
		// them with values derived from the screen width.
		llBingTuParent.getLayoutParams().height=600;
		llZhizhuleidatuParent.getLayoutParams().height=700;
		double bbfw = 0;
		if(!"".equals(kmzf.getBbfw())){
			// The ratio is multiplied by 100 and passed through AndroidUtils.decimalDouble before
			// being shown with a percent sign.
			bbfw = AndroidUtils.decimalDouble(kmzf.getBbfw()*100.0);
		}
		tvBanBaiFenWei.setText(bbfw+"%");
		double xbfw = 0;
		if(!"".equals(kmzf.getXbfw())){
			xbfw = AndroidUtils.decimalDouble(kmzf.getXbfw()*100.0);
		}
		tvXiaoBaiFenWei.setText(xbfw+"%");
		tvManFen.setText("满分"+kmzf.getMf()+"分");
		rpbBzgf = (RoundProgressBar)mFragmentView.findViewById(R.id.rpb_xy_zz_bzgf);
		rpbDf = (RoundProgressBar)mFragmentView.findViewById(R.id.rpb_xy_zz_df);
		rpbXzgf = (RoundProgressBar)mFragmentView.findViewById(R.id.rpb_xy_zz_xzgf);
		setRpbData();
		// Cleared here; initZhishidian fills it in once the comment text is built.
		tvXueYePingYu.setText("");
	}

	private void initValues() {
	}
	private void initData() {
		final int testh = kmzf.getTesth();
		final String ksh = kmzf.getKsh();
		final String kmhh = kmzf.getKmh();
		// Cache key is the record's testh, kmh and ksh plus the user id, joined with commas; the
		// same key format is used for all three cache maps, so it must stay identical when reading
		// and writing.
		lxiaoti = XueYeShuJvHuanCun.getKmStListMap().get(testh+","+kmhh+","+ksh+","+MyLoginUser.getUserid());
		zidingyiList = XueYeShuJvHuanCun.getKmTzListMap().get(testh+","+kmhh+","+ksh+","+MyLoginUser.getUserid());
		// A fetch happens when either list is missing or empty, and it always reloads both
		// together so the two stay in step.
		if(zidingyiList == null || lxiaoti == null || lxiaoti.getList().size() == 0 || zidingyiList.size() == 0){
			ProgressExecutor<ListWrap<DataKmSt>> peFenXi = new ProgressExecutor<ListWrap<DataKmSt>>(getActivity()) {
				@Override
				public ListWrap<DataKmSt> execute() throws Exception {
					lxiaoti = ClientFactory.createService(XscxService.class).queryKmst_M(testh, kmhh, ksh);
					zidingyiList = ClientFactory.createService(XscxService.class).queryKmTxTz( testh,  kmhh,  ksh);
					return lxiaoti;
				}
				@Override
				public void doResult(ListWrap<DataKmSt> lxiaoti) {
					// Both results are cached under the same key, then the charts are built from
					// the fields that execute just assigned.
					XueYeShuJvHuanCun.getKmStListMap().put(testh+","+kmhh+","+ksh+","+MyLoginUser.getUserid(), lxiaoti);
					XueYeShuJvHuanCun.getKmTzListMap().put(testh+","+kmhh+","+ksh+","+MyLoginUser.getUserid(), zidingyiList);
					initData2();
				}
			};
			peFenXi.start();
		}else{
			initData2();
		}
	}
	private void initZhishidian(){
		final int testh = kmzf.getTesth();
		final String ksh = kmzf.getKsh();
		final String kmhh = kmzf.getKmh();
		zhishidianList= XueYeShuJvHuanCun.getKmZsdListMap().get(testh+","+kmhh+","+ksh+","+MyLoginUser.getUserid());
		// Unlike initData, only a missing entry triggers a fetch; an empty cached list is used as
		// is.
		if(zhishidianList == null){
			ProgressExecutor<List<DataKmZsd>> peFenXi = new ProgressExecutor<List<DataKmZsd>>(null) {
				@Override
				public List<DataKmZsd> execute() throws Exception {
					zhishidianList = ClientFactory.createService(XscxService.class).queryKmzsd_M(testh, kmhh, ksh);
					// The list is cached inside execute, before doResult builds the text from its
					// inner list.
					XueYeShuJvHuanCun.getKmZsdListMap().put(testh+","+kmhh+","+ksh+","+MyLoginUser.getUserid(), zhishidianList);
					return zhishidianList.getList();
				}
				@Override
				public void doResult(List<DataKmZsd> lxiaotiList) {
					String pingYu = XueYePingYuGouZao.gouZaoDanKe(kmzf,
						 lxiaotiList);
					// When no comment text is produced, the divider and the text view are both
					// hidden.
					if(pingYu.length() == 0){
						mFragmentView.findViewById(R.id.horizontal_view).setVisibility(View.GONE);
						tvXueYePingYu.setVisibility(View.GONE);
					}
					// Two full-width spaces are prepended as a paragraph indent.
					tvXueYePingYu.setText("　　"+pingYu);
				}
				@Override
				public void doException(Exception ex) {
				}
				
			};
			peFenXi.start();
		}else{
			String pingYu = XueYePingYuGouZao.gouZaoDanKe(kmzf,zhishidianList.getList());
			if(pingYu.length() == 0){
				mFragmentView.findViewById(R.id.horizontal_view).setVisibility(View.GONE);
				tvXueYePingYu.setVisibility(View.GONE);
			}
			// Same output as doResult above, built from the cached list.
			tvXueYePingYu.setText("　　"+pingYu);
		}
	}
	private void initData2(){
		List<String> la = new ArrayList<String>();
		LinkedList<Double> dataSeriesA = new LinkedList<Double>();
		LinkedList<Double> dataSeriesB = new LinkedList<Double>();
		ArrayList<PieData> pieChartData = new ArrayList<PieData>();
		double br = 0;
		double jbj = 0;
		double lh = 0;
		double yx = 0;
		double zts = 0;
		
		// Null entries are skipped, so the label list and both data series stay the same length
		// and keep the same order.
		if(zidingyiList != null  && zidingyiList.size() > 2){
			for (DataKmTz zidingyi : zidingyiList) {
				if(zidingyi != null){
					String tizu = zidingyi.getMc();
					double grdfl = zidingyi.getGrdfl();
					double bdfl = zidingyi.getBdfl();
					la.add(tizu);
					dataSeriesA.add(grdfl);
					dataSeriesB.add(bdfl);
				}
			}
			makeRadarChart(la, dataSeriesA, dataSeriesB);
		}else{
			llZhizhuleidatuParent.setVisibility(View.GONE);
		}
		
		if(lxiaoti != null && lxiaoti.getList() != null){
			for (DataKmSt dm : lxiaoti.getList()) {
				String zwqk = dm.getZwqk();
				// Each item adds one to at most one category, but every item adds to zts; an item
				// whose value matches none of the four is logged and still counts toward the
				// total, so the four slices then cover less than 100 percent.
				if(zwqk.equals("优秀")){
					yx++;
				}else if(zwqk.equals("薄弱")){
					br++;
				}else if(zwqk.equals("良好")){
					lh++;
				}else if(zwqk.equals("有待 加强")){
					jbj++;
				}else{
					Log.e("push", "饼图，其它：" + zwqk);
				}
				zts++;
			}
			if(zts != 0){
				// Each share is rounded with Math.rint, which rounds halves to the even neighbour;
				// with 3 items, one in each of three categories, every share is rint(33.33) = 33,
				// so the slices add up to 99.
				int brBfb=(int)Math.rint(br*100/zts);
				int jbjBfb=(int)Math.rint(jbj*100/zts);
				int lhBfb=(int)Math.rint(lh*100/zts);
				int yxBfb=(int)Math.rint(yx*100/zts);
				
				pieChartData.add(new PieData("薄弱","", brBfb, Color.parseColor("#E9967A")));
				pieChartData.add(new PieData("加把劲", "",jbjBfb,Color.parseColor("#66CDAA")));
				pieChartData.add(new PieData("良好", "",lhBfb, Color.parseColor("#DAA520")));
				pieChartData.add(new PieData("优秀", "",yxBfb,Color.parseColor("#B0E0E6")));
				
				// The colour of each legend line matches its pie slice; the grey part shows the
				// raw item count cast to int.
				tvzhangkongqingkuang1.setText(Html.fromHtml("<span><font color=\"#E9967A\">薄弱&nbsp;"+brBfb+"%</span><span><font color=\"#D6D6D6\">（" + (int)br +"道）</span>"));
				tvzhangkongqingkuang2.setText(Html.fromHtml("<span><font color=\"#66CDAA\">加把劲&nbsp;"+jbjBfb+"%</span><span><font color=\"#D6D6D6\">（" + (int)jbj +"道）</span>"));
				tvzhangkongqingkuang3.setText(Html.fromHtml("<span><font color=\"#DAA520\">良好&nbsp;"+lhBfb+"%</span><span><font color=\"#D6D6D6\">（" + (int)lh +"道）</span>"));
				tvzhangkongqingkuang4.setText(Html.fromHtml("<span><font color=\"#B0E0E6\">优秀&nbsp;"+yxBfb+"%</span><span><font color=\"#D6D6D6\">（" + (int)yx +"道）</span>"));
				// 设置图表数据
				makePieChart(pieChartData);
			}
		}

	}
	private void initListener() {
	}
	
	/**
     * 图表点击回调
     */
	private ChartCallBack callBack = new ChartCallBack() {
		@Override
		public void pieCallBack(ArcPosition record) {
		}
		@Override
		public void lineCallBack(PointPosition point, String name) {
		}
		@Override
		public void radarCallBack(PointPosition point) {
		}
		@Override
		public void barCallBack(BarPosition point, String name) {
		}
	};
	
	
	private void setRpbData() {
		// The dimension values are cast to int, so any fractional pixel is dropped.
		int textsize = (int)getResources().getDimension(R.dimen.textsize);
		int roundWidth =(int)getResources().getDimension(R.dimen.myprogressbar_height); 
		
		rpbBzgf.setCricleColor(getResources().getColor(R.color.progressbar_gray));// 设置圆环的颜色
		rpbBzgf.setCricleProgressColor(getResources().getColor(R.color.progressbar_green));// 设置圆环进度颜色
		rpbBzgf.setTextColor(getResources().getColor(R.color.progressbar_green));
		rpbBzgf.setTextIsDisplayable(true);
		rpbBzgf.setRoundWidth(roundWidth);// 设置圆环宽度
		rpbBzgf.setTextSize(textsize);
		rpbBzgf.setText(kmzf.getBzgf()+"分");
		rpbBzgf.setTextType("班霸");
		// The gauge values are strings; a null becomes "0", and Double.valueOf followed by
		// intValue truncates, so "98.5" gives 98. All three gauges share this maximum, so their
		// progress values are on one scale.
		rpbBzgf.setMax(Double.valueOf((kmzf.getMf()==null)?"0":kmzf.getMf()).intValue());
		rpbBzgf.setProgress(Double.valueOf((kmzf.getBzgf()==null)?"0":kmzf.getBzgf()).intValue());

		rpbDf.setCricleColor(getResources().getColor(R.color.progressbar_gray));// 设置圆环的颜色
		rpbDf.setCricleProgressColor(getResources().getColor(R.color.progressbar_blue));// 设置圆环进度颜色
		rpbDf.setTextColor(getResources().getColor(R.color.progressbar_blue));
		rpbDf.setTextIsDisplayable(true);
		rpbDf.setRoundWidth(roundWidth);// 设置圆环宽度
		// The personal-score gauge uses text 5 pixels larger than the other two.
		rpbDf.setTextSize(textsize+5);
		rpbDf.setText(kmzf.getCj()+"分");
		rpbDf.setTextType("个人");
		rpbDf.setMax(Double.valueOf((kmzf.getMf()==null)?"0":kmzf.getMf()).intValue());
		rpbDf.setProgress(Double.valueOf((kmzf.getCj()==null)?"0":kmzf.getCj()).intValue());

		rpbXzgf.setCricleColor(getResources().getColor(R.color.progressbar_gray));// 设置圆环的颜色
		rpbXzgf.setCricleProgressColor(getResources().getColor(R.color.progressbar_orange));// 设置圆环进度颜色
		rpbXzgf.setTextColor(getResources().getColor(R.color.progressbar_orange));
		rpbXzgf.setTextIsDisplayable(true);
		rpbXzgf.setRoundWidth(roundWidth);// 设置圆环宽度
		rpbXzgf.setTextSize(textsize);
		rpbXzgf.setText(kmzf.getXzgf()+"分");
		rpbXzgf.setTextType("校霸");
		rpbXzgf.setMax(Double.valueOf((kmzf.getMf()==null)?"0":kmzf.getMf()).intValue());
		rpbXzgf.setProgress(Double.valueOf((kmzf.getXzgf()==null)?"0":kmzf.getXzgf()).intValue());
	}
	private void makePieChart(ArrayList<PieData> pieChartData){
		PieChart01View wsy1 = new PieChart01View(getActivity());
		// 获取窗口管理器
		WindowManager wm = getActivity().getWindowManager();
		// 获取窗口的宽度
		int windowwidth = wm.getDefaultDisplay().getWidth();
		wsy1.initView(pieChartData, "", "",callBack);
		// Integer division floors the width to whole hundreds: with a width of 1080, height is
		// 1000 - 400 = 600 and checkHeight is 1080 - 100 = 980, which exceeds 650, so height
		// becomes 650. The chart view is then 750 tall and its container 830.
		int height = windowwidth/100*100 - 400;
		int checkHeight = windowwidth/10*10 - 100;
		if(checkHeight > height + 50){
			height += 50;
		}
		wsy1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height+100));
		llBingTu.addView(wsy1);
		// The container gets 80 pixels more than the chart view to leave room around it.
		llBingTuParent.getLayoutParams().height = height + 180;
	}
	
	private void makeRadarChart(List<String> la,LinkedList<Double> dataSeriesA,LinkedList<Double> dataSeriesB){
		RadarChartWsyUpdateView wsy1 = new RadarChartWsyUpdateView(getActivity());
		List<RadarData> rd = new ArrayList<RadarData>();
		// The personal series is drawn as a filled area and the class series only as an outline,
		// so both stay readable where they overlap.
		RadarData lineData1 = new RadarData("个人得分率",dataSeriesA,Color.parseColor("#009acd"),XEnum.DataAreaStyle.FILL);
		lineData1.getPlotLine().getDotLabelPaint().setTextAlign(Paint.Align.RIGHT);
		
		RadarData lineData2 = new RadarData("班得分率",dataSeriesB,Color.parseColor("#7acda1"),XEnum.DataAreaStyle.STROKE);				
		lineData2.getPlotLine().getDotLabelPaint().setTextAlign(Paint.Align.RIGHT);
		
		int textsize = (int) getResources().getDimension(R.dimen.s13);
		lineData1.getDotLabelPaint().setTextSize(textsize);
		lineData2.getDotLabelPaint().setTextSize(textsize);
		
		rd.add(lineData1);
		rd.add(lineData2);
		wsy1.initView(la, rd, "", "", 1.0, 0.0, 0.2,
				"#0.0", callBack);
		// 获取窗口管理器
		WindowManager wm = getActivity().getWindowManager();
		// 获取窗口的宽度
		int windowwidth = wm.getDefaultDisplay().getWidth();
		// The container height follows the screen width, e.g. 1080 - 220 = 860, and replaces the
		// 700 set in initView; the chart view fills it.
		llZhizhuleidatuParent.getLayoutParams().height = windowwidth-220;
		wsy1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		llZhizhuleidatu.addView(wsy1);
	}
}
