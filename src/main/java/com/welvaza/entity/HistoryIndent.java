/*
 * Unfinished order from reply 1010. It holds the order's state, type, order number, driver uid,
 * phone, partner and distance. Because it extends Cost, it also carries the fare parts, so once
 * the trip has ended the same object can be used as a fare.
 */
package com.welvaza.entity;

/**
 * 未完成的订单 (reply 1010): its state and, once the trip has ended, the fare parts it inherits from Cost.
 */
public class HistoryIndent extends Cost {
	/**
	 * Has a setter only. No getter reads it back, and toString leaves it out.
	 */
	private int historyState;
	private int state;
	private int type;
	private int secondsClient;
	private String order_num;
	private String taxi; //司机uid
	private String phone;
	private String partner;
	/**
	 * Kept as a String here, while Order keeps its order_km as a double.
	 */
	private String order_km;

	public void setHistoryState(int historyState) {
		this.historyState = historyState;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSecondsClient() {
		return secondsClient;
	}

	public void setSecondsClient(int secondsClient) {
		this.secondsClient = secondsClient;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getTaxi() {
		return taxi;
	}

	public void setTaxi(String taxi) {
		this.taxi = taxi;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getOrder_km() {
		return order_km;
	}

	public void setOrder_km(String order_km) {
		this.order_km = order_km;
	}

	@Override
	public String toString() {
		// getTital is inherited from Cost. The other fare parts and partner are not listed.
		return "HistoryIndent{state=" + state + ", type=" + type + ", order_num=" + order_num + ", taxi=" + taxi + ", phone=" + phone + ", order_km=" + order_km + ", tital=" + getTital() + "}";
	}
}
