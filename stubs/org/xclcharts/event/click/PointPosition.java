// Stand-in for the XCLCharts chart library (no Maven registry serves it): a drawn data point that a
// tap hit; series index, point index and where it was drawn.
package org.xclcharts.event.click;

import android.graphics.PointF;

public class PointPosition {
	private final int dataID, dataChildID;
	private final PointF position;

	public PointPosition(int dataID, int dataChildID, float x, float y) {
		this.dataID = dataID;
		this.dataChildID = dataChildID;
		this.position = new PointF(x, y);
	}

	public int getDataID() {
		return dataID;
	}

	public int getDataChildID() {
		return dataChildID;
	}

	public PointF getPosition() {
		return position;
	}
}
