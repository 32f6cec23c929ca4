/*
 * Holds three Strings, auth, desc and url, each set through its own setter without checks.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 新闻图片：作者、描述、地址
 */
public class NewsImageBean {

	private String auth;
	private String desc;
	private String url;

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
