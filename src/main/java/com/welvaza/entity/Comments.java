/*
 * Serializable holder for a rating: its id, order id, text and star count. The order id and text
 * have setters only. Order keeps one in its comments field.
 */
package com.welvaza.entity;

import java.io.Serializable;

public class Comments implements Serializable {
	private String id;
	private String orderid;
	private String contents;
	private int tar; //评价星数

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public int getTar() {
		return tar;
	}

	public void setTar(int tar) {
		this.tar = tar;
	}
}
