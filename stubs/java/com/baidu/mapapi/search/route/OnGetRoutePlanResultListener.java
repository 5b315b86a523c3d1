// Stand-in for Baidu's SDK interface OnGetRoutePlanResultListener (not the real SDK), written for this project's host (Robolectric): gets RoutePlanSearch results on the main thread.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
