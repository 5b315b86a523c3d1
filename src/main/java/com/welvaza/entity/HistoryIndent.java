package com.welvaza.entity;

public class HistoryIndent {
	private int historyState;
	private int state;
	private int type;
	private int secondsClient;
	private String order_num;
	private String taxi; //司机uid
	private String phone;
	private String partner;
	private String order_km;
	private double tital;
	private double qbj; //起步价
	private double yuancheng; //远程费用
	private double yejianfei; //夜间服务费
	private double shichangfei; //市场费用
	private double meigongli; //每公里费用

	public int getHistoryState() {
		return historyState;
	}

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

	public double getTital() {
		return tital;
	}

	public void setTital(double tital) {
		this.tital = tital;
	}

	public double getQbj() {
		return qbj;
	}

	public void setQbj(double qbj) {
		this.qbj = qbj;
	}

	public double getYuancheng() {
		return yuancheng;
	}

	public void setYuancheng(double yuancheng) {
		this.yuancheng = yuancheng;
	}

	public double getYejianfei() {
		return yejianfei;
	}

	public void setYejianfei(double yejianfei) {
		this.yejianfei = yejianfei;
	}

	public double getShichangfei() {
		return shichangfei;
	}

	public void setShichangfei(double shichangfei) {
		this.shichangfei = shichangfei;
	}

	public double getMeigongli() {
		return meigongli;
	}

	public void setMeigongli(double meigongli) {
		this.meigongli = meigongli;
	}

	@Override
	public String toString() {
		return "HistoryIndent{state=" + state + ", type=" + type + ", order_num=" + order_num + ", taxi=" + taxi + ", phone=" + phone + ", order_km=" + order_km + ", tital=" + tital + "}";
	}
}
