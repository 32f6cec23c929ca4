/*
 * One channel as sent by the server: cid, cname, type and url Strings plus a show flag, which
 * stays false until setShow(true) is called.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 新闻频道（服务器下发）
 */
public class XinWenChannelBean {

	private String cid;
	private String cname;
	private String type;
	private String url;
	private boolean show;

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
