/*
 * Static fields shared across the app: the playing holder's positions, starting at -1 (0 for
 * playPositionZbj), plus one stored Canvas.
 */
package com.calbedor.bj.zxs.view.video;

import android.graphics.Canvas;

/**
 * 保存正在播放的Holder位置
 */

public class Constants {

	// 网络视频播放位置
	public static int playPosition = -1;
	
	
	public static int playPositionZbj = 0;

	private static Canvas canvas;

	// 网络视频详情页播放位置
	public static int playPositionDetail = -1;
	
	public static Canvas getCanvas() {
		return canvas;
	}

	public static void setCanvas(Canvas canvas) {
		Constants.canvas = canvas;
	}

}
