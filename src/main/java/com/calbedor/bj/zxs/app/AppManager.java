/*
 * Singleton that holds a stack of activities and a method that finishes each of them.
 */
package com.calbedor.bj.zxs.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈管理
 */
public class AppManager {
	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		// Created on the first call.
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 关闭栈中的所有界面
	 */
	public void finishActivityList() {
		// Pops as it goes, so the stack is empty afterwards. Activities already finishing are
		// skipped, so finish is not called on them a second time.
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
