/*
 * Holds one province row. id and the name field province have getters and setters, while code,
 * parentId and sort are set only through the five-argument constructor.
 */
package com.dranerix.ycrs.model;

/**
 * 省：编号与名称（/app/province 的 data 项）
 */
public class Province {
	private int id;
	private int code;
	private int parentId;
	private String province;
	private int sort;

	public Province() {
	}

	public Province(int id, int code, int parentId, String province, int sort) {
		this.id = id;
		this.code = code;
		this.parentId = parentId;
		this.province = province;
		this.sort = sort;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
