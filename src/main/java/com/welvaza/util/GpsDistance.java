/*
 * Adds up trip distance in kilometres across calls. The previous point and the running total are
 * static, so every caller shares one total, and nothing here resets it.
 */
package com.welvaza.util;

/**
 * 行程中按定位点累计里程（公里）
 */
public class GpsDistance {

	private static final double EARTH_RADIUS = 6371.0; // 地球平均半径，公里
	private static double lastLat, lastLng;
	private static boolean hasLast = false;
	private static double juli = 0; // 累计里程，公里

	/**
	 * 加上与上一个定位点的距离，返回本次行程至今的里程（公里）；第一次只记下该点
	 */
	public static double getDistance(double lat, double lng) {
		if (hasLast) {
			// haversine 公式
			double dLat = Math.toRadians(lat - lastLat);
			double dLng = Math.toRadians(lng - lastLng);
			double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
					+ Math.cos(Math.toRadians(lastLat)) * Math.cos(Math.toRadians(lat))
					* Math.sin(dLng / 2) * Math.sin(dLng / 2);
			// Central angle from atan2 times the Earth radius; two points one degree of latitude
			// apart add about 111.2 km.
			juli += 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		}
		lastLat = lat;
		lastLng = lng;
		hasLast = true;
		return juli;
	}
}
