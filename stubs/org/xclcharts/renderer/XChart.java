// Stand-in for the XCLCharts chart library (no Maven registry serves it): what the line, radar and pie
// charts share (size, padding, titles, legend, axes, click records), only the members the app calls;
// settings that this drawing does not use are taken and dropped.
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.event.click.PointPosition;

public abstract class XChart {
	/** A tap within this distance of a drawn point (plus extPointClickRange) hits it. */
	private static final float DOT_RADIUS = 6;

	protected float width, height, padLeft, padTop, padRight, padBottom;
	protected String title = "";
	protected final List<String> subtitles = new ArrayList<String>();
	protected List<String> categories = new ArrayList<String>();
	private boolean border = true;
	private final Legend legend = new Legend();
	protected final Axis categoryAxis = new Axis();
	protected final Axis dataAxis = new Axis();
	protected final DyLine dyLine = new DyLine();
	protected boolean dyLineVisible;
	private boolean listenClick, showFocus;
	private float clickRange;
	private PointPosition focus;
	protected final List<PointPosition> drawnPoints = new ArrayList<PointPosition>();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	protected XChart() {
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.LTGRAY);
		focusPaint.setStyle(Paint.Style.STROKE);
		focusPaint.setStrokeWidth(3);
		focusPaint.setColor(Color.RED);
		labelPaint.setTextAlign(Paint.Align.CENTER);
	}

	public abstract void render(Canvas canvas);

	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setPadding(float left, float top, float right, float bottom) {
		padLeft = left;
		padTop = top;
		padRight = right;
		padBottom = bottom;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void addSubtitle(String subtitle) {
		subtitles.add(subtitle);
	}

	public void hideBorder() {
		border = false;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public Legend getPlotLegend() {
		return legend;
	}

	public Axis getCategoryAxis() {
		return categoryAxis;
	}

	public Axis getDataAxis() {
		return dataAxis;
	}

	public void showDyLine() {
		dyLineVisible = true;
	}

	public void hideDyLine() {
		dyLineVisible = false;
	}

	public boolean getDyLineVisible() {
		return dyLineVisible;
	}

	public DyLine getDyLine() {
		return dyLine;
	}

	public void ActiveListenItemClick() {
		listenClick = true;
	}

	public boolean getListenItemClickStatus() {
		return listenClick;
	}

	public void extPointClickRange(float range) {
		clickRange = range;
	}

	public void showClikedFocus() {
		showFocus = true;
	}

	public Paint getFocusPaint() {
		return focusPaint;
	}

	public Paint getLabelPaint() {
		return labelPaint;
	}

	/** The nearest point drawn by the last render within the click range, or null. */
	protected PointPosition pointAt(float x, float y) {
		PointPosition hit = null;
		double best = DOT_RADIUS + clickRange;
		for (PointPosition p : drawnPoints) {
			double d = Math.hypot(p.getPosition().x - x, p.getPosition().y - y);
			if (d <= best) {
				best = d;
				hit = p;
			}
		}
		focus = hit;
		return hit;
	}

	/** Draws a dot at a data point and records it for the click helpers. */
	protected void drawPoint(Canvas canvas, int dataID, int childID, float x, float y, Paint paint) {
		canvas.drawCircle(x, y, DOT_RADIUS, paint);
		drawnPoints.add(new PointPosition(dataID, childID, x, y));
	}

	/** Border, titles at the top, a row of legend keys at the bottom, and the clicked point. */
	protected void drawFrame(Canvas canvas, List<String> keys, List<Integer> colors) {
		if (border) {
			canvas.drawRect(0, 0, width - 1, height - 1, borderPaint);
		}
		float y = labelPaint.getTextSize() + 4;
		if (title != null && title.length() > 0) {
			canvas.drawText(title, width / 2, y, labelPaint);
			y += labelPaint.getTextSize() + 4;
		}
		for (String s : subtitles) {
			if (s != null && s.length() > 0) {
				canvas.drawText(s, width / 2, y, labelPaint);
				y += labelPaint.getTextSize() + 4;
			}
		}
		legend.draw(canvas, keys, colors, width, height - padBottom / 3);
		if (showFocus && focus != null) {
			canvas.drawCircle(focus.getPosition().x, focus.getPosition().y, DOT_RADIUS * 2, focusPaint);
		}
	}

	public static class Legend {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private boolean border = true;

		public Legend() {
			borderPaint.setStyle(Paint.Style.STROKE);
		}

		public void hideBorder() {
			border = false;
		}

		public Paint getPaint() {
			return paint;
		}

		public Paint getBorderPaint() {
			return borderPaint;
		}

		public void setType(XEnum.LegendType type) {
		}

		public void setVerticalAlign(XEnum.VerticalAlign align) {
		}

		public void setHorizontalAlign(XEnum.HorizontalAlign align) {
		}

		/** One row of colour boxes and keys, centred on the baseline y. */
		void draw(Canvas canvas, List<String> keys, List<Integer> colors, float width, float y) {
			float box = paint.getTextSize(), total = 0;
			for (String k : keys) {
				total += box * 2 + paint.measureText(k);
			}
			if (total == 0) {
				return;
			}
			float x = (width - total) / 2;
			if (border) {
				canvas.drawRect(x - 4, y - box - 4, x + total + 4, y + 6, borderPaint);
			}
			Paint boxPaint = new Paint();
			for (int i = 0; i < keys.size(); i++) {
				boxPaint.setColor(colors.get(i));
				canvas.drawRect(x, y - box, x + box, y, boxPaint);
				canvas.drawText(keys.get(i), x + box * 1.5f, y, paint);
				x += box * 2 + paint.measureText(keys.get(i));
			}
		}
	}

	public static class Axis {
		private final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint tickMarksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private boolean axisLine = true;
		private double max = 100, min, steps;
		private IFormatterTextCallBack labelFormatter;

		Axis() {
			tickLabelPaint.setColor(Color.DKGRAY);
			axisPaint.setColor(Color.GRAY);
		}

		public Paint getTickLabelPaint() {
			return tickLabelPaint;
		}

		public Paint getTickMarksPaint() {
			return tickMarksPaint;
		}

		public Paint getAxisPaint() {
			return axisPaint;
		}

		public void setLabelTextSize(float size) {
			tickLabelPaint.setTextSize(size);
		}

		public void hideAxisLine() {
			axisLine = false;
		}

		public boolean isAxisLine() {
			return axisLine;
		}

		public void setAxisMax(double max) {
			this.max = max;
		}

		public void setAxisMin(double min) {
			this.min = min;
		}

		public double getAxisMin() {
			return min;
		}

		public void setAxisSteps(double steps) {
			this.steps = steps;
		}

		/** The set step, or a fifth of the range when none is set. */
		public double getAxisSteps() {
			return steps > 0 ? steps : (max - min) / 5;
		}

		/** How many steps fit between min and max. */
		public int getStepCount() {
			double s = getAxisSteps();
			return s > 0 ? (int) Math.round((max - min) / s) : 0;
		}

		public void setTickLabelMargin(float margin) {
		}

		public void setLabelFormatter(IFormatterTextCallBack formatter) {
			labelFormatter = formatter;
		}

		public String getLabel(double value) {
			String s = String.valueOf(value);
			return labelFormatter == null ? s : labelFormatter.textFormatter(s);
		}

		/** Where value falls between from (at min) and to (at max). */
		public float position(double value, float from, float to) {
			return max == min ? from : (float) (from + (to - from) * (value - min) / (max - min));
		}
	}

	public static class DyLine {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Float currentX;

		DyLine() {
			paint.setColor(Color.GRAY);
		}

		public void setDyLineStyle(XEnum.DyLineStyle style) {
		}

		public void setCurrentXY(float x, float y) {
			currentX = x;
		}

		/** A vertical line at the last position set, from top to bottom. */
		public void draw(Canvas canvas, float top, float bottom) {
			if (currentX != null) {
				canvas.drawLine(currentX, top, currentX, bottom, paint);
			}
		}
	}
}
