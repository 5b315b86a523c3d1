// Stand-in for Baidu's SDK class LatLng (not the real SDK), written for this project's host (Robolectric): a point (bd09ll degrees); Serializable since entities holding one go in Intent extras.
package com.baidu.mapapi.model;

import java.io.Serializable;

public class LatLng implements Serializable {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
