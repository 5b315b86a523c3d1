// Stand-in for Baidu's SDK class MapStatusUpdate (not the real SDK), written for this project's host (Robolectric): a status change a map applies.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
