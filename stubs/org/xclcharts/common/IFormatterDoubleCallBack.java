// Stand-in for the XCLCharts chart library (no Maven registry serves it): formats a dot label.
package org.xclcharts.common;

public interface IFormatterDoubleCallBack {
	String doubleFormatter(Double value);
}
