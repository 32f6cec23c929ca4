/*
 * One carousel entry with docid, title, imgUrl, type and link, all kept as Strings.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 轮播图（焦点图）数据。列表页用 setDocid 填入文章 id，轮播适配器用 getId 读出，两者是同一个值。
 */
public class XinWenTopsLunBoBean {

	private String docid;
	private String title;
	private String imgUrl;
	/** 类型：zw 文章、pic 图片、ad/ad-app/ad-wap 广告、zt 专题 */
	private String type;
	/**
	 * type is a free String, and nothing here rejects values outside the listed kinds; link is
	 * stored apart from imgUrl, so the image and the target can differ.
	 */
	private String link;

	public String getId() {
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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
