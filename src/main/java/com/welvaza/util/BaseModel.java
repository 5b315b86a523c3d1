/*
 * Holds a packet's action code and index with its body as raw bytes and as a string; in this class
 * only action has a setter.
 */
package com.welvaza.util;

/**
 * 封包的公共部分：行为代号、索引值和内容
 */
public class BaseModel {
	protected short action;
	protected int index;
	protected byte[] data;
	protected String dataStr;

	public short getAction() {
		return action;
	}

	public void setAction(short action) {
		this.action = action;
	}

	public int getIndex() {
		return index;
	}
}
