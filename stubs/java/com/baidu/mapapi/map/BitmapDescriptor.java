// Stand-in for Baidu's SDK class BitmapDescriptor (not the real SDK), written for this project's host (Robolectric): a marker icon, by its drawable resource id.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
