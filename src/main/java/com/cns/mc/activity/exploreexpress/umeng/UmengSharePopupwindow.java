/*
 * Wraps a bottom PopupWindow with WeChat, QQ, Sina and cancel buttons. initShareParam stores the
 * share data and setUMShareListener the result callback, and both are read when a platform is
 * tapped. A tap dismisses the popup and builds a ShareAction from the stored values, so they must
 * be set before the popup is shown.
 */
package com.cns.mc.activity.exploreexpress.umeng;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cns.mc.activity.exploreexpress.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享弹窗：底部一排分享平台，点一个就把initShareParam给的标题、内容、图片和链接分享出去，
 * 结果交给setUMShareListener设置的监听
 */
public class UmengSharePopupwindow implements View.OnClickListener {
	private Context context;
	private PopupWindow popupWindow;
	private UMShareListener umShareListener;
	private String title, content, imageUrl, targetUrl;

	public UmengSharePopupwindow(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.umeng_share_popup, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.findViewById(R.id.share_weixin).setOnClickListener(this);
		view.findViewById(R.id.share_qq).setOnClickListener(this);
		view.findViewById(R.id.share_sina).setOnClickListener(this);
		view.findViewById(R.id.share_cancel).setOnClickListener(this);
		// 有背景时点外面才能关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		// Focusable so that the back key and outside taps dismiss it.
		popupWindow.setFocusable(true);
	}

	public void setUMShareListener(UMShareListener listener) {
		this.umShareListener = listener;
	}

	public void initShareParam(String title, String content, String imageUrl, String targetUrl) {
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
		this.targetUrl = targetUrl;
	}

	/**
	 * 在当前界面底部弹出；弹出后调用者再调showAtLocation不会重复显示
	 */
	public void showPopupwindow() {
		// Does nothing for a non-Activity context, since there is no window to anchor to.
		if (context instanceof Activity) {
			showAtLocation(((Activity) context).getWindow().getDecorView(),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * 已经显示时不再显示（调用者传入的位置视图可能不在窗口里）
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(parent, gravity, x, y);
		}
	}

	@Override
	public void onClick(View v) {
		// Dismisses first for every button, so cancel only closes.
		popupWindow.dismiss();
		SHARE_MEDIA platform;
		if (v.getId() == R.id.share_weixin) {
			platform = SHARE_MEDIA.WEIXIN;
		} else if (v.getId() == R.id.share_qq) {
			platform = SHARE_MEDIA.QQ;
		} else if (v.getId() == R.id.share_sina) {
			platform = SHARE_MEDIA.SINA;
		} else {
			return;
		}
		// Casts the context to Activity, so the popup must be built with an Activity for sharing
		// to work.
		new ShareAction((Activity) context).setPlatform(platform).withTitle(title).withText(content)
				.withMedia(new UMImage(context, imageUrl)).withTargetUrl(targetUrl)
				.setCallback(umShareListener).share();
	}
}
