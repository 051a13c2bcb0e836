/*
 * Holds a member's profile values as eight independent strings, each with a setter and a getter:
 * phone, name, card, type, nickname, head-photo URL, access token and email. Nothing is validated
 * or derived, so an unset value reads back as null.
 */
package com.dranerix.ycrs.model;

import java.io.Serializable;

public class MemberUser implements Serializable {

	private String memberTel;
	private String memberName;
	private String memberCard;
	private String memberType;
	private String memberNickName;
	private String headPhotoUrl;
	/**
	 * Not marked transient, so default Java serialization of a MemberUser writes this token along
	 * with the profile fields.
	 */
	private String accessToken;
	private String memberEmail;
	public void setMemberTel(String memberTel) {
		this.memberTel = memberTel;
	}
	public String getMemberTel() {
		return memberTel;
	}
	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}
	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}
	public String getMemberType() {
		return memberType;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setMemberCard(String memberCard) {
		this.memberCard = memberCard;
	}
	public String getMemberCard() {
		return memberCard;
	}
	public void setMemberNickName(String memberNickName) {
		this.memberNickName = memberNickName;
	}
	public String getMemberNickName() {
		return memberNickName;
	}
	public void setMemberEmail(String memberEmail) {
		this.memberEmail = memberEmail;
	}
	public String getMemberEmail() {
		return memberEmail;
	}
}
