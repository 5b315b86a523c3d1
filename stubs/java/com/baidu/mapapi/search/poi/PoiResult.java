// Stand-in for Baidu's SDK class PoiResult (not the real SDK), written for this project's host (Robolectric): the app never starts a POI search, so none is made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
	public List<PoiInfo> getAllPoi() {
		return new ArrayList<PoiInfo>();
	}
}
