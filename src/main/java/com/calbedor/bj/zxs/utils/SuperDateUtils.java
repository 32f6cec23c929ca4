/*
 * Formats the current time and measures the gap between two timestamps in seconds.
 */
package com.calbedor.bj.zxs.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class SuperDateUtils {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 按 pattern 格式化当前时间
	 */
	public static String getCurrDate(String pattern) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	/**
	 * 两个 "yyyy-MM-dd HH:mm:ss" 时间相差的秒数（to - from）；无法解析时为 0
	 */
	public static long timeSub(String from, String to) {
		SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.getDefault());
		try {
			// For example, 10:00:00 and 10:01:30 on the same day give 90, and the reversed order
			// gives -90; the division truncates toward zero.
			return (format.parse(to).getTime() - format.parse(from).getTime()) / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}
}
