/*
 * Holds one post's detail record as text fields. These are three app pictures plus a main picture,
 * title, source, classification, read count, topic name and column, title style, show type,
 * publish time and id. It is a plain holder with accessors and a toString. No value is parsed,
 * defaulted or validated, so each may be null.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 帖子详情数据类
 *
 */
public class DataRlvc {
	
	/**
	 * The three app picture fields are declared in the order 3, 2, 1. Each is read and written
	 * only by its own accessor, so the declaration order carries no meaning.
	 */
	private String appPic3;
	private String classify;
	private String appPic2;
	private String appPic1;
	private String source;
	private String title;
	/**
	 * The read count is text. Arithmetic on it needs Integer.parseInt first, which throws on a
	 * null or non-numeric value.
	 */
	private String readCount;
	private String picture;
	private String topicColumn;
	private String titleStyle;
	private String pubtime;
	private String showType;
	private String topicName;
	private String id;
	
	
	@Override
	public String toString() {
		// pubtime, showType and topicName are left out of this string, so log output does not show
		// them.
		return "DataRlvc{" +
				"appPic3='" + appPic3 + '\'' +
				", classify='" + classify + '\'' +
				", appPic2='" + appPic2 + '\'' +
				", appPic1='" + appPic1 + '\'' +
				", source='" + source + '\'' +
				", title='" + title + '\'' +
				", readCount='" + readCount + '\'' +
				", picture='" + picture + '\'' +
				", topicColumn='" + topicColumn + '\'' +
				", titleStyle='" + titleStyle + '\'' +
				", id='" + id + '\'' +
				'}';
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getAppPic3() {
		return appPic3;
	}

	public void setAppPic3(String appPic3) {
		this.appPic3 = appPic3;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getAppPic2() {
		return appPic2;
	}

	public void setAppPic2(String appPic2) {
		this.appPic2 = appPic2;
	}

	public String getAppPic1() {
		return appPic1;
	}

	public void setAppPic1(String appPic1) {
		this.appPic1 = appPic1;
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

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getTopicColumn() {
		return topicColumn;
	}

	public void setTopicColumn(String topicColumn) {
		this.topicColumn = topicColumn;
	}

	public String getTitleStyle() {
		return titleStyle;
	}

	public void setTitleStyle(String titleStyle) {
		this.titleStyle = titleStyle;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	
	
}
