// Stand-in for Baidu's SDK class DrivingRouteLine (not the real SDK), written for this project's host (Robolectric): one route, its length and driving time.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
	private final int distance, duration;

	DrivingRouteLine(int distance, int duration) {
		this.distance = distance;
		this.duration = duration;
	}

	/** 米 */
	public int getDistance() {
		return distance;
	}

	/** 秒 */
	public int getDuration() {
		return duration;
	}
}
