/*
 * Creates a short-duration toast and leaves showing it to the caller.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 生成短时提示，由调用处 show()
 */
public class ToastFactory {

	public static Toast getToast(Context context, String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}
}
