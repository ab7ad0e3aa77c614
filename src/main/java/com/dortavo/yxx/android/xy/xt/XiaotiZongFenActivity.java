/*
 * Shows one exam's total score. A header gives the class and school percentiles and the full mark.
 * Three ring gauges compare the student's score with the class top and school top scores. A radar
 * chart plots the school percentile of every other subject, and a comment text has its
 * placeholders filled in. All of it reads the DataKmZf passed as the "data" extra and the subject
 * list passed as "listData". The knowledge-point list for the same exam is fetched into a shared
 * cache, but this screen does not display it.
 */
package com.dortavo.yxx.android.xy.xt;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.main.MyLoginUser;
import com.dortavo.yxx.android.view.colorprogressbar.RoundProgressBar;
import com.dortavo.yxx.android.view.xlc.ChartCallBack;
import com.dortavo.yxx.android.view.xlc.RadarChartWsyUpdateView;
import com.dortavo.yxx.android.xy.xy.XueYePingYuGouZao;
import com.dortavo.yxx.android.xy.xy.XueYeShuJvHuanCun;
import com.dortavo.znfx.xscx.client.service.XscxService;
import com.dortavo.znfx.xscx.shared.model.DataKmZf;
import com.dortavo.znfx.xscx.shared.model.DataKmZsd;

import eb.android.AndroidUtils;
import eb.android.ProgressExecutor;
import eb.client.ClientFactory;
import eb.pub.ListWrap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.RadarData;
import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.event.click.BarPosition;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XEnum;

/**
 * 小题总分
 */
public class XiaotiZongFenActivity extends Activity{
	/** 班百分位 */
	private TextView tvBanBaiFenWei;
	/** 校百分位 */
	private TextView tvXiaoBaiFenWei;
	/** 学业评语 */
	private TextView tvXueYePingYu;
	/** 满分 */
	private TextView tvManFen;
	/** 知识点雷达图容器 */
	private LinearLayout llZhizhuleidatu;
	/** 班霸得分进度环 */
	private RoundProgressBar rpbBzgf;
	/** 得分 */
	private RoundProgressBar rpbDf;
	/** 校霸得分进度环 */
	private RoundProgressBar rpbXzgf;
	/** 知识点列表 */
	private ListWrap<DataKmZsd> zhishidianList;
	/** 科目总分数据 */
	private DataKmZf kmzf;
	/** 科目总分数据列表 */
	private List<DataKmZf> kmzfList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the extras must be read before any init step, since each one dereferences
		// kmzf. initTitle must bind tvXueYePingYu and llZhizhuleidatu before initData's result
		// callback writes to them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xsjz_hv_list_xiaoti_zongfen);
		kmzf = (DataKmZf) getIntent().getSerializableExtra("data");
		kmzfList = (List<DataKmZf>) getIntent().getSerializableExtra("listData");
		initTitle();
		initData();
		initView();
		initZhishidian();
	}
	
	/**
	 * Besides the title bar and back button, this binds the header views that initData later
	 * fills. Both percentiles are fractions, shown multiplied by 100 with a percent sign, so 0.5
	 * shows as 50 percent.
	 */
	private void initTitle(){
		final TextView tvTitle = (TextView) findViewById(R.id.edTitleText);
		final ImageButton ibBack = (ImageButton) findViewById(R.id.btBack);
		tvTitle.setText("总分");
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XiaotiZongFenActivity.this.onBackPressed();
			}
		});
		tvBanBaiFenWei = (TextView) this.findViewById(R.id.tv_xiaoti_zongfen_banbaifenwei);
		tvXiaoBaiFenWei = (TextView) this.findViewById(R.id.tv_xiaoti_zongfen_xiaobaifenwei);
		tvXueYePingYu = (TextView) this.findViewById(R.id.tv_xiaoti_zongfen_xuekepingyu);
		tvManFen = (TextView) this.findViewById(R.id.tv_manfen);
		llZhizhuleidatu = (LinearLayout) this.findViewById(R.id.ll_xiaoti_zongfen_leidatu);
		double bbfw = 0;
		if(!"".equals(kmzf.getBbfw())){
			bbfw = AndroidUtils.decimalDouble(kmzf.getBbfw() * 100);
		}
		tvBanBaiFenWei.setText(bbfw + "%");
		double xbfw = 0;
		if(!"".equals(kmzf.getXbfw())){
			xbfw = AndroidUtils.decimalDouble(kmzf.getXbfw() * 100);
		}
		tvBanBaiFenWei.setText(bbfw + "%");
		tvXiaoBaiFenWei.setText(xbfw + "%");
		// getMf is shown raw, so "150" gives "满分150分".
		tvManFen.setText("满分" + kmzf.getMf() + "分");
	}

	/**
	 * Binds the three gauges and styles them. setRpbData needs kmzf, so this must run after the
	 * extras are read.
	 */
	private void initView() {
		rpbBzgf = (RoundProgressBar) findViewById(R.id.rpb_xy_zz_bzgf);
		rpbDf = (RoundProgressBar) findViewById(R.id.rpb_xy_zz_df);
		rpbXzgf = (RoundProgressBar) findViewById(R.id.rpb_xy_zz_xzgf);
		setRpbData();
	}
	/**
	 * Runs through ProgressExecutor even though execute does no work. All building happens in
	 * doResult, which reads only kmzf and kmzfList from the intent.
	 */
	private void initData() {
		
		ProgressExecutor<Void> showTotal = new ProgressExecutor<Void>(XiaotiZongFenActivity.this) {

			@Override
			public Void execute() throws Exception {
				return null;
			}

			@Override
			public void doResult(Void t) {
				List<String> la = new ArrayList<String>();
				LinkedList<Double> dataSeriesA = new LinkedList<Double>();
				double minXbfw = 1000.0;
				// Labels and values are appended in the same loop, so the i-th subject name always
				// matches the i-th value. The xbfw values go to the chart unscaled, as fractions,
				// unlike the header.
				for(DataKmZf kmzfItem : kmzfList){
					// "00" 为总分，不参与雷达图
					if(!kmzfItem.getKmh().equals("00")){
						la.add(kmzfItem.getMc());
						dataSeriesA.add(kmzfItem.getXbfw());
						if(kmzfItem.getXbfw() < minXbfw){
							minXbfw = kmzfItem.getXbfw();
						}
					}
				}
				
				float cjf = Float.parseFloat(kmzf.getCj());
				float xpjff = Float.parseFloat(kmzf.getXpjf());
				DecimalFormat df = new DecimalFormat("0.00");
				// This is the relative gap between the score and the school average in percent,
				// rounded to two places. For example, cj 90 and xpjf 75 give (90-75)*100/75 =
				// "20.00", which parses to 20.0.
				String cjls = df.format((cjf-xpjff)*100/xpjff);
				float cjl = Float.parseFloat(cjls);
				
				String pingYuText = XueYePingYuGouZao.gouZaoZongFenJunHeng(kmzfList);
				// An empty comment hides both the divider and the text view. The placeholder
				// replacement and setText below still run on the empty string.
				if(pingYuText.length() == 0){
					findViewById(R.id.horizontal_view).setVisibility(View.GONE);
					tvXueYePingYu.setVisibility(View.GONE);
				}
				
				// replaceAll takes a regex, so the "$" and braces of each ${...} placeholder are
				// escaped. The percentiles are scaled as in the header, so 0.85 shows as "85.0%".
				pingYuText = pingYuText.replaceAll("\\$\\{bbfw\\}", AndroidUtils.decimalDouble(kmzf.getBbfw() * 100) + "%");
				pingYuText = pingYuText.replaceAll("\\$\\{xbfw\\}", AndroidUtils.decimalDouble(kmzf.getXbfw() * 100) + "%");
				pingYuText = pingYuText.replaceAll("\\$\\{cjl\\}", cjl + "%");
				kmzf.getBbfw();
				// The two full-width spaces indent the first line. Html.fromHtml lets the comment
				// template carry markup.
				tvXueYePingYu.setText(Html.fromHtml("　　"+(pingYuText == null ? "" :pingYuText).trim()));
				
				// The chart is built only here, so it appears once the executor's result arrives,
				// not in onCreate.
				XiaotiZongFenActivity.this.makeRadarChart(la, dataSeriesA);
			}
		};
		showTotal.start();
	}
	
	private void initZhishidian(){
		// The cache key joins test number, subject, student number and the logged-in user id with
		// commas, for example "12,01,3301,u5". That way another user's cached list is never
		// reused.
		final int testh = kmzf.getTesth();
		final String ksh = kmzf.getKsh();
		final String kmhh = kmzf.getKmh();
		zhishidianList = XueYeShuJvHuanCun.getKmZsdListMap().get(testh + "," + kmhh + "," + ksh + "," + MyLoginUser.getUserid());
		if(zhishidianList == null){
			// This runs only on a cache miss. The worker thread assigns the zhishidianList field
			// and stores the result in the shared cache. Both callbacks are empty, so nothing on
			// screen changes, and a failed query leaves the field null and the cache untouched.
			// Unlike showTotal, no Activity is passed to the executor.
			ProgressExecutor<List<DataKmZsd>> peFenXi = new ProgressExecutor<List<DataKmZsd>>(null) {
				@Override
				public List<DataKmZsd> execute() throws Exception {
					zhishidianList = ClientFactory.createService(XscxService.class).queryKmzsd_M(testh, kmhh, ksh);
					XueYeShuJvHuanCun.getKmZsdListMap().put(testh + "," + kmhh + "," + ksh + "," + MyLoginUser.getUserid(), zhishidianList);
					return zhishidianList.getList();
				}
				@Override
				public void doException(Exception ex) {
					
				}
				@Override
				public void doResult(List<DataKmZsd> lxiaotiList) {
					
				}
			};
			peFenXi.start();
		}
		
	}
	/**
	 * All three rings share the gray track, the ring width and the same maximum, the full mark.
	 * Their fills can therefore be compared directly. Each value string goes through
	 * Double.valueOf(...).intValue(), which truncates, so "87.5" gives 87 and a null value gives
	 * 0.
	 */
	private void setRpbData() {
		int textsize = (int) getResources().getDimension(R.dimen.textsize);
		int roundWidth = (int) getResources().getDimension(R.dimen.myprogressbar_height);
		rpbBzgf.setCricleColor(getResources().getColor(R.color.progressbar_gray));// 未知进度圆环的颜色
        rpbBzgf.setCricleProgressColor(getResources().getColor(R.color.progressbar_green));// 当前进度圆环的颜色
        rpbBzgf.setTextColor(getResources().getColor(R.color.progressbar_green));// 文字颜色
        rpbBzgf.setTextIsDisplayable(true);// 显示文字
        rpbBzgf.setRoundWidth(roundWidth);// 进度条宽度
        rpbBzgf.setTextSize(textsize);// 进度条内文字大小
        rpbBzgf.setText(kmzf.getBzgf() + "分");
        rpbBzgf.setTextType("班霸");
        rpbBzgf.setMax(Double.valueOf(kmzf.getMf() == null ? "0" : kmzf.getMf()).intValue());// 设置最大进度
        rpbBzgf.setProgress(Double.valueOf(kmzf.getBzgf() == null ? "0" : kmzf.getBzgf()).intValue());// 设置进度
        
        rpbDf.setCricleColor(getResources().getColor(R.color.progressbar_gray));// 未知进度圆环的颜色
        rpbDf.setCricleProgressColor(getResources().getColor(R.color.progressbar_blue));// 当前进度圆环的颜色
        rpbDf.setTextColor(getResources().getColor(R.color.progressbar_blue));// 文字颜色
        rpbDf.setTextIsDisplayable(true);// 显示文字
        rpbDf.setRoundWidth(roundWidth);// 进度条宽度
        // The student's own ring uses text five units larger than the two comparison rings, so it
        // stands out in the middle.
        rpbDf.setTextSize(textsize + 5);// 进度条内文字大小
        rpbDf.setText(kmzf.getCj() + "分");
        rpbDf.setTextType("个人");
        rpbDf.setMax(Double.valueOf(kmzf.getMf() == null ? "0" : kmzf.getMf()).intValue());// 设置最大进度
        rpbDf.setProgress(Double.valueOf(kmzf.getCj() == null ? "0" : kmzf.getCj()).intValue());// 设置进度
	
        rpbXzgf.setCricleColor(getResources().getColor(R.color.progressbar_gray));// 未知进度圆环的颜色
        rpbXzgf.setCricleProgressColor(getResources().getColor(R.color.progressbar_orange));// 当前进度圆环的颜色
        rpbXzgf.setTextColor(getResources().getColor(R.color.progressbar_orange));// 文字颜色
        rpbXzgf.setTextIsDisplayable(true);// 显示文字
        rpbXzgf.setRoundWidth(roundWidth);// 进度条宽度
        rpbXzgf.setTextSize(textsize);// 进度条内文字大小
        rpbXzgf.setText(kmzf.getXzgf() + "分");
        rpbXzgf.setTextType("校霸");
        rpbXzgf.setMax(Double.valueOf(kmzf.getMf() == null ? "0" : kmzf.getMf()).intValue());// 设置最大进度
        rpbXzgf.setProgress(Double.valueOf(kmzf.getXzgf() == null ? "0" : kmzf.getXzgf()).intValue());// 设置进度
	}
	
	//画雷达图
	private void makeRadarChart(List<String> la,LinkedList<Double> dataSeries) {
		// This draws a single filled series over the subject labels. A new chart view is added to
		// the container on each call.
		RadarChartWsyUpdateView wsy1 = new RadarChartWsyUpdateView(this);
		List<RadarData> rd = new ArrayList<RadarData>(); //数据层
		RadarData lineData3 = new RadarData("", dataSeries,
				Color.parseColor("#36a4de"),XEnum.DataAreaStyle.FILL);
		lineData3.setLineStyle(XEnum.LineStyle.SOLID);
		int textsize = (int) getResources().getDimension(R.dimen.s13);
		lineData3.getDotLabelPaint().setTextSize(textsize);
		rd.add(lineData3);
		// The 1.0, 0.0 and 0.2 arguments go with the xbfw values, which are fractions rather than
		// percentages.
		wsy1.initView(la, rd,"", "",1.0, 0.0, 0.2,"#0.0", callBack);
		wsy1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		llZhizhuleidatu.addView(wsy1);
		WindowManager wm = getWindowManager();
		int  windowwidth = wm.getDefaultDisplay().getWidth();  
		// The container height follows the screen width minus 220 pixels, so a 1080-pixel-wide
		// screen gives 860. That keeps the chart close to square.
		llZhizhuleidatu.getLayoutParams().height = windowwidth - 220;
		
	}
	
	
	/**
	 * Every handler is empty, so taps on the chart have no effect.
	 */
	private ChartCallBack callBack = new ChartCallBack() {
		@Override
		public void lineCallBack(PointPosition record, String title) {
		}
		@Override
		public void barCallBack(BarPosition record, String key) {
		}
		@Override
		public void radarCallBack(PointPosition record) {
		}
		@Override
		public void pieCallBack(ArcPosition record) {
			
		}
	};
}
