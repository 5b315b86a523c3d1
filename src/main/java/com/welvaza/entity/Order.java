/*
 * Serializable record of one order. It holds the ids, order number, phone, type and state, the
 * start and end names and coordinates, several times, the distance and price, the payment, city,
 * taxi type and app, the driver's uid and partner, and a nested Cost and Comments. Every field has
 * a setter. The coordinates, dateline, order_date, payment, cityId, taxiType and appId have no
 * getter. Java serialization of an Order also serializes the nested Cost and Comments, so any
 * non-null one must itself be serializable.
 */
package com.welvaza.entity;

import java.io.Serializable;

public class Order implements Serializable {
	private int id;
	private int uid;
	private String order_num;
	private String phone;
	private int type; //0 现在用车, 1 预约
	private int state;
	private String start;
	private String end;
	private double start_lat;
	private double start_lng;
	private double end_lat;
	private double end_lng;
	/**
	 * A String even though it counts seconds, so callers that need a number must parse it.
	 */
	private String time_order; //用车时间(秒)
	private String start_time;
	private String overtime;
	private String dateline;
	private int order_date;
	/**
	 * Stored as a double here, unlike HistoryIndent's String order_km.
	 */
	private double order_km;
	/**
	 * A double amount, so sums of fares can pick up binary rounding.
	 */
	private double pay_money;
	private int payment;
	private int cityId;
	private int taxiType;
	private int appId;
	private String taxi; //司机uid
	private String partner; //合作方
	/**
	 * Null until setCost is called. getCost returns it as it is, with no copy made.
	 */
	private Cost cost; //费用明细
	private Comments comments; //评价

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public void setStart_lat(double start_lat) {
		this.start_lat = start_lat;
	}

	public void setStart_lng(double start_lng) {
		this.start_lng = start_lng;
	}

	public void setEnd_lat(double end_lat) {
		this.end_lat = end_lat;
	}

	public void setEnd_lng(double end_lng) {
		this.end_lng = end_lng;
	}

	public String getTime_order() {
		return time_order;
	}

	public void setTime_order(String time_order) {
		this.time_order = time_order;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getOvertime() {
		return overtime;
	}

	public void setOvertime(String overtime) {
		this.overtime = overtime;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setOrder_date(int order_date) {
		this.order_date = order_date;
	}

	public double getOrder_km() {
		return order_km;
	}

	public void setOrder_km(double order_km) {
		this.order_km = order_km;
	}

	public double getPay_money() {
		return pay_money;
	}

	public void setPay_money(double pay_money) {
		this.pay_money = pay_money;
	}

	public void setPayment(int payment) {
		this.payment = payment;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setTaxiType(int taxiType) {
		this.taxiType = taxiType;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getTaxi() {
		return taxi;
	}

	public void setTaxi(String taxi) {
		this.taxi = taxi;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public Cost getCost() {
		return cost;
	}

	public void setCost(Cost cost) {
		this.cost = cost;
	}

	public Comments getComments() {
		return comments;
	}

	public void setComments(Comments comments) {
		this.comments = comments;
	}

	@Override
	public String toString() {
		// Lists only the main fields. The phone, coordinates, driver, and the nested Cost and
		// Comments are left out.
		return "Order{id=" + id + ", order_num=" + order_num + ", state=" + state + ", type=" + type + ", start=" + start + ", end=" + end + ", time_order=" + time_order + ", order_km=" + order_km + ", pay_money=" + pay_money + "}";
	}
}
