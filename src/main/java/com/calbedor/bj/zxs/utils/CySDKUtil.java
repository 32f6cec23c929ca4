package com.calbedor.bj.zxs.utils;

import android.app.Activity;
import android.util.Log;

import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

/**
 * 畅言评论：文章的话题 id 和用户登录
 */
public class CySDKUtil {
	private static final String TAG = "CySDKUtil";
	/** 最近一次取到的话题 id */
	public static long TOPIC_ID;

	/**
	 * 取文章 docId（地址 docUrl）的话题 id。结果到达后存入 TOPIC_ID（详情页发表评论时用）。
	 */
	public static void getTopic_id(final Activity activity, String docId, String docUrl) {
		CyanSdk.getInstance(activity).loadTopic(docId, docUrl, "", "", 0, 0, "", "", 0, 0,
				new CyanRequestListener<TopicLoadResp>() {
					@Override
					public void onRequestSucceeded(TopicLoadResp resp) {
						TOPIC_ID = resp.topic_id;
					}

					@Override
					public void onRequestFailed(CyanException e) {
						Log.e(TAG, "loadTopic", e);
					}
				});
	}

	/**
	 * 用应用的账号登录畅言，之后发表的评论带昵称和头像
	 */
	public static void ssLogin(Activity activity, String userId, String nickName, String headImg) {
		AccountInfo info = new AccountInfo();
		info.isv_refer_id = userId;
		info.nickname = nickName;
		info.img_url = headImg;
		CyanSdk.getInstance(activity).setAccountInfo(info, new CallBack() {
			@Override
			public void success() {
			}

			@Override
			public void error(CyanException e) {
				Log.e(TAG, "setAccountInfo", e);
			}
		});
	}
}
