/*
 * initView sets the chart's padding, titles and slices and keeps the callback; onSizeChanged gives
 * the chart the view's size, and render draws it with whatever has been set. A tap is hit-tested
 * by the chart's getPositionRecord.
 */
package com.dortavo.yxx.android.view.xlc;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import java.util.List;

import org.xclcharts.chart.PieChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.event.click.ArcPosition;

/**
 * Pie chart of the slices given; a tap on a slice is reported through ChartCallBack.
 */
public class PieChart01View extends DemoView {

	private String TAG = "PieChart01View";
	private PieChart chart = new PieChart();
	private ChartCallBack callBack;

	public PieChart01View(Context context) {
		super(context);
	}

	//传入饼图数据初始化图表
	public void initView(List<PieData> pieData, String title, String smallTitle, ChartCallBack callBack) {
		int[] ltrb = getPieDefaultSpadding();
		chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);
		chart.setTitle(title);
		chart.addSubtitle(smallTitle);
		chart.setDataSource(pieData);
		this.callBack = callBack;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the chart's drawing range matching the view each time it is laid out at a new
		// size.
		chart.setChartRange(w, h);
	}

	@Override
	public void render(Canvas canvas) {
		try {
			chart.render(canvas);
		} catch (Exception e) {
			// Any exception from drawing is logged under TAG and the frame is left without a chart
			// instead of failing the draw.
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger lifting counts as a tap; returning true claims the gesture from its down
		// event, so ACTION_UP arrives.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			ArcPosition record = chart.getPositionRecord(event.getX(), event.getY());
			if (record != null) {
				// Requires initView first, since callBack stays null until then.
				callBack.pieCallBack(record);
			}
		}
		return true;
	}
}
