// Stand-in for Baidu's SDK interface OnGetGeoCoderResultListener (not the real SDK), written for this project's host (Robolectric): gets GeoCoder results on the main thread.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
