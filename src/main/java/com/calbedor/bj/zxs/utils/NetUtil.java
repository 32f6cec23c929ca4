/*
 * Classifies the current connectivity as none, Wi-Fi or other, based on the active network.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {
	private static final int NETWORN_NONE = 0;
	private static final int NETWORN_WIFI = 1;
	private static final int NETWORN_MOBILE = 2;

	/**
	 * @return 0 没有网络，1 WIFI，2 其他网络
	 */
	public static int getNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// An active network that is not yet connected, such as one still connecting, counts as
		// none.
		if (info == null || !info.isConnected()) {
			return NETWORN_NONE;
		}
		// Every connected type other than Wi-Fi returns 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORN_WIFI : NETWORN_MOBILE;
	}
}
