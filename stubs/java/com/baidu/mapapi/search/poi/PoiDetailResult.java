// Stand-in for Baidu's SDK class PoiDetailResult (not the real SDK), written for this project's host (Robolectric): the app never asks for POI details, so none is made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
