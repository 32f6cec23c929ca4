/*
 * A special topic with a title, a summary, a picture and a list of TabBean tabs; summary and tab
 * are only set here, and setTab keeps the caller's list itself rather than a copy.
 */
package com.calbedor.bj.zxs.bean;

import java.util.List;

/**
 * 专题：标题、摘要、图片和各个栏目
 */
public class ZhuanTiParentBean {

	private String title;
	private String summary;
	private String picture;
	private List<TabBean> tab;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setTab(List<TabBean> tab) {
		this.tab = tab;
	}
}
