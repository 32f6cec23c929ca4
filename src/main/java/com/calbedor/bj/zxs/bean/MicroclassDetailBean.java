/*
 * Serializable holder for a micro-course's detail fields, all of them strings, so an instance can
 * be put into an Intent or a Bundle. Several fields, including docid, cid, cname, type, end, host,
 * shareimg and shareLink, have setters but no getter here.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;

/**
 * 微课详情
 */
public class MicroclassDetailBean implements Serializable {

	private String docid;
	private String title;
	private String cid;
	private String cname;
	private String type;
	private String imgUrl;
	/**
	 * The only non-private field. It is protected, so subclasses can read it directly, since no
	 * getter is declared here.
	 */
	protected String url;
	/**
	 * Kept as a string; code that needs a number has to parse it.
	 */
	private String applycount;
	/**
	 * date, start and end are separate strings with no parsing or checking here.
	 */
	private String date;
	private String start;
	private String end;
	private String speaker;
	private String host;
	private String coursedesc;
	private String speakerdesc;
	private String shareimg;
	private String shareLink;

	public void setDocid(String docid) {
		this.docid = docid;
	}

	public String getTitle() {
		return title;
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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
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

	public void setEnd(String end) {
		this.end = end;
	}

	public String getSpeaker() {
		return speaker;
	}

	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getCoursedesc() {
		return coursedesc;
	}

	public void setCoursedesc(String coursedesc) {
		this.coursedesc = coursedesc;
	}

	public String getSpeakerdesc() {
		return speakerdesc;
	}

	public void setSpeakerdesc(String speakerdesc) {
		this.speakerdesc = speakerdesc;
	}

	public void setShareimg(String shareimg) {
		this.shareimg = shareimg;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
}
