/*
 * Sends POST or GET requests through one shared HttpUtils. Both go through an adapter that turns
 * the library callback into CallBackResponseContent calls.
 */
package com.calbedor.bj.zxs.utils;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 网络请求：结果在主线程交给 CallBackResponseContent。
 * 处理结果时抛出的异常（如缺少字段）按失败处理，交给 getFailContent。
 */
public class XutilsRequestUtil {
	private static final String TAG = "XutilsRequestUtil";
	/**
	 * One HttpUtils instance is shared by all requests.
	 */
	private static HttpUtils httpUtils = new HttpUtils();

	/**
	 * POST 表单参数 params 到 url
	 */
	public static void requestParamsData(RequestParams params, String url,
			CallBackResponseContent callBack) {
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack(callBack));
	}

	/**
	 * GET url（参数已拼在地址中）
	 */
	public static void requestParamsData(String url, CallBackResponseContent callBack) {
		httpUtils.send(HttpRequest.HttpMethod.GET, url, callBack(callBack));
	}

	private static RequestCallBack<String> callBack(final CallBackResponseContent callBack) {
		return new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// An exception thrown by the caller's success handler becomes a failure
					// callback with e.toString(), so getFailContent can run after
					// getResponseContent has done part of its work.
					callBack.getResponseContent(responseInfo.result);
				} catch (Exception e) {
					Log.e(TAG, "getResponseContent", e);
					callBack.getFailContent(e.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The library message is used first, and the exception text only when the message
				// is null.
				callBack.getFailContent(msg != null ? msg : error.toString());
			}
		};
	}
}
