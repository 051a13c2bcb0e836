/*
 * Carries a person's name, ID number, ID photo, social-security token and session id as plain
 * strings under coded field names, with getters and setters that store values unchecked.
 */
package com.dranerix.ycrs.model;

public class ZhyUser {
	private String AAA666;//姓名
	private String AAB301;//证件号码
	private String AAC100;//人员身份证照片
	private String AAR032;//社保令牌
	private String SESSIONID;//人员对应的SESSIONID

	public void setAAA666(String AAA666) {
		this.AAA666 = AAA666;
	}

	public String getAAA666() {
		return AAA666;
	}

	public void setAAB301(String AAB301) {
		this.AAB301 = AAB301;
	}

	public String getAAB301() {
		return AAB301;
	}

	public void setAAC100(String AAC100) {
		this.AAC100 = AAC100;
	}

	public String getAAC100() {
		return AAC100;
	}

	public void setAAR032(String AAR032) {
		this.AAR032 = AAR032;
	}

	public String getAAR032() {
		return AAR032;
	}

	public void setSESSIONID(String SESSIONID) {
		this.SESSIONID = SESSIONID;
	}

	public String getSESSIONID() {
		return SESSIONID;
	}

	@Override
	public String toString() {
		// Only the token and session id are wrapped in single quotes, so a null prints as 'null'
		// for those two but as bare null for the rest.
		return "ZhyUser{" +
				"AAA666=" + AAA666 +
				", AAB301=" + AAB301 +
				", AAC100=" + AAC100 +
				", AAR032='" + AAR032 + '\'' +
				", SESSIONID='" + SESSIONID + '\'' +
				'}';
	}
}
