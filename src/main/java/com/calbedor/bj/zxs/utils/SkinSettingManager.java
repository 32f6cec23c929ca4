/*
 * Reports the theme resource of the held activity, as declared in the manifest.
 */
package com.calbedor.bj.zxs.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 皮肤（主题）设置
 */
public class SkinSettingManager {
	private Activity mActivity;

	public SkinSettingManager(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 当前皮肤的主题：界面在清单中声明的主题（没有时为应用主题）
	 */
	public int getCurrentSkinRes() {
		try {
			// getThemeResource returns the activity's own theme if one is declared, otherwise the
			// application theme.
			return mActivity.getPackageManager()
					.getActivityInfo(mActivity.getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to the application theme when the component cannot be found.
			return mActivity.getApplicationInfo().theme;
		}
	}
}
