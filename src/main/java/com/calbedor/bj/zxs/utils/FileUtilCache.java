/*
 * Reads whole files as UTF-8 text. readSpecifyFile looks in the app cache directory and returns
 * null when the file is missing or reading fails; readAll does the byte copying and is
 * package-visible, so ReadFromFile reuses it.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 缓存目录中的文件
 */
public class FileUtilCache {

	/**
	 * 读出缓存目录中 fileName 的内容（UTF-8）；文件不存在或读取失败时返回 null
	 */
	public static String readSpecifyFile(Context context, String fileName) {
		File file = new File(context.getCacheDir(), fileName);
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				return readAll(in);
			} finally {
				// Closed in finally so the stream is released even when reading throws.
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// All bytes are collected first and decoded once at the end, so a multi-byte character
		// split across two 4096-byte reads still decodes correctly.
		return out.toString("UTF-8");
	}
}
