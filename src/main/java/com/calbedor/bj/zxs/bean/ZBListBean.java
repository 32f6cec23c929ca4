/*
 * One live-list entry of six Strings; id, title, picture, pubtime and status have getters, while
 * showType can only be set.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 直播列表项
 */
public class ZBListBean {

	private String id;
	private String title;
	private String picture;
	private String pubtime;
	/**
	 * status is text, not an enum, so any value the caller sets is kept unchecked.
	 */
	private String status;
	private String showType;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}
}
