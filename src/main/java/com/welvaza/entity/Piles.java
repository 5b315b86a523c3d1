/*
 * Plain holder for a charging station: id, name, address, latitude, longitude in log, counts of DC
 * fast and AC slow chargers, the number free, and the fee note. Every field has a getter and a
 * setter.
 */
package com.welvaza.entity;

public class Piles {
	private int id;
	private String name;
	private String adds; //地址
	private double lat;
	private double log; //经度
	private int zhlv; //快充(直流)数
	private int jiaolv; //慢充(交流)数
	/**
	 * Stored on its own; nothing here relates it to zhlv or jiaolv.
	 */
	private int free; //空闲数
	private String memo; //收费标准

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdds() {
		return adds;
	}

	public void setAdds(String adds) {
		this.adds = adds;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLog() {
		return log;
	}

	public void setLog(double log) {
		this.log = log;
	}

	public int getZhlv() {
		return zhlv;
	}

	public void setZhlv(int zhlv) {
		this.zhlv = zhlv;
	}

	public int getJiaolv() {
		return jiaolv;
	}

	public void setJiaolv(int jiaolv) {
		this.jiaolv = jiaolv;
	}

	public int getFree() {
		return free;
	}

	public void setFree(int free) {
		this.free = free;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
