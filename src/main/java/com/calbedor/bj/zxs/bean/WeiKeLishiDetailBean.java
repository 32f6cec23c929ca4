/*
 * getMp3Url returns the url field inherited through WeiKeDetailBean from MicroclassDetailBean.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 微课详情（往期课程：url 是这节课的音频地址）
 */
public class WeiKeLishiDetailBean extends WeiKeDetailBean {

	public String getMp3Url() {
		return url;
	}
}
