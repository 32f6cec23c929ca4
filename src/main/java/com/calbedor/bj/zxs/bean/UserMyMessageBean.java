/*
 * One message-centre entry: id, title, picture and pubtime, all Strings with plain getters and
 * setters; pubtime is kept as text, so any date formatting is left to the caller.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 消息中心列表项
 */
public class UserMyMessageBean {

	private String id;
	private String title;
	private String picture;
	private String pubtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}
}
