/*
 * Stores settings and login data as key/value pairs in the single private preferences file
 * zxs_config. get and set handle strings and enums, storing enums by name. Most named accessors go
 * through them or read the same file with fixed keys, and the boolean flags use putBoolean
 * directly. Every write uses commit(), so the write finishes before the method returns.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置和登录信息，全部保存在一个 SharedPreferences 文件中
 */
public class SharePreferences {
	private static final String FILE_NAME = "zxs_config";

	private static SharedPreferences sp(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取 key 的值，类型与默认值相同（String 或枚举）；没有保存过时返回默认值本身
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = sp(context);
		// The type of the default decides how the value is read. For example, with default
		// NetType.wifi and stored "CMNET", valueOf on the default's declaring class returns
		// NetType.CMNET; an unknown stored name makes valueOf throw IllegalArgumentException.
		if (defaultObject instanceof Enum) {
			// 枚举按名字保存
			String name = sp.getString(key, null);
			return name == null ? defaultObject
					: Enum.valueOf(((Enum) defaultObject).getDeclaringClass(), name);
		}
		// Any other default must be a String or null; a default of another type makes this cast
		// throw ClassCastException.
		return sp.getString(key, (String) defaultObject);
	}

	/**
	 * 保存 key 的值（String 或枚举）；枚举保存名字
	 */
	public static void set(Context context, String key, Object object) {
		SharedPreferences.Editor editor = sp(context).edit();
		if (object instanceof Enum) {
			editor.putString(key, ((Enum<?>) object).name());
		} else {
			// Non-enum values are stored via toString(); a null value makes SharedPreferences
			// remove the key.
			editor.putString(key, object == null ? null : object.toString());
		}
		// commit() writes synchronously, unlike apply().
		editor.commit();
	}

	/**
	 * The fixed-key getters read with the caller's default; the matching setters go through set().
	 */
	public static String getToken(Context context, String defValue) {
		return sp(context).getString("token", defValue);
	}

	public static void setToken(Context context, String token) {
		set(context, "token", token);
	}

	public static String getUserId(Context context, String defValue) {
		return sp(context).getString("userId", defValue);
	}

	public static void setUserId(Context context, String userId) {
		set(context, "userId", userId);
	}

	public static String getNickName(Context context, String defValue) {
		return sp(context).getString("nickName", defValue);
	}

	public static void setNickName(Context context, String nickName) {
		set(context, "nickName", nickName);
	}

	public static String getHeadimg(Context context, String defValue) {
		return sp(context).getString("headimg", defValue);
	}

	public static void setHeadimg(Context context, String headimg) {
		set(context, "headimg", headimg);
	}

	public static void setPassword(Context context, String password) {
		set(context, "password", password);
	}

	public static void setUserPhone(Context context, String userPhone) {
		set(context, "userPhone", userPhone);
	}

	/**
	 * Here the caller chooses the key, unlike the fixed keys of the other accessors.
	 */
	public static void setUserName(Context context, String key, String userName) {
		set(context, key, userName);
	}

	public static void setIsBindPhone(Context context, boolean isBindPhone) {
		sp(context).edit().putBoolean("isBindPhone", isBindPhone).commit();
	}

	public static void setIsThirdLogin(Context context, boolean isThirdLogin) {
		sp(context).edit().putBoolean("isThirdLogin", isThirdLogin).commit();
	}

	/**
	 * These flags are stored with putBoolean, so reading them through get() would throw
	 * ClassCastException.
	 */
	public static boolean getIsLoginApp(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void setIsLoginApp(Context context, String key, boolean isLogin) {
		sp(context).edit().putBoolean(key, isLogin).commit();
	}

	/**
	 * 热门搜索词，index 为第几个词（与 key 中的序号相同）；没有保存过时返回默认值本身
	 */
	public static String getHotRecommend(String index, Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void setHotRecommend(String index, Context context, String key, String value) {
		set(context, key, value);
	}
}
