// Stand-in for Baidu's SDK class GeoCoder (not the real SDK), written for this project's host (Robolectric): reverse geocoding on the place
// list; the result (the point, and its places: the nearest, then others within 3 km, at most 5) is posted to the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng pt = option.location;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				List<PoiInfo> pois = new ArrayList<PoiInfo>();
				for (Places.Place p : pt == null ? new ArrayList<Places.Place>() : Places.near(pt)) {
					PoiInfo info = new PoiInfo();
					info.name = p.name;
					info.address = p.address;
					info.city = p.city;
					info.location = p.pt;
					pois.add(info);
				}
				ReverseGeoCodeResult r = new ReverseGeoCodeResult(pt, pois);
				if (pois.isEmpty())
					r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				if (listener != null)
					listener.onGetReverseGeoCodeResult(r);
			}
		});
		return true;
	}
}
