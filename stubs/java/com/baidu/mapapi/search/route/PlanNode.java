// Stand-in for Baidu's SDK class PlanNode (not the real SDK), written for this project's host (Robolectric): a route's end, a point or a place
// name in a city (looked up in the place list: the full name first, else a name holding it).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.model.LatLng;

public class PlanNode {
	private final LatLng location;
	private final String city, name;

	private PlanNode(LatLng location, String city, String name) {
		this.location = location;
		this.city = city;
		this.name = name;
	}

	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(location, null, null);
	}

	public static PlanNode withCityNameAndPlaceName(String city, String name) {
		return new PlanNode(null, city, name);
	}

	/** 坐标, 找不到为 null */
	LatLng point() {
		if (location != null)
			return location;
		Places.Place p = Places.find(city, name);
		return p == null ? null : p.pt;
	}
}
