// Stand-in for the XCLCharts chart library (no Maven registry serves it): only the values the app uses.
package org.xclcharts.renderer;

public class XEnum {
	public enum LegendType { ROW }
	public enum VerticalAlign { BOTTOM }
	public enum HorizontalAlign { CENTER }
	public enum AxisLocation { BOTTOM }
	public enum PanMode { HORIZONTAL }
	public enum DyLineStyle { Vertical }
	public enum DataAreaStyle { FILL, STROKE }
	public enum LineStyle { SOLID }
}
