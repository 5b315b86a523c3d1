// Stand-in for Baidu's SDK class DrivingRouteResult (not the real SDK), written for this project's host (Robolectric): the routes found, one at most.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> routeLines;

	DrivingRouteResult(List<DrivingRouteLine> routeLines) {
		this.routeLines = routeLines;
	}

	/** RESULT_NOT_FOUND 时为 null */
	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
