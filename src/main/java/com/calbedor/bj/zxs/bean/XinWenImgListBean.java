/*
 * One image-news list entry of seven Strings; id, title, picture, picCount and pubtime have
 * getters, while readCount and source are only set here.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 图片新闻列表项
 */
public class XinWenImgListBean {

	private String id;
	private String title;
	private String picture;
	/**
	 * picCount is text, so a caller showing or comparing a count must parse it first, and a null
	 * value stays null.
	 */
	private String picCount;
	private String pubtime;
	private String readCount;
	private String source;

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

	public String getPicCount() {
		return picCount;
	}

	public void setPicCount(String picCount) {
		this.picCount = picCount;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
