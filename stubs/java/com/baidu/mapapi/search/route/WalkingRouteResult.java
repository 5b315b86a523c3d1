// Stand-in for Baidu's SDK class WalkingRouteResult (not the real SDK), written for this project's host (Robolectric): the app plans no walking routes, so none is made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
