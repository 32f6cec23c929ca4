/*
 * A locally kept user record of five Strings: id, nickname, phone number, password and head image,
 * each with a plain getter and setter. No value is checked, so null or empty strings are stored as
 * given.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 本地保存的用户
 */
public class User {

	private String id;
	private String nickname;
	private String phonenum;
	private String password;
	private String headimage;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}
}
