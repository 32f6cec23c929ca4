/*
 * Finishes each tracked activity whose class differs from a given one and drops it from the static
 * list.
 */
package com.calbedor.bj.zxs.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出应用时关闭界面
 */
public class ActivityExitUtil {
	private static List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * 关闭除 cls 以外的所有界面
	 */
	public static void popAllActivityExceptOne(Class<?> cls) {
		// A copy is iterated so that removing from activityList inside the loop does not break the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (!activity.getClass().equals(cls)) {
				activity.finish();
				activityList.remove(activity);
			}
		}
	}
}
