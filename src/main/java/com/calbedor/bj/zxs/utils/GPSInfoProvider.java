/*
 * Resolves the device's current city name. It takes the newest last-known location across the
 * enabled providers and reverse-geocodes it to a locality. getInstance must run first: it stores
 * the application context and the LocationManager in static fields that getLocation reads, and
 * before that getLocation returns empty text.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * 定位：取最近一次的位置，转成城市名
 */
public class GPSInfoProvider {
	private static GPSInfoProvider mInstance;
	private static Context mContext;
	private static LocationManager manager;

	private GPSInfoProvider() {
	}

	public static synchronized GPSInfoProvider getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GPSInfoProvider();
		}
		// Refreshed on every call, but from the application context, so no activity is kept.
		mContext = context.getApplicationContext();
		manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		return mInstance;
	}

	/**
	 * 当前所在城市；没有定位权限、没有位置或无法解析时返回 ""
	 */
	public static String getLocation() {
		if (manager == null) {
			return "";
		}
		try {
			Location location = null;
			for (String provider : manager.getProviders(true)) {
				Location last = manager.getLastKnownLocation(provider);
				// Keeps the newest fix by timestamp; for example, a network fix at t=200 wins over
				// a GPS fix at t=100.
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
			}
			if (location == null) {
				return "";
			}
			// getFromLocation is a blocking lookup; it asks for at most one address.
			List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
				return "";
			}
			return addresses.get(0).getLocality();
		} catch (Exception e) {
			// 没有定位权限或地理编码服务不可用
			return "";
		}
	}
}
