/*
 * One collection list item made of id, classify, title, picture and user, all Strings set without
 * checks; user can be written but has no getter here, so it cannot be read back through this
 * class.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 我的收藏列表项
 */
public class MyCollectionBean {

	private String id;
	private String classify;
	private String title;
	private String picture;
	private String user;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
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

	public void setUser(String user) {
		this.user = user;
	}
}
