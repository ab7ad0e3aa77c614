/*
 * Wraps an XCL-Charts RadarChart in a view. initView sets text sizes and the line colour and
 * appends the caller's spoke labels and series to the view's lists. chartRender then binds those
 * lists, sets the title, subtitle, data-axis range and steps, and installs formatters for axis
 * labels and point values. onSizeChanged hands the view size to the chart and render draws it. A
 * finger lift goes to triggerClick, which reports a hit point to the ChartCallBack that initView
 * stores last, so initView must run before the user can tap a point.
 */
package com.dortavo.yxx.android.view.xlc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.dortavo.yxx.android.R;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.RadarChart;
import org.xclcharts.chart.RadarData;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.event.click.PointPosition;

public class RadarChartWsyUpdateView extends DemoView {

	private String TAG = "RadarChart01View";
	private RadarChart chart = new RadarChart();

	// 标签轴
	private List<String> labels = new LinkedList<String>();
	private List<RadarData> chartData = new LinkedList<RadarData>();
	
	private Paint mPaintTooltips = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ChartCallBack callBack;

	public RadarChartWsyUpdateView(Context context) {
		super(context);
	}

	public RadarChartWsyUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadarChartWsyUpdateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	//传入雷达图数据初始化图表
	public void initView(List<String> myLabels,List<RadarData> myChartData,String title,String smaillTitle,
			double max,double min,double steps,final String lableFormat,ChartCallBack callBack){
		// Two text sizes come from dimension resources: s13 for legend, axis, focus and label
		// text, and s9 only for the data-axis label text size.
		int textSize=(int)getResources().getDimension(R.dimen.s13);
		int textSize9=(int)getResources().getDimension(R.dimen.s9);
		chart.getLinePaint().setColor(Color.parseColor("#eeeeee"));
		chart.getLinePaint().setStrokeWidth(1);
		chart.getDataAxis().getTickMarksPaint().setTextSize(textSize);
		chart.getDataAxis().setLabelTextSize(textSize9);
		
		//图例
		chart.getPlotLegend().hideBorder();// 隐藏图例边框
		chart.getPlotLegend().getPaint().setTextSize(textSize);
		//坐标字体大小
		chart.getCategoryAxis().getTickLabelPaint().setTextSize(textSize);
		chart.getDataAxis().getTickLabelPaint().setTextSize(textSize);
		
		chart.getCategoryAxis().getTickMarksPaint().setTextSize(textSize);
		chart.getDataAxis().getTickMarksPaint().setTextSize(textSize);
		
		chart.getCategoryAxis().getAxisPaint().setTextSize(textSize);
		chart.getDataAxis().getAxisPaint().setTextSize(textSize);
		
		chart.getDataAxis().getAxisPaint().setTextSize(textSize);
		
		chart.getCategoryAxis().setLabelTextSize(textSize);
		
		//游标显示信息
		chart.getDyLegend().getBorderPaint().setTextSize(textSize);
		
		chart.getFocusPaint().setTextSize(textSize);;
		chart.getLabelPaint().setTextSize(textSize);;
		
		
		// Nothing clears labels or chartData, so each further initView call appends to what
		// earlier calls added.
		chartLabels(myLabels);
		chartDataSet(myChartData);
		chartRender(title,smaillTitle,max,min,steps,lableFormat);
		this.callBack=callBack;
		

	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 图所占范围大小
		chart.setChartRange(w, h);
	}

	private void chartRender(String title,String smaillTitle,double max,double min,double steps,final String lableFormat) {
		try {
			// The pie-style default padding is reused, with the top reduced by 30 pixels.
			int[] ltrb = getPieDefaultSpadding();
			//自定义padding
			chart.setPadding(ltrb[0],ltrb[1]-30,ltrb[2],ltrb[3]);

			// 标题
			chart.setTitle(title);
			chart.addSubtitle(smaillTitle);

			// 隐藏边框
			chart.hideBorder();
			// The guide line is hidden here, so a click only feeds the callback and never moves a
			// line.
			chart.hideDyLine();

			// 标签集合
			chart.setCategories(labels);
			// 数据集合
			chart.setDataSource(chartData);

			// 激活点击监听
			chart.ActiveListenItemClick();
			// 为了让触发更灵敏，扩大50px的点击监听范围
			chart.extPointClickRange(50);// 其它情况的雷达图请根据实际实验设置值。
			chart.showClikedFocus();

			//数据轴范围与步长
			chart.getDataAxis().setAxisMax(max);
			chart.getDataAxis().setAxisMin(min);
			chart.getDataAxis().setAxisSteps(steps);
			
			// Data-axis tick labels sit 50 pixels from their ticks, and the axis line itself is
			// hidden.
			chart.getDataAxis().setTickLabelMargin(50);
			chart.getDataAxis().hideAxisLine();
			//自定义标签轴文本显示格式
			chart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack(){
				@Override
                public String textFormatter(String value) {
					// Each axis label arrives as text and is parsed back to a number before
					// formatting with the caller's DecimalFormat pattern; with pattern "#0.0",
					// "12.36" becomes "12.4". Text that is not a number makes parseDouble throw.
					Double number=Double.parseDouble(value);
					DecimalFormat df=new DecimalFormat(lableFormat);
					return df.format(number);
                }
			});
			
			// Point values are shown as whole numbers in brackets. DecimalFormat rounds half-even
			// by default, so 72.6 gives "[73]" and 72.5 gives "[72]".
			chart.setDotLabelFormatter(new IFormatterDoubleCallBack(){
				@Override
                public String doubleFormatter(Double value) {
					DecimalFormat df=new DecimalFormat("#0");
					return "["+df.format(value)+"]";
                }
			});

		
		} catch (Exception e) {
			// A failure part way through leaves the chart with only the settings made before it,
			// and the exception is only logged.
			Log.e(TAG, e.toString());
		}
	}
	private void chartDataSet(List<RadarData> myChartData){
		chartData.addAll(myChartData);
	}
	private void chartLabels(List<String> myLabels){
		labels.addAll(myLabels);
	}
	@Override
	public void render(Canvas canvas) {
		try {
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			triggerClick(event.getX(), event.getY());
		}
		// Returning true claims the whole gesture, and super is not called, so the base View's own
		// click handling never runs for this view.
		return true;
	}

	private void triggerClick(float x, float y) {
		
		PointPosition record = chart.getPositionRecord(x, y);// 获取坐标点位置
		// Touches that miss every point are ignored; a hit relies on the callback set by initView.
		if (record!=null) {
			callBack.radarCallBack(record);
		}
			
	}
	
}
