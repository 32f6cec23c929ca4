// Stand-in for UMeng social's UMShareAPI (third-party sign-in and sharing). It signs nobody in and
// shares nothing: each call is answered, on the main thread, with what a test or run set for the
// platform beforehand through setAnswer, and with a cancel when nothing was set.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
	private static final int ACTION_AUTHORIZE = 0, ACTION_GET_PROFILE = 2;
	private static final Map<SHARE_MEDIA, Object> answers = new HashMap<SHARE_MEDIA, Object>();
	private static UMShareAPI instance;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/**
	 * The platform's account as a sign-in and a profile request give it (e.g. "openid", "uid",
	 * "nickName", "headImg", "profile_image_url", "result"); a share to the platform succeeds.
	 */
	public static synchronized void setAnswer(SHARE_MEDIA platform, Map<String, String> account) {
		answers.put(platform, new HashMap<String, String>(account));
	}

	/** Every call for the platform fails with this error. */
	public static synchronized void setAnswer(SHARE_MEDIA platform, Throwable error) {
		answers.put(platform, error);
	}

	/** Forgets the answers: every call is cancelled again. */
	public static synchronized void clearAnswers() {
		answers.clear();
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answerAuth(platform, ACTION_AUTHORIZE, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answerAuth(platform, ACTION_GET_PROFILE, listener);
	}

	/** The stand-in opens no other app, so no result is waited for here. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static void answerAuth(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
		final Object answer = answerFor(platform);
		post(new Runnable() {
			@Override
			public void run() {
				if (answer instanceof Throwable) {
					listener.onError(platform, action, (Throwable) answer);
				} else if (answer != null) {
					@SuppressWarnings("unchecked")
					Map<String, String> account = new HashMap<String, String>((Map<String, String>) answer);
					listener.onComplete(platform, action, account);
				} else {
					listener.onCancel(platform, action);
				}
			}
		});
	}

	static void answerShare(final SHARE_MEDIA platform, final UMShareListener listener) {
		final Object answer = answerFor(platform);
		if (listener == null) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (answer instanceof Throwable) {
					listener.onError(platform, (Throwable) answer);
				} else if (answer != null) {
					listener.onResult(platform);
				} else {
					listener.onCancel(platform);
				}
			}
		});
	}

	private static synchronized Object answerFor(SHARE_MEDIA platform) {
		return platform == null ? null : answers.get(platform);
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
