/*
 * Plain holder for a city: its id, name, Baidu city code and status. The code and status have
 * setters only and can be seen only through toString.
 */
package com.welvaza.entity;

public class City {
	private int id;
	private String name;
	private String ctc_baidu; //百度城市代码
	private int status;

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

	public void setCtc_baidu(String ctc_baidu) {
		this.ctc_baidu = ctc_baidu;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "City{id=" + id + ", name=" + name + ", ctc_baidu=" + ctc_baidu + ", status=" + status + "}";
	}
}
