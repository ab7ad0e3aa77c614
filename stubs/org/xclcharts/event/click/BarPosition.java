// Stand-in for the XCLCharts chart library (no Maven registry serves it): the type of a bar-chart tap,
// named by the app's chart callback; no bar chart is drawn.
package org.xclcharts.event.click;

public class BarPosition {
}
