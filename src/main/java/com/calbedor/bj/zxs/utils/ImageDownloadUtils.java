/*
 * Lazily creates one shared HttpUtils for downloads and hands the same instance to every caller.
 */
package com.calbedor.bj.zxs.utils;

import com.lidroid.xutils.HttpUtils;

/**
 * 图片下载
 */
public class ImageDownloadUtils {
	private static HttpUtils httpUtils;

	/**
	 * 下载用的 HttpUtils（download(地址, 保存路径, 回调)）
	 */
	public static HttpUtils getHttpUtils() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		return httpUtils;
	}
}
