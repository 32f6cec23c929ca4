/*
 * One image-or-video list entry with eight String fields; all but pvSign have getters, and pvSign
 * can only be written.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 影像（图片/视频）列表项
 */
public class YXVideoListBean {

	private String id;
	private String title;
	private String video;
	private String img;
	private String pubtime;
	private String readCount;
	/**
	 * picCount and readCount are kept as text, so a caller must parse them before arithmetic, and
	 * a null stays null; video and img are independent, and either may be unset.
	 */
	private String picCount;
	private String pvSign;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getReadCount() {
		return readCount;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}

	public String getPicCount() {
		return picCount;
	}

	public void setPicCount(String picCount) {
		this.picCount = picCount;
	}

	public void setPvSign(String pvSign) {
		this.pvSign = pvSign;
	}
}
