/*
 * Checks that RouteTime asks for a driving route as soon as it starts. Watched wraps RouteTime's
 * driving listener, records each result in the static got, then hands it on unchanged. The test
 * builds the activity, runs the main looper so the posted results are delivered, and checks the
 * first route's length in kilometres.
 */
package com.welvaza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** RouteTime：启动后向百度检索 龙泽 → 西单 的驾车路线 */
@RunWith(RobolectricTestRunner.class)
public class RouteTimeTest {

	/**
	 * Static so the instance initializer can write it and the test can read it; it is reset at the
	 * start of the test.
	 */
	static DrivingRouteResult got;

	/** RouteTime 本身，只是在它的监听器前记下收到的结果 */
	public static class Watched extends RouteTime {
		{
			// A subclass's instance initializer runs once RouteTime's constructor is done, so own
			// holds RouteTime's listener and the wrapper is in place before any lifecycle method
			// runs.
			final OnGetRoutePlanResultListener own = listenerdrive;
			listenerdrive = new OnGetRoutePlanResultListener() {
				public void onGetWalkingRouteResult(WalkingRouteResult r) {
					own.onGetWalkingRouteResult(r);
				}

				public void onGetTransitRouteResult(TransitRouteResult r) {
					own.onGetTransitRouteResult(r);
				}

				public void onGetDrivingRouteResult(DrivingRouteResult r) {
					// Recorded before delegating, so the result is kept even if RouteTime's own
					// handler throws.
					got = r;
					own.onGetDrivingRouteResult(r);
				}
			};
		}
	}

	@Test
	public void asksTheDrivingRouteLongzeToXidan() {
		got = null;
		Robolectric.buildActivity(Watched.class).setup();
		// Route results are posted to the main looper; idling runs them before the assert.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(got);
		// 龙泽到西单直线约 18.4 公里，替身按 1.3 倍绕行
		assertEquals(24, Math.round(got.getRouteLines().get(0).getDistance() / 1000.0));
	}
}
