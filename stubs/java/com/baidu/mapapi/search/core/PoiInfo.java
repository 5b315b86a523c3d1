// Stand-in for Baidu's SDK class PoiInfo (not the real SDK), written for this project's host (Robolectric): a place as search results give it.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name;
	public String address;
	public String city;
	public String phoneNum;
	public LatLng location;
}
