/*
 * Exercises the article, picture-news, gallery, full-screen image, photo-set, topic and
 * hot-comment screens under Robolectric, with StandInServer answering their requests. Each test
 * opens a screen from an intent with string extras. Follow-on screens are built from the very
 * intent the previous screen started. WebView content is read through its shadow once data or a
 * URL has been handed to it. Some checks depend on server state kept across activities within one
 * test, such as favourites added after signIn, and the after-hook clears that state. Background
 * answers are awaited by polling with waitFor.
 */
package com.calbedor.bj.zxs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.calbedor.bj.zxs.tools.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calbedor.bj.zxs.adapter.HotCommentAdapter;
import com.calbedor.bj.zxs.bean.HotCommentDataBean;
import com.calbedor.bj.zxs.server.StandInServer;
import com.calbedor.bj.zxs.tools.TestSupport;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.cns.mc.activity.exploreexpress.R;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

/** Article, picture-set, photo-set and topic detail screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

	/**
	 * Starting the server before each test lets the screens reach it from their first request in
	 * onCreate onward.
	 */
	@Before
	public void server() {
		StandInServer.start();
	}

	/**
	 * Both resets run after every test, so favourites, votes, tokens and preferences written by
	 * one test do not reach the next.
	 */
	@After
	public void resetSingletons() {
		StandInServer.reset();
		TestSupport.resetApp();
	}

	/**
	 * Extras come as alternating key and value, so ("id", "5001", "type", "zt") puts id=5001 and
	 * type=zt. An odd count would read past the array at extras[i + 1], so callers pass pairs
	 * only.
	 */
	private static <T extends Activity> T open(Class<T> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup() drives the activity through create, start and resume, so its views and first
		// requests exist before the test looks at them.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next screen the activity started, opened as the app opens it. */
	@SuppressWarnings("unchecked")
	private static Activity next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// screen can be taken once; a screen that started nothing gives null here and the next
		// line fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The target class is loaded from the intent's component name, so the screen the app chose
		// is built with the same intent and extras it was given.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/**
	 * Polls until the WebView was handed either HTML or a URL. The shadow WebView loads nothing,
	 * so onPageFinished is called by hand, letting the screen's client run its end-of-load work.
	 * It returns the HTML when loadDataWithBaseURL was used and the URL otherwise: articles give
	 * HTML, the topic page gives a URL.
	 */
	private static String page(final Activity a) throws Exception {
		final WebView web = (WebView) a.findViewById(R.id.webview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null || shadowOf(web).getLastLoadedUrl() != null);
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		return shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data
				: shadowOf(web).getLastLoadedUrl();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int icon(Activity a) {
		// Gives the resource id the collect drawable was built from, so tests compare it with
		// R.drawable values rather than with drawable objects.
		return shadowOf(((ImageView) a.findViewById(R.id.collect)).getDrawable()).getCreatedFromResId();
	}

	private static void assertContainsAll(String s, String... parts) {
		for (String part : parts) {
			// The failure message names the missing part and the whole text searched.
			assertTrue(part + " not in " + s, s.contains(part));
		}
	}

	/** Logs user 10001 in at the user centre and keeps id and token as the login screen does. */
	private static void signIn() throws Exception {
		// Posts the sign-in form straight to the user-centre address and bypasses the login
		// screen, so tests needing a signed-in user skip its UI.
		HttpURLConnection c = (HttpURLConnection) new URL("http://ucenter.example/cnsucenter/api/user/login").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write("userName=86-13800000000&password=e14fcd72fc01736928c70c08a0328de5".getBytes("UTF-8"));
		}
		// The "\\A" delimiter matches only at the start of input, so next() returns the whole body
		// as one token; its data object carries the id and token.
		JSONObject data = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
		SharePreferences.setUserId(RuntimeEnvironment.getApplication(), data.getString("id"));
		SharePreferences.setToken(RuntimeEnvironment.getApplication(), data.getString("token"));
	}

	@Test
	public void articleShowsTheServerItemItsRelatedRowsAndPictures() throws Exception {
		// Opening with id 1001 makes the screen fetch that item and then render it into the
		// WebView.
		XinWenDetailsActivity a = open(XinWenDetailsActivity.class, "id", "1001");
		assertContainsAll(page(a), "教师节活动在全国各地举行", "新闻网 | ", "2024-09-10 08:30:00",
				"各地学校举行了形式多样的庆祝活动", "#教师节活动", "#教育");
		ListView related = (ListView) a.findViewById(R.id.clist);
		assertEquals(View.VISIBLE, related.getVisibility());
		assertEquals("教育下乡：山区学校迎来新图书馆", ((com.calbedor.bj.zxs.bean.DataRlvc) related.getItemAtPosition(0)).getTitle());
		// Idling the main looper lets the list lay out after the page finished; only then does the
		// child count say how many rows got views.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, related.getChildCount());   // every related row shows in the scrolled page
		// A click on position 0 with a null view and id 0 still reaches the list's item listener.
		// The started intent carries the related row's id, 1002, and the "rlvc" extra.
		related.performItemClick(null, 0, 0);
		Intent row = shadowOf(a).getNextStartedActivity();
		assertEquals("1002", row.getStringExtra("id"));
		assertEquals("rlvc", row.getStringExtra("rlvc"));

		// a tap on the article's picture opens the gallery at that picture
		WebView web = (WebView) a.findViewById(R.id.webview);
		((XinWenDetailsActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistner"))
				.openImage("http://img.news.example/upload/blue.png", 0);
		// Calling openImage on the registered "imagelistner" interface does what the page's script
		// does on a picture tap; the screen then starts the gallery, which is built here.
		Activity gallery = next(a);
		assertEquals(XinWenImagePagerActivity.class, gallery.getClass());
		assertEquals("学生为老师献花", text(gallery, R.id.indicator));
		// "1/1" means the gallery received a single picture, and the indicator holds that
		// picture's caption.
		assertEquals("1/1", text(gallery, R.id.kantu_time));

		// signed out: comment asks to sign in
		a.findViewById(R.id.write_comment).performClick();
		assertEquals("请先登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_groupname)).getText());
	}

	@Test
	public void galleryPagesWithoutCaptionsOrNamesOrWithTooFew() throws Exception {
		String[] urls = { "http://img.news.example/upload/red.png", "http://img.news.example/upload/blue.png" };
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XinWenImagePagerActivity.class)
				.putExtra(XinWenImagePagerActivity.EXTRA_IMAGE_URLS, urls);
		XinWenImagePagerActivity none = Robolectric.buildActivity(XinWenImagePagerActivity.class, intent).setup().get();
		((ViewPager) none.findViewById(R.id.pager)).setCurrentItem(1);
		assertEquals("2/2", text(none, R.id.kantu_time));

		// The same intent is reused with one caption and one name for two URLs. Page 2 has no
		// entry, page 1 has both.
		intent.putExtra(XinWenImagePagerActivity.EXTRA_IMAGE_MSG, new String[] { "红" })
				.putExtra(XinWenImagePagerActivity.EXTRA_IMAGE_NAME, new String[] { "图集" });
		XinWenImagePagerActivity few = Robolectric.buildActivity(XinWenImagePagerActivity.class, intent).setup().get();
		((ViewPager) few.findViewById(R.id.pager)).setCurrentItem(1);
		assertEquals("2/2", text(few, R.id.kantu_time));
		assertEquals("", text(few, R.id.indicator));
		assertEquals("", text(few, R.id.kantu_title));
		((ViewPager) few.findViewById(R.id.pager)).setCurrentItem(0);
		assertEquals("红", text(few, R.id.indicator));
		assertEquals("图集", text(few, R.id.kantu_title));
	}

	@Test
	public void aRelatedRowWithoutASourceShowsNoneInAReusedRow() throws Exception {
		XinWenDetailsActivity a = open(XinWenDetailsActivity.class, "id", "1001");
		page(a);
		ListView related = (ListView) a.findViewById(R.id.clist);
		View row = related.getAdapter().getView(0, null, related);
		// A row with a source shows it followed by "|".
		assertEquals("新闻网|", ((TextView) row.findViewById(R.id.left_source)).getText().toString());
		((com.calbedor.bj.zxs.bean.DataRlvc) related.getItemAtPosition(1)).setSource("");
		row = related.getAdapter().getView(1, row, related);
		assertEquals("", ((TextView) row.findViewById(R.id.left_source)).getText().toString());
	}

	@Test
	public void collectThenUncollectChangesTheServersFavouritesAndTheIcon() throws Exception {
		signIn();
		final XinWenDetailsActivity a = open(XinWenDetailsActivity.class, "id", "1003");
		page(a);
		assertEquals(R.drawable.detail_collect_off, icon(a));
		a.findViewById(R.id.collect).performClick();
		// The collect request answers in the background, so the icon is polled until it changes.
		waitFor(() -> icon(a) == R.drawable.detail_collect_on);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		final XinWenDetailsActivity again = open(XinWenDetailsActivity.class, "id", "1003");
		page(again);
		assertEquals(R.drawable.detail_collect_on, icon(again));

		again.findViewById(R.id.collect).performClick();
		waitFor(() -> icon(again) == R.drawable.detail_collect_off);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		final XinWenDetailsActivity third = open(XinWenDetailsActivity.class, "id", "1003");
		page(third);
		assertEquals(R.drawable.detail_collect_off, icon(third));
	}

	@Test
	public void fontSizeSnapsToAStepChangesThePageAndIsRemembered() throws Exception {
		XinWenDetailsActivity a = open(XinWenDetailsActivity.class, "id", "1004");
		page(a);
		a.findViewById(R.id.detail_setting).performClick();
		// The slider lives in a popup window opened by the setting button, so it is fetched from
		// the application shadow's latest popup.
		SeekBar seek = (SeekBar) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sk_font);
		assertEquals(50, seek.getProgress());
		seek.setProgress(80);
		assertEquals(75, seek.getProgress());
		WebView web = (WebView) a.findViewById(R.id.webview);
		assertEquals(WebSettings.TextSize.LARGER, web.getSettings().getTextSize());
		seek.setProgress(10);
		assertEquals(0, seek.getProgress());
		assertEquals(WebSettings.TextSize.SMALLEST, web.getSettings().getTextSize());

		// the article and the topic page open at the remembered size
		XinWenDetailsActivity later = open(XinWenDetailsActivity.class, "id", "1004");
		page(later);
		assertEquals(WebSettings.TextSize.SMALLEST, ((WebView) later.findViewById(R.id.webview)).getSettings().getTextSize());
		// The topic screen, a different activity, opens at the size the article stored.
		XinWenZTDetailsActivity topic = open(XinWenZTDetailsActivity.class, "id", "5001", "type", "zt");
		page(topic);
		assertEquals(WebSettings.TextSize.SMALLEST, ((WebView) topic.findViewById(R.id.webview)).getSettings().getTextSize());
	}

	/** The running redraw threads the article's font-size slider starts. */
	private static Set<Thread> redrawThreads() {
		// A thread counts when any frame of its stack belongs to XinWenDetailsActivity$RedrawLoop.
		// The set keeps a thread once even when several frames match.
		Set<Thread> found = new HashSet<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : t.getValue()) {
				if (frame.getClassName().endsWith("XinWenDetailsActivity$RedrawLoop")) {
					found.add(t.getKey());
				}
			}
		}
		return found;
	}

	@Test
	public void fontSizeMovesKeepOneRedrawThreadThatEndsWithTheArticle() throws Exception {
		// Redraw threads left by earlier tests in the same JVM are recorded first and removed
		// below, so only this activity's threads are counted.
		Set<Thread> others = redrawThreads();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XinWenDetailsActivity.class).putExtra("id", "1004");
		ActivityController<XinWenDetailsActivity> c = Robolectric.buildActivity(XinWenDetailsActivity.class, intent).setup();
		page(c.get());
		c.get().findViewById(R.id.detail_setting).performClick();
		SeekBar seek = (SeekBar) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sk_font);
		seek.setProgress(80);
		seek.setProgress(10);
		seek.setProgress(100);
		// The thread is found only by its stack frames, so it gets time to start and enter
		// RedrawLoop before the scan.
		Thread.sleep(300);
		Set<Thread> mine = redrawThreads();
		mine.removeAll(others);
		// Three slider moves must still leave a single redraw thread, not one per move.
		assertEquals(1, mine.size());
		// After destroy, each counted thread must end within two seconds of join.
		c.pause().stop().destroy();
		for (Thread t : mine) {
			t.join(2000);
			assertFalse(t.isAlive());
		}
	}

	@Test
	public void pictureNewsShowsItsPicturesAndItsGalleryPages() throws Exception {
		ImgXinWenDetailsActivity a = open(ImgXinWenDetailsActivity.class, "id", "2001");
		assertContainsAll(page(a), "秋日田野丰收忙", "2024-09-09 15:00:00", "upload/green.png", "晾晒的玉米", "丰收的笑脸");
		WebView web = (WebView) a.findViewById(R.id.webview);
		((ImgXinWenDetailsActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistner"))
				.imgopen("http://img.news.example/upload/green.png", 1);
		Activity gallery = next(a);
		assertEquals(KanTuImagePagerActivity.class, gallery.getClass());
		assertEquals("3/4", text(gallery, R.id.kantu_time));
		assertEquals("晾晒的玉米", text(gallery, R.id.indicator));
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
		pager.setCurrentItem(3);
		assertEquals("4/4", text(gallery, R.id.kantu_time));
		assertEquals("丰收的笑脸", text(gallery, R.id.indicator));
		assertEquals("秋日田野丰收忙", text(gallery, R.id.kantu_title));
		assertEquals("城市夜景灯光秀", ((com.calbedor.bj.zxs.bean.DataRlvc) ((ListView) a.findViewById(R.id.clist)).getItemAtPosition(0)).getTitle());
	}

	@Test
	public void pictureNewsShowsEveryPictureOfTheAnswerAndNoEmptySlot() throws Exception {
		// 2002's answer holds three pictures: its cover, 江畔灯光 and 观看的人群
		String three = page(open(ImgXinWenDetailsActivity.class, "id", "2002"));
		// The piece count after split is one more than the number of "<img src=" markers: three
		// tags give four pieces, hence the minus one.
		assertEquals(3, three.split("<img src=").length - 1);
		assertContainsAll(three, "江畔灯光", "观看的人群");
		// 1003's answer holds only its cover
		String one = page(open(ImgXinWenDetailsActivity.class, "id", "1003"));
		assertEquals(1, one.split("<img src=").length - 1);
		assertContainsAll(one, "<img src=\"http://img.news.example/upload/orange.png\" />");
		// No #IMAGE or #IMG placeholder may be left in the HTML when only the cover is present.
		assertFalse(one, one.contains("#IMAGE") || one.contains("#IMG"));
	}

	@Test
	public void topicRelatedRowOpensThatRowsItem() throws Exception {
		XinWenZTDetailsActivity topic = open(XinWenZTDetailsActivity.class, "id", "5001", "type", "zt");
		// The topic page loads a server URL instead of HTML, so page() returns that URL.
		assertEquals(StandInServer.HOST + "/page/5001.html", page(topic));
		((ListView) topic.findViewById(R.id.clist)).performItemClick(null, 0, 0);
		// The related row opens an article screen whose page is loaded by URL as well.
		assertEquals(StandInServer.HOST + "/page/1001.html", page(next(topic)));
	}

	@Test
	public void fullScreenImagesPageAndTakeTouches() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XinWenImageShowActivity.class);
		intent.putExtra("id", "1");
		intent.putStringArrayListExtra("infos", new ArrayList<String>(Arrays.asList(
				"http://img.news.example/upload/red.png", "http://img.news.example/upload/blue.png")));
		XinWenImageShowActivity a = Robolectric.buildActivity(XinWenImageShowActivity.class, intent).setup().get();
		// The "id" extra is the start index, so 1 of two images shows "2/2".
		assertEquals("2/2", text(a, R.id.page_number));
		ViewPager pager = (ViewPager) a.findViewById(R.id.image_pager);
		long t = SystemClock.uptimeMillis();
		// Down, move and up at one point, all with the same time, go through the pager's touch
		// handling; the test only needs them to pass without error before paging.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, 100, 0));
		}
		pager.setCurrentItem(0);
		assertEquals("1/2", text(a, R.id.page_number));
	}

	@Test
	public void fullScreenImagesOpenWithNoImageOrAStartPastTheEnd() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XinWenImageShowActivity.class);
		intent.putExtra("id", "0");
		intent.putStringArrayListExtra("infos", new ArrayList<String>());
		XinWenImageShowActivity empty = Robolectric.buildActivity(XinWenImageShowActivity.class, intent).setup().get();
		// An empty image list leaves the pager without an adapter.
		assertEquals(null, ((ViewPager) empty.findViewById(R.id.image_pager)).getAdapter());

		intent.putExtra("id", "2");
		intent.putStringArrayListExtra("infos", new ArrayList<String>(Arrays.asList(
				"http://img.news.example/upload/red.png", "http://img.news.example/upload/blue.png")));
		XinWenImageShowActivity past = Robolectric.buildActivity(XinWenImageShowActivity.class, intent).setup().get();
		// A start index of 2 with two images opens on the last one, item 1.
		assertEquals(1, ((ViewPager) past.findViewById(R.id.image_pager)).getCurrentItem());
	}

	@Test
	public void photoSetPagesAndAddsItsFavouriteOnce() throws Exception {
		signIn();
		XinWenZutuActivity a = open(XinWenZutuActivity.class, "url", StandInServer.HOST + "/detail/2001.json");
		final ViewPager pager = (ViewPager) a.findViewById(R.id.zutu_viewpager);
		waitFor(() -> "2".equals(a.status));
		// another gallery whose page has not come has no status of its own yet: its collect does nothing
		XinWenZutuActivity other = open(XinWenZutuActivity.class, "url", StandInServer.HOST + "/detail/none.json");
		// settle lets the second gallery's request and its click run before the first gallery is
		// inspected.
		TestSupport.settle();
		other.findViewById(R.id.zutu_collect).performClick();
		assertEquals(3, pager.getAdapter().getCount());
		// getChildAt(0) is the first page, since the pager is still at position 0.
		assertEquals("1/3", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_zutu_detail_number)).getText());
		assertEquals("稻田里的收割机", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_zutu_detail_desc)).getText());
		final View collect = a.findViewById(R.id.zutu_collect);
		assertEquals(R.drawable.collect_no, shadowOf(collect.getBackground()).getCreatedFromResId());
		collect.performClick();
		waitFor(() -> "1".equals(a.status));
		assertEquals(R.drawable.collect_yes, shadowOf(collect.getBackground()).getCreatedFromResId());
		// the server keeps it: the page opens as collected
		XinWenZutuActivity again = open(XinWenZutuActivity.class, "url", StandInServer.HOST + "/detail/2001.json");
		waitFor(() -> "1".equals(again.status));
	}

	@Test
	public void topicIndexListsItsTabsAndRows() throws Exception {
		final ZTDetailActivity a = open(ZTDetailActivity.class, "id", "5001");
		waitFor(() -> text(a, R.id.zt_title).length() > 0);
		assertEquals("专题：2024年教师节", text(a, R.id.zt_title));
		assertEquals("致敬每一位辛勤耕耘的老师。", text(a, R.id.zt_summary));
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.liner_channel_content);
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		// Group titles are "index/count", two spaces, then the tab name; here the first of three.
		assertEquals("1/3  最新报道", list.getExpandableListAdapter().getGroup(0));
		// A null convertView makes the adapter inflate a fresh row for the first child.
		View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		assertEquals("教师节活动在全国各地举行", ((TextView) row.findViewById(R.id.second_textview)).getText());
		assertEquals("新闻网", ((TextView) row.findViewById(R.id.left_source)).getText());
		assertEquals(View.VISIBLE, row.findViewById(R.id.left_time).getVisibility());
	}

	@Test
	public void praiseAndTreadFollowTheCommentsStateAndTheServersAnswer() throws Exception {
		// The token is set directly and a bare Activity serves as context, so the adapter is
		// tested without its screen.
		SharePreferences.setToken(RuntimeEnvironment.getApplication(), "t1");
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// Gson reads this single-quoted, unquoted-key JSON, which strict JSON parsers reject.
		String json = "{nid:'501',newsId:'1001',content:'向老师们致敬！',howLong:'1小时前',nickName:'小新',headPortrait:'',"
				+ "praiseNum:'3',treadNum:'1',praiseType:''}";
		HotCommentDataBean bean = new Gson().fromJson(json, HotCommentDataBean.class);
		final View row = new HotCommentAdapter(Arrays.asList(bean), a).getView(0, null, null);
		row.findViewById(R.id.cb_comment_zan).performClick();
		// Praise goes to the server, so the count is polled until 3 becomes 4.
		waitFor(() -> "4".equals(((TextView) row.findViewById(R.id.tv_zan_num)).getText().toString()));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		row.findViewById(R.id.cb_comment_cai).performClick();
		// These toasts are checked without waiting: after a praise, tread and a second praise are
		// refused on the click itself, before any request.
		assertEquals("您已点过赞，不能再点踩", ShadowToast.getTextOfLatestToast());
		row.findViewById(R.id.cb_comment_zan).performClick();
		assertEquals("不能取消赞", ShadowToast.getTextOfLatestToast());

		// the server refuses a second vote of this token: the adapter asks to sign in
		HotCommentDataBean fresh = new Gson().fromJson(json, HotCommentDataBean.class);
		View other = new HotCommentAdapter(Arrays.asList(fresh), a).getView(0, null, null);
		// A fresh bean has no praise state, so the tread goes to the server; the same token's
		// second vote is refused, the adapter shows the sign-in dialog and the count stays 1.
		other.findViewById(R.id.cb_comment_cai).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("请先登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_groupname)).getText());
		assertEquals("1", ((TextView) other.findViewById(R.id.tv_cai_num)).getText().toString());
	}
}
