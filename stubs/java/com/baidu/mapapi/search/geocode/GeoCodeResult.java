// Stand-in for Baidu's SDK class GeoCodeResult (not the real SDK), written for this project's host (Robolectric): the app does not geocode addresses, so none is made.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
