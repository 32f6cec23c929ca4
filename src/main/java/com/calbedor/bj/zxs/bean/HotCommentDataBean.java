/*
 * Holds one hot comment's fields as strings. Only the praise count, tread count and praise type
 * have setters, so these are the values code can change after the object is filled.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 热门评论
 */
public class HotCommentDataBean {

	private String nid;
	private String newsId;
	private String content;
	private String howLong;
	private String nickName;
	private String headPortrait;
	/**
	 * Counts are held as strings, so code that updates one has to parse and format it itself.
	 */
	private String praiseNum;
	private String treadNum;
	private String praiseType;

	public String getNid() {
		return nid;
	}

	public String getNewsId() {
		return newsId;
	}

	public String getContent() {
		return content;
	}

	public String getHowLong() {
		return howLong;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getTreadNum() {
		return treadNum;
	}

	public void setTreadNum(String treadNum) {
		this.treadNum = treadNum;
	}

	public String getPraiseType() {
		return praiseType;
	}

	public void setPraiseType(String praiseType) {
		this.praiseType = praiseType;
	}
}
