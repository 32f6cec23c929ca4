/*
 * Base class for screens. onCreate stores this activity and the application for subclasses. It
 * adds an optional swipe-back gesture from the screen edge, a reusable login prompt, a
 * non-cancelable progress dialog and centered toasts. The gesture works by intercepting
 * dispatchTouchEvent, so it takes effect only after setNeedBackGesture(true) has created the
 * detector.
 */
package com.calbedor.bj.zxs.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.activity.UserLoginActivity;
import com.calbedor.bj.zxs.app.AppApplication;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 所有界面的基类：保存activity和application，提供右滑返回、登录提示框、进度框和居中提示
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * The same object as this, set in onCreate so anonymous listeners in subclasses can use it as
	 * a Context.
	 */
	protected Activity activity;
	protected AppApplication application;
	// 右滑返回
	private boolean mNeedBackGesture = false;
	/**
	 * Created on the first enable and kept afterwards; dispatchTouchEvent checks the flag before
	 * using it.
	 */
	private GestureDetector mGestureDetector;
	// 登录提示框
	private AlertDialog loginDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		application = AppApplication.getApp();
	}

	/**
	 * 打开后，从屏幕左边向右快速滑动即返回
	 */
	public void setNeedBackGesture(boolean mNeedBackGesture) {
		// Turning the gesture off only clears this flag.
		this.mNeedBackGesture = mNeedBackGesture;
		if (mNeedBackGesture && mGestureDetector == null) {
			mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					// Either event can be null, for instance when the gesture began before the
					// detector saw it.
					if (e1 == null || e2 == null) {
						return false;
					}
					float dx = e2.getX() - e1.getX();
					float dy = Math.abs(e2.getY() - e1.getY());
					// 只认起点在屏幕左侧四分之一、横向明显大于纵向的右滑
					if (e1.getX() < getWindow().getDecorView().getWidth() / 4 && dx > 100 && dx > dy * 2) {
						doBack(null);
						return true;
					}
					return false;
				}
			});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A consumed fling is not passed on to child views, while every other event goes through
		// normally.
		if (mNeedBackGesture && mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 返回
	 */
	public void doBack(View view) {
		onBackPressed();
	}

	/**
	 * 未登录时的提示框，确定进入登录页面
	 */
	public void showStartDialog() {
		// Built once and then reused. The dialog is shown first, and its window's content is then
		// replaced with the custom layout; later calls only show it again.
		if (loginDialog == null) {
			loginDialog = new AlertDialog.Builder(this).create();
			loginDialog.show();
			Window window = loginDialog.getWindow();
			window.setContentView(R.layout.dialog_delete);
			((TextView) window.findViewById(R.id.tv_groupname)).setText("请先登录");
			Button btn_finish = (Button) window.findViewById(R.id.btn_delete);
			Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
			btn_finish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginDialog.dismiss();
					// Dismissed before the login screen opens, so the dialog is not left over this
					// activity.
					startActivity(new Intent(activity, UserLoginActivity.class));
				}
			});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginDialog.dismiss();
				}
			});
		}
		// On the first call this runs right after the show above.
		loginDialog.show();
	}

	/**
	 * 显示一个转圈的进度框，调用者负责关闭
	 */
	public SweetAlertDialog showSweetDialogProgress(String title) {
		SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		dialog.setTitleText(title);
		// Not cancelable, so back cannot close it; the caller has to dismiss the returned dialog.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 屏幕中间显示的提示
	 */
	public void centerToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		// Offsets of 0,0 put the toast in the middle of the screen instead of its default
		// position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
