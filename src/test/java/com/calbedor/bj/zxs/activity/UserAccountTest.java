/*
 * Walks the account flows from MainActivity's 我的 tab: registering by SMS code, password sign-in,
 * finding a password, signing out, and QQ and Weibo sign-in. It checks toasts, stored preferences
 * and what the tab shows. Each step taps a view, lets posted work settle, then builds the next
 * screen from the intent the last one started. Results back to the tab are delivered by hand with
 * receiveResult between pause and resume. The QQ answer is preset on UMShareAPI, which the
 * after-hook clears along with server and app state.
 */
package com.calbedor.bj.zxs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.calbedor.bj.zxs.tools.TestSupport.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calbedor.bj.zxs.server.StandInServer;
import com.calbedor.bj.zxs.tools.TestSupport;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.Utils;
import com.cns.mc.activity.exploreexpress.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Issue 12: register, sign in and out, find password and QQ sign-in, from the 我的 tab as a user does it. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {
	private static final String PHONE = "13912345678";

	@Before
	public void server() {
		StandInServer.start();
	}

	@After
	public void resetSingletons() {
		// Clearing the preset QQ answer keeps a later test on the default answer, under which a QQ
		// sign-in ends as cancelled.
		UMShareAPI.clearAnswers();
		StandInServer.reset();
		TestSupport.resetApp();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void tap(Activity a, int id) throws InterruptedException {
		// settle after the click lets work the click posted finish before the next lookup or
		// assertion.
		a.findViewById(id).performClick();
		settle();
	}

	/** The screen the last one opened, started with that Intent. */
	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// An unknown class name becomes an AssertionError, so it fails the test as a failure
			// rather than an error.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static String pref(String key) {
		// The empty default makes a missing key read as "", which several assertions compare
		// against.
		return (String) SharePreferences.get(RuntimeEnvironment.getApplication(), key, "");
	}

	static boolean signedIn() {
		return SharePreferences.getIsLoginApp(RuntimeEnvironment.getApplication(), "isLogin", false);
	}

	/** Main with the 我的 tab showing. */
	static ActivityController<MainActivity> mineTab() throws InterruptedException {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		tap(main.get(), R.id.radio_main_foot_mine);
		return main;
	}

	static UserLoginActivity signIn(UserLoginActivity login, String phone, String password) throws InterruptedException {
		type(login, R.id.et_username, phone);
		type(login, R.id.et_psw, password);
		int toasts = ShadowToast.shownToastCount();
		// The toast count is taken before the click, so only a new toast ends the wait.
		login.findViewById(R.id.btn_login).performClick();
		// the server's answer ends in a toast
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
			settle();
		}
		return login;
	}

	@Test
	public void registerEndToEndThenSignInShowsTheNicknameOnTheTab() throws Exception {
		ActivityController<MainActivity> main = mineTab();
		MainActivity m = main.get();
		assertTrue(m.findViewById(R.id.lin_login_register).isShown());
		tap(m, R.id.lin_login_register);
		// peek leaves the intent queued, so next(m) can still take it. The intent is kept to
		// deliver the sign-in result to the tab later.
		Intent toLogin = shadowOf(m).peekNextStartedActivityForResult().intent;
		UserLoginActivity login = (UserLoginActivity) next(m);
		tap(login, R.id.btn_register);
		Activity reg = next(login);
		type(reg, R.id.et_phone_number, PHONE);
		tap(reg, R.id.btn_send_identity_number);
		// Sending the code finishes the phone screen and starts the code screen.
		assertTrue(reg.isFinishing());
		Activity code = next(reg);
		assertTrue(((TextView) code.findViewById(R.id.tv_yanzhengma_phone)).getText().toString().endsWith("5678"));
		// The code is read from the server's record for the number with its "86-" prefix.
		type(code, R.id.et_phone_number, StandInServer.sms("86-" + PHONE));
		tap(code, R.id.btn_register);
		Activity password = next(code);
		type(password, R.id.et_psw_setting, "abc123");
		tap(password, R.id.btn_psw_register);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// the device keeps the password's hash, not the password
		assertEquals(Utils.md5("abc123"), pref("password"));

		UserLoginActivity again = signIn((UserLoginActivity) next(password), PHONE, "abc123");
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertTrue(again.isFinishing());
		assertTrue(signedIn());
		assertNotEquals("", pref("token"));
		// BACK on the first sign-in screen, left under it, returns to the tab, which shows the account
		login.onBackPressed();
		// The tab is paused before receiveResult and resumed after, as when a result arrives while
		// it is covered.
		main.pause();
		shadowOf(m).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		main.resume();
		TextView name = (TextView) m.findViewById(R.id.author_name);
		assertTrue(name.isShown());
		// A phone account's nickname is "手机用户" plus the number's last four digits, 5678 here.
		assertEquals("手机用户5678", name.getText().toString());
		assertFalse(m.findViewById(R.id.lin_login_register).isShown());

		// sign out from the head, and the tab offers signing in again
		tap(m, R.id.author_head);
		Activity setting = next(m);
		tap(setting, R.id.btn_logout);
		// Pause and resume make the tab read the sign-in state again after logout.
		main.pause().resume();
		assertFalse(signedIn());
		assertTrue(m.findViewById(R.id.lin_login_register).isShown());
	}

	@Test
	public void wrongPasswordShowsTheServerMessageAndAShortOneIsRefused() throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// "abc" is refused locally against the six-character minimum. "654321" reaches the server,
		// which answers with its own message.
		signIn(login, "13800000000", "abc");
		assertEquals("密码最少为6位", ShadowToast.getTextOfLatestToast());
		signIn(login, "13800000000", "654321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(signedIn());
	}

	@Test
	public void findPasswordThenSignInFromTheTabWhichFetchesTheProfile() throws Exception {
		ActivityController<MainActivity> main = mineTab();
		MainActivity m = main.get();
		tap(m, R.id.shouji_head);
		Intent toLogin = shadowOf(m).peekNextStartedActivityForResult().intent;
		UserLoginActivity login = (UserLoginActivity) next(m);
		tap(login, R.id.btn_find_psw);
		Activity one = next(login);
		type(one, R.id.cet_forget_phone, "13800000000");
		tap(one, R.id.btn_forget_next);
		Activity two = next(one);
		type(two, R.id.cet_forget_checkcode, StandInServer.sms("86-13800000000"));
		type(two, R.id.cet_forget_new_psw, "newpass1");
		type(two, R.id.cet_forget_new_psw_2, "newpass1");
		tap(two, R.id.btn_change_psw);
		// Success shows the result view in place of the change button.
		assertTrue(two.findViewById(R.id.rl_find_success).isShown());
		assertFalse(two.findViewById(R.id.btn_change_psw).isShown());

		// Signs in on the login screen still left under the find-password screens.
		signIn(login, "13800000000", "newpass1");
		assertTrue(signedIn());
		assertEquals(Utils.md5("newpass1"), pref("password"));
		main.pause();
		shadowOf(m).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		main.resume();
		// The extra settle lets the profile fetch started on resume finish before the name and
		// head image are read.
		settle();
		assertEquals("小新", ((TextView) m.findViewById(R.id.author_name)).getText().toString());
		assertEquals("http://img.news.example/upload/gray.png", pref("headimg"));
		assertTrue(m.findViewById(R.id.author_head).isShown());
	}

	@Test
	public void qqSignInStoresTheProfileAndTheTabShowsIt() throws Exception {
		Map<String, String> qq = new HashMap<String, String>();
		qq.put("openid", "QQ-OPEN-1");
		qq.put("nickName", "企鹅");
		qq.put("profile_image_url", "http://img.news.example/upload/gray.png");
		UMShareAPI.setAnswer(SHARE_MEDIA.QQ, qq);
		ActivityController<MainActivity> main = mineTab();
		tap(main.get(), R.id.qq_head);
		Activity empty = next(main.get());
		assertEquals(ThirdLoginEmptyActivity.class, empty.getClass());
		// A method reference polls until the empty screen finishes after the QQ answer is handled.
		TestSupport.waitFor(empty::isFinishing);
		assertEquals("qq登陆成功", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
		assertTrue(signedIn());
		assertNotEquals("", pref("token"));
		assertEquals("http://img.news.example/upload/gray.png", pref("headimg"));
		main.pause().resume();
		assertEquals("企鹅", ((TextView) main.get().findViewById(R.id.author_name)).getText().toString());
		// Once signed in, the row of sign-in heads is hidden.
		assertEquals(View.GONE, main.get().findViewById(R.id.ll_login_heads).getVisibility());
	}

	@Test
	public void qqSignInCancelledByDefaultSignsNobodyIn() throws Exception {
		// With no QQ answer preset, the sign-in is cancelled; no screen starts and nobody is
		// signed in.
		ActivityController<MainActivity> main = mineTab();
		tap(main.get(), R.id.qq_head);
		assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main.get()).getNextStartedActivity());
		assertFalse(signedIn());

		// an account without its openid: the server refuses the sign-in
		Map<String, String> qq = new HashMap<String, String>();
		qq.put("nickName", "企鹅");
		UMShareAPI.setAnswer(SHARE_MEDIA.QQ, qq);
		tap(main.get(), R.id.qq_head);
		Activity empty = next(main.get());
		TestSupport.waitFor(empty::isFinishing);
		assertEquals("qq登陆失败", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
		assertFalse(signedIn());
		// A refused QQ sign-in stores no nickname.
		assertEquals("", pref("nickName"));
	}

	@Test
	public void weiboHeadStartsItsSignInAndSettingsAskForOneFirst() throws Exception {
		ActivityController<MainActivity> main = mineTab();
		// Weibo has no preset answer either, so its sign-in ends as cancelled; settings then
		// refuses to open until someone signs in.
		tap(main.get(), R.id.weibo_head);
		assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
		tap(main.get(), R.id.setting);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}
}
