// Not a class of Baidu's SDK: the place list behind this project's stand-ins for Baidu's location and search SDK (host: Robolectric).
// Reads baidu/places.txt from the class path, one place a line: name, address, city, district, lat, lng (tab separated).
package com.baidu.mapapi;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
	public static final class Place {
		public final String uid, name, address, city, district;
		public final LatLng pt;

		Place(String uid, String[] f) {
			this.uid = uid;
			name = f[0];
			address = f[1];
			city = f[2];
			district = f[3];
			pt = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
		}
	}

	private static List<Place> list;

	public static synchronized List<Place> all() {
		if (list == null) {
			list = new ArrayList<Place>();
			try (BufferedReader r = new BufferedReader(new InputStreamReader(Places.class.getClassLoader()
					.getResourceAsStream("baidu/places.txt"), StandardCharsets.UTF_8))) {
				String line;
				while ((line = r.readLine()) != null) {
					String[] f = line.split("\t");
					if (f.length == 6)
						list.add(new Place("" + list.size(), f));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/** 两点间直线距离(米) */
	public static double distance(LatLng a, LatLng b) {
		double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
		double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** 附近地点: 最近的一个, 加上 3 公里内的其他地点, 由近到远, 最多 5 个 */
	public static List<Place> near(final LatLng pt) {
		List<Place> l = new ArrayList<Place>(all());
		Collections.sort(l, (a, b) -> Double.compare(distance(pt, a.pt), distance(pt, b.pt)));
		int n = 0;
		while (n < l.size() && n < 5 && (n == 0 || distance(pt, l.get(n).pt) <= 3000))
			n++;
		return l.subList(0, n);
	}

	/** 同城("北京"与"北京市"同), city 为 null 时任意城市 */
	public static boolean inCity(Place p, String city) {
		return city == null || p.city.replaceAll("市$", "").equals(city.trim().replaceAll("市$", ""));
	}

	/** 城中名为 name 的地点(先全名, 后包含), 无则 null */
	public static Place find(String city, String name) {
		Place part = null;
		for (Place p : all()) {
			if (!inCity(p, city) || name == null)
				continue;
			if (p.name.equals(name))
				return p;
			if (part == null && p.name.contains(name))
				part = p;
		}
		return part;
	}
}
