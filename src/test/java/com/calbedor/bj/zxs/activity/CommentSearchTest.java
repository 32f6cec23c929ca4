/*
 * Follows comments and search end to end under Robolectric, with StandInServer answering. A
 * comment is written from the detail screen's box through a dialog; XinWenPingLunActivity then
 * lists the item's comments newest first; XinWenSearchActivity lists the items matching a word.
 * open builds a screen from extras given as name and value pairs and settles it; comments opens a
 * fresh comment screen and reads its row texts; write waits until a box is clickable, then fills
 * and sends the dialog. After each test TOPIC_ID is cleared, StandInServer.reset runs and the app
 * is reset, so comments from one test do not show up in the next.
 */
package com.calbedor.bj.zxs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.calbedor.bj.zxs.tools.TestSupport.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.bj.zxs.bean.XinWenListViewBean;
import com.calbedor.bj.zxs.server.StandInServer;
import com.calbedor.bj.zxs.tools.TestSupport;
import com.calbedor.bj.zxs.utils.CySDKUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.cns.mc.activity.exploreexpress.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Comments on an item written from its detail screen and listed on its comment screen; search. */
@RunWith(RobolectricTestRunner.class)
public class CommentSearchTest {

	@Before
	public void server() {
		StandInServer.start();
	}

	@After
	public void resetSingletons() {
		// CySDKUtil.TOPIC_ID is static, so it is cleared by hand.
		CySDKUtil.TOPIC_ID = 0;
		StandInServer.reset();
		TestSupport.resetApp();
	}

	/**
	 * Extras alternate name and value, so their count must be even. With none, the intent carries
	 * no extras.
	 */
	private static <T extends Activity> ActivityController<T> open(Class<T> cls, String... extras) throws Exception {
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		settle();
		return c;
	}

	private static String docUrl(String id) {
		// Puts the same id in the url as in the id extra, so the comment screen is tied to one
		// item; id 1001 gives ...newsContent.json?id=1001&user=2&pageSize=3.
		return "http://api.example/app/newsContent.json?id=" + id + "&user=2&pageSize=3";
	}

	/** The comments listed for an item, newest first. */
	private static List<String> comments(String id) throws Exception {
		XinWenPingLunActivity list = open(XinWenPingLunActivity.class, "id", id, "url", docUrl(id)).get();
		ListView newest = (ListView) list.findViewById(R.id.pinglun_pull_list_newset);
		List<String> texts = new ArrayList<String>();
		// Each row is built from the adapter with a null convertView and its desc text read, so no
		// layout pass is needed.
		for (int i = 0; i < newest.getAdapter().getCount(); i++) {
			View row = newest.getAdapter().getView(i, null, newest);
			texts.add(((TextView) row.findViewById(R.id.desc)).getText().toString());
		}
		return texts;
	}

	private static void write(Activity detail, String text) throws Exception {
		write(detail, R.id.write_comment, text);
	}

	private static void write(Activity screen, int box, String text) throws Exception {
		// the box answers once the item's data has come
		for (int i = 0; i < 100 && (screen.findViewById(box) == null || !screen.findViewById(box).hasOnClickListeners()); i++) {
			settle();
		}
		// Opens the comment dialog; the latest dialog is the one this click showed.
		screen.findViewById(box).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_pinglun)).setText(text);
		// Settling after send lets the post and its toast finish before the caller checks.
		dialog.findViewById(R.id.btn_pinglun_send).performClick();
		settle();
	}

	@Test
	public void signedInUserWritesACommentOnTheItemAndSeesItListed() throws Exception {
		// A stored user id together with ssLogin signs the user in before any comment is written.
		SharePreferences.setUserId(org.robolectric.RuntimeEnvironment.getApplication(), "10001");
		XinWenDetailsActivity detail = open(XinWenDetailsActivity.class, "id", "1001").get();
		CySDKUtil.ssLogin(detail, "10001", "小新", "http://img.news.example/upload/gray.png");
		settle();
		// A new item starts with no comments, which relies on the reset after each test.
		assertEquals(0, comments("1001").size());

		// an empty comment is refused and the dialog stays
		write(detail, "  ");
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		write(detail, "向老师们致敬！");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		write(detail, "难忘恩师。");
		// Newest first, so the second comment is listed before the first.
		assertEquals(java.util.Arrays.asList("难忘恩师。", "向老师们致敬！"), comments("1001"));

		// the comment screen's own box writes to the same item
		XinWenPingLunActivity list = open(XinWenPingLunActivity.class, "id", "1001", "url", docUrl("1001")).get();
		write(list, R.id.edt_pinglun, "第三条");
		assertEquals(3, comments("1001").size());
		// Comments stay with their own item: 1002 has none.
		assertEquals(0, comments("1002").size());
	}

	@Test
	public void commentScreenWhoseTopicFailsToLoadSaysSoAndStillGoesBack() throws Exception {
		// With no id or url extra the topic lookup fails; the screen must say so and its back
		// button must still finish it.
		XinWenPingLunActivity list = open(XinWenPingLunActivity.class).get();
		assertEquals("评论加载失败,话题不存在", ShadowToast.getTextOfLatestToast());
		list.findViewById(R.id.onback).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void commentAfterReadingARelatedItemGoesToTheItemOnScreen() throws Exception {
		SharePreferences.setUserId(org.robolectric.RuntimeEnvironment.getApplication(), "10001");
		ActivityController<XinWenDetailsActivity> item = open(XinWenDetailsActivity.class, "id", "1001");
		CySDKUtil.ssLogin(item.get(), "10001", "小新", "");
		// a related item is opened and left with BACK
		ListView related = (ListView) item.get().findViewById(R.id.clist);
		// Opening a related item and coming back must leave the detail screen on its own item, so
		// the comment written afterwards lands on 1001.
		related.performItemClick(null, 0, 0);
		Intent next = shadowOf(item.get()).getNextStartedActivity();
		// Pauses and stops the first screen, runs the related one through its whole life, then
		// restarts the first as BACK would.
		item.pause().stop();
		ActivityController<XinWenDetailsActivity> other = Robolectric.buildActivity(XinWenDetailsActivity.class, next).setup();
		settle();
		other.pause().stop().destroy();
		item.restart().start().resume();
		settle();

		write(item.get(), "写给这一条");
		assertEquals(java.util.Arrays.asList("写给这一条"), comments("1001"));
	}

	@Test
	public void signedOutUserIsAskedToSignIn() throws Exception {
		XinWenDetailsActivity detail = open(XinWenDetailsActivity.class, "id", "1001").get();
		// Signed out, with no user id and no ssLogin, the write box shows a sign-in dialog whose
		// btn_delete opens UserLoginActivity.
		detail.findViewById(R.id.write_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("请先登录", ((TextView) dialog.findViewById(R.id.tv_groupname)).getText().toString());
		dialog.findViewById(R.id.btn_delete).performClick();
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	/** Waits for the search's answer, which hides the progress bar. */
	private static void searched(XinWenSearchActivity search) throws Exception {
		// Settles up to 100 times while the progress bar is visible, stopping as soon as it hides.
		for (int i = 0; i < 100 && search.findViewById(R.id.progress).getVisibility() == View.VISIBLE; i++) {
			settle();
		}
	}

	private static List<String> titles(XinWenSearchActivity search) {
		ListView results = (ListView) search.findViewById(R.id.search_list);
		List<String> titles = new ArrayList<String>();
		// Reads titles from the adapter's items rather than from views, and a missing adapter
		// gives an empty list.
		for (int i = 0; results.getAdapter() != null && i < results.getAdapter().getCount(); i++) {
			titles.add(((XinWenListViewBean) results.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	@Test
	public void typedWordListsTheMatchingItemsAndOneThatMatchesNothingAnEmptyList() throws Exception {
		XinWenSearchActivity search = open(XinWenSearchActivity.class, "searchword", "").get();
		EditText box = (EditText) search.findViewById(R.id.cet_search);
		// Setting the text alone is expected to start the search, with no button press.
		box.setText("开学");
		searched(search);
		// The four matches in the listed order; the first is a live room, which is opened below.
		assertEquals(java.util.Arrays.asList("预告：秋季开学安全教育公开课", "开学季带动文具图书消费", "北京：中小学开学首日秩序井然",
				"开学第一课现场回顾"), titles(search));

		// a result opens the screen of its kind: a live room its live screen
		ListView results = (ListView) search.findViewById(R.id.search_list);
		results.performItemClick(null, 0, 0);
		Intent live = shadowOf(search).getNextStartedActivity();
		assertEquals(XinWenLiveActivity.class.getName(), live.getComponent().getClassName());
		// The live screen receives the item's id, 4002, as its id extra.
		assertEquals("4002", live.getStringExtra("id"));

		box.setText("没有这个词");
		searched(search);
		// A word with no match gives an empty list and leaves the progress bar hidden.
		assertEquals(0, titles(search).size());
		assertEquals(View.GONE, search.findViewById(R.id.progress).getVisibility());
	}

	@Test
	public void tappingAHotWordSearchesForIt() throws Exception {
		XinWenSearchActivity search = open(XinWenSearchActivity.class, "searchword", "").get();
		// A short real wait plus settle lets the hot words load before they are read.
		Thread.sleep(300);
		settle();
		// The hot words sit two layout levels inside rl_recomment. Ten are shown, and the seventh
		// (index 6) is 教育下乡.
		ViewGroup words = (ViewGroup) ((ViewGroup) ((ViewGroup) search.findViewById(R.id.rl_recomment)).getChildAt(0)).getChildAt(0);
		assertEquals(10, words.getChildCount());
		TextView word = (TextView) words.getChildAt(6);
		assertEquals("教育下乡", word.getText().toString());
		word.performClick();
		searched(search);
		// Tapping a word copies it into the search box and searches for it, giving one result.
		assertEquals("教育下乡", ((EditText) search.findViewById(R.id.cet_search)).getText().toString());
		assertEquals(java.util.Arrays.asList("教育下乡：山区学校迎来新图书馆"), titles(search));
	}
}
