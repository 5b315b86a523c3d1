// Stand-in for Baidu's SDK class RoutePlanSearch (not the real SDK), written for this project's host (Robolectric): a driving route is the
// straight-line (haversine) distance times welvaza.route.detour (default 1.3), driven at welvaza.route.speed km/h (default 30); the result
// is posted to the main looper, RESULT_NOT_FOUND when an end is not found.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(final DrivingRoutePlanOption option) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				LatLng a = option.from == null ? null : option.from.point();
				LatLng b = option.to == null ? null : option.to.point();
				DrivingRouteResult r;
				if (a == null || b == null) {
					r = new DrivingRouteResult(null);
					r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} else {
					double m = Places.distance(a, b) * Double.parseDouble(System.getProperty("welvaza.route.detour", "1.3"));
					double kmh = Double.parseDouble(System.getProperty("welvaza.route.speed", "30"));
					r = new DrivingRouteResult(Collections.singletonList(new DrivingRouteLine((int) Math.round(m), (int) Math.round(m / (kmh / 3.6)))));
				}
				if (listener != null)
					listener.onGetDrivingRouteResult(r);
			}
		});
		return true;
	}

	/** 之后的结果不再交给监听 */
	public void destroy() {
		listener = null;
	}
}
