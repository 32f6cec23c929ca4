/*
 * Holds one static MediaPlayer and path; getInitanse tests the player for null twice, the second
 * time under the class lock.
 */
package com.calbedor.bj.zxs.view.video;

import android.media.MediaPlayer;

/**
 * 播放音频的工具类
 */
public class MediaPlayUtil {

	private static String pathString;

	private static MediaPlayer mediaPlayer;

	public static void getInitanse(String path) {
		if (mediaPlayer == null) {
			synchronized (MediaPlayUtil.class) {
				if (mediaPlayer == null) {
				}
			}
		}
	}

}
