// Stand-in for Baidu's SDK class ReverseGeoCodeOption (not the real SDK), written for this project's host (Robolectric): the point to look up.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
	LatLng location;

	public ReverseGeoCodeOption location(LatLng location) {
		this.location = location;
		return this;
	}
}
