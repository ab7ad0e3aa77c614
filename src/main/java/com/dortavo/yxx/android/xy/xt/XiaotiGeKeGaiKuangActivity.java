/*
 * Shows one student's overview of a single subject, built from a DataKmZf record passed in the
 * launching intent under "data". onCreate stores that record. initTitle then binds the views and
 * fills the title and two percentile texts. initData queries per-item results through XscxService,
 * and its result callback adds a radar chart, a pie chart and four coloured summary lines.
 * initView fills three round progress bars from the record, which every step reads as shared
 * state.
 */
package com.dortavo.yxx.android.xy.xt;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.view.colorprogressbar.RoundProgressBar;
import com.dortavo.yxx.android.view.xlc.ChartCallBack;
import com.dortavo.yxx.android.view.xlc.PieChart01View;
import com.dortavo.yxx.android.view.xlc.RadarChartWsyUpdateView;
import com.dortavo.znfx.xscx.client.service.XscxService;
import com.dortavo.znfx.xscx.shared.model.DataKmSt;
import com.dortavo.znfx.xscx.shared.model.DataKmZf;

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

//小题个科概况
public class XiaotiGeKeGaiKuangActivity extends Activity {
	/**
	 * Container that receives the radar chart view built in makeRadarChart.
	 */
	private LinearLayout llZhizhuleidatu;
	/**
	 * Container that receives the pie chart view built in makePieChart.
	 */
	private LinearLayout llBingTu;
	/**
	 * Subject total record from the intent extra; every init method reads it, so it must be set
	 * before any of them runs.
	 */
	private DataKmZf kmzf;
	private TextView tvBanBaiFenWei, tvXiaoBaiFenWei, tvXueYePingYu,tvManFen,tvzhangkongqingkuang1,
	tvzhangkongqingkuang2,tvzhangkongqingkuang3,tvzhangkongqingkuang4;
	/**
	 * Three rings that share one maximum, the full mark, so each shows its score as a share of it.
	 */
	private RoundProgressBar rpbBzgf,rpbDf,rpbXzgf;
	
	/**
	 * The order of steps matters: the record is read first because all later steps use it, and
	 * initTitle binds the views that initData's result callback writes to, so it must run before
	 * the query starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.xsjz_hv_list_xiaoti_geke);
		this.kmzf=(DataKmZf)this.getIntent().getSerializableExtra("data");
		initTitle();
		//数据
		initData();
		//圆形进度图
		initView();
	}
	
	/**
	 * 标题
	 */
	private void initTitle() {
		TextView tvTitle = (TextView) this.findViewById(R.id.edTitleText);
		ImageButton ibBack = (ImageButton) this
				.findViewById(R.id.btBack);
		// The title text comes straight from the record.
		tvTitle.setText(kmzf.getMc());
		// The back button goes through onBackPressed, so it behaves like the system back key.
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XiaotiGeKeGaiKuangActivity.this.onBackPressed();
			}
		});

		// These lookups fill fields that initData's result callback also uses, which is why
		// initTitle runs before initData.
		tvBanBaiFenWei = (TextView) findViewById(R.id.tv_xiaoti_zongfen_banbaifenwei);
		tvXiaoBaiFenWei = (TextView) findViewById(R.id.tv_xiaoti_zongfen_xiaobaifenwei);
		tvXueYePingYu = (TextView) findViewById(R.id.tv_xiaoti_zongfen_xuekepingyu);
		tvManFen=(TextView) findViewById(R.id.tv_manfen);
		tvzhangkongqingkuang1=(TextView) findViewById(R.id.tv_zhangkongqingkuang1);
		tvzhangkongqingkuang2=(TextView) findViewById(R.id.tv_zhangkongqingkuang2);
		tvzhangkongqingkuang3=(TextView) findViewById(R.id.tv_zhangkongqingkuang3);
		tvzhangkongqingkuang4=(TextView) findViewById(R.id.tv_zhangkongqingkuang4);
		llZhizhuleidatu = (LinearLayout) findViewById(R.id.ll_xiaoti_zongfen_leidatu);
		llBingTu = (LinearLayout) findViewById(R.id.ll_xiaoti_zongfen_bingtu);
		// The percentiles are held as fractions and scaled for display, so 0.85 shows as "85.0%".
		tvBanBaiFenWei.setText(AndroidUtils.decimalDouble(kmzf.getBbfw()*100)+"%");
		tvXiaoBaiFenWei.setText(AndroidUtils.decimalDouble(kmzf.getXbfw()*100)+"%");//校百分位
	}
	/**
	 * 加载指针表 等圆形图
	 */
	private void initView() {
		rpbBzgf = (RoundProgressBar) this.findViewById(R.id.rpb_xy_zz_bzgf);//班级
		rpbDf = (RoundProgressBar) this.findViewById(R.id.rpb_xy_zz_df);//个人
		rpbXzgf = (RoundProgressBar) this.findViewById(R.id.rpb_xy_zz_xzgf);//校最高分
		//加载数据
		setRpbData();
	}
	
	
	/*
	 * 根据科目总分得到各科统计数据
	 */
	private void initData() {
		// Copied into final locals so that the anonymous executor below can use them inside
		// execute.
		final int testh=kmzf.getTesth();//考试号
		final String ksh=kmzf.getKsh();//考生号
		final String kmhh=kmzf.getKmh();//科目号
		final ProgressExecutor<ListWrap<DataKmSt>> peFenXi = new ProgressExecutor<ListWrap<DataKmSt>>(
				this) {
			
			@Override
			public ListWrap<DataKmSt> execute() throws Exception {

				// The query is keyed by test number, subject number and candidate number from the
				// record; the items in its list drive the pie chart.
				return ClientFactory.createService(XscxService.class).queryKmst_M(testh,kmhh,ksh);
				
			}
			
			// Receives the query result; only the pie chart and the four summary lines depend on
			// it, while the radar axes and both series are literal values built here.
			@Override
			public void doResult(ListWrap<DataKmSt> lxiaoti) {
				
				// 雷达图数据
				 // 雷达图各轴显示项目
				List<String> chartDatamatrix = new ArrayList<String>();
				//个人得分率数据点
				LinkedList<Double> dataSeriesA = new LinkedList<Double>(); 
				//班得分率数据点
				LinkedList<Double> dataSeriesB = new LinkedList<Double>(); 
				// 饼状图数据
				ArrayList<PieData> pieChartData = new ArrayList<PieData>();
				 chartDatamatrix.add("选择题");
				 chartDatamatrix.add("填空题");
				 chartDatamatrix.add("解答题");
				 chartDatamatrix.add("实验题");
				 chartDatamatrix.add("探究题");
			   // The two series pair with the five axis names by position, so each list needs one
			   // value per axis, in the same order as the names.
			   dataSeriesA.add(0.6d);
			   dataSeriesA.add(0.4d);
			   dataSeriesA.add(0.8d);
			   dataSeriesA.add(0.6d);
			   dataSeriesA.add(0.9d);
			   dataSeriesB.add(0.55d);
			   dataSeriesB.add(0.5d);
			   dataSeriesB.add(0.72d);
			   dataSeriesB.add(0.77d);
			   dataSeriesB.add(0.84d);
			   // 生成雷达图
			   makeRadarChart(chartDatamatrix, dataSeriesA, dataSeriesB);
               //  饼图 数据  薄弱次数  加把劲次数   良好次数  优秀次数
			   int bd=0,bpg=0,lh=0,yx=0;
			   // Each item's rating string is matched exactly; an item whose rating matches none
			   // of the four strings adds to no count but still counts in the total below, so the
			   // four shares can sum to less than 100.
			   for(DataKmSt d:lxiaoti.getList()){
				   String zwqk=d.getZwqk();
				   if(zwqk.equals("优秀")){
						yx++;
					}else if(zwqk.equals("薄弱")){
						bd++;
					}else if(zwqk.equals("良好")){
						lh++;
					}else if(zwqk.equals("有待 加强")){
						bpg++;
					}
			     }
				// Each share is of all items, rounded as in XiaotiGkFrament: 2 of 4 items give "50%".
				double zts=lxiaoti.getList().size();
				// bd*100 is int arithmetic before it is divided by the double total, and Math.rint
				// rounds halves to even: 1 of 8 items gives 12.5, which becomes 12.
				int bdBfb=(int)Math.rint(bd*100/zts);
				int bpgBfb=(int)Math.rint(bpg*100/zts);
				int lhBfb=(int)Math.rint(lh*100/zts);
				int yxBfb=(int)Math.rint(yx*100/zts);
				// The slice order and colours match tvzhangkongqingkuang1 to 4 below, so keep both
				// in step. For example, with 3 of 4 items rated 优秀 the last slice has value 3 and
				// label "75%".
				pieChartData.add(new PieData("薄弱", bdBfb+"%", bd, Color.parseColor("#E9967A")));//橙
				pieChartData.add(new PieData("加把劲", bpgBfb+"%", bpg, Color.parseColor("#66CDAA")));//绿
				pieChartData.add(new PieData("良好", lhBfb+"%", lh, Color.parseColor("#DAA520")));//黄
				pieChartData.add(new PieData("优秀", yxBfb+"%", yx, Color.parseColor("#B0E0E6")));//蓝
				// The coloured figure is the share and the grey one the item count, e.g. 2 of 4
				// items give "50%（2道）".
				tvzhangkongqingkuang1.setText(Html.fromHtml("<span><font color=\"#E9967A\">"+bdBfb +"%</span><span><font color=\"#D6D6D6\">（"+bd +"道）</span>"));
				tvzhangkongqingkuang2.setText(Html.fromHtml("<span><font color=\"#66CDAA\">"+bpgBfb +"%</span><span><font color=\"#D6D6D6\">（"+bpg +"道）</span>"));
				tvzhangkongqingkuang3.setText(Html.fromHtml("<span><font color=\"#DAA520\">"+lhBfb +"%</span><span><font color=\"#D6D6D6\">（"+lh +"道）</span>"));
				tvzhangkongqingkuang4.setText(Html.fromHtml("<span><font color=\"#B0E0E6\">"+yxBfb +"%</span><span><font color=\"#D6D6D6\">（"+yx +"道）</span>"));
				   // 生成饼图
				   makePieChart(pieChartData);
			}
		};
		// Starts the query; doResult receives the list that execute returns.
		peFenXi.start();
	}
	/**
	 * 加载表数据
	 */
	private void setRpbData(){
		rpbBzgf.setCricleColor(getResources().getColor(R.color.progressbar_gray));
		rpbBzgf.setCricleProgressColor(getResources().getColor(R.color.progressbar_green));
		rpbBzgf.setTextColor(getResources().getColor(R.color.progressbar_green));
		rpbBzgf.setTextIsDisplayable(true);
		rpbBzgf.setRoundWidth(10);
		rpbBzgf.setTextSize(20);
		// The ring text shows the raw string with 分 appended, while the progress uses the parsed
		// whole number.
		rpbBzgf.setText(kmzf.getBzgf()+"分");
		rpbBzgf.setTextType("班霸");
		// The full mark and the scores arrive as strings; null is read as "0", and Double.valueOf
		// followed by intValue drops the fraction, so "98.5" becomes 98, while a non-numeric
		// string throws NumberFormatException.
		rpbBzgf.setMax(Double.valueOf(kmzf.getMf()==null?"0":kmzf.getMf()).intValue());
		rpbBzgf.setProgress(Double.valueOf(kmzf.getBzgf()==null?"0":kmzf.getBzgf()).intValue());
		
		rpbDf.setCricleColor(getResources().getColor(R.color.progressbar_gray));
		rpbDf.setCricleProgressColor(getResources().getColor(R.color.progressbar_blue));
		rpbDf.setTextColor(getResources().getColor(R.color.progressbar_blue));
		rpbDf.setTextIsDisplayable(true);
		rpbDf.setRoundWidth(10);
		rpbDf.setTextSize(20);
		rpbDf.setText(kmzf.getCj()+"分");
		rpbDf.setTextType("个人");
		rpbDf.setMax(Double.valueOf(kmzf.getMf()==null?"0":kmzf.getMf()).intValue());
		rpbDf.setProgress(Double.valueOf(kmzf.getCj()==null?"0":kmzf.getCj()).intValue());
		
		rpbXzgf.setCricleColor(getResources().getColor(R.color.progressbar_gray));
		rpbXzgf.setCricleProgressColor(getResources().getColor(R.color.progressbar_orange));
		rpbXzgf.setTextColor(getResources().getColor(R.color.progressbar_orange));
		rpbXzgf.setTextIsDisplayable(true);
		rpbXzgf.setRoundWidth(10);
		rpbXzgf.setTextSize(20);
		rpbXzgf.setText(kmzf.getXzgf()+"分");
		rpbXzgf.setTextType("校霸");
		rpbXzgf.setMax(Double.valueOf(kmzf.getMf()==null?"0":kmzf.getMf()).intValue());
		rpbXzgf.setProgress(Double.valueOf(kmzf.getXzgf()==null?"0":kmzf.getXzgf()).intValue());
	}
	/**
	 * 饼图
	 * 
	 * @param pieData
	 *            饼图数据
	 */
	private void makePieChart(ArrayList<PieData> pieData) {
		// Each call adds a new chart to llBingTu rather than replacing one, at full width and a
		// fixed height of 400 pixels.
		PieChart01View pieChart01View = new PieChart01View(this);
		pieChart01View.initView(pieData, "", "", callBack);
		pieChart01View.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 400));
		llBingTu.addView(pieChart01View);
	}
	/**
	 * 雷达图
	 * 
	 * @param chartDataDimension
	 *            雷达图各坐标轴的显示项目
	 * 
	 * @param chartDataA
	 *            雷达图赋值点位置集合
	 * 
	 * @param chartDataB
	 *            雷达图赋值点位置集合
	 */
	private void makeRadarChart(List<String> chartDataDimension,
			LinkedList<Double> chartDataA, LinkedList<Double> chartDataB) {
		RadarChartWsyUpdateView radarView = new RadarChartWsyUpdateView(this);
		List<RadarData> lstRadarData = new ArrayList<RadarData>();

		// The personal rate is added first and the class rate second, each drawn as an outline
		// only in its own colour, with right-aligned dot labels.
		RadarData radarData1 = new RadarData("个人得分率",
				chartDataA, Color.parseColor("#009acd"), XEnum.DataAreaStyle.STROKE);
		radarData1.getPlotLine().getDotLabelPaint().setTextAlign(Paint.Align.RIGHT);
		RadarData radarData2 = new RadarData("班得分率",
				chartDataB, Color.parseColor("#76ee00"), XEnum.DataAreaStyle.STROKE);
		radarData2.getPlotLine().getDotLabelPaint().setTextAlign(Paint.Align.RIGHT);
		lstRadarData.add(radarData1);
		lstRadarData.add(radarData2);
		radarView.initView(chartDataDimension, lstRadarData, "", "", 1d, 0d,
				0.2d, "#0.0", callBack);
		// Unlike the pie chart's fixed height, the radar chart fills its container in both
		// directions.
		radarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		llZhizhuleidatu.addView(radarView);

	}
	/**
	 * Shared by both charts; all four handlers are empty, so tapping a chart point or slice does
	 * nothing here.
	 */
	private ChartCallBack callBack = new ChartCallBack() {
		// 处理 饼图 点击事件
		@Override
		public void pieCallBack(ArcPosition obj) {
			
		}
		// 处理 雷达图 点击事件
		@Override
		public void radarCallBack(PointPosition point) {
			
		}

		// 处理 折线图 点击事件
		@Override
		public void lineCallBack(PointPosition point, String signal) {
			
		}

		@Override
		public void barCallBack(BarPosition point, String detailKey) {
			
		}
		
	};
}
