// Stand-in for Baidu's SDK class SDKInitializer (not the real SDK), written for this project's host (Robolectric): there is nothing to load, initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
