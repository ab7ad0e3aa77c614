// Stand-in for the XCLCharts chart library (no Maven registry serves it): one pie slice.
package org.xclcharts.chart;

public class PieData {
	final String key, label;
	final double value;
	final int color;

	public PieData(String key, String label, double value, int color) {
		this.key = key;
		this.label = label;
		this.value = value;
		this.color = color;
	}
}
