/*
 * Holds one result String, exposed only through getResult with no setter.
 */
package com.calbedor.bj.zxs.bean;

/**
 * 服务器返回的操作结果（Gson 填充）
 */
public class UserBackDatasBean {

	private String result;

	public String getResult() {
		return result;
	}
}
