// Stand-in for Baidu's SDK interface OnGetPoiSearchResultListener (not the real SDK), written for this project's host (Robolectric): gets PoiSearch results.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
