/*
 * URL-encodes a string as UTF-8 for request parameters, returning empty text for null; URLEncoder
 * turns spaces into '+'.
 */
package com.calbedor.bj.zxs.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 汉字转成 UTF-8 编码，用于拼接请求地址的参数
 */
public class GBK_utf8 {

	public static String hanZiUtf8(String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
