// Stand-in for Baidu's SDK class MapStatusUpdateFactory (not the real SDK), written for this project's host (Robolectric): makes status changes.
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
