/*
 * One message in a live room, kept as Strings plus a list of image addresses; only summary, img,
 * name, picCount and cimgslist can be read back.
 */
package com.calbedor.bj.zxs.bean;

import java.util.ArrayList;

/**
 * 直播间的一条消息：摘要、配图数量和配图地址
 */
public class ZhiboZBJListBean {

	private String title;
	private String summary;
	private String pubtime;
	private String img;
	private String isTop;
	private String name;
	private String link;
	/** 配图数量 "0"~"9" */
	private String picCount;
	/**
	 * Nothing ties picCount to cimgslist: picCount "3" with a two-item list is stored as is, so a
	 * caller indexing images should go by the list size.
	 */
	private ArrayList<String> cimgslist;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPicCount() {
		return picCount;
	}

	public void setPicCount(String picCount) {
		this.picCount = picCount;
	}

	public ArrayList<String> getCimgslist() {
		return cimgslist;
	}

	/**
	 * Keeps the caller's ArrayList itself, not a copy.
	 */
	public void setCimgslist(ArrayList<String> cimgslist) {
		this.cimgslist = cimgslist;
	}
}
