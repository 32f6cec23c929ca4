/*
 * Robolectric tests that drive MainActivity against StandInServer and check the picture and video
 * tab, the reading grid, the picture-set news channel and the favourite on the book detail screen.
 * Each test builds the activity, calls settle so server answers reach the main thread, switches
 * tabs, and then inspects the list or grid inside that tab's own container. Started screens are
 * not launched; the test reads the recorded intent from the activity's shadow. The server is
 * started before every test, and the server and app singletons are reset after it, so no state
 * carries from one test to the next.
 */
package com.calbedor.bj.zxs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.calbedor.bj.zxs.tools.TestSupport.settle;
import static com.calbedor.bj.zxs.tools.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calbedor.bj.zxs.activity.ImgXinWenDetailsActivity;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.YueDuDetailActivity;
import com.calbedor.bj.zxs.bean.YXVideoListBean;
import com.calbedor.bj.zxs.bean.YueDuListViewBean;
import com.calbedor.bj.zxs.server.StandInServer;
import com.calbedor.bj.zxs.tools.TestSupport;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.cns.mc.activity.exploreexpress.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The 影像 tab (pictures, videos), the 华媒 reading grid, the 组图 channel and the book detail's favourite. */
@RunWith(RobolectricTestRunner.class)
public class PictureVideoReadingTabsTest {
	/**
	 * Detail page of the book used by the favourite test; book() opens YueDuDetailActivity with it
	 * as the "url" extra.
	 */
	private static final String BOOK = StandInServer.HOST + "/detail/7001.json";

	@Before
	public void server() {
		// Must run before any activity is built, because mainOnTab, book() and login() all fetch
		// from this server.
		StandInServer.start();
	}

	@After
	public void resetSingletons() {
		// Runs after every test, whether it passed or failed, so the next test starts with fresh
		// server state and fresh app singletons.
		StandInServer.reset();
		TestSupport.resetApp();
	}

	/**
	 * setup() takes the activity through create, start and resume. The first settle lets the main
	 * screen's own loads arrive before the tab is clicked, and the second lets the tab's loads
	 * arrive.
	 */
	private static MainActivity mainOnTab(int tab) throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		main.findViewById(tab).performClick();
		settle();
		return main;
	}

	/** The pull-to-refresh view with that id inside the container (hidden tabs hold the same ids). */
	@SuppressWarnings("unchecked")
	private static <T extends AbsListView> PullToRefreshBase<T> pull(MainActivity main, int container) {
		// The search starts from the container because several tabs hold views with the same id.
		// The cast is unchecked, so the caller's choice of T must match the widget actually held
		// in that container.
		return (PullToRefreshBase<T>) main.findViewById(container).findViewById(R.id.pull_refresh_grid);
	}

	private static int rows(ListView list) {
		// Counts data rows only. For example, the picture list has 2 headers and 2 rows, so
		// getCount() is 4 and this returns 2.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static Intent started(MainActivity main, Class<?> screen) {
		// getNextStartedActivity removes the intent it returns; if nothing was started, next is
		// null and the following line throws, failing the test.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void pictureRowOpensItsSetAndRefreshKeepsOneHeaderUnderThePullHeader() throws Exception {
		MainActivity main = mainOnTab(R.id.radio_main_foot_microlesson);
		PullToRefreshBase<ListView> pull = pull(main, R.id.fl_weike);
		ListView list = pull.getRefreshableView();
		// Adapter positions count headers too, so positions 0 and 1 are headers, 2 is the first
		// data row and 3 is the second.
		assertEquals(2, list.getHeaderViewsCount());
		assertEquals(2, rows(list));
		YXVideoListBean second = (YXVideoListBean) list.getItemAtPosition(3);
		assertEquals("2002", second.getId());
		// No row view is passed; the item click listener receives only position 3 and id 3.
		list.performItemClick(null, 3, 3);
		assertEquals("2002", started(main, ImgXinWenDetailsActivity.class).getStringExtra("id"));

		// Runs the refresh listener as a pull would; afterwards the header count must still be 2,
		// meaning a refresh adds no second header.
		pull.setRefreshing();
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the hint comes a second after the answer
		assertEquals(2, list.getHeaderViewsCount());
		assertEquals("已是最新", ((TextView) main.findViewById(R.id.fl_weike).findViewById(R.id.xw_refesh)).getText());
	}

	@Test
	public void pictureListOfflineShowsThePageCachedOnline() throws Exception {
		// This first activity loads the list while online, which is what lets the offline activity
		// below show the same page.
		mainOnTab(R.id.radio_main_foot_microlesson);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);

		MainActivity offline = mainOnTab(R.id.radio_main_foot_microlesson);
		ListView list = PictureVideoReadingTabsTest.<ListView>pull(offline, R.id.fl_weike).getRefreshableView();
		assertEquals(2, rows(list));
		// Position 2 is the first data row, after the two headers.
		assertEquals("2001", ((YXVideoListBean) list.getItemAtPosition(2)).getId());
	}

	@Test
	public void pictureListOfflineWithoutCacheTakesATapOnItsPlaceholderHeader() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is gone before any online load, so no page has been cached.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity offline = mainOnTab(R.id.radio_main_foot_microlesson);
		ListView list = PictureVideoReadingTabsTest.<ListView>pull(offline, R.id.fl_weike).getRefreshableView();
		assertEquals(0, rows(list));
		// Child 1 is the placeholder header, and its first child carries the expected hint text.
		View placeholder = list.getChildAt(1);
		assertEquals("搜索新闻", ((TextView) ((ViewGroup) placeholder).getChildAt(0)).getText());
		// a finger's tap on it is no row tap: nothing opens
		float y = placeholder.getTop() + placeholder.getHeight() / 2f;
		// A down and an up at the same point, 50 ms apart, make a tap at x = 20 in the middle of
		// the placeholder.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20, y, 0));
		// Gives any delayed click handling a second of looper time to run before checking that
		// nothing was started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(offline).getNextStartedActivity());
	}

	@Test
	public void readingGridShowsTheChannelsBooksAndATapOpensTheBook() throws Exception {
		MainActivity main = mainOnTab(R.id.radio_main_foot_reading);
		GridView grid = PictureVideoReadingTabsTest.<GridView>pull(main, R.id.fl_yuedu)
				.getRefreshableView();
		assertEquals(3, grid.getCount());
		// Child 1 matches position 1 only while the grid shows its first cell at the top.
		View cell = grid.getChildAt(1);
		assertEquals("给教师的建议", ((TextView) cell.findViewById(R.id.tv_yuedu_title)).getText());
		// The tap goes to the cell's own click handling, not to performItemClick.
		cell.performClick();
		assertEquals(((YueDuListViewBean) grid.getItemAtPosition(1)).getUrl(),
				started(main, YueDuDetailActivity.class).getStringExtra("url"));
		// Pins the second book's URL, so the started intent is shown to carry that exact detail
		// page.
		assertEquals(StandInServer.HOST + "/detail/7002.json", ((YueDuListViewBean) grid.getItemAtPosition(1)).getUrl());

		// another channel replaces the grid with its own books
		((RadioGroup) main.findViewById(R.id.rg_yuedu_channel)).getChildAt(2).performClick();
		settle();
		// Looked up again after the switch, so the assertions read whatever grid the container
		// holds now.
		grid = PictureVideoReadingTabsTest.<GridView>pull(main, R.id.fl_yuedu).getRefreshableView();
		assertEquals(1, grid.getCount());
		assertEquals("万历十五年", ((YueDuListViewBean) grid.getItemAtPosition(0)).getTitle());
	}

	@Test
	public void pictureSetChannelListsItsSets() throws Exception {
		MainActivity main = mainOnTab(R.id.radio_main_foot_news);
		RadioGroup channels = (RadioGroup) main.findViewById(R.id.rg_xinwen_channel);
		// The eighth radio button in the news channel bar is the picture-set channel this test
		// targets.
		channels.getChildAt(7).performClick();
		settle();
		// The ListView sits inside xw_pull_list under the platform id android.R.id.list.
		ListView list = (ListView) main.findViewById(R.id.fl_xinwen).findViewById(R.id.xw_pull_list)
				.findViewById(android.R.id.list);
		// The not_datas empty view must stay hidden once the sets have arrived.
		assertEquals(View.GONE, main.findViewById(R.id.fl_xinwen).findViewById(R.id.not_datas).getVisibility());
		assertEquals(2, rows(list));
		assertEquals("秋日田野丰收忙", ((TextView) list.getChildAt(1).findViewById(R.id.left_title)).getText());

		// a pull at either end loads the sets again and closes its indicator
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) main.findViewById(R.id.fl_xinwen).findViewById(R.id.xw_pull_list);
		for (PullToRefreshBase.Mode end : new PullToRefreshBase.Mode[] { PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Mode.PULL_FROM_END }) {
			// A reload installs a new adapter, so waiting for a different adapter instance marks
			// the end of the reload without a fixed delay.
			ListAdapter before = list.getAdapter();
			pull.setRefreshing(end);
			waitFor(() -> list.getAdapter() != before);
			assertFalse(pull.isRefreshing());
			assertEquals(2, rows(list));
		}
	}

	/**
	 * Posts the login form through XutilsRequestUtil, and the success callback stores the token
	 * and user id in SharePreferences. It returns null when the answer did not arrive within
	 * settle or came back as a failure, because getFailContent leaves token[0] unset.
	 */
	private static String login() throws Exception {
		// A one-element array lets the anonymous callback hand the token back to this method.
		final String[] token = { null };
		RequestParams params = new RequestParams();
		params.addBodyParameter("userName", "86-13800000000");
		params.addBodyParameter("password", "e14fcd72fc01736928c70c08a0328de5");
		XutilsRequestUtil.requestParamsData(params, "http://ucenter.example/cnsucenter/api/user/login", new CallBackResponseContent() {
			@Override
			public void getResponseContent(String result) throws Exception {
				JSONObject data = new JSONObject(result).getJSONObject("data");
				Context app = RuntimeEnvironment.getApplication();
				SharePreferences.setToken(app, data.getString("token"));
				SharePreferences.setUserId(app, data.getString("id"));
				token[0] = data.getString("token");
			}

			@Override
			public void getFailContent(String result) {
			}
		});
		settle();
		return token[0];
	}

	private static YueDuDetailActivity book() throws InterruptedException {
		ActivityController<YueDuDetailActivity> c = Robolectric.buildActivity(YueDuDetailActivity.class,
				new Intent().putExtra("url", BOOK)).setup();
		settle();
		return c.get();
	}

	/**
	 * The resource id the collect button's background drawable was created from, which is compared
	 * against collect_no and collect_yes.
	 */
	private static int background(YueDuDetailActivity book) {
		return shadowOf(book.findViewById(R.id.iv_yd_collect).getBackground()).getCreatedFromResId();
	}

	@Test
	public void bookDetailShowsTheBookAndKeepsItsFavourite() throws Exception {
		// Logs in first, so SharePreferences holds a token and user id when the book opens.
		assertTrue(login() != null);
		YueDuDetailActivity book = book();
		assertEquals("教育的情调", ((TextView) book.findViewById(R.id.tv_reading_item_title)).getText());
		assertEquals("作者:范梅南", ((TextView) book.findViewById(R.id.tv_reading_item_author)).getText());
		assertEquals("教育科学出版社", ((TextView) book.findViewById(R.id.tv_reading_item_press)).getText());
		// Status "2" goes with the collect_no background, and after a tap status "1" goes with
		// collect_yes.
		assertEquals("2", book.status);
		assertEquals(R.drawable.collect_no, background(book));
		// another book whose page has not come has no status of its own yet: its collect does nothing
		YueDuDetailActivity other = Robolectric.buildActivity(YueDuDetailActivity.class,
				new Intent().putExtra("url", StandInServer.HOST + "/detail/none.json")).setup().get();
		settle();
		// There is no assertion here; the tap only has to return without throwing.
		other.findViewById(R.id.iv_yd_collect).performClick();

		book.findViewById(R.id.iv_yd_collect).performClick();
		settle();
		assertEquals("1", book.status);
		assertEquals(R.drawable.collect_yes, background(book));

		// opened again, the server reports it as a favourite
		YueDuDetailActivity again = book();
		// A fresh activity fetches the page again, so the favourite must have been recorded on the
		// server and not just in the first activity.
		assertEquals(R.drawable.collect_yes, background(again));
		assertEquals("1", again.status);
	}
}
