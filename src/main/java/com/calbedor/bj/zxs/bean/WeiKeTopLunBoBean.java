/*
 * A microclass carousel item with the same twelve String fields as MicroclassListBean, but here
 * each field has both a getter and a setter, so values can be read back for display.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 微课轮播项
 */
public class WeiKeTopLunBoBean {

	private String docid;
	private String title;
	private String cid;
	private String cname;
	private String type;
	/**
	 * imgUrl and url are separate values, one read through getImgUrl and the other through getUrl,
	 * and neither is checked for format.
	 */
	private String imgUrl;
	private String url;
	private String applycount;
	private String date;
	/**
	 * date, start and end stay as raw text; no ordering between start and end is enforced, so a
	 * caller comparing them must parse them first.
	 */
	private String start;
	private String end;
	private String speaker;

	public String getDocid() {
		return docid;
	}

	public void setDocid(String docid) {
		this.docid = docid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getApplycount() {
		return applycount;
	}

	public void setApplycount(String applycount) {
		this.applycount = applycount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getSpeaker() {
		return speaker;
	}

	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}
}
