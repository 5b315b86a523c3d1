// Stand-in for Baidu's SDK class UiSettings (not the real SDK), written for this project's host (Robolectric): the map stand-in has no gestures, the setters do nothing.
package com.baidu.mapapi.map;

public class UiSettings {
	public void setOverlookingGesturesEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}
}
