/*
 * Step in third-party login: reads the platform from the launching intent's "share_media" extra
 * and asks UMShareAPI for that platform's user profile, passing a ZxsUmUserinfoListener to receive
 * it. QQ passes the "openid" extra and SINA the "uid" extra to the listener, and WEIXIN passes
 * neither. The progress dialog appears first and is dismissed before each of these three requests;
 * for any other platform it stays up. The intent must carry extras that include "share_media".
 */
package com.calbedor.bj.zxs.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.calbedor.bj.zxs.listener.ZxsUmUserinfoListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方登录的过渡Activity，根据平台获取用户信息
 */
public class ThirdLoginEmptyActivity extends Activity{

	private ProgressDialog myDialog;

	private UMShareAPI mShareAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShareAPI = UMShareAPI.get(this);
		myDialog = getProgressBar();
		myDialog.show();
		Intent intent = getIntent();

		/**
		 * 获取传递过来的参数值，主要是根据share_media来做判断
		 */
		Bundle bundle = intent.getExtras();
		
		/**
		 * 根据SHARE_MEDIA来区分QQ、SINA、WEIXIN
		 */
		SHARE_MEDIA platform = (SHARE_MEDIA) bundle.getSerializable("share_media");

		// Switching on a null platform throws a NullPointerException, so a missing "share_media"
		// value fails here.
		switch (platform) {
		case QQ:
			if(myDialog != null && myDialog.isShowing()){
				myDialog.dismiss();
			}
			String openid =bundle.getString("openid");
			// *************获取用户信息***************//
			mShareAPI.getPlatformInfo(this, platform, new ZxsUmUserinfoListener(this,openid));
			break;

		case WEIXIN:
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.dismiss();
			}
			mShareAPI.getPlatformInfo(this, platform,new ZxsUmUserinfoListener(this));
			break;
		case SINA:
			if(myDialog != null && myDialog.isShowing()){
				myDialog.dismiss();
			}
			String uid = bundle.getString("uid");
			mShareAPI.getPlatformInfo(this, platform, new ZxsUmUserinfoListener(this,uid));
			break;
		default:
			break;
		}
	}

	/**
	 * 获取Progress进度条
	 * @return
	 */
	private ProgressDialog getProgressBar() {
		// 创建ProgressDialog对象
		ProgressDialog mypDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为圆形，旋转的
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置ProgressDialog 提示信息
		 mypDialog.setMessage("页面加载中，请稍后..");
		// 设置ProgressDialog 的进度条是否不明确
		mypDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		mypDialog.setCancelable(true);

		return mypDialog;
	}

}
