package com.dortavo.yxx.android.view.xlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.dortavo.TestSupport;
import com.dortavo.yxx.android.view.colorprogressbar.ColorProgressBar;
import com.dortavo.yxx.android.view.colorprogressbar.RoundProgressBar;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.xclcharts.chart.LineData;
import org.xclcharts.chart.PieData;
import org.xclcharts.chart.RadarData;
import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.event.click.BarPosition;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XEnum;

/** The chart views draw the values they are given and report taps through ChartCallBack. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
	private final Object[] tapped = new Object[2];
	private final ChartCallBack callBack = new ChartCallBack() {
		public void lineCallBack(PointPosition record, String name) {
			tapped[0] = record;
			tapped[1] = name;
		}

		public void radarCallBack(PointPosition record) {
			tapped[0] = record;
		}

		public void pieCallBack(ArcPosition record) {
			tapped[0] = record;
		}

		public void barCallBack(BarPosition record, String name) {
		}
	};

	private static ShadowCanvas draw(View v, int w, int h) {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
		Canvas c = new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
		v.draw(c);
		return shadowOf(c);
	}

	private static void tap(View v, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void lineAndRadarDrawTheirPointsAndReportTheOneTapped() {
		LineChart01View line = new LineChart01View(TestSupport.app());
		line.initView(new LinkedList<String>(Arrays.asList("一", "二", "三")), new LinkedList<LineData>(
				Arrays.asList(new LineData("个人", Arrays.asList(30d, 90d, 60d), Color.BLUE))), "", 100, 0, 20, callBack);
		ShadowCanvas c = draw(line, 400, 300);
		assertEquals(3, c.getCirclePaintHistoryCount());
		float y30 = c.getDrawnCircle(0).centerY, y90 = c.getDrawnCircle(1).centerY, y60 = c.getDrawnCircle(2).centerY;
		assertEquals(y60 - y90, (y30 - y90) / 2, 0.5); // heights in proportion to the values
		tap(line, c.getDrawnCircle(2).centerX, y60);
		assertEquals(2, ((PointPosition) tapped[0]).getDataChildID());
		assertEquals("三", tapped[1]);
		tap(line, 1, 1);
		assertNull(tapped[0]);

		RadarChartWsyUpdateView radar = new RadarChartWsyUpdateView(TestSupport.app());
		List<RadarData> rd = Arrays.asList(new RadarData("个人得分率", Arrays.asList(0.2, 1.0, 0.6), Color.BLUE,
				XEnum.DataAreaStyle.FILL));
		radar.initView(Arrays.asList("选择题", "填空题", "解答题"), rd, "", "", 1.0, 0.0, 0.2, "#0.0", callBack);
		c = draw(radar, 400, 400);
		assertEquals(3, c.getCirclePaintHistoryCount());
		String texts = "";
		for (int i = 0; i < c.getTextHistoryCount(); i++) {
			texts += c.getDrawnTextEvent(i).text + " ";
		}
		assertTrue(texts, texts.contains("0.2 0.4 0.6 0.8 1.0 选择题 填空题 解答题 ") && texts.contains("[1]"));
		tap(radar, c.getDrawnCircle(1).centerX, c.getDrawnCircle(1).centerY);
		assertEquals(1, ((PointPosition) tapped[0]).getDataChildID());
	}

	@Test
	public void pieAndBarsDrawTheirShares() {
		PieChart01View pie = new PieChart01View(TestSupport.app());
		pie.initView(Arrays.asList(new PieData("薄弱", "", 1, Color.RED), new PieData("优秀", "", 3, Color.GREEN)), "", "",
				callBack);
		ShadowCanvas c = draw(pie, 400, 400);
		assertEquals(90f, c.getDrawnArc(0).sweepAngle, 0.01);
		assertEquals(270f, c.getDrawnArc(1).sweepAngle, 0.01);
		tap(pie, c.getDrawnArc(1).oval.centerX() - 20, c.getDrawnArc(1).oval.centerY());
		assertEquals(1, ((ArcPosition) tapped[0]).getDataID());

		ColorProgressBar bar = new ColorProgressBar(TestSupport.app());
		bar.setMaxPoint(10);
		bar.setBjfPoint(6.5f);
		bar.setGrPoint(8);
		c = draw(bar, 200, 20);
		assertEquals(200f, c.getDrawnRoundRect(0).right, 0.01); // 满分
		assertEquals(160f, c.getDrawnRoundRect(1).right, 0.01); // 个人, longer, under
		assertEquals(130f, c.getDrawnRoundRect(2).right, 0.01); // 班均分

		RoundProgressBar ring = new RoundProgressBar(TestSupport.app(), null);
		ring.setMax(150);
		ring.setProgress(120);
		ring.setTextIsDisplayable(true);
		ring.setText("120分");
		c = draw(ring, 100, 100);
		assertEquals(288f, c.getDrawnArc(0).sweepAngle, 0.01);
		assertEquals("120分", c.getDrawnTextEvent(0).text);
	}
}
