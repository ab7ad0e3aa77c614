// Stand-in for the XCLCharts chart library (no Maven registry serves it): the pie slice a tap hit.
package org.xclcharts.event.click;

public class ArcPosition {
	private final int dataID;

	public ArcPosition(int dataID) {
		this.dataID = dataID;
	}

	public int getDataID() {
		return dataID;
	}
}
