/*
 * Drives the news tab of MainActivity under Robolectric with StandInServer answering. A channel is
 * opened by its radio-button label, and the list fragment is then found in fl_xinwen along with
 * its pull-to-refresh list. Tests check row counts, paging by pull-up, pull-down results, header
 * rows, and taps, which are read from the next started Intent's "id" extra. The shadow
 * ConnectivityManager is set to no active network to make lists fall back to what the DAO classes
 * stored in SQLite. Tests that rewrite a channel's type or url column change which list class or
 * which address that channel uses.
 */
package com.calbedor.bj.zxs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.calbedor.bj.zxs.tools.TestSupport.settle;
import static com.calbedor.bj.zxs.tools.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calbedor.bj.zxs.activity.ImgXinWenDetailsActivity;
import com.calbedor.bj.zxs.activity.LocationChangeActivity;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.XinWenDetailsActivity;
import com.calbedor.bj.zxs.activity.XinWenLiveActivity;
import com.calbedor.bj.zxs.activity.XinWenSearchActivity;
import com.calbedor.bj.zxs.activity.XinWenZTDetailsActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.bean.ChannelManage;
import com.calbedor.bj.zxs.bean.XinWenListViewBean;
import com.calbedor.bj.zxs.bean.XinWenNewsSaveBean;
import com.calbedor.bj.zxs.dao.ImgNewsManage;
import com.calbedor.bj.zxs.dao.NewsManage;
import com.calbedor.bj.zxs.dao.TopNewsManage;
import com.calbedor.bj.zxs.db.SQLHelper;
import com.calbedor.bj.zxs.server.StandInServer;
import com.calbedor.bj.zxs.tools.TestSupport;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.view.HeadlinesView;
import com.calbedor.bj.zxs.view.ImgHeadlinesView;
import com.cns.mc.activity.exploreexpress.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The news tab's channel lists as a user opens them: first page, next page, a row tap, the cache. */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {
	/**
	 * open() sets both fields; tests that switch channels themselves reassign list, because pull()
	 * reads it.
	 */
	private MainActivity main;
	private Fragment list;

	@Before
	public void server() {
		StandInServer.start();
	}

	@After
	public void resetSingletons() {
		TestSupport.resetApp();
	}

	/** Starts the main screen and taps the news channel of that name. */
	private ListView open(String channel) throws Exception {
		// Each call builds a new MainActivity; the previous one is left as it was.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		RadioGroup rg = (RadioGroup) main.findViewById(R.id.rg_xinwen_channel);
		// Clicks every button whose label matches; with no match nothing is clicked and the tab's
		// default channel stays.
		for (int i = 0; i < rg.getChildCount(); i++) {
			if (channel.equals(((RadioButton) rg.getChildAt(i)).getText().toString())) {
				rg.getChildAt(i).performClick();
			}
		}
		settle();
		list = main.getSupportFragmentManager().findFragmentById(R.id.fl_xinwen);
		ListView lv = pull().getRefreshableView();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns as soon as rows appear, or right away when offline, so an offline open may hand
		// back an empty list.
		waitFor(() -> rows(lv) > 0 || cm.getActiveNetworkInfo() == null);
		return lv;
	}

	private PullToRefreshListView pull() {
		// Lists use one of two layout ids for the pull view; the picture list uses the grid id.
		View v = list.getView().findViewById(R.id.xw_pull_list);
		return (PullToRefreshListView) (v != null ? v : list.getView().findViewById(R.id.pull_refresh_grid));
	}

	private static int rows(ListView lv) {
		// Counts data rows only; for example, 7 adapter items with 2 headers and 1 footer give 4.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private void pullUp(ListView lv) throws Exception {
		// Resetting first makes shownToastCount count only toasts raised by this pull.
		ShadowToast.reset();
		int before = rows(lv);
		pull().setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
		// Ends on either outcome: a toast, such as there being no more, or a change in the row
		// count.
		waitFor(() -> ShadowToast.shownToastCount() > 0 || rows(lv) != before);
	}

	/** The carousel has come: it is the row under the pull header, or one more header row was added. */
	private static boolean carouselCame(ListView lv) {
		// Position 0 is the pull header, so the view at position 1 is built only when a second
		// header exists.
		View second = lv.getHeaderViewsCount() < 2 ? null : lv.getAdapter().getView(1, null, lv);
		return lv.getHeaderViewsCount() > 2 || second instanceof HeadlinesView || second instanceof ImgHeadlinesView;
	}

	/** Shows the channel of that name with another list page. */
	private static void retype(SQLHelper db, String channel, String type) {
		// The type column holds the simple class name of the channel's list fragment, as the class
		// check after each retype in the header test shows.
		ContentValues v = new ContentValues();
		v.put(SQLHelper.CHANNEL_TYPE, type);
		db.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, v, SQLHelper.NAME + "=?", new String[] { channel });
	}

	private Intent tap(ListView lv, int position, Class<?> screen) {
		// The position doubles as the id, and the view is null. If nothing was started,
		// getNextStartedActivity returns null and the next line throws.
		lv.performItemClick(null, position, position);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * After the first page, position 0 is the pull header and position 1 the carousel, so position
	 * 2 is the first data row.
	 */
	@Test
	public void headlinesShowTheCarouselAndPagesOfFourAndOpenAnArticle() throws Exception {
		ListView lv = open("头条");
		assertEquals("XinWenListTTFragment", list.getClass().getSimpleName());
		waitFor(() -> lv.getHeaderViewsCount() == 2);
		assertTrue(lv.getAdapter().getView(1, null, lv) instanceof HeadlinesView);
		assertEquals(4, rows(lv));
		pullUp(lv);
		// Pages hold four rows, so one pull-up makes eight.
		assertEquals(8, rows(lv));
		// newest first: a live row, then articles
		assertEquals("635", tap(lv, 2, XinWenLiveActivity.class).getStringExtra("id"));
		assertEquals("1001", tap(lv, 3, XinWenDetailsActivity.class).getStringExtra("id"));
	}

	@Test
	public void headlinesPulledDownAfterPagingShowNothingNew() throws Exception {
		// the stored page and slides, one slide of which the server has dropped since, shown offline
		open("头条");
		// The stored headline page is edited in place: a copy of its first slide with id 9999 is
		// appended and saved with an old time.
		TopNewsManage top = TopNewsManage.getManage(AppApplication.getApp().getSQLHelper());
		String key = "http://news-api.example/feed/newsTruns.json?channel=头条";
		JSONObject stored = new JSONObject(top.getNewsFromDB(key).getJson());
		stored.getJSONArray("data").put(new JSONObject(stored.getJSONArray("data").getJSONObject(0).toString()).put("id", "9999"));
		top.updateNewsData(stored.toString(), "2000-01-01", key);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// Offline, the next open shows the edited stored page, and the network comes back before
		// the pull-up.
		shadowOf(cm).setActiveNetworkInfo(null);
		ListView lv = open("头条");
		shadowOf(cm).setActiveNetworkInfo(online);
		pullUp(lv);
		assertEquals(8, rows(lv));
		// a pull-down after paging brings back the first page and the slides still served: nothing new
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// PULL_FROM_START asks for the first page again.
		pull().setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
		TextView result = (TextView) list.getView().findViewById(R.id.xw_refesh);
		// Each poll also advances the looper by a second, so the delayed result text gets to show.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return result.getVisibility() == View.VISIBLE && rows(lv) == 4;
		});
		assertEquals("已是最新", result.getText().toString());
	}

	@Test
	public void tappingTheHeaderRowsOfAListOpensNothing() throws Exception {
		// Each of these channels has the pull header and a carousel or placeholder at position 1.
		for (String channel : new String[] { "头条", "图片", "直播" }) {
			ListView lv = open(channel);
			waitFor(() -> lv.getHeaderViewsCount() == 2);
			// Position 1 is a header row, so no screen should start.
			lv.performItemClick(null, 1, 1);   // the carousel row under the pull header
			assertNull(channel, shadowOf(main).getNextStartedActivity());
		}
	}

	@Test
	public void headlinesSixthRowWithoutAReadCountShowsNoReads() throws Exception {
		ListView lv = open("头条");
		pullUp(lv);
		// The sixth data row sits five past the last header.
		int sixth = lv.getHeaderViewsCount() + 5;
		com.calbedor.bj.zxs.bean.XinWenListViewBean item = (com.calbedor.bj.zxs.bean.XinWenListViewBean) lv.getItemAtPosition(sixth);
		// a missing or unreadable count is no reads; a count shows as a whole number, as in the other rows
		String[][] shown = { { "", "0阅" }, { null, "0阅" }, { "多", "0阅" }, { "860", "860阅" } };
		for (String[] count : shown) {
			// Changing the bean the adapter holds and asking for a fresh row view shows the new
			// count without reloading.
			item.setReadCount(count[0]);
			View row = lv.getAdapter().getView(sixth, null, lv);
			// The expected text carries six leading spaces before the count.
			assertEquals("      " + count[1], ((android.widget.TextView) row.findViewById(R.id.images_comment_count)).getText().toString());
		}
	}

	@Test
	public void headlineAndPictureListsAskForTheirOwnChannel() throws Exception {
		SQLHelper db = AppApplication.getApp().getSQLHelper();
		ChannelManage.getManage(db);
		// 社会 moves to the headline list class and 国际 to the picture list class.
		retype(db, "社会", "XinWenListTTFragment");
		retype(db, "国际", "XinWenListImgFragment");
		// 社会 has three items: the first page holds them all and there is no next page
		ListView lv = open("社会");
		assertEquals(3, rows(lv));
		pullUp(lv);
		// The pull-up leaves three rows, so no second page was added.
		assertEquals(3, rows(lv));
		assertEquals("5001", tap(lv, 4, XinWenZTDetailsActivity.class).getStringExtra("id"));
		// 国际 has no picture sets: its first page is empty, shown and stored as such
		RadioGroup rg = (RadioGroup) main.findViewById(R.id.rg_xinwen_channel);
		// Checked by label first, because the click below goes by index.
		assertEquals("国际", ((RadioButton) rg.getChildAt(5)).getText().toString());
		rg.getChildAt(5).performClick();
		// The picture list stores its page under this address, query included.
		String key = "http://content.example/app/getPicList.json?pageSize=20&searchType=1&channel=国际";
		// The stored entry appearing is what shows that the empty first page was saved.
		waitFor(() -> ImgNewsManage.getManage(db).getNewsFromDB(key).getJson() != null);
		// The fragment is looked up again, because the click replaced it.
		list = main.getSupportFragmentManager().findFragmentById(R.id.fl_xinwen);
		assertEquals(0, rows(pull().getRefreshableView()));
	}

	@Test
	public void headlinesOfflineShowTheStoredPageOrSayThereIsNone() throws Exception {
		// Taken from the application, since no main screen exists yet when the network is switched
		// off.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no stored page, the list stays empty and a toast says so.
		assertEquals(0, rows(open("头条")));
		assertEquals("暂无缓存，请联网", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(online);
		// This online open stores the page that the offline open below shows.
		assertEquals(4, rows(open("头条")));
		shadowOf(cm).setActiveNetworkInfo(null);
		ListView lv = open("头条");
		assertEquals(4, rows(lv));
		assertEquals("1002", tap(lv, 4, XinWenDetailsActivity.class).getStringExtra("id"));
		// the stored carousel opens its slide as the online one does
		((ViewGroup) lv.getAdapter().getView(1, null, lv).findViewById(R.id.headlines_view_vp)).getChildAt(0).performClick();
		Intent slide = shadowOf(main).getNextStartedActivity();
		assertEquals(XinWenZTDetailsActivity.class.getName(), slide.getComponent().getClassName());
		assertEquals("5001", slide.getStringExtra("id"));
		// load-more after the offline start still adds the next page when the server answers
		pullUp(lv);
		assertEquals(8, rows(lv));
	}

	@Test
	public void channelUrlListStoresItsNewTimestampAndPages() throws Exception {
		// the 财经 channel lists the headline channel's documents (22 items: 20 and 2)
		SQLHelper db = AppApplication.getApp().getSQLHelper();
		ChannelManage.getManage(db);
		// 财经 is pointed at this address, and an entry with an old time and an empty list is saved
		// for it first, so the test can see both being replaced.
		String url = "http://news-api.example/channel/tt/documents.json";
		ContentValues v = new ContentValues();
		v.put(SQLHelper.CHANNEL_URL, url);
		db.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, v, SQLHelper.NAME + "=?", new String[] { "财经" });
		XinWenNewsSaveBean old = new XinWenNewsSaveBean();
		old.setUrl(url);
		old.setTime("2000-01-01");
		old.setJson("{\"list_datas\":[]}");
		NewsManage.getManage(db).saveNewsToDB(old);

		ListView lv = open("财经");
		assertEquals("XinWenListFragment", list.getClass().getSimpleName());
		// The first page holds twenty of the twenty-two items, and the pull-up adds the remaining
		// two.
		assertEquals(20, rows(lv));
		XinWenNewsSaveBean cached = NewsManage.getManage(db).getNewsFromDB(url);
		// The cached time is the timestamp from the server's answer, replacing the old one saved
		// above.
		assertEquals("2024-09-10 09:00:00", cached.getTime());
		assertTrue(cached.getJson().contains("\"1001\""));
		pullUp(lv);
		assertEquals(22, rows(lv));
		assertEquals("635", tap(lv, 1, XinWenLiveActivity.class).getStringExtra("id"));
		// a pull-down after paging brings back the same first page: nothing new
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pull().setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
		TextView result = (TextView) list.getView().findViewById(R.id.xw_refesh);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return result.getVisibility() == View.VISIBLE;
		});
		assertEquals("已是最新", result.getText().toString());
		// The pull-down leaves only the first page of twenty.
		assertEquals(20, rows(lv));
	}

	@Test
	public void urlListsTakePullsBeforeTheirFirstPageAndAPageAnsweredAfterLeaving() throws Exception {
		for (String channel : new String[] { "财经", "时政" }) {
			// Starts from 头条 on a new main screen each pass, then switches to the channel under
			// test.
			open("头条");
			RadioGroup rg = (RadioGroup) main.findViewById(R.id.rg_xinwen_channel);
			for (int i = 0; i < rg.getChildCount(); i++) {
				if (channel.equals(((RadioButton) rg.getChildAt(i)).getText().toString())) {
					rg.getChildAt(i).performClick();
				}
			}
			// Running the pending transaction right away puts the new fragment in place before its
			// first page answers.
			main.getSupportFragmentManager().executePendingTransactions();
			list = main.getSupportFragmentManager().findFragmentById(R.id.fl_xinwen);
			// both pulls come before the first page's answer; the first page still shows
			pull().setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
			pull().setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
			ListView lv = pull().getRefreshableView();
			waitFor(() -> rows(lv) > 0);
			// the next page is asked for, then the user opens 头条 before it answers
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			ShadowToast.reset();
			pull().setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
			// Child 0 is 头条; the click comes right after the pull-up request, before it is
			// answered.
			rg.getChildAt(0).performClick();
			main.getSupportFragmentManager().executePendingTransactions();
			waitFor(() -> ShadowToast.shownToastCount() > 0);
			// The pull-up answered after leaving ends with this toast.
			assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void headlinesFirstPageAnsweredAfterOpeningAnotherChannel() throws Exception {
		// Remembers 财经's row count, so it can be checked again after the late 头条 answer.
		int rows = rows(open("财经"));
		RadioGroup rg = (RadioGroup) main.findViewById(R.id.rg_xinwen_channel);
		// The checked button here is 财经, kept so it can be clicked again.
		View cj = rg.findViewById(rg.getCheckedRadioButtonId());
		// 头条 asks for its first page and the user opens 财经 again before it answers
		rg.getChildAt(0).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		// Confirms the headline fragment really replaced 财经 before going back.
		assertEquals("XinWenListTTFragment", main.getSupportFragmentManager().findFragmentById(R.id.fl_xinwen).getClass().getSimpleName());
		cj.performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		list = main.getSupportFragmentManager().findFragmentById(R.id.fl_xinwen);
		ListView lv = pull().getRefreshableView();
		waitFor(() -> rows(lv) == rows);
		// settle gives the late headline answer time to arrive; the row count must not change.
		settle();
		assertEquals(rows, rows(lv));
	}

	@Test
	public void politicsRowsAndSocietySlidesOpenTheirItems() throws Exception {
		ListView lv = open("时政");
		// The first data row sits right after the headers.
		assertEquals("5001", tap(lv, lv.getHeaderViewsCount(), XinWenZTDetailsActivity.class).getStringExtra("id"));
		ListView sh = open("社会");
		waitFor(() -> sh.getHeaderViewsCount() == 2);
		// The carousel row holds the slide pager, and its first child is the first slide.
		ViewGroup slides = (ViewGroup) sh.getAdapter().getView(1, null, sh).findViewById(R.id.headlines_view_vp);
		slides.getChildAt(0).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(XinWenZTDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5001", next.getStringExtra("id"));
	}

	@Test
	public void politicsAndSocietyKeepOneSearchOrCarouselHeaderAcrossAPullDown() throws Exception {
		// 时政: the one search header, before and after a pull-down, opens the search
		ListView sz = open("时政");
		// The first pass checks the header as opened, the second after a pull-down; both need
		// exactly the pull header and the search header.
		for (int pulls = 0; pulls < 2; pulls++) {
			if (pulls > 0) {
				pull().setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
				// Waits for the header to come back as well as the rows, so the count check below
				// sees the rebuilt list.
				waitFor(() -> rows(sz) > 0 && sz.getHeaderViewsCount() > 1);
			}
			assertEquals(2, sz.getHeaderViewsCount());
			sz.getAdapter().getView(1, null, sz).findViewById(R.id.cet_search).performClick();
			assertEquals(XinWenSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// 社会 in its own list, then in the 国际 list's class: an offline start shows the search bar, and a
		// pull-down online puts the carousel in its place
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// The same 社会 channel is shown in two list classes by rewriting its type column.
		for (String type : new String[] { "XinWenListFragmentSH", "XinWenListFragmentOther" }) {
			SQLHelper db = AppApplication.getApp().getSQLHelper();
			ChannelManage.getManage(db);
			ContentValues v = new ContentValues();
			v.put(SQLHelper.CHANNEL_TYPE, type);
			db.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, v, SQLHelper.NAME + "=?", new String[] { "社会" });
			shadowOf(cm).setActiveNetworkInfo(null);
			ListView lv = open("社会");
			assertEquals(type, list.getClass().getSimpleName());
			// Offline, the list holds the pull header and the search bar.
			assertEquals(2, lv.getHeaderViewsCount());
			shadowOf(cm).setActiveNetworkInfo(online);
			pull().setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
			// The last header being a HeadlinesView means the carousel took the search bar's place
			// rather than being added next to it.
			waitFor(() -> rows(lv) == 3 && lv.getAdapter().getView(lv.getHeaderViewsCount() - 1, null, lv) instanceof HeadlinesView);
			assertEquals(2, lv.getHeaderViewsCount());
			// the first row opens its own item
			int first = lv.getHeaderViewsCount();
			lv.performItemClick(null, first, first);
			// The started id must match the bean under that row.
			assertEquals(((XinWenListViewBean) lv.getItemAtPosition(first)).getId(), shadowOf(main).getNextStartedActivity().getStringExtra("id"));
		}
	}

	@Test
	public void localChannelOfflineShowsTheStoredCityPage() throws Exception {
		// The first open, online, stores the city page that the offline open below shows.
		open("北京");
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ListView lv = open("北京");
		assertEquals(1, rows(lv));
		assertEquals("1006", tap(lv, lv.getHeaderViewsCount(), XinWenDetailsActivity.class).getStringExtra("id"));
	}

	@Test
	public void localChannelStartedOfflineShowsThePageAPullDownBrings() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ListView lv = open("北京");
		// With no stored page the list starts empty, and only the pull-down fills it.
		assertEquals(0, rows(lv));
		shadowOf(cm).setActiveNetworkInfo(online);
		pull().setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
		waitFor(() -> rows(lv) > 0);
		assertEquals("1006", tap(lv, lv.getHeaderViewsCount(), XinWenDetailsActivity.class).getStringExtra("id"));
	}

	@Test
	public void pickedCityBecomesTheLocalChannel() throws Exception {
		LocationChangeActivity pick = Robolectric.buildActivity(LocationChangeActivity.class).setup().get();
		ListView cities = (ListView) pick.findViewById(R.id.location_listview);
		// Waits for all six cities; 上海 is at position 1.
		waitFor(() -> cities.getCount() == 6);
		assertEquals("上海", cities.getItemAtPosition(1));
		cities.performItemClick(null, 1, 1);
		settle();
		// The pick is saved under cityName, whose default is 北京.
		assertEquals("上海", SharePreferences.get(pick, "cityName", "北京"));
		// The local channel now carries the picked city's label and uses the local list class.
		ListView lv = open("上海");
		assertEquals("XinWenListFragmentDQ", list.getClass().getSimpleName());
		assertEquals(1, rows(lv));
	}

	@Test
	public void picturesOpenTheTappedPictureSet() throws Exception {
		ListView lv = open("图片");
		assertEquals(2, rows(lv));
		pullUp(lv);
		// The picture channel has only two items, so the pull-up brings the end-of-list toast.
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows(lv));
		assertEquals("2001", tap(lv, 2, ImgXinWenDetailsActivity.class).getStringExtra("id"));
		// the first page is stored and shown offline
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The stored first page still shows two rows offline.
		assertEquals(2, rows(open("图片")));
	}

	@Test
	public void picturesPulledUpBeforeTheFirstPageArrivesStillShowIt() throws Exception {
		// A fresh main screen, and the channel is opened without waiting for rows, so the pull-up
		// below comes before the first page.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		((RadioGroup) main.findViewById(R.id.rg_xinwen_channel)).getChildAt(6).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		list = main.getSupportFragmentManager().findFragmentById(R.id.fl_xinwen);
		// Confirms that child 6 opened the picture list.
		assertEquals("XinWenListImgFragment", list.getClass().getSimpleName());
		ListView lv = pull().getRefreshableView();
		pull().setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
		// Two rows still arrive, so the early pull-up did not replace the first page.
		waitFor(() -> rows(lv) == 2);
		assertEquals("2001", tap(lv, 2, ImgXinWenDetailsActivity.class).getStringExtra("id"));
	}

	@Test
	public void picturesAndLivesStartedOfflineKeepOneHeaderWhenRefreshedOnline() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// Each channel is paired with the id of its first row.
		String[][] channels = { { "图片", "2001" }, { "直播", "635" } };
		for (String[] c : channels) {
			shadowOf(cm).setActiveNetworkInfo(null);
			ListView lv = open(c[0]);
			assertEquals(2, lv.getHeaderViewsCount());   // the pull header and the placeholder
			shadowOf(cm).setActiveNetworkInfo(online);
			pull().setRefreshing();
			// Waits both for rows and for the carousel, since the two can arrive separately.
			waitFor(() -> rows(lv) > 0 && carouselCame(lv));
			// The carousel replaced the placeholder rather than adding a header.
			assertEquals(c[0], 2, lv.getHeaderViewsCount());
			// Picture rows open the picture-set screen, and live rows open the live screen.
			Class<?> screen = c[0].equals("图片") ? ImgXinWenDetailsActivity.class : XinWenLiveActivity.class;
			assertEquals(c[1], tap(lv, 2, screen).getStringExtra("id"));
		}
	}
}
