/*
 * Formats publish times as relative text and read counts with a 万 unit for list display.
 */
package com.calbedor.bj.zxs.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 列表中显示的发布时间和阅读数
 */
public class TimeUtil {
	/** 服务器返回的发布时间格式 */
	private static final String PUBTIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 发布时间 "yyyy-MM-dd HH:mm:ss" 转成显示用的文字：一分钟内"刚刚"，一小时内"N分钟前"，一天内"N小时前"，
	 * 更早的显示日期 "yyyy-MM-dd"。无法解析的原样返回，null 返回 ""
	 */
	public static String getTime(String pubtime) {
		if (pubtime == null) {
			return "";
		}
		long time;
		try {
			time = toMS(pubtime, PUBTIME_PATTERN);
		} catch (ParseException e) {
			return pubtime;
		}
		// Minutes are truncated, so 59 s becomes 0 and shows 刚刚, and 125 minutes shows 2小时前. A
		// future time gives negative minutes, which also shows 刚刚.
		long minutes = (System.currentTimeMillis() - time) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		// Older times are formatted from the parsed milliseconds in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
	}

	/**
	 * 阅读数：超过一万显示 "x.x万阅"，否则 "N阅"；不是数字时为 "0阅"
	 */
	public static String getReadCount(String readCount) {
		int count;
		try {
			// trim tolerates surrounding spaces; a null input throws NullPointerException, which
			// is caught like a non-number and gives 0.
			count = Integer.parseInt(readCount.trim());
		} catch (Exception e) {
			count = 0;
		}
		if (count > 10000) {
			// Rounds to thousands, then divides by 10 for one decimal: 12345 gives 12.345, rounded
			// to 12, shown as 1.2万阅. Exactly 10000 is not over the limit and shows 10000阅.
			return Math.round(count / 1000f) / 10f + "万阅";
		}
		return count + "阅";
	}

	/**
	 * 按 pattern 解析时间，返回毫秒
	 */
	public static long toMS(String date, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
	}
}
