/*
 * Holds one news item as received, with the id, title text, publish time, top flag and other
 * short-named text fields. It converts itself into a NewsItemBeanN for caching, turning the date
 * string into a number along the way. The remaining methods only store and return values.
 */
package com.calbedor.bj.zxs.bean;

import com.calbedor.bj.zxs.utils.TimeUtil;

import java.io.Serializable;
import java.text.ParseException;

/**
 * 新闻 - json 数据封装类
 */
public class NewsItemBean implements Serializable {

	private String id;// 新闻对应的id号
	private String n;// 新闻内容- 标题名称
	private String ab;
	private String au;
	private String rt;// 时间
	private String ic;
	private String url;
	/**
	 * Not carried over by toNewsItemBeanN, so the top flag is lost in the cached form.
	 */
	private String top;// 判断置顶“1”的字段

	public NewsItemBean() {
	}

	/**
	 * 转换为用于缓存的数据类
     */
	public NewsItemBeanN toNewsItemBeanN() {
		// Starts at 0 so that a date failing to parse with the "yyyy-MM-dd" pattern still yields a
		// value. In that case "0" is what the cached item receives.
		long ms = 0;
		try {
			ms = TimeUtil.toMS(rt, "yyyy-MM-dd");

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The number is turned into text by concatenation; for example, 0 becomes "0".
		return new NewsItemBeanN(n, id, ms + "", ab, au, ic, url);
	}

	public NewsItemBean(String id, String n, String ab, String au, String rt,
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
		return "IndexDataBean{" +
				"id='" + id + '\'' +
				", n='" + n + '\'' +
				", ab='" + ab + '\'' +
				", au='" + au + '\'' +
				", rt='" + rt + '\'' +
				", ic='" + ic + '\'' +
				", url='" + url + '\'' +
				", top='" + top + '\'' +
				'}';
	}
}
