/*
 * Displays network images through the global ImageLoader. Each method turns empty addresses into
 * null so that the loader shows its empty-address image, either the gray list placeholder or a
 * circular avatar with a resource placeholder.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 用 Universal Image Loader 显示网络图片（AppApplication 中初始化）
 */
public class UniversalImageLoadTool {

	/**
	 * 显示图片；地址为 null、"" 或 "null" 时显示占位底色
	 */
	public static void disPlay(String uri, ImageView imageView, Context context) {
		ImageLoader.getInstance().displayImage(emptyToNull(uri), imageView,
				Optionsutil.getListOptions());
	}

	/**
	 * 显示圆形图片（头像），加载中、地址为空和失败时显示 defaultResId
	 */
	public static void disCirclePlay(String uri, ImageView imageView, int defaultResId,
			Context context) {
		// Options are built on each call because the placeholder resource varies;
		// CircleBitmapDisplayer crops the bitmap to a circle when it is shown.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new CircleBitmapDisplayer())
				.build();
		ImageLoader.getInstance().displayImage(emptyToNull(uri), imageView, options);
	}

	private static String emptyToNull(String uri) {
		// The literal text "null" is treated the same as a missing address.
		return uri == null || "".equals(uri) || "null".equals(uri) ? null : uri;
	}
}
