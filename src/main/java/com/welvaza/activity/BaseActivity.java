/*
 * Base for the app's screens. It registers each instance with ActivityController from onCreate
 * until onDestroy and reads the version code and name from the package manager. It also offers a
 * two-press exit and a way to finish every registered screen except MainActivity.
 */
package com.welvaza.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 所有界面的父类：在 ActivityController 中登记，提供版本信息和退出程序
 */
public class BaseActivity extends Activity {

	/**
	 * Time of the press that last showed the exit toast. It starts at 0, so the first call always
	 * shows the toast.
	 */
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityController.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityController.removeActivity(this);
	}

	/**
	 * 获取版本号
	 */
	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 获取版本名
	 */
	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 2秒内按两次返回键退出程序
	 */
	public void exit() {
		// For example, a press at 5000 ms after the toast at 4000 ms is 1000 ms apart, so every
		// screen is closed. A press at 7000 ms is 3000 ms apart, so the toast shows again and the
		// time is reset.
		if (System.currentTimeMillis() - mExitTime > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			ActivityController.exit();
		}
	}

	/**
	 * 关闭除 MainActivity 以外的所有界面，回到主界面（主界面 onStart 时重新获取未完成的订单）
	 */
	public void exitExclusiveMainActivity() {
		// Iterates a copy of the shared list. Only registered screens are reached, and
		// MainActivity instances are left open.
		for (Activity activity : new ArrayList<Activity>(ActivityController.activities)) {
			if (!(activity instanceof MainActivity)) {
				activity.finish();
			}
		}
	}
}
