/*
 * Returns the app's version name by delegating to Utils.getAppVersionName.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;

/**
 * 基础信息
 */
public class BaseUtil {

	/**
	 * 当前版本名，取不到时为 ""
	 */
	public static String getVersionName(Context context) {
		return Utils.getAppVersionName(context);
	}
}
