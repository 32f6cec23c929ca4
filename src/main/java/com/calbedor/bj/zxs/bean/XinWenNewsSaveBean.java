/*
 * Carries one cache row between the list screens and NewsDao: NewsDao.addCache copies its url,
 * time and json into the table's matching columns.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 列表缓存数据：缓存地址、缓存时间和缓存的JSON
 */
public class XinWenNewsSaveBean {

	private String url;
	private String time;
	private String json;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
