/*
 * Wraps an XCL-Charts LineChart in a view. initView copies the caller's category labels and line
 * series into the view's own lists and styles the legend, axes and grid. It then calls
 * chartRender, which binds the lists and the axis range and turns on horizontal panning, item
 * clicks and a vertical guide line. onSizeChanged gives the chart the view's size and render draws
 * it. A finger lift goes through triggerClick, which moves the guide line and reports the touched
 * point to the ChartCallBack stored by initView. initView has to run before the first lift,
 * because the callback is only set there.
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

import java.util.LinkedList;

import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XEnum;

public class LineChart01View extends DemoView {

	private String TAG = "LineChart01View";
	private LineChart chart = new LineChart();
	private LinkedList<String> labels = new LinkedList<String>();
	private LinkedList<LineData> chartData = new LinkedList<LineData>();
	
	private Paint mPaintTooltips = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ChartCallBack callBack;

	public LineChart01View(Context context) {
		super(context);
	}

	public LineChart01View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineChart01View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	//传入折线图数据初始化图表
	public void initView(LinkedList<String> myLabels,LinkedList<LineData> myChartData,
			String title,double max,double min,double steps,ChartCallBack callBack){
		// Clearing first makes a repeated initView call replace the previous labels and series in
		// the same list instances instead of appending to them.
		labels.clear();
		chartData.clear();
		
		//图例文字大小
		int textSize=(int)getResources().getDimension(R.dimen.s13);
		chart.getPlotLegend().hideBorder();// 隐藏图例边框
		chart.getPlotLegend().getPaint().setTextSize(textSize);
		chart.getPlotLegend().setType(XEnum.LegendType.ROW);
		chart.getPlotLegend().setVerticalAlign(XEnum.VerticalAlign.BOTTOM);
		chart.getPlotLegend().setHorizontalAlign(XEnum.HorizontalAlign.CENTER);
		chart.getCategoryAxis().getTickLabelPaint().setTextSize(textSize);
		//添加折线图的横坐标标签集合
		labels.addAll(myLabels);
		//添加数据
		chartData.addAll(myChartData);
		// chartRender runs after the lists are filled. The grid settings that follow it override
		// its own, so horizontal lines end up with stroke width 1 rather than the 2 set inside
		// chartRender.
		chartRender(title,max,min,steps);
		
		//显示网格
		chart.getPlotGrid().showHorizontalLines();
		chart.getPlotGrid().getHorizontalLinePaint().setColor(Color.parseColor("#eeeeee"));
		chart.getPlotGrid().getHorizontalLinePaint().setStrokeWidth(1);
		
		chart.getCategoryAxis().hideAxisLine();
		
		//允许滑动
		chart.setPlotPanMode(XEnum.PanMode.HORIZONTAL);   
		//隐藏图表缩放
		chart.disableScale();
		
		this.callBack=callBack;
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 图所占范围大小
		chart.setChartRange(w, h);
	}

	private void chartRender(String title,double max,double min,double steps) {
		try {
			// The bottom padding gets 15 extra pixels, and each tick margin is the right or bottom
			// padding less 20.
			int[] ltrb = getBarLnDefaultSpadding();
			//底部增加边距
			chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]+15); 
		
			//轴设置坐标在底部
			chart.setDataAxisLocation(XEnum.AxisLocation.BOTTOM);
			chart.setCategoryAxisLocation(XEnum.AxisLocation.BOTTOM);
			
			chart.setXTickMarksOffsetMargin(ltrb[2]-20);
			chart.setYTickMarksOffsetMargin(ltrb[3]-20);
			
			// 标签集合
			chart.setCategories(labels);
			// 数据集合
			chart.setDataSource(chartData);
			chart.getDataAxis().setAxisMax(max);
			chart.getDataAxis().setAxisMin(min);
			chart.getDataAxis().setAxisSteps(steps);
			chart.getPlotGrid().showHorizontalLines();
			chart.getPlotGrid().showEvenRowBgColor();
			chart.getPlotGrid().showOddRowBgColor();
			//横向网格线宽度
			chart.getPlotGrid().getHorizontalLinePaint().setStrokeWidth(2);

			// 激活点击监听
			chart.ActiveListenItemClick();
			// Widens the hit area around each point by 5, so a lift near a point still counts.
			chart.extPointClickRange(5);
			chart.showClikedFocus();
			//显示竖线
			chart.showDyLine();
			chart.getDyLine().setDyLineStyle(XEnum.DyLineStyle.Vertical);
			
			
			chart.getPlotArea().extWidth(-50);
			chart.getClipExt().setExtRight(0);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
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
		// Only a lift reports a click. Returning true keeps the view receiving the rest of each
		// gesture after ACTION_DOWN, and super still gets every event.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			triggerClick(event.getX(), event.getY());
		}		
        super.onTouchEvent(event); 
		return true;
	}

	private void triggerClick(float x, float y) {
		// 更新十字线为当前点击位置
		if (chart.getDyLineVisible()) {
			chart.getDyLine().setCurrentXY(x, y);
		}

		// With click listening off, only the guide line is repainted. chartRender turns listening
		// on, so the else branch is the usual one.
		if (!chart.getListenItemClickStatus()) {
			// 如果没有开启点击响应，刷新十字线
			if (chart.getDyLineVisible()) {
				this.invalidate();
			}
		} else {
			// 如果开启了点击，把点击位置回调出去
			PointPosition record = chart.getPositionRecord(x, y);// 获取坐标点位置
			String text = chart.getXText(x, y);
			Log.e("push", "linechart01->triggerclick->第二个 if 里的 else -> record:"+record+", text:"+text);
			// The callback gets the record even when it is null, which means no point was hit,
			// together with the x-axis text for the touch position.
			callBack.lineCallBack(record,text);
			// Without a hit, the view repaints so the moved guide line shows at the touch
			// position.
			if (record == null) {
				if (chart.getDyLineVisible()) {
					this.invalidate();
				}
			}
		}
	}
	
}
