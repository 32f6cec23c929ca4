/*
 * Reads the full physical display size, system bars included, through getRealMetrics and returns
 * width then height in pixels.
 */
package com.calbedor.bj.zxs.wigdet;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Utilities {

	/**
	 * 屏幕真实的宽高（包括状态栏和导航栏），返回{宽, 高}
	 */
	public static int[] getRealScreenSize(Activity activity) throws Exception {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
