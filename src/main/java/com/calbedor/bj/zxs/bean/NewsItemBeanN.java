/*
 * Seven String values are fixed in a single constructor call and there are no setters; being
 * Serializable, an instance can pass through Java object streams with all its String fields.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;

/**
 * 用于缓存的新闻数据，时间以毫秒字符串保存
 */
public class NewsItemBeanN implements Serializable {

	private String n;// 标题
	private String id;
	private String ms;// 时间（毫秒）
	private String ab;
	private String au;
	private String ic;
	private String url;

	public NewsItemBeanN(String n, String id, String ms, String ab, String au, String ic,
			String url) {
		this.n = n;
		this.id = id;
		this.ms = ms;
		this.ab = ab;
		this.au = au;
		this.ic = ic;
		this.url = url;
	}
}
