/*
 * Builds the image display options used for list images.
 */
package com.calbedor.bj.zxs.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载的显示参数
 */
public class Optionsutil {

	/**
	 * 列表图片：内存和磁盘缓存，加载中、地址为空和加载失败时显示浅灰色底
	 */
	public static DisplayImageOptions getListOptions() {
		// One light-gray ColorDrawable is shared by the loading, empty-address and failure states.
		ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha, which halves
		// bitmap memory.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
