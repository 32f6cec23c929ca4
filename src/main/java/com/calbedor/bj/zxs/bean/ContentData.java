/*
 * Carries the detail content of one article: body content, title, source, keyword, publish time,
 * video, a list of DataPics images, collect and link flags, a picture and four sharing values. It
 * only stores what it is given and nothing is parsed or defaulted, so every field, the image list
 * included, may be null.
 */
package com.calbedor.bj.zxs.bean;

import java.util.List;

public class ContentData {
	
	private String content;
	/**
	 * The list is stored and returned as the same reference, so changes made through getDarapics
	 * are visible in this object.
	 */
	private List<DataPics> darapics;
	/**
	 * Both flags are kept as Strings, not booleans, so callers compare them with equals on the
	 * text value.
	 */
	private String isCollect;
	private String isLink;
	private String keyword;
	private String picture;
	private String pubtime;
	private String shareFrdLogo;
	private String shareFrdUrl;
	private String sharePicUrl;
	private String shareUrl;
	private String source;
	private String title;
	private String video;

	public String getIsLink() {
		return isLink;
	}

	public void setIsLink(String isLink) {
		this.isLink = isLink;
	}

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

	public String getShareFrdLogo() {
		return shareFrdLogo;
	}

	public void setShareFrdLogo(String shareFrdLogo) {
		this.shareFrdLogo = shareFrdLogo;
	}

	@Override
	public String toString() {
		// Only pubtime, isCollect, source, video, title, keyword and content are printed. The
		// image list, picture, link flag and share fields do not appear.
		return "ContentData{" +
				"pubtime='" + pubtime + '\'' +
				", isCollect='" + isCollect + '\'' +
				", source='" + source + '\'' +
				", video='" + video + '\'' +
				", title='" + title + '\'' +
				", keyword='" + keyword + '\'' +
				", content='" + content + '\'' +
				'}';
	}

	public List<DataPics> getDarapics() {
		return darapics;
	}

	public void setDarapics(List<DataPics> darapics) {
		this.darapics = darapics;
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

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	
	
}
