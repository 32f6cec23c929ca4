/*
 * Holds small helpers: an MD5 hex digest, phone and email checks, the app version name, and the
 * screen width.
 */
package com.calbedor.bj.zxs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class Utils {

	/**
	 * 32 位小写 md5
	 */
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff keeps each byte in the range 0..255, and %02x pads it to two digits, so
				// 16 bytes give 32 characters; a byte of 10 prints as "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Java requires every platform to support MD5 and UTF-8, so this checked exception is
			// only rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 手机号：1 开头、第二位 3~9 的 11 位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		// For example, 13812345678 matches, while 12812345678 fails on the second digit.
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	public static boolean isEmail(String email) {
		return email != null
				&& Pattern.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", email);
	}

	/**
	 * 当前版本名，取不到时为 ""
	 */
	public static String getAppVersionName(Context context) {
		try {
			String versionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName is null when the manifest does not set it.
			return versionName == null ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// widthPixels is the default display's width in pixels.
		return dm.widthPixels;
	}
}
