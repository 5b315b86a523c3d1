package com.welvaza.entity;

import com.baidu.mapapi.model.LatLng;

/**
 * Plain holder for one place search result: name, address, city and Baidu LatLng position.
 * SearchAdapter shows only the name and address; the city and position stay available through
 * their getters.
 */
public class Search {
	private String mingcheng; //名称
	private String dizhi; //地址
	private String city;
	private LatLng lola; //坐标

	public String getMingcheng() {
		return mingcheng;
	}

	public void setMingcheng(String mingcheng) {
		this.mingcheng = mingcheng;
	}

	public String getDizhi() {
		return dizhi;
	}

	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public LatLng getLola() {
		return lola;
	}

	public void setLola(LatLng lola) {
		this.lola = lola;
	}
}
