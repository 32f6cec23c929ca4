/*
 * Application subclass that publishes itself through a static field for code without a Context. It
 * also sets up the global image loader and creates the SQLHelper on first request.
 */
package com.calbedor.bj.zxs.app;

import android.app.Application;

import com.calbedor.bj.zxs.db.SQLHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局实例和数据库，初始化图片加载
 */
public class AppApplication extends Application {
	private static AppApplication mAppApplication;
	private SQLHelper sqlHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set at the start of onCreate, so getApp returns this instance from then on and null
		// before it.
		mAppApplication = this;
		// Uses the default configuration. It has to run before any ImageLoader display call, which
		// is why it sits in Application.onCreate.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static AppApplication getApp() {
		return mAppApplication;
	}

	public SQLHelper getSQLHelper() {
		// Created on the first call and reused for every later call.
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(this);
		}
		return sqlHelper;
	}
}
