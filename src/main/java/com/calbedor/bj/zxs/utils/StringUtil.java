/*
 * Turns HTML snippets into plain text and wraps strings as UTF-8 byte streams.
 */
package com.calbedor.bj.zxs.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 字符串处理
 */
public class StringUtil {

	/**
	 * 把服务器返回的 HTML 片段转成可在 TextView 中显示的文字：换行和段落变成换行，去掉其他标签，
	 * 还原常见的实体；null 返回 ""
	 */
	public static String replace(String str) {
		if (str == null) {
			return "";
		}
		// Line breaks are converted before tags are stripped, so "a<br/>b</p>" becomes "a\nb".
		// &amp; is decoded last, so "&amp;lt;" ends as the text "&lt;" rather than "<".
		return str.replaceAll("(?i)<br\\s*/?>|</p>", "\n")
				.replaceAll("<[^>]*>", "")
				.replace("&nbsp;", " ")
				.replace("&lt;", "<")
				.replace("&gt;", ">")
				.replace("&quot;", "\"")
				.replace("&amp;", "&")
				.trim();
	}

	public static InputStream string2InputStream(String str) {
		// str must not be null; getBytes would throw NullPointerException.
		return new ByteArrayInputStream(str.getBytes(Charset.forName("UTF-8")));
	}
}
