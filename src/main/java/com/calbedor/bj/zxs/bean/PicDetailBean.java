/*
 * Describes a picture gallery: a list of PicList entries plus publish time, collect flag, source,
 * title, read count, a cover picture and four sharing values. Everything except the list is text.
 * It only stores and returns what it is given, so any field may be null.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 图集描述数据类
 *
 */
public class PicDetailBean implements Serializable {
	
	/**
	 * getListPic returns this same list reference, so changes made through it alter this object.
	 */
	private List<PicList> listPic;
	private String pubtime;
	private String isCollect;
	private String source;
	private String title;
	private String readCount;
	private String picture;
	private String shareUrl;
	private String sharePicUrl;
	private String shareFrdUrl;
	/**
	 * Spelled with a lowercase l, so its accessors are getShareFrdlogo and setShareFrdlogo, unlike
	 * ContentData's getShareFrdLogo.
	 */
	private String shareFrdlogo;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getSharePicUrl() {
		return sharePicUrl;
	}

	public void setSharePicUrl(String sharePicUrl) {
		this.sharePicUrl = sharePicUrl;
	}

	public String getShareFrdUrl() {
		return shareFrdUrl;
	}

	public void setShareFrdUrl(String shareFrdUrl) {
		this.shareFrdUrl = shareFrdUrl;
	}

	public String getShareFrdlogo() {
		return shareFrdlogo;
	}

	public void setShareFrdlogo(String shareFrdlogo) {
		this.shareFrdlogo = shareFrdlogo;
	}

	@Override
	public String toString() {
		// picture and the four share fields are not printed. The list prints through each
		// PicList's own toString.
		return "PicDetailBean{" +
				"listPic=" + listPic +
				", pubtime='" + pubtime + '\'' +
				", isCollect='" + isCollect + '\'' +
				", source='" + source + '\'' +
				", title='" + title + '\'' +
				", readCount='" + readCount + '\'' +
				'}';
	}

	public List<PicList> getListPic() {
		return listPic;
	}

	public void setListPic(List<PicList> listPic) {
		this.listPic = listPic;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReadCount() {
		return readCount;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	} 
	
	
	
}
