/*
 * One video list entry holding id, title, video, picture, pubtime and readCount as Strings, each
 * with a getter and setter.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 视频列表项
 */
public class VideoListBean {

	private String id;
	private String title;
	private String video;
	private String picture;
	private String pubtime;
	/**
	 * readCount is a String, not a number, so a value like "1200" must be parsed by whoever needs
	 * arithmetic, and a null stays null.
	 */
	private String readCount;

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

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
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

	public String getReadCount() {
		return readCount;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}
}
