/*
 * Holds one person record as four plain strings: an operation identifier, a name, an ID number and
 * a Base64 photo, set and read through getters and setters with no checks.
 */
package com.dranerix.ycrs.model;

public class ZhyModel extends Base {
	
	private static final long serialVersionUID = 1L;
	private String funid;//操作标识
	private String username;//人员姓名
	private String usercard;//证件号
	private String userimage_base64;//人员照片
	
	/**
	 * Leaves all four fields null until their setters are called.
	 */
	public ZhyModel() {
	}

	public String getFunid() {
		return funid;
	}

	public void setFunid(String funid) {
		this.funid = funid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsercard() {
		return usercard;
	}

	public void setUsercard(String usercard) {
		this.usercard = usercard;
	}

	public String getUserimage_base64() {
		return userimage_base64;
	}

	public void setUserimage_base64(String userimage_base64) {
		this.userimage_base64 = userimage_base64;
	}

	@Override
	public String toString() {
		// Prints each field as is, so the full Base64 photo string lands in the result.
		return "ZhyModel [funid=" + funid + ", username=" + username + ", usercard=" + usercard + ", userimage_base64="
				+ userimage_base64 + "]";
	}

}
