// Stand-in for the XCLCharts chart library (no Maven registry serves it): one radar series (its line style is
// taken and dropped: the stand-in draws solid lines).
package org.xclcharts.chart;

import android.graphics.Paint;

import java.util.List;

import org.xclcharts.renderer.XEnum;

public class RadarData {
	final String key;
	final List<Double> values;
	final int color;
	final XEnum.DataAreaStyle areaStyle;
	private final PlotLine plotLine = new PlotLine();

	public RadarData(String key, List<Double> values, int color, XEnum.DataAreaStyle areaStyle) {
		this.key = key;
		this.values = values;
		this.color = color;
		this.areaStyle = areaStyle;
	}

	public void setLineStyle(XEnum.LineStyle lineStyle) {
	}

	public PlotLine getPlotLine() {
		return plotLine;
	}

	public Paint getDotLabelPaint() {
		return plotLine.getDotLabelPaint();
	}

	public static class PlotLine {
		private final Paint dotLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public Paint getDotLabelPaint() {
			return dotLabelPaint;
		}
	}
}
