/*
 * Plain holder for a car: its uid, speed, distance in metres, and a coordinate pair in [longitude,
 * latitude] order. The distance can be set but has no getter.
 */
package com.welvaza.entity;

public class Car {
	private int uid;
	private int speed;
	private int dsct; //距离(米)
	private Double[] loc; //坐标 [经度, 纬度]

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setDsct(int dsct) {
		this.dsct = dsct;
	}

	public Double[] getLoc() {
		return loc;
	}

	public void setLoc(Double[] loc) {
		this.loc = loc;
	}
}
