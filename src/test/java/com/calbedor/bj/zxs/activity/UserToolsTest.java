/*
 * Exercises the "mine" tab's tool screens under Robolectric: the text-size choice, cache clearing,
 * feedback, the collections lists and the user's own comments. Each test builds its activities
 * directly and drives them with clicks or touch events. Where a screen waits on a server answer,
 * the test calls settle before checking rows, toasts, preferences or started intents. Setup,
 * teardown and the helpers signIn, pref, tap, type and mineTab all come from UserAccountTest, so a
 * sign-in stores the token and userId that collect then posts.
 */
package com.calbedor.bj.zxs.activity;

import static com.calbedor.bj.zxs.activity.UserAccountTest.mineTab;
import static com.calbedor.bj.zxs.activity.UserAccountTest.pref;
import static com.calbedor.bj.zxs.tools.TestSupport.settle;
import static com.calbedor.bj.zxs.activity.UserAccountTest.signIn;
import static com.calbedor.bj.zxs.activity.UserAccountTest.tap;
import static com.calbedor.bj.zxs.activity.UserAccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.bj.zxs.db.SQLHelper;
import com.calbedor.bj.zxs.server.StandInServer;
import com.calbedor.bj.zxs.view.MyListView;
import com.cns.mc.activity.exploreexpress.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Issue 13: the 我的 tab's tools, collections and comments. */
@RunWith(RobolectricTestRunner.class)
public class UserToolsTest {
	/**
	 * Kept only so this class runs with the same per-test server start and singleton reset as
	 * UserAccountTest.
	 */
	private final UserAccountTest account = new UserAccountTest();

	@Before
	public void server() {
		// Runs before any activity is built, because every screen below sends its requests to the
		// server started here.
		account.server();
	}

	@After
	public void resetSingletons() {
		// Clears the singletons after each test, so a token or cached list from one test cannot
		// reach the next.
		account.resetSingletons();
	}

	private static void signInAsXiaoXin() throws InterruptedException {
		// The non-empty token check fails the test at the sign-in itself, not later inside
		// collect, which reads this token and the userId from preferences.
		signIn(Robolectric.buildActivity(UserLoginActivity.class).setup().get(), "13800000000", "123456");
		assertNotEquals("", pref("token"));
	}

	/** What the detail screens post when the user collects an item. */
	private static void collect(String docid) throws Exception {
		// Sends the same form the detail screens send: token, uid and wcmjson, where wcmjson is
		// the URL-encoded JSON {"docid":"…"}. For docid 1001 it sends wcmjson={"docid":"1001"} in
		// encoded form. It must follow a sign-in, and it fails unless the server answers 200.
		HttpURLConnection c = (HttpURLConnection) new URL("http://collect.app.example/app.php?s=/Favorite/add/").openConnection();
		c.setDoOutput(true);
		// The stream is closed by try-with-resources before getResponseCode, so the whole body is
		// written before the answer is read.
		try (OutputStream out = c.getOutputStream()) {
			out.write(("token=" + pref("token") + "&uid=" + pref("userId") + "&wcmjson="
					+ URLEncoder.encode("{\"docid\":\"" + docid + "\"}", "UTF-8")).getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
	}

	private static int rows(ListView list) {
		// Counts only data rows. For example, an adapter count of 4 with one header and one footer
		// gives 2.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void textSizeIsStoredAndCheckedWhenOpenedAgain() throws Exception {
		UserTextSizeActivity size = Robolectric.buildActivity(UserTextSizeActivity.class).setup().get();
		// Tapping the largest size stores "LARGEST" under wordSize. A second, fresh activity must
		// then read that value back.
		tap(size, R.id.tv_size_huge);
		assertEquals("LARGEST", pref("wordSize"));
		size = Robolectric.buildActivity(UserTextSizeActivity.class).setup().get();
		// getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
		// drawable, which only the stored size carries.
		assertNotNull(((TextView) size.findViewById(R.id.tv_size_huge)).getCompoundDrawables()[2]);
		assertNull(((TextView) size.findViewById(R.id.tv_size_standard)).getCompoundDrawables()[2]);
	}

	@Test
	public void clearCacheShowsTheSizeAndDeletesTheDatabases() throws Exception {
		ActivityController<MainActivity> main = mineTab();
		TextView label = (TextView) main.get().findViewById(R.id.tv_cache_size);
		// The cache label must show a non-zero size before the clear; otherwise the "0KB" check
		// after it proves nothing.
		assertNotEquals("0KB", label.getText().toString());
		File db = main.get().getDatabasePath(SQLHelper.DB_NAME);
		assertTrue(db.exists());
		// One click deletes the database file, resets the label to "0KB" and shows the success
		// toast.
		main.get().findViewById(R.id.clear).performClick();
		assertFalse(db.exists());
		assertEquals("0KB", label.getText().toString());
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsStoredByTheServerAndAnEmptyOneRefused() throws Exception {
		UserYiJianActivity yiJian = Robolectric.buildActivity(UserYiJianActivity.class).setup().get();
		// Only the phone number is filled in, so the first submit must be refused with the
		// empty-feedback toast.
		type(yiJian, R.id.et_shouji, "13800000000");
		tap(yiJian, R.id.btn_call_back);
		assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
		type(yiJian, R.id.et_yijian, "字号再大一点");
		tap(yiJian, R.id.btn_call_back);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(yiJian.isFinishing());
		// Reads what the server stored. The check needs both the feedback text and the phone
		// number sent as contactName.
		String stored = StandInServer.feedback();
		assertTrue(stored, stored.contains("字号再大一点") && stored.contains("\"contactName\":\"13800000000\""));
	}

	@Test
	public void collectionsListAndALongPressCancelsOne() throws Exception {
		signInAsXiaoXin();
		collect("1001");
		collect("2001");
		// Two items were collected, so the list starts with two rows.
		UserMineCollectActivity mine = Robolectric.buildActivity(UserMineCollectActivity.class).setup().get();
		settle();
		MyListView list = (MyListView) mine.findViewById(R.id.mlv_collect);
		assertEquals(2, rows(list));
		assertEquals("秋日田野丰收忙", ((TextView) list.getChildAt(1).findViewById(R.id.tv_collect_title)).getText());
		// The row at child index 1 is long-pressed, and the dialog's positive button confirms the
		// delete. Because the remaining row later opens 1001, the deleted row was the 2001 item.
		list.getChildAt(1).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
		settle();
		assertEquals(1, rows(list));

		// the server's list now holds the other one, and its first row opens it by its kind
		MyCollectionActivity all = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		settle();
		// This second screen reloads from the server. It must agree that only one collection is
		// left.
		ListView rows = ((PullToRefreshListView) all.findViewById(R.id.xw_pull_list)).getRefreshableView();
		assertEquals(1, rows(rows));
		// Position 1 is the first data row after the list's header position. The started intent
		// must target the news detail screen and carry the remaining docid.
		rows.performItemClick(null, 1, 1);
		Intent opened = shadowOf(all).getNextStartedActivity();
		assertEquals(XinWenDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1001", opened.getStringExtra("id"));
	}

	@Test
	public void aLongPressOnACollectionOpensOnlyTheDeleteDialog() throws Exception {
		signInAsXiaoXin();
		collect("1001");
		UserMineCollectActivity mine = Robolectric.buildActivity(UserMineCollectActivity.class).setup().get();
		settle();
		MyListView list = (MyListView) mine.findViewById(R.id.mlv_collect);
		// The first row is found by skipping the header children, so the touch lands on a data
		// row.
		android.view.View row = list.getChildAt(list.getHeaderViewsCount());
		long down = android.os.SystemClock.uptimeMillis();
		row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Idles the main looper for the long-press timeout plus 200 ms, so the long press fires
		// while the finger is still down.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The ACTION_UP after the long press must not also count as a click. If it did, a detail
		// activity would be started and the null check would fail.
		row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(mine).getNextStartedActivity());
	}

	@Test
	public void collectionsSignedOutPullUpShowsNoRows() throws Exception {
		MyCollectionActivity all = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) all.findViewById(R.id.xw_pull_list);
		// Signed out, with no token stored, a pull-up must end with zero rows.
		pull.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
		settle();
		assertEquals(0, rows(pull.getRefreshableView()));
	}

	@Test
	public void collectionsReloadedOnReturnKeepTheirRowsAndLoadTheNextPage() throws Exception {
		signInAsXiaoXin();
		// Twenty-two ids make one full first page of 20 plus a second page of 2.
		String[] ids = { "1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "2001", "2002", "3001",
				"3002", "635", "4002", "4003", "5001", "7001", "7002", "7003", "7004", "8001", "8002" };
		for (String id : ids) {
			collect(id);
		}
		ActivityController<MyCollectionActivity> all = Robolectric.buildActivity(MyCollectionActivity.class).setup();
		settle();
		PullToRefreshListView pull = (PullToRefreshListView) all.get().findViewById(R.id.xw_pull_list);
		ListView rows = pull.getRefreshableView();
		assertEquals(20, rows(rows));
		pull.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
		settle();
		assertEquals(22, rows(rows));

		// back from a detail the first page is asked again; a tap before it comes opens the row shown
		all.pause().resume();
		rows.performItemClick(null, 1, 1);
		assertEquals("8002", shadowOf(all.get()).getNextStartedActivity().getStringExtra("id"));
		settle();
		// Once the reload settles, the list is back to 20 rows, not 22 plus 20.
		assertEquals(20, rows(rows));
		// and the next pull-up loads page 2 again
		pull.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
		// The page counter was reset by the reload, so this pull-up brings the same 2 rows again
		// for 22 in all.
		settle();
		assertEquals(22, rows(rows));
	}

	@Test
	public void myCommentsListTheUsersCommentsAndOpenTheirComments() throws Exception {
		signInAsXiaoXin();
		UserMineCommentActivity mine = Robolectric.buildActivity(UserMineCommentActivity.class).setup().get();
		settle();
		MyListView list = (MyListView) mine.findViewById(R.id.mlv_collect);
		// Signed in, the server lists two comments for this user.
		assertEquals(2, rows(list));
		list.getChildAt(1).performClick();
		Intent opened = shadowOf(mine).getNextStartedActivity();
		assertEquals(XinWenPingLunActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1001", opened.getStringExtra("id"));
		// Opening a comment starts the comment screen for docid 1001 and leaves this list open
		// beneath it.
		assertFalse(mine.isFinishing());
	}
}
