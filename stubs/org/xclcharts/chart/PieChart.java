// Stand-in for the XCLCharts chart library (no Maven registry serves it): a pie of the values, each
// slice its share of the total; only the members the app calls.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.renderer.XChart;

public class PieChart extends XChart {
	private List<PieData> data = new ArrayList<PieData>();
	/** Centre, radius and the slices' sweep angles of the last render. */
	private float cx, cy, radius;
	private float[] sweeps = new float[0];

	public void setDataSource(List<PieData> data) {
		this.data = data;
	}

	/** The slice under (x, y), or null outside the pie. */
	public ArcPosition getPositionRecord(float x, float y) {
		if (Math.hypot(x - cx, y - cy) > radius) {
			return null;
		}
		// Angle clockwise from 12 o'clock, where the first slice starts.
		double a = (Math.toDegrees(Math.atan2(y - cy, x - cx)) + 450) % 360;
		for (int i = 0; i < sweeps.length; i++) {
			if (a < sweeps[i]) {
				return new ArcPosition(i);
			}
			a -= sweeps[i];
		}
		return null;
	}

	@Override
	public void render(Canvas canvas) {
		float l = padLeft, t = padTop, r = width - padRight, b = height - padBottom;
		cx = (l + r) / 2;
		cy = (t + b) / 2;
		radius = Math.max(0, Math.min(r - l, b - t) / 2);
		double total = 0;
		for (PieData d : data) {
			total += d.value;
		}
		sweeps = new float[data.size()];
		List<String> keys = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint labels = getLabelPaint();
		float start = -90;
		for (int i = 0; i < data.size(); i++) {
			PieData d = data.get(i);
			keys.add(d.key);
			colors.add(d.color);
			sweeps[i] = total > 0 ? (float) (360 * d.value / total) : 0;
			paint.setColor(d.color);
			canvas.drawArc(oval, start, sweeps[i], true, paint);
			if (sweeps[i] > 0 && d.label != null && d.label.length() > 0) {
				double mid = Math.toRadians(start + sweeps[i] / 2);
				canvas.drawText(d.label, (float) (cx + radius * 0.6 * Math.cos(mid)),
						(float) (cy + radius * 0.6 * Math.sin(mid)), labels);
			}
			start += sweeps[i];
		}
		drawFrame(canvas, keys, colors);
	}
}
