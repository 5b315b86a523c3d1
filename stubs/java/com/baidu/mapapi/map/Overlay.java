// Stand-in for Baidu's SDK class Overlay (not the real SDK), written for this project's host (Robolectric): something drawn on a map; remove() takes it off.
package com.baidu.mapapi.map;

public abstract class Overlay {
	final BaiduMap map;

	Overlay(BaiduMap map) {
		this.map = map;
	}

	public void remove() {
		map.remove(this);
	}
}
