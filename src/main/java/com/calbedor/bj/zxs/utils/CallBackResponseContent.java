package com.calbedor.bj.zxs.utils;

/**
 * 网络请求的回调，两个方法都在主线程执行
 */
public interface CallBackResponseContent {

	/**
	 * 请求成功，result 为服务器返回的内容
	 */
	void getResponseContent(String result) throws Exception;

	/**
	 * 请求失败，result 为失败原因
	 */
	void getFailContent(String result);
}
