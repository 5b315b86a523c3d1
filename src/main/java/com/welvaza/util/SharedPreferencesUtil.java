/*
 * Wraps one private preferences file named "bluecardiver". It stores a username and password pair
 * and the largest message id seen. Each save opens an editor and commits at once, and the reads
 * return fixed defaults when a key is absent. removeSharedPreference wipes every key in the file,
 * not just the ones written here.
 */
package com.welvaza.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 对SharedPreferences简单类型的增删查操作
 */
public class SharedPreferencesUtil{
	private static final String TAG = SharedPreferencesUtil.class.getSimpleName();
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences = null;
	private Context context;
	
	public SharedPreferencesUtil(Context context){
		this.context = context;
		// Fetched once here; later methods reuse it, except removeSharedPreference, which fetches
		// it again.
		preferences = context.getSharedPreferences("bluecardiver", Activity.MODE_PRIVATE);
	}
	/**
	 * 除去 SharedPreference 文件
	 */
	public void removeSharedPreference(){
		preferences = context.getSharedPreferences("bluecardiver", Activity.MODE_PRIVATE);
		editor =preferences.edit();
		editor.clear();
		// commit writes to disk synchronously on the calling thread and returns whether it
		// succeeded; that result is ignored.
		editor.commit();
	}
	
	/**
	 * 保存用户名和密码－－－
	 */
	public void saveUserNamePassword(String username, String password){
		editor =preferences.edit();
		editor.putString("login_username", username);
		editor.putString("password", password);
		editor.commit();
		Log.i("========","=====保存成功====");
	}
	
	/**
	 * 获取用户名和密码--------
	 */
	public String[] getUserNamePassword(){
		// Both slots are replaced by defaults of "", so the returned entries are never null, even
		// before any save.
		String data[]={null,null};
		data[0] =  preferences.getString("login_username","");
		data[1] =preferences.getString("password","");
		return data;
	}

	/**
	 * 获取消息最大id--------
	 */
	public int getMessageMaxId(){
		int maxid;
		// Returns 0 when no id has been saved, so a fresh install treats every message id above 0
		// as newer.
		maxid=preferences.getInt("max_id",0);
		return maxid;
	}
	/**
	 * 保存消息最大id--------
	 */
	public void saveMessageMaxId(int lastMaxId){
		editor =preferences.edit();
		editor.putInt("max_id", lastMaxId);
		editor.commit();
		Log.i("========","=====保存成功====");
	}

}
