/*
 * Finishes an activity with a fade in place of the default exit animation.
 */
package com.calbedor.bj.zxs.utils;

import android.app.Activity;

/**
 * 界面切换动画
 */
public class AnimationUtil {

	/**
	 * 关闭界面，淡入淡出
	 */
	public static void finishActivityAnimation(Activity activity) {
		activity.finish();
		// overridePendingTransition has to follow finish() to apply to this exit.
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
