// Stand-in for the XCLCharts chart library (no Maven registry serves it): one line series.
package org.xclcharts.chart;

import java.util.List;

public class LineData {
	final String key;
	final List<Double> values;
	final int color;

	public LineData(String key, List<Double> values, int color) {
		this.key = key;
		this.values = values;
		this.color = color;
	}
}
