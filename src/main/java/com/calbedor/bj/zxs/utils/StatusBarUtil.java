/*
 * Sets the status bar to a color resource on API 21 and above, and does nothing on older versions.
 */
package com.calbedor.bj.zxs.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtil {

	/**
	 * 把状态栏设为颜色资源 colorResId（Android 5.0 以上有效）
	 */
	public static void setWindowStatusBarColor(Activity activity, int colorResId) {
		// setStatusBarColor exists only from API 21 (Lollipop).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// The window must draw system bar backgrounds itself, or setStatusBarColor has no
			// visible effect.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(colorResId));
		}
	}
}
