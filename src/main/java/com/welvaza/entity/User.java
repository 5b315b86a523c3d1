package com.welvaza.entity;

/**
 * Plain holder for the user's account and connection settings: uid, mobile, username, password,
 * gender, buffer size, cache time, heartbeat interval in seconds and lolatime. Gender, cachetime
 * and lolatime have setters only.
 */
public class User {
	private int uid;
	private String mobile;
	private String username;
	/**
	 * Has a getter only, and no method of this class assigns it, so it reads as null here.
	 */
	private String telpwd; //密码
	private int gender;
	/**
	 * Both the getter and the setter take and return the value as given, with no check on its
	 * range.
	 */
	private int buffersize;
	private int cachetime;
	private int hearttime; //心跳间隔(秒)
	private int lolatime;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTelpwd() {
		return telpwd;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getBuffersize() {
		return buffersize;
	}

	public void setBuffersize(int buffersize) {
		this.buffersize = buffersize;
	}

	public void setCachetime(int cachetime) {
		this.cachetime = cachetime;
	}

	public int getHearttime() {
		return hearttime;
	}

	public void setHearttime(int hearttime) {
		this.hearttime = hearttime;
	}

	public void setLolatime(int lolatime) {
		this.lolatime = lolatime;
	}
}
