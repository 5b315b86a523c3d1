/*
 * Keeps app-wide mutable state in public static fields that activities read and write directly,
 * such as the search endpoints, the current travel, driver and cost, the user, the order number
 * and several counters and flags. onCreate captures the application context, which getAppContext
 * hands out. saveUserNameAndPwd depends on that context, so it only works after onCreate has run.
 */
package com.welvaza;

import android.app.Application;
import android.content.Context;

import com.welvaza.entity.Cost;
import com.welvaza.entity.Driver;
import com.welvaza.entity.Search;
import com.welvaza.entity.Travel;
import com.welvaza.entity.User;
import com.welvaza.util.SharedPreferencesUtil;

public class BlueApp extends Application{

	public static int bluetar=0;

	
	public static int historyState = 0 ;
	
	public static Search startSearch = new Search();
	public static Search search;
	public static Search endSearch ;
	public static boolean isOpen = false;
	
	public static String uid;

	public static Travel travel = new Travel();
	public static Driver driver = new Driver();
	public static Cost cost = new Cost();
	
	public static String orderNum;
	
	public static int pushState =0;
	
	public static User user;
	private static Context context;  
	
	private static SharedPreferencesUtil sharedPreferencesUtil;
	public void onCreate() {
		super.onCreate();
		// Until this runs, getAppContext returns null.
		context = getApplicationContext();
	}  
	public static Context getAppContext() {  
		return BlueApp.context;  
	}
	
	public static void saveUserNameAndPwd(String username , String userpwd){
		// A new SharedPreferencesUtil is built on every call rather than reused.
		sharedPreferencesUtil = new SharedPreferencesUtil(getAppContext());
		sharedPreferencesUtil.saveUserNamePassword(username, userpwd);
	}
	
}
