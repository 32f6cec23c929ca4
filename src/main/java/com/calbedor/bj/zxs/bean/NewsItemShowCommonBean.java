/*
 * Holds one home-page news entry with the same eight text fields as NewsItemBean, but has no
 * conversion method. It only stores and returns values, and it is serializable.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;

/**
 * 首页 - 新闻 -的原始public 属性接口的Bean - 上面的集合
 */
public class NewsItemShowCommonBean implements Serializable {

	private String id;// 新闻对应的id号
	private String n;// 新闻内容- 标题名称
	private String ab;
	private String au;
	/**
	 * The time is kept as the raw string; nothing here parses it.
	 */
	private String rt;
	private String ic;
	private String url;
	/**
	 * Kept as text, so any check on it must compare the String value with equals.
	 */
	private String top;// 判断置顶的字段

	public NewsItemShowCommonBean(){
	}

	/**
	 * Arguments follow field order: id, n, ab, au, rt, ic, url, top. Each is stored unchanged,
	 * nulls included.
	 */
	public NewsItemShowCommonBean(String id, String n, String ab, String au, String rt,
			String ic, String url, String top) {
		super();
		this.id = id;
		this.n = n;
		this.ab = ab;
		this.au = au;
		this.rt = rt;
		this.ic = ic;
		this.url = url;
		this.top = top;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public String getAb() {
		return ab;
	}

	public void setAb(String ab) {
		this.ab = ab;
	}

	public String getAu() {
		return au;
	}

	public void setAu(String au) {
		this.au = au;
	}

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getIc() {
		return ic;
	}

	public void setIc(String ic) {
		this.ic = ic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	@Override
	public String toString() {
		return "NewsItemShowCommonBean{" +
				"id='" + id + '\'' +
				", n='" + n + '\'' +
				", ab='" + ab + '\'' +
				", au='" + au + '\'' +
				", rt='" + rt + '\'' +
				", ic='" + ic + '\'' +
				", url='" + url + '\'' +
				", top='" + top + '\'' + "125";
	}
}
