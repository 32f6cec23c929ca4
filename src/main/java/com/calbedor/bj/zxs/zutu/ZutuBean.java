/*
 * Data holder for one picture-set item: text fields such as title, source and body, share and web
 * links, and two lists, cimgs and imgaes. Each field has a plain getter and setter with no checks,
 * so any field stays null until its setter runs.
 */
package com.calbedor.bj.zxs.zutu;

import java.util.List;

/**
 * 组图数据的Bean类
 */
public class ZutuBean {

	private String cid;
	private String cname;
	private String type;
	private String docid;
	private String title;
	private String source;
	private String imgurl;
	private String body;

	private String shareLink;
	private String shareimg;

	private String weburl;
	/**
	 * Cimgs declares no fields, so these elements carry no data.
	 */
	private List<Cimgs> cimgs;

	/** 组图图片 */
	private List<Images> imgaes;

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCid() {
		return cid;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCname() {
		return cname;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setDocid(String docid) {
		this.docid = docid;
	}

	public String getDocid() {
		return docid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setCimgs(List<Cimgs> cimgs) {
		this.cimgs = cimgs;
	}

	public List<Cimgs> getCimgs() {
		return cimgs;
	}


	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	/**
	 * Stores the caller's list reference without copying, so later changes to that list show
	 * through getImgaes, which returns the same reference.
	 */
	public void setImgaes(List<Images> imgaes) {
		this.imgaes = imgaes;
	}

	public List<Images> getImgaes() {
		return imgaes;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareimg(String shareimg) {
		this.shareimg = shareimg;
	}

	public String getShareimg() {
		return shareimg;
	}
	
	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getWeburl() {
		return weburl;
	}
}
