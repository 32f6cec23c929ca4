/*
 * Holds one microclass list entry in twelve String fields, each written through a matching setter
 * with no checks or conversion.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 微课列表项
 */
public class MicroclassListBean {

	private String docid;
	private String title;
	private String cid;
	private String cname;
	private String type;
	private String imgUrl;
	private String url;
	/**
	 * applycount, date, start and end are plain Strings too, so counts and times stay exactly as
	 * the caller's text, and a value never set stays null.
	 */
	private String applycount;
	private String date;
	private String start;
	private String end;
	private String speaker;

	public void setDocid(String docid) {
		this.docid = docid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setApplycount(String applycount) {
		this.applycount = applycount;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}
}
