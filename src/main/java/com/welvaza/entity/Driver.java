/*
 * Plain holder for a driver's profile: uid, name, phone, plate number, partner, star level, orders
 * taken and type, each with a getter and a setter. PayActivity reads getPartner() from
 * BlueApp.driver and passes it to the rating screen.
 */
package com.welvaza.entity;

public class Driver {
	private int uid;
	private String name;
	private String phone;
	private String car_num; //车牌号
	private String partner; //合作方
	private int tar; //星级
	private int orderCount; //接单数
	/**
	 * An int that is only stored and returned; nothing here gives its values a meaning.
	 */
	private int type;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCar_num() {
		return car_num;
	}

	public void setCar_num(String car_num) {
		this.car_num = car_num;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public int getTar() {
		return tar;
	}

	public void setTar(int tar) {
		this.tar = tar;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// The phone number is part of this text, so logging the object writes the number out.
		return "Driver{uid=" + uid + ", name=" + name + ", phone=" + phone + ", car_num=" + car_num + ", partner=" + partner + ", tar=" + tar + ", orderCount=" + orderCount + ", type=" + type + "}";
	}
}
