/*
 * Keeps a static list of live activities that BaseActivity adds to in onCreate and removes from in
 * onDestroy. exit() finishes each listed activity not already finishing, then empties the list.
 */
package com.welvaza.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有存活的Activity
 */
public class ActivityController {

	public static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有Activity，退出程序
	 */
	public static void exit() {
		// Iterates a copy so that removals from the shared list during the loop cannot break
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
