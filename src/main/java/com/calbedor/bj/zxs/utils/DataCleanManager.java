/*
 * Deletes the app's database files and reports the size of a file or directory as short text.
 * getCacheSize maps a /data/data/<package> path onto the real data directory when that path does
 * not exist, sums file lengths recursively, then formats the byte count in KB, MB or GB with one
 * decimal.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;

import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.db.SQLHelper;

import java.io.File;
import java.math.BigDecimal;

/**
 * 清除本地缓存和计算缓存大小
 */
public class DataCleanManager {

	/**
	 * 清除本应用的所有数据库（/data/data/包名/databases 下的文件）
	 */
	public static void cleanDatabases(Context context) {
		// The parent of the named database's path is the databases directory; every entry directly
		// inside it is deleted, not only that one database.
		File dir = context.getDatabasePath(SQLHelper.DB_NAME).getParentFile();
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * 文件或目录的大小，格式如 "0KB"、"12.5KB"、"3.2MB"
	 */
	public static String getCacheSize(File file) throws Exception {
		return getFormatSize(getFolderSize(onThisDevice(file)));
	}

	/**
	 * "/data/data/包名" 是应用自己的数据目录；系统把它放在别处时（多用户、测试环境），换成应用实际的数据目录
	 */
	private static File onThisDevice(File file) {
		Context app = AppApplication.getApp();
		String own = "/data/data/" + app.getPackageName();
		String path = file.getPath();
		// The path is rewritten only when it does not exist; for example, /data/data/<pkg>/cache
		// becomes <actual data dir>/cache.
		if (!file.exists() && (path.equals(own) || path.startsWith(own + "/"))) {
			// 数据库目录的上一级就是应用的数据目录
			File dataDir = app.getDatabasePath(SQLHelper.DB_NAME).getParentFile().getParentFile();
			return new File(dataDir.getPath() + path.substring(own.length()));
		}
		return file;
	}

	private static long getFolderSize(File file) {
		// A plain file contributes its length; a path that does not exist reports a length of 0.
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		// Anything under 1024 bytes shows as 0KB; 1536 bytes gives 1.5KB, and 3,355,443 bytes
		// gives 3276.8 KB, which becomes 3.2MB.
		if (kiloByte < 1) {
			return "0KB";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return round(kiloByte) + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return round(megaByte) + "MB";
		}
		return round(gigaByte) + "GB";
	}

	private static String round(double value) {
		// Rounds to one decimal half-up, then strips trailing zeros so that 12.0 prints as 12.
		return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros()
				.toPlainString();
	}
}
