/*
 * Tracks the Cyan comment topic id for whichever detail activity is in front. getTopic_id asks the
 * SDK for an article's topic and records the result per activity in a weak map. The first call
 * also registers lifecycle callbacks on the Application, so that resuming an activity restores its
 * own id into the static TOPIC_ID. front, watched and topicIds are static state shared by the SDK
 * callbacks and the lifecycle callbacks. ssLogin separately sets the account info the SDK attaches
 * to comments.
 */
package com.calbedor.bj.zxs.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 畅言评论：文章的话题 id 和用户登录
 */
public class CySDKUtil {
	private static final String TAG = "CySDKUtil";
	/** 前台详情页的话题 id（最近一次取到的；回到一个详情页时换回它自己的） */
	public static long TOPIC_ID;
	/** 每个详情页取到的话题 id */
	private static final Map<Activity, Long> topicIds = new WeakHashMap<Activity, Long>();
	/**
	 * The Application whose lifecycle callbacks are registered; watch() compares against it so
	 * that registration happens once per Application.
	 */
	private static Application watched;
	/**
	 * The resumed activity, or null between a pause and the next resume; it decides whether a late
	 * topic result may overwrite TOPIC_ID.
	 */
	private static Activity front;

	/**
	 * 取文章 docId（地址 docUrl）的话题 id。结果到达后存入 TOPIC_ID（详情页发表评论时用）。
	 */
	public static void getTopic_id(final Activity activity, String docId, String docUrl) {
		// Registration happens before the request; front starts as null, so until the next resume
		// any result is accepted as current.
		watch(activity.getApplication());
		CyanSdk.getInstance(activity).loadTopic(docId, docUrl, "", "", 0, 0, "", "", 0, 0,
				new CyanRequestListener<TopicLoadResp>() {
					@Override
					public void onRequestSucceeded(TopicLoadResp resp) {
						// The map entry is stored in every case, so a later resume of this
						// activity can restore its id.
						topicIds.put(activity, resp.topic_id);
						// A result that arrives after the user has moved on is only stored in the
						// map. For example, a response for article A that lands while page B is
						// resumed leaves TOPIC_ID as B's.
						if (front == null || front == activity) {
							TOPIC_ID = resp.topic_id;
						}
					}

					@Override
					public void onRequestFailed(CyanException e) {
						Log.e(TAG, "loadTopic", e);
					}
				});
	}

	/**
	 * 看过相关新闻等别的页面再返回时，TOPIC_ID 换回回到前台那一页的话题 id
	 */
	private static void watch(Application app) {
		if (app == watched) {
			return;
		}
		watched = app;
		// Nothing is known about the front activity of a newly watched Application, so front is
		// cleared and the next result becomes current.
		front = null;
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity a) {
				front = a;
				// An activity that never loaded a topic has no entry, which leaves TOPIC_ID
				// unchanged.
				Long id = topicIds.get(a);
				if (id != null) {
					TOPIC_ID = id;
				}
			}

			@Override
			public void onActivityPaused(Activity a) {
				// Clears front only if the paused activity is still the recorded one, in case
				// another resume has already replaced it.
				if (front == a) {
					front = null;
				}
			}

			@Override
			public void onActivityCreated(Activity a, Bundle state) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle state) {
			}

			@Override
			public void onActivityDestroyed(Activity a) {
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
		// Success needs no action; failures are only logged, so callers are not told whether the
		// login took effect.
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
