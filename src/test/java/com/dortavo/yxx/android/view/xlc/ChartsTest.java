/*
 * Draws RadarChartWsyUpdateView and ColorProgressBar onto a bitmap canvas of a fixed size.
 * Robolectric's ShadowCanvas then gives back the history of texts, lines, circles and round rects
 * drawn, so the geometry can be checked. Of the callbacks, only radarCallBack does anything: it
 * records the tapped point.
 */
package com.dortavo.yxx.android.view.xlc;

import static com.dortavo.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.dortavo.yxx.android.view.colorprogressbar.ColorProgressBar;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.xclcharts.chart.RadarData;
import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.event.click.BarPosition;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XEnum;

/**
 * The chart views draw the values they are given and report taps through ChartCallBack (the line
 * chart with its tap, the pie and the rings: see XyTest and XiaotiTest, where the screens draw them).
 */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
	/**
	 * Set by radarCallBack; null until the radar reports a tap.
	 */
	private PointPosition tapped;
	private final ChartCallBack callBack = new ChartCallBack() {
		public void lineCallBack(PointPosition record, String name) {
		}

		public void radarCallBack(PointPosition record) {
			tapped = record;
		}

		public void pieCallBack(ArcPosition record) {
		}

		public void barCallBack(BarPosition record, String name) {
		}
	};

	/**
	 * Measures with EXACTLY specs and lays out at 0,0, so the view draws at exactly w by h even
	 * though it has no parent.
	 */
	private static ShadowCanvas draw(View v, int w, int h) {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
		Canvas c = new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
		v.draw(c);
		return shadowOf(c);
	}

	@Test
	public void radarDrawsItsValuesAndReportsTheOneTapped() {
		RadarChartWsyUpdateView radar = new RadarChartWsyUpdateView(app());
		radar.initView(Arrays.asList("选择题", "填空题", "解答题"), Arrays.asList(new RadarData("个人得分率", Arrays.asList(
				0.2, 1.0, 0.6), Color.BLUE, XEnum.DataAreaStyle.FILL)), "", "", 1.0, 0.0, 0.2, "#0.0", callBack);
		ShadowCanvas c = draw(radar, 400, 400);
		String texts = "";
		for (int i = 0; i < c.getTextHistoryCount(); i++) {
			texts += c.getDrawnTextEvent(i).text + " ";
		}
		assertTrue(texts, texts.contains("0.2 0.4 0.6 0.8 1.0 选择题 填空题 解答题 [0] [1] [1]"));
		float cx = c.getDrawnLine(0).startX, cy = c.getDrawnLine(0).startY; // the web's centre
		// Circle 0 is the dot for 0.2 and circle 1 the dot for 1.0, so their distances from the
		// centre must be in the ratio 0.2.
		assertEquals(0.2, Math.hypot(c.getDrawnCircle(0).centerX - cx, c.getDrawnCircle(0).centerY - cy)
				/ Math.hypot(c.getDrawnCircle(1).centerX - cx, c.getDrawnCircle(1).centerY - cy), 0.01);
		// An ACTION_UP at the centre of dot 2 must be reported as data child 2, the third axis.
		radar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, c.getDrawnCircle(2).centerX,
				c.getDrawnCircle(2).centerY, 0));
		assertEquals(2, tapped.getDataChildID());
	}

	@Test
	public void scoreBarDrawsScoreAndClassAverageOverFullMarks() {
		ColorProgressBar bar = new ColorProgressBar(app());
		bar.setMaxPoint(10);
		bar.setBjfPoint(6.5f);
		bar.setGrPoint(8);
		ShadowCanvas c = draw(bar, 200, 20);
		// With max 10 on a 200 px bar, right = 200 × point / 10: full marks end at 200, the score
		// of 8 at 160, and the class average of 6.5 at 130.
		assertEquals(200f, c.getDrawnRoundRect(0).right, 0.01); // 满分
		assertEquals(160f, c.getDrawnRoundRect(1).right, 0.01); // 个人, the longer, under
		assertEquals(130f, c.getDrawnRoundRect(2).right, 0.01); // 班均分
	}
}
