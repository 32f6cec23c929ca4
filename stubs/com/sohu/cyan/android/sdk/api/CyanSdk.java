// Stand-in for the Changyan comment SDK's CyanSdk: an in-memory comment service. It keeps topics
// (one per source id) with their comments, signs the app's user in and takes new comments from
// them. Answers come through the listeners on the main thread, after the call returns.
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyanSdk {
	private static CyanSdk instance;

	private final Map<String, Long> topicIds = new HashMap<String, Long>();
	private final List<List<Comment>> topics = new ArrayList<List<Comment>>(); // topic id = index + 1
	private long lastCommentId;
	private AccountInfo account;

	public static synchronized CyanSdk getInstance(Context context) {
		if (instance == null) {
			instance = new CyanSdk();
		}
		return instance;
	}

	/** Drops every topic, comment and the signed-in user (tests only). */
	public static synchronized void reset() {
		instance = null;
	}

	/**
	 * Loads the topic of topicSourceId (made on first use; topicUrl when the source id is empty),
	 * with up to pageSize comments, newest first, and up to hotSize hot ones, the longest-standing.
	 * title, categoryId, orderBy, style, depth and subSize change nothing here.
	 */
	public void loadTopic(String topicSourceId, String topicUrl, String title, String categoryId,
			int pageSize, int hotSize, String orderBy, String style, int depth, int subSize,
			final CyanRequestListener<TopicLoadResp> listener) {
		String key = topicSourceId == null || topicSourceId.length() == 0 ? topicUrl : topicSourceId;
		if (key == null || key.length() == 0) {
			fail(listener, new CyanException("话题不存在"));
			return;
		}
		Long topicId = topicIds.get(key);
		if (topicId == null) {
			topics.add(new ArrayList<Comment>());
			topicId = (long) topics.size();
			topicIds.put(key, topicId);
		}
		List<Comment> comments = topics.get((int) (topicId - 1));
		final TopicLoadResp resp = new TopicLoadResp();
		resp.topic_id = topicId;
		resp.cmt_sum = comments.size();
		resp.hots = new ArrayList<Comment>(comments.subList(0, Math.min(hotSize, comments.size())));
		resp.comments = new ArrayList<Comment>();
		for (int i = comments.size() - 1; i >= 0 && resp.comments.size() < pageSize; i--) {
			resp.comments.add(comments.get(i));
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestSucceeded(resp);
			}
		});
	}

	/** Signs the app's user in; later comments carry their nickname and image. */
	public void setAccountInfo(AccountInfo info, final CallBack callBack) {
		if (info == null || info.isv_refer_id == null || info.isv_refer_id.length() == 0) {
			post(new Runnable() {
				@Override
				public void run() {
					callBack.error(new CyanException("用户信息不完整"));
				}
			});
			return;
		}
		account = info;
		post(new Runnable() {
			@Override
			public void run() {
				callBack.success();
			}
		});
	}

	/** Adds a comment by the signed-in user to the topic with topicId (from loadTopic). */
	public void submitComment(long topicId, String content, final CyanRequestListener<SubmitResp> listener) {
		if (account == null) {
			fail(listener, new CyanException("请先登录"));
			return;
		}
		if (topicId < 1 || topicId > topics.size()) {
			fail(listener, new CyanException("话题不存在"));
			return;
		}
		if (content == null || content.trim().length() == 0) {
			fail(listener, new CyanException("评论内容不能为空"));
			return;
		}
		Comment comment = new Comment();
		comment.comment_id = ++lastCommentId;
		comment.passport = new Passport();
		comment.passport.nickname = account.nickname == null ? "" : account.nickname;
		comment.passport.img_url = account.img_url == null ? "" : account.img_url;
		comment.create_time = System.currentTimeMillis();
		comment.content = content;
		comment.ip_location = "";
		topics.get((int) topicId - 1).add(comment);
		final SubmitResp resp = new SubmitResp();
		resp.id = comment.comment_id;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestSucceeded(resp);
			}
		});
	}

	private static void fail(final CyanRequestListener<?> listener, final CyanException e) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestFailed(e);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
