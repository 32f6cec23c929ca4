/*
 * Shows a bottom-aligned comment box and posts its trimmed text through the CyanSdk under the
 * topicId given to the constructor. All state is static and replaced by each new instance, so the
 * static show and keyboard methods act on the latest dialog and need an instance to have been
 * created first.
 */
package com.calbedor.bj.zxs.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

/**
 * 写评论的对话框：底部一个输入框和发表按钮，发表到这条新闻的评论话题topicId下。
 * 详情页有的用实例调用，有的直接用类名调用，所以显示方法是静态的，作用于最近一次创建的对话框
 */
public class PingLunDialog {
	private static Activity activity;
	private static long topicId;
	private static Dialog dialog;
	private static EditText et_pinglun;

	public PingLunDialog(Activity activity, long topicId) {
		PingLunDialog.activity = activity;
		PingLunDialog.topicId = topicId;
		dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_pinglun);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		et_pinglun = (EditText) dialog.findViewById(R.id.et_pinglun);
		dialog.findViewById(R.id.btn_pinglun_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	public static void showChangeDialog() {
		// Clears the previous draft before each show.
		et_pinglun.setText("");
		dialog.show();
	}

	/**
	 * 弹出软键盘
	 */
	public static void popupInputMethodWindow() {
		// Focus comes first, since the keyboard is shown for the focused field.
		et_pinglun.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et_pinglun, InputMethodManager.SHOW_IMPLICIT);
	}

	private static void send() {
		String content = et_pinglun.getText().toString().trim();
		// Input that is empty or only whitespace gets a toast and sends no request.
		if (content.length() == 0) {
			ToastFactory.getToast(activity, "评论内容不能为空").show();
			return;
		}
		CyanSdk.getInstance(activity).submitComment(topicId, content, new CyanRequestListener<SubmitResp>() {
			@Override
			public void onRequestSucceeded(SubmitResp resp) {
				ToastFactory.getToast(activity, "评论成功").show();
				// Only success closes the dialog; on failure the text stays in the box for another
				// try.
				dialog.dismiss();
			}

			@Override
			public void onRequestFailed(CyanException e) {
				ToastFactory.getToast(activity, "评论失败," + e.getMessage()).show();
			}
		});
	}
}
