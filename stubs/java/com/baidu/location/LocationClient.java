// Stand-in for Baidu's SDK class LocationClient (not the real SDK), written for this project's host (Robolectric): the device's position.
// The fix is system property welvaza.location ("lat,lng", default 39.9087,116.3975, 天安门), read anew for each fix; fixes are posted to the
// main looper: one on start() and on each requestLocation(), then one every scan span (1000 ms or more) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		handler.post(new Runnable() {
			public void run() {
				deliver();
				if (option.scanSpan >= 1000)
					handler.postDelayed(this, option.scanSpan);
			}
		});
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	/** 0: 已请求, 1: 未 start */
	public int requestLocation() {
		if (!started)
			return 1;
		handler.post(this::deliver);
		return 0;
	}

	private void deliver() {
		String[] v = System.getProperty("welvaza.location", "39.9087,116.3975").split(",");
		BDLocation loc = new BDLocation();
		loc.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		loc.latitude = Double.parseDouble(v[0].trim());
		loc.longitude = Double.parseDouble(v[1].trim());
		List<Places.Place> near = Places.near(new LatLng(loc.latitude, loc.longitude));
		loc.poiList = new ArrayList<Poi>();
		for (int i = 0; i < near.size(); i++)
			loc.poiList.add(new Poi(near.get(i).uid, near.get(i).name, 1 - 0.1 * i));
		if (!near.isEmpty()) {
			Places.Place p = near.get(0);
			loc.addrStr = p.city + p.district + p.address;
			loc.city = p.city;
			loc.cityCode = "北京市".equals(p.city) ? "131" : "上海市".equals(p.city) ? "289" : "";
			loc.locationDescribe = "在" + p.name + "附近";
		}
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
			l.onReceiveLocation(loc);
	}
}
