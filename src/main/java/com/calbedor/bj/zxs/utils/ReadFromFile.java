package com.calbedor.bj.zxs.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的文件
 */
public class ReadFromFile {

	/**
	 * 以 UTF-8 读出 assets 中 fileName 的全部内容；读不到时为 ""
	 */
	public static String getFromAssets(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			try {
				return FileUtilCache.readAll(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
