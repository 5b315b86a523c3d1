/*
 * Plain holder for one item on the message screen: id, title, text, start time and end time.
 * MessageActivity's adapter shows the title, kstime and message. jstime has a setter only and
 * appears only in toString.
 */
package com.welvaza.entity;

public class MessageBean {
	private int id;
	private String title;
	private String message;
	private String kstime; //开始时间
	private String jstime; //结束时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getKstime() {
		return kstime;
	}

	public void setKstime(String kstime) {
		this.kstime = kstime;
	}

	public void setJstime(String jstime) {
		this.jstime = jstime;
	}

	@Override
	public String toString() {
		return "MessageBean{id=" + id + ", title=" + title + ", message=" + message + ", kstime=" + kstime + ", jstime=" + jstime + "}";
	}
}
