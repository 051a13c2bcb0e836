/*
 * Plain district record of a name and numeric id; the no-argument constructor and the setters
 * allow filling it field by field.
 */
package com.dranerix.ycrs.model;

/**
 * 区县：名称与编号（/app/area 的 data 项）
 */
public class District {
	private String name;
	private int id;

	public District() {
	}

	public District(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
