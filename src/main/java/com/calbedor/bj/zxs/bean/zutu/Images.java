/*
 * One picture in an image set: auth, desc and src Strings, each with a plain getter and setter and
 * no checks, so a null stays null.
 */
package com.calbedor.bj.zxs.bean.zutu;

/**
 * 组图中的一张图片
 */
public class Images {

	private String auth;
	private String desc;
	private String src;

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}
