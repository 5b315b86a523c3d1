// Stand-in for Baidu's SDK class BDLocation (not the real SDK), written for this project's host (Robolectric): one location fix, always a GPS
// fix; address, city and places come from the place list (nearest place first).
package com.baidu.location;

import java.util.List;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	String time;
	double latitude, longitude;
	String addrStr, city, cityCode, locationDescribe;
	List<Poi> poiList;

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return TypeGpsLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 10;
	}

	public float getSpeed() {
		return 0;
	}

	public int getSatelliteNumber() {
		return 8;
	}

	public double getAltitude() {
		return 50;
	}

	public float getDirection() {
		return 0;
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** 运营商, 0 为未知 */
	public int getOperators() {
		return 0;
	}

	public String getLocationDescribe() {
		return locationDescribe;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public List<Poi> getPoiList() {
		return poiList;
	}
}
