/*
 * Extends MicroclassDetailBean with one extra value, chatUrl, kept as a String with a plain getter
 * and setter.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 微课详情（即将开始的课程，带聊天室地址）
 */
public class WeiKeDetailBean extends MicroclassDetailBean {

	private String chatUrl;

	public String getChatUrl() {
		return chatUrl;
	}

	public void setChatUrl(String chatUrl) {
		this.chatUrl = chatUrl;
	}
}
