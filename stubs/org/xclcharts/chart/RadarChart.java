// Stand-in for the XCLCharts chart library (no Maven registry serves it): a radar chart that draws a
// web of value rings and one polygon per series; only the members the app calls.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

/**
 * Draws one ring polygon per data-axis step and one spoke and label per category, with the first
 * spoke pointing up. Each series becomes a closed polygon whose corners move out from the centre
 * as values go from the axis minimum to its maximum. A null value is drawn at the minimum, which
 * is the centre. FILL series get a translucent fill under a solid outline. With no categories only
 * the frame is drawn. Taps are matched against the dots of the last render.
 */
public class RadarChart extends XChart {
	private List<RadarData> data = new ArrayList<RadarData>();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Legend dyLegend = new Legend();
	private IFormatterDoubleCallBack dotLabelFormatter;

	public RadarChart() {
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.LTGRAY);
	}

	public void setDataSource(List<RadarData> data) {
		this.data = data;
	}

	public Paint getLinePaint() {
		return linePaint;
	}

	public Legend getDyLegend() {
		return dyLegend;
	}

	public void setDotLabelFormatter(IFormatterDoubleCallBack formatter) {
		dotLabelFormatter = formatter;
	}

	public PointPosition getPositionRecord(float x, float y) {
		return pointAt(x, y);
	}

	@Override
	public void render(Canvas canvas) {
		drawnPoints.clear();
		float l = padLeft, t = padTop, r = width - padRight, b = height - padBottom;
		float cx = (l + r) / 2, cy = (t + b) / 2, radius = Math.min(r - l, b - t) / 2;
		int n = categories.size();
		List<String> keys = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();
		if (n > 0) {
			double step = dataAxis.getAxisSteps(), min = dataAxis.getAxisMin();
			for (int k = 1; k <= dataAxis.getStepCount(); k++) {
				float rr = dataAxis.position(min + k * step, 0, radius);
				canvas.drawPath(polygon(cx, cy, rr, n), linePaint);
				canvas.drawText(dataAxis.getLabel(min + k * step), cx + 4, cy - rr, dataAxis.getTickLabelPaint());
			}
			Paint labels = categoryAxis.getTickLabelPaint();
			for (int j = 0; j < n; j++) {
				float[] p = vertex(cx, cy, radius, j, n);
				canvas.drawLine(cx, cy, p[0], p[1], linePaint);
				float[] q = vertex(cx, cy, radius + labels.getTextSize(), j, n);
				String s = categories.get(j);
				canvas.drawText(s, q[0] - labels.measureText(s) / 2, q[1] + labels.getTextSize() / 2, labels);
			}
			if (dataAxis.isAxisLine()) {
				canvas.drawLine(cx, cy, cx, cy - radius, dataAxis.getAxisPaint());
			}
			Paint area = new Paint(Paint.ANTI_ALIAS_FLAG);
			for (int i = 0; i < data.size(); i++) {
				RadarData d = data.get(i);
				keys.add(d.key);
				colors.add(d.color);
				Path path = new Path();
				area.setColor(d.color);
				for (int j = 0; j < n && j < d.values.size(); j++) {
					double v = d.values.get(j) == null ? min : d.values.get(j);
					float[] p = vertex(cx, cy, dataAxis.position(v, 0, radius), j, n);
					if (j == 0) {
						path.moveTo(p[0], p[1]);
					} else {
						path.lineTo(p[0], p[1]);
					}
					area.setStyle(Paint.Style.FILL);
					area.setAlpha(255);
					drawPoint(canvas, i, j, p[0], p[1], area);
					if (dotLabelFormatter != null) {
						canvas.drawText(dotLabelFormatter.doubleFormatter(v), p[0], p[1], d.getDotLabelPaint());
					}
				}
				path.close();
				if (d.areaStyle == XEnum.DataAreaStyle.FILL) {
					area.setAlpha(100);
					canvas.drawPath(path, area);
				}
				area.setStyle(Paint.Style.STROKE);
				area.setAlpha(255);
				area.setStrokeWidth(3);
				canvas.drawPath(path, area);
			}
		}
		drawFrame(canvas, keys, colors);
	}

	/** Corner j of n around the centre, the first pointing up. */
	private static float[] vertex(float cx, float cy, float radius, int j, int n) {
		double a = -Math.PI / 2 + 2 * Math.PI * j / n;
		return new float[] { (float) (cx + radius * Math.cos(a)), (float) (cy + radius * Math.sin(a)) };
	}

	private static Path polygon(float cx, float cy, float radius, int n) {
		Path path = new Path();
		for (int j = 0; j < n; j++) {
			float[] p = vertex(cx, cy, radius, j, n);
			if (j == 0) {
				path.moveTo(p[0], p[1]);
			} else {
				path.lineTo(p[0], p[1]);
			}
		}
		path.close();
		return path;
	}
}
