// Stand-in for Baidu's SDK class BitmapDescriptorFactory (not the real SDK), written for this project's host (Robolectric): makes marker icons from resources.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
