// Stand-in for the XCLCharts chart library (no Maven registry serves it): a line chart that draws its
// series through the category columns over a value grid; only the members the app calls.
// Settings that this drawing does not use are taken and dropped.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

/**
 * Draws the data-axis rows from the bottom of the plot upward, shading alternate rows when asked
 * and labelling each row on the left. It then spaces the category columns evenly from the left to
 * the right edge, centring a single column, and draws each series as a path through its values; a
 * null value breaks the line, so the next value starts a new piece. The dots drawn and the column
 * x positions are kept for getPositionRecord and getXText, so both answer only about the last
 * render.
 */
public class LineChart extends XChart {
	private List<LineData> data = new ArrayList<LineData>();
	private final PlotGrid grid = new PlotGrid();
	private final PlotArea plotArea = new PlotArea();
	private final ClipExt clipExt = new ClipExt();
	/** The x of each category column in the last render. */
	private float[] columns = new float[0];

	public void setDataSource(List<LineData> data) {
		this.data = data;
	}

	public void setDataAxisLocation(XEnum.AxisLocation location) {
	}

	public void setCategoryAxisLocation(XEnum.AxisLocation location) {
	}

	public void setXTickMarksOffsetMargin(float margin) {
	}

	public void setYTickMarksOffsetMargin(float margin) {
	}

	public void setPlotPanMode(XEnum.PanMode mode) {
	}

	public void disableScale() {
	}

	public PlotGrid getPlotGrid() {
		return grid;
	}

	public PlotArea getPlotArea() {
		return plotArea;
	}

	public ClipExt getClipExt() {
		return clipExt;
	}

	public PointPosition getPositionRecord(float x, float y) {
		return pointAt(x, y);
	}

	/** The label of the category column nearest to x, or null when x is beyond the columns. */
	public String getXText(float x, float y) {
		int n = columns.length;
		if (n == 0) {
			return null;
		}
		float half = n > 1 ? (columns[1] - columns[0]) / 2 : width / 2;
		for (int j = 0; j < n; j++) {
			if (Math.abs(columns[j] - x) <= half) {
				return categories.get(j);
			}
		}
		return null;
	}

	@Override
	public void render(Canvas canvas) {
		drawnPoints.clear();
		float l = padLeft, t = padTop, r = width - padRight + plotArea.extWidth, b = height - padBottom;
		int rows = dataAxis.getStepCount();
		double step = dataAxis.getAxisSteps(), min = dataAxis.getAxisMin();
		Paint fill = new Paint();
		Paint labels = dataAxis.getTickLabelPaint();
		for (int i = 0; i <= rows; i++) {
			float y = dataAxis.position(min + i * step, b, t);
			if (i < rows && (i % 2 == 0 ? grid.evenRowBg : grid.oddRowBg)) {
				fill.setColor(i % 2 == 0 ? Color.parseColor("#F5F5F5") : Color.parseColor("#FAFAFA"));
				canvas.drawRect(l, dataAxis.position(min + (i + 1) * step, b, t), r, y, fill);
			}
			if (grid.horizontalLines) {
				canvas.drawLine(l, y, r, y, grid.horizontalLinePaint);
			}
			String s = dataAxis.getLabel(min + i * step);
			canvas.drawText(s, l - labels.measureText(s) - 6, y, labels);
		}
		if (dataAxis.isAxisLine()) {
			canvas.drawLine(l, t, l, b, dataAxis.getAxisPaint());
		}
		if (categoryAxis.isAxisLine()) {
			canvas.drawLine(l, b, r, b, categoryAxis.getAxisPaint());
		}
		int n = categories.size();
		columns = new float[n];
		labels = categoryAxis.getTickLabelPaint();
		for (int j = 0; j < n; j++) {
			columns[j] = n > 1 ? l + j * (r - l) / (n - 1) : (l + r) / 2;
			String s = categories.get(j);
			canvas.drawText(s, columns[j] - labels.measureText(s) / 2, b + labels.getTextSize() + 6, labels);
		}
		List<String> keys = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();
		Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (int i = 0; i < data.size(); i++) {
			LineData d = data.get(i);
			keys.add(d.key);
			colors.add(d.color);
			line.setColor(d.color);
			line.setStrokeWidth(3);
			Path path = new Path();
			boolean first = true;
			for (int j = 0; j < n && j < d.values.size(); j++) {
				Double v = d.values.get(j);
				if (v == null) {
					first = true;
					continue;
				}
				float y = dataAxis.position(v, b, t);
				if (first) {
					path.moveTo(columns[j], y);
				} else {
					path.lineTo(columns[j], y);
				}
				first = false;
				line.setStyle(Paint.Style.FILL);
				drawPoint(canvas, i, j, columns[j], y, line);
			}
			line.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, line);
		}
		if (dyLineVisible) {
			dyLine.draw(canvas, t, b);
		}
		drawFrame(canvas, keys, colors);
	}

	public static class PlotGrid {
		private final Paint horizontalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private boolean horizontalLines, evenRowBg, oddRowBg;

		PlotGrid() {
			horizontalLinePaint.setColor(Color.LTGRAY);
		}

		public void showHorizontalLines() {
			horizontalLines = true;
		}

		public void showEvenRowBgColor() {
			evenRowBg = true;
		}

		public void showOddRowBgColor() {
			oddRowBg = true;
		}

		public Paint getHorizontalLinePaint() {
			return horizontalLinePaint;
		}
	}

	public static class PlotArea {
		private float extWidth;

		/** Widens (or, negative, narrows) the plot to the right. */
		public void extWidth(float width) {
			extWidth = width;
		}
	}

	public static class ClipExt {
		public void setExtRight(float right) {
		}
	}
}
