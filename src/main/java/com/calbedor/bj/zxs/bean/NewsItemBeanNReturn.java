/*
 * Extends MineCollectDataBean with locally cached state for a news item: read flag, column id,
 * user id, share link and cache time, all kept as text. It adds only storage, accessors and a
 * toString.
 */
package com.calbedor.bj.zxs.bean;

import java.io.Serializable;

/**
 * 自定义的新闻缓存数据 ---本地
 */
public class NewsItemBeanNReturn extends MineCollectDataBean implements Serializable {


	private String ifread;  // 是否读过 0/1
	private String columnid; //	栏目id
	private String uid;  // 用户id
	private String shareurl; // 分享连接
	private String takecreatetime;//本地缓存时间

	public NewsItemBeanNReturn(){
	}

	/**
	 * Sets only the five fields declared here. Inherited state is left as the implicitly called
	 * no-argument superclass constructor sets it.
	 */
	public NewsItemBeanNReturn(String ifread, String columnid, String uid, String shareurl, String takecreatetime) {
		this.ifread = ifread;
		this.columnid = columnid;
		this.uid = uid;
		this.shareurl = shareurl;
		this.takecreatetime = takecreatetime;
	}

	public String getIfread() {
		return ifread;
	}

	public void setIfread(String ifread) {
		this.ifread = ifread;
	}

	public String getColumnid() {
		return columnid;
	}

	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getTakecreatetime() {
		return takecreatetime;
	}

	public void setTakecreatetime(String takecreatetime) {
		this.takecreatetime = takecreatetime;
	}

	@Override
	public String toString() {
		// Prints only the fields declared in this class, not any inherited from
		// MineCollectDataBean.
		return "NewsItemBeanNReturn{" +
				"ifread='" + ifread + '\'' +
				", columnid='" + columnid + '\'' +
				", uid='" + uid + '\'' +
				", shareurl='" + shareurl + '\'' +
				", takecreatetime='" + takecreatetime + '\'' +
				'}';
	}
}
