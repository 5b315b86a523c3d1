// Stand-in for Baidu's SDK class PoiSearch (not the real SDK), written for this project's host (Robolectric): the app only sets its listener
// and never searches, so it holds the listener until destroy() and nothing more.
package com.baidu.mapapi.search.poi;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}
}
