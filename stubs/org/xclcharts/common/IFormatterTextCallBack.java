// Stand-in for the XCLCharts chart library (no Maven registry serves it): formats an axis label.
package org.xclcharts.common;

public interface IFormatterTextCallBack {
	String textFormatter(String value);
}
