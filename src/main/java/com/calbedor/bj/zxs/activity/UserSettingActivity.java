/*
 * Shows the stored nickname and avatar and lets the user log out. Everything read here comes from
 * SharePreferences. onLogoutClick writes cleared values back to the same keys, so other screens
 * that read them see a logged-out state.
 */
package com.calbedor.bj.zxs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;

/**
 * 个人信息：头像、昵称，退出登录
 */
public class UserSettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_setting);
		((TextView) findViewById(R.id.tv_usual_activity_head)).setText("个人信息");
		// The default covers a missing key, and the check below also covers a key stored as "",
		// which logout writes.
		String nickName = SharePreferences.getNickName(activity, "新朋友");
		((TextView) findViewById(R.id.tv_setting_nickname)).setText("".equals(nickName) ? "新朋友" : nickName);
		String head = SharePreferences.getHeadimg(activity, "");
		// An empty head URL means no avatar was saved, so the layout's own image stays.
		if (!"".equals(head)) {
			UniversalImageLoadTool.disCirclePlay(head, (ImageView) findViewById(R.id.iv_setting_head),
					R.drawable.minehead, activity);
		}
	}

	/**
	 * 退出登录：清掉登录信息，回到“我的”显示未登录
	 */
	public void onLogoutClick(View view) {
		// Resets the login flag and blanks the token, user id, nickname and head image. The empty
		// strings are what onCreate treats as not set.
		SharePreferences.setIsLoginApp(activity, "isLogin", false);
		SharePreferences.setToken(activity, "");
		SharePreferences.setUserId(activity, "");
		SharePreferences.setNickName(activity, "");
		SharePreferences.setHeadimg(activity, "");
		ToastFactory.getToast(activity, "已退出登录").show();
		finish();
	}

	public void backClick(View view) {
		onBackPressed();
	}
}
