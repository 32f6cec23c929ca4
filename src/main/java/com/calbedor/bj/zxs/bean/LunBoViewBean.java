/*
 * Read-only bean for one text carousel entry, with its id, title and url and no setters.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 文字轮播项
 */
public class LunBoViewBean {

	private String id;
	private String title;
	private String url;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
