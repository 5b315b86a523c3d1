// Stand-in for Baidu's SDK class StatService (not the real SDK), written for this project's host (Robolectric): page statistics are not collected, both calls do nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
