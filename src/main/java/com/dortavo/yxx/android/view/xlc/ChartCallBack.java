/*
 * Implementers get one method per chart kind and may leave the others empty; PieChart01View calls
 * pieCallBack only when a tap hits a slice.
 */
package com.dortavo.yxx.android.view.xlc;

import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.event.click.BarPosition;
import org.xclcharts.event.click.PointPosition;

/**
 * Receives the taps on the chart views: the point, slice or bar hit, with its label where the chart
 * has one.
 */
public interface ChartCallBack {
	void lineCallBack(PointPosition record, String name);

	void radarCallBack(PointPosition record);

	void pieCallBack(ArcPosition record);

	void barCallBack(BarPosition record, String name);
}
