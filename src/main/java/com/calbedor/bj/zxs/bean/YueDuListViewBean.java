/*
 * One reading list entry of nine Strings: docid, title, author, imgUrl, publisher and url can be
 * read back, while cid, cname and type only have setters.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 华媒（阅读）列表项
 */
public class YueDuListViewBean {

	private String docid;
	private String title;
	private String cid;
	private String cname;
	private String type;
	private String author;
	private String imgUrl;
	private String publisher;
	/**
	 * url and imgUrl are separate values with no format check, so an empty or null link is stored
	 * as given.
	 */
	private String url;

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

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
