/*
 * Drives the video and live screens against StandInServer: inline list players, the video detail
 * screen, the full-scroll player, the web video page, and the live room with its feeds and picture
 * adapter. Nothing really plays. Tests fire prepared, completion and seek-bar callbacks taken from
 * Robolectric's shadows, then check video paths, positions, orientation, window flags and
 * visibility. waitFor polls until background loads land. threadsOf inspects every live thread's
 * stack to prove a screen's progress loop has ended. The static state these screens touch is
 * restored after each test: Constants.playPosition, the default time zone, the media-player create
 * listener, the server and the app.
 */
package com.calbedor.bj.zxs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.calbedor.bj.zxs.tools.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.calbedor.bj.zxs.bean.DataRlvc;
import com.calbedor.bj.zxs.fragment.XinWenListFragmentSH;
import com.calbedor.bj.zxs.fragment.XinWenListVideoFragment;
import com.calbedor.bj.zxs.fragment.YingXiangVideoFragment;
import com.calbedor.bj.zxs.fragment.ZBJFragment;
import com.calbedor.bj.zxs.fragment.ZhiBoZBJFragment;
import com.calbedor.bj.zxs.server.StandInServer;
import com.calbedor.bj.zxs.tools.TestSupport;
import com.calbedor.bj.zxs.view.video.Constants;
import com.cns.mc.activity.exploreexpress.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The video and live screens against the stand-in server; the players' callbacks come from the shadows. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

	/**
	 * Every expected video path is built from this base, for example MEDIA + "3001.mp4".
	 */
	private static final String MEDIA = "http://img.news.example/media/";
	/**
	 * Captured when the test instance is created, so the time-zone test's change is undone in
	 * resetSingletons.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void server() {
		StandInServer.start();
	}

	@After
	public void resetSingletons() {
		TimeZone.setDefault(zone);
		// playPosition is static and is written by the pause and full-screen buttons. Putting it
		// back to -1 keeps one test's 5000 or 2500 out of the next.
		Constants.playPosition = -1;
		// Drops the listener the live test installs to capture created players, so later players
		// are not collected into a dead array.
		ShadowMediaPlayer.setCreateListener(null);
		StandInServer.reset();
		TestSupport.resetApp();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int imageOf(View root, int id) {
		// Returns the resource id the shown drawable was inflated from, so icons can be compared
		// with R.drawable ids.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The shown row with the given title, once its player shows or not. */
	private static View row(ListView list, String title, boolean playing) throws InterruptedException {
		// A one-slot array, because the lambda cannot assign a local variable.
		View[] found = new View[1];
		waitFor(() -> {
			// Scans only the children on screen, and waitFor repeats the scan until a match
			// appears. Children without a title view are skipped. When several children match, the
			// last one wins.
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i), t = row.findViewById(R.id.video_list_item_title);
				if (t != null && title.equals(((TextView) t).getText().toString())
						&& playing == (row.findViewById(R.id.surface_view).getVisibility() == View.VISIBLE)) {
					found[0] = row;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The list of the fragment of the given class once it shows in the container. */
	private static ListView list(MainActivity main, int container, Class<?> cls) throws InterruptedException {
		// Tab switches commit fragments later, so this waits until the container really holds a
		// fragment of the wanted class before reading its view.
		waitFor(() -> cls.isInstance(main.getSupportFragmentManager().findFragmentById(container)));
		View v = main.getSupportFragmentManager().findFragmentById(container).getView();
		return ((PullToRefreshListView) v.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
	}

	/** Turns the full-screen player to landscape and presses BACK: the screen stays and turns back to portrait. */
	private static void backFromLandscape(ActivityController<? extends Activity> c) {
		Activity a = c.get();
		// Copies the current configuration so that only the orientation changes.
		// configurationChange then delivers it as a rotation would.
		Configuration land = new Configuration(a.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		c.configurationChange(land);
		// BACK goes straight to onKeyDown. In landscape it must only return the screen to portrait
		// and must not finish the activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
	}

	/** Plays the first row, pauses it at 5 s with its own button and pulls down: the rebound row goes on from there, prepared again. */
	private static VideoView pauseFirstRowAndRefresh(ListView list) throws InterruptedException {
		// the first row plays; the second row was inflated last
		row(list, "开学第一课现场回顾", false).findViewById(R.id.button_play).performClick();
		// Clicking play swaps the row into its playing state. The row is looked up again because
		// the playing row may be a different view.
		View playing = row(list, "开学第一课现场回顾", true);
		VideoView video = (VideoView) playing.findViewById(R.id.surface_view);
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		// A seek to 5000 and then the row's own pause must store 5000 in Constants.playPosition.
		video.seekTo(5000);
		playing.findViewById(R.id.button_pause).performClick();
		assertFalse(video.isPlaying());
		assertEquals(5000, Constants.playPosition);

		// a pull-down rebinds the row on new views: its video goes on from 5000
		ListAdapter old = list.getAdapter();
		((PullToRefreshListView) list.getParent()).setRefreshing();
		waitFor(() -> list.getAdapter() != old);
		VideoView rebound = (VideoView) row(list, "开学第一课现场回顾", true).findViewById(R.id.surface_view);
		assertEquals(MEDIA + "3001.mp4", shadowOf(rebound).getVideoPath());
		// The rebound row gets a new VideoView. It must carry the same path and resume at the
		// stored 5000.
		assertEquals(5000, rebound.getCurrentPosition());

		// prepared starts the progress loop again
		shadowOf(rebound).getOnPreparedListener().onPrepared(null);
		return rebound;
	}

	/**
	 * Collects every other thread that has a frame of one of cls's nested or anonymous classes
	 * (class name starts with cls + "$"). break adds each thread at most once. An empty result
	 * only proves no such thread was alive when sampled.
	 */
	private static List<Thread> threadsOf(Class<?> cls) {
		List<Thread> found = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().startsWith(cls.getName() + "$") && t != Thread.currentThread()) {
					found.add(t);
					break;
				}
			}
		}
		return found;
	}

	@Test
	public void yingXiangVideoRowPlaysItsFirstStreamInlinePausesAndOpensTheDetail() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio_main_foot_microlesson).performClick();
		waitFor(() -> main.findViewById(R.id.rb_weike_history) != null);
		// The history radio button exists only after the footer tab's fragment is shown, hence the
		// wait before the click.
		main.findViewById(R.id.rb_weike_history).performClick();
		ListView list = list(main, R.id.fl_weike, YingXiangVideoFragment.class);
		row(list, "乡村教师的一天", false).findViewById(R.id.button_play).performClick();
		View playing = row(list, "乡村教师的一天", true);
		VideoView video = (VideoView) playing.findViewById(R.id.surface_view);
		ShadowVideoView player = shadowOf(video);
		assertEquals(View.VISIBLE, video.getVisibility());
		assertEquals(MEDIA + "3002.mp4", player.getVideoPath());
		// With a duration of 90000 ms, prepared must label the total as "01:30" (90 s) and set the
		// seek bar's max to 90000.
		player.setDuration(90000);
		player.getOnPreparedListener().onPrepared(null);
		assertEquals("01:30", text(playing, R.id.textView_totalTime));
		assertEquals(90000, ((SeekBar) playing.findViewById(R.id.seekbar)).getMax());
		assertTrue(video.isPlaying());

		// Seek to 4000, then pause: the pause stores 4000.
		video.seekTo(4000);
		playing.findViewById(R.id.button_pause).performClick();
		assertFalse(video.isPlaying());
		assertEquals(4000, Constants.playPosition);
		playing.findViewById(R.id.button_pause).performClick();   // resumes a second before; the loop runs again
		// The second pause tap resumes one second earlier, 4000 − 1000 = 3000. Both values are
		// read before completion fires and checked after it, so the playback loop is stopped even
		// if a check fails.
		boolean resumed = video.isPlaying();
		int at = video.getCurrentPosition();
		player.getOnCompletionListener().onCompletion(null);
		assertTrue(resumed);
		assertEquals(3000, at);

		playing.findViewById(R.id.video_list_item_title).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoXinWenDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3002", detail.getStringExtra("id"));
		// The list passes both streams joined by "|", the plain one and the _hd one. The detail
		// screen must pick the first.
		assertEquals(MEDIA + "3002.mp4|" + MEDIA + "3002_hd.mp4", detail.getStringExtra("video"));
		// the detail screen plays the same first stream, from the list's field and from its own answer
		VideoXinWenDetailsActivity a = Robolectric.buildActivity(VideoXinWenDetailsActivity.class, detail).setup().get();
		a.findViewById(R.id.iv_video_play).performClick();
		assertEquals(MEDIA + "3002.mp4", shadowOf((VideoView) a.findViewById(R.id.videoview)).getVideoPath());
		waitFor(() -> ((ListView) a.findViewById(R.id.clist)).getAdapter() != null);
		a.findViewById(R.id.iv_video_play).performClick();
		assertEquals(MEDIA + "3002.mp4", shadowOf((VideoView) a.findViewById(R.id.videoview)).getVideoPath());
	}

	@Test
	public void yingXiangVideoFirstRowsOwnPauseButtonPausesItARefreshGoesOnFromThereAndLeavingEndsItsLoop() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio_main_foot_microlesson).performClick();
		waitFor(() -> main.findViewById(R.id.rb_weike_history) != null);
		main.findViewById(R.id.rb_weike_history).performClick();
		ListView list = list(main, R.id.fl_weike, YingXiangVideoFragment.class);
		VideoView rebound = pauseFirstRowAndRefresh(list);
		// leaving for the 图片 tab ends the progress loop
		main.findViewById(R.id.rb_weike_latest).performClick();
		// Forces the tab switch to commit now. The sleep then gives the progress loop time to
		// notice and exit before the threads are scanned.
		main.getSupportFragmentManager().executePendingTransactions();
		Thread.sleep(200);
		assertTrue(threadsOf(YingXiangVideoFragment.class).isEmpty());
	}

	@Test
	public void newsVideoChannelPlaysARowAndItsFullScreenShowsMainsPlayer() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup channels = (RadioGroup) main.findViewById(R.id.rg_xinwen_channel);
		// The video channel is found by its label rather than a fixed index.
		for (int i = 0; i < channels.getChildCount(); i++) {
			if ("视频".equals(((TextView) channels.getChildAt(i)).getText().toString())) {
				channels.getChildAt(i).performClick();
			}
		}
		ListView list = list(main, R.id.fl_xinwen, XinWenListVideoFragment.class);
		row(list, "开学第一课现场回顾", false).findViewById(R.id.button_play).performClick();
		View playing = row(list, "开学第一课现场回顾", true);
		VideoView video = (VideoView) playing.findViewById(R.id.surface_view);
		assertEquals(MEDIA + "3001.mp4", shadowOf(video).getVideoPath());
		video.start();
		video.seekTo(2500);

		// Full screen pauses the row and stores its 2500 ms position. It hands the video to
		// MainActivity's static player and frame, whose own prepared listener starts it.
		playing.findViewById(R.id.full_screen).performClick();
		assertEquals(View.VISIBLE, MainActivity.xu_videoview.getVisibility());
		assertFalse(video.isPlaying());
		assertEquals(2500, Constants.playPosition);
		// main's player shows, gets the row's video and its own listener plays it
		assertEquals(View.VISIBLE, MainActivity.videoview_frame.getVisibility());
		assertEquals(MEDIA + "3001.mp4", shadowOf(MainActivity.xu_videoview).getVideoPath());
		shadowOf(MainActivity.xu_videoview).getOnPreparedListener().onPrepared(null);
		assertTrue(MainActivity.xu_videoview.isPlaying());
	}

	@Test
	public void newsVideoChannelTakesAPullUpBeforeItsFirstPageAndItsFirstRowPausesAndGoesOnAfterARefresh() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		RadioGroup channels = (RadioGroup) main.findViewById(R.id.rg_xinwen_channel);
		for (int i = 0; i < channels.getChildCount(); i++) {
			if ("视频".equals(((TextView) channels.getChildAt(i)).getText().toString())) {
				channels.getChildAt(i).performClick();
			}
		}
		// pulled up at once, before the first page has come
		main.getSupportFragmentManager().executePendingTransactions();
		((PullToRefreshListView) main.findViewById(R.id.fl_xinwen).findViewById(R.id.pull_refresh_grid))
				.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
		ListView list = list(main, R.id.fl_xinwen, XinWenListVideoFragment.class);
		VideoView rebound = pauseFirstRowAndRefresh(list);
		// the screen's pause ends the progress loop with the playback
		c.pause();
		Thread.sleep(200);
		assertFalse(rebound.isPlaying());
		assertTrue(threadsOf(XinWenListVideoFragment.class).isEmpty());
	}

	@Test
	public void videoDetailPlaysTheServersVideoTogglesPauseAndFullScreenAndStopsItsSeekLoop() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoXinWenDetailsActivity.class)
				.putExtra("id", "3001").putExtra("video", "list-video");
		ActivityController<VideoXinWenDetailsActivity> c = Robolectric.buildActivity(VideoXinWenDetailsActivity.class, intent).setup();
		VideoXinWenDetailsActivity a = c.get();
		ListView related = (ListView) a.findViewById(R.id.clist);
		waitFor(() -> related.getAdapter() != null);
		assertEquals("乡村教师的一天", ((DataRlvc) related.getAdapter().getItem(0)).getTitle());
		// The article body arrives through loadDataWithBaseURL, so the data string of that call is
		// searched for the paragraph.
		String page = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("<p>视频回顾今年开学第一课的精彩瞬间。</p>"));

		a.findViewById(R.id.iv_video_play).performClick();
		VideoView video = (VideoView) a.findViewById(R.id.videoview);
		assertEquals(MEDIA + "3001.mp4", shadowOf(video).getVideoPath());
		assertEquals(View.VISIBLE, a.findViewById(R.id.playControl).getVisibility());
		// The first tap on button_play pauses and shows the play icon. The second resumes and
		// shows the pause icon.
		a.findViewById(R.id.button_play).performClick();
		assertFalse(video.isPlaying());
		assertEquals(R.drawable.video_play, imageOf(a.getWindow().getDecorView(), R.id.button_play));
		a.findViewById(R.id.button_play).performClick();
		assertTrue(video.isPlaying());
		assertEquals(R.drawable.video_pause, imageOf(a.getWindow().getDecorView(), R.id.button_play));

		// Full screen requests landscape, sets FLAG_FULLSCREEN, hides the head bar and switches
		// the icon. Back from landscape must undo the flag and the head bar.
		a.findViewById(R.id.full_screen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(View.GONE, a.findViewById(R.id.head_bar).getVisibility());
		assertEquals(R.drawable.full_screen2, imageOf(a.getWindow().getDecorView(), R.id.full_screen));
		backFromLandscape(c);
		assertEquals(View.VISIBLE, a.findViewById(R.id.head_bar).getVisibility());
		assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// prepared starts a loop that posts the position without a pause: the screen closes right after
		shadowOf(video).setDuration(125000);
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		c.pause().stop().destroy();
		Thread.sleep(200);
		assertTrue(threadsOf(VideoXinWenDetailsActivity.class).isEmpty());
		// These checks run after destroy. 125000 ms is 2 min 5 s, so "02:05". A user seek to 65000
		// moves the video there and shows 1 min 5 s as "01:05".
		assertEquals("02:05", text(a.getWindow().getDecorView(), R.id.textView_totalTime));
		SeekBar seek = (SeekBar) a.findViewById(R.id.seekbar);
		assertEquals(125000, seek.getMax());
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 65000, true);
		assertEquals(65000, video.getCurrentPosition());
		assertEquals("01:05", text(a.getWindow().getDecorView(), R.id.textView_showTime));
	}

	@Test
	public void videoDetailGoesFullScreenWithoutItsArticle() throws Exception {
		// the server knows no article 9999: the intent's video plays and full screen works all the same
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoXinWenDetailsActivity.class)
				.putExtra("id", "9999").putExtra("video", MEDIA + "3001.mp4");
		ActivityController<VideoXinWenDetailsActivity> c = Robolectric.buildActivity(VideoXinWenDetailsActivity.class, intent).setup();
		// Waits for the failed article lookup, so full screen is tried after the screen has
		// handled the missing article.
		TestSupport.settle();
		VideoXinWenDetailsActivity a = c.get();
		a.findViewById(R.id.iv_video_play).performClick();
		a.findViewById(R.id.full_screen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		assertEquals(View.GONE, a.findViewById(R.id.detail_foot_layout).getVisibility());
		backFromLandscape(c);
		assertEquals(View.VISIBLE, a.findViewById(R.id.detail_foot_layout).getVisibility());
	}

	@Test
	public void seekBarTimesAreDurationsWhateverTheLocalZone() {
		// Kolkata is UTC+5:30. A formatter that applied the local zone would shift these values,
		// but durations must not be shifted. 0 gives "00:00" and 125000 gives "02:05". 3900000 ms
		// is 65 min, so an hours field appears: "01:05:00".
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoXinWenDetailsActivity.class).putExtra("id", "3001");
		VideoXinWenDetailsActivity a = Robolectric.buildActivity(VideoXinWenDetailsActivity.class, intent).setup().get();
		assertEquals("00:00", a.getShowTime(0));
		assertEquals("02:05", a.getShowTime(125000));
		assertEquals("01:05:00", a.getShowTime(3900000));
	}

	@Test
	public void fullScrollVideoOpensFullScreenPlaysItsUrlAndBackLeavesFullScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListFullScrollActivity.class)
				.putExtra("videourl", MEDIA + "3001.mp4");
		ActivityController<VideoListFullScrollActivity> c = Robolectric.buildActivity(VideoListFullScrollActivity.class, intent).setup();
		VideoListFullScrollActivity a = c.get();
		// This screen turns to landscape and hides the page body on creation, with no tap needed.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		assertEquals(View.GONE, a.findViewById(R.id.webView_mainBody).getVisibility());
		VideoView video = (VideoView) a.findViewById(R.id.videoview);
		a.findViewById(R.id.iv_video_play).performClick();
		assertEquals(MEDIA + "3001.mp4", shadowOf(video).getVideoPath());
		assertTrue(video.isPlaying());

		backFromLandscape(c);
		assertEquals(View.VISIBLE, a.findViewById(R.id.webView_mainBody).getVisibility());
	}

	@Test
	public void fullScrollVideoStartsAtTheGivenPosition() {
		// playposition is given in milliseconds. Playback must start at 65000, not at zero.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListFullScrollActivity.class)
				.putExtra("videourl", MEDIA + "3001.mp4").putExtra("playposition", 65000);
		VideoListFullScrollActivity a = Robolectric.buildActivity(VideoListFullScrollActivity.class, intent).setup().get();
		a.findViewById(R.id.iv_video_play).performClick();
		assertEquals(65000, ((VideoView) a.findViewById(R.id.videoview)).getCurrentPosition());
	}

	@Test
	public void webVideoPageLoadsTheServersPageAndAsksForLoginBeforeAComment() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XinWenVideoActivity.class)
				.putExtra("url", StandInServer.HOST + "/detail/3001.json");
		XinWenVideoActivity a = Robolectric.buildActivity(XinWenVideoActivity.class, intent).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webview);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The intent names the detail JSON. The web view must load the page the server's answer
		// points to, not the JSON itself.
		assertEquals(StandInServer.HOST + "/page/3001.html", shadowOf(web).getLastLoadedUrl());
		// No one is signed in, so writing a comment must open the sign-in prompt dialog.
		a.findViewById(R.id.write_comment).performClick();
		assertEquals("请先登录", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_groupname));
	}

	@Test
	public void liveItemShowsItsHeaderPlaysItsStreamAndHoldsTheRoomTab() throws Exception {
		Uri stream = Uri.parse("http://img.news.example/live/635_sd.m3u8");
		// Registers a 90000 ms duration for the stream so that prepare can succeed. The create
		// listener keeps the MediaPlayer the activity builds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), stream),
				new ShadowMediaPlayer.MediaInfo(90000, -1));
		MediaPlayer[] created = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XinWenLiveActivity.class).putExtra("id", "635");
		XinWenLiveActivity a = Robolectric.buildActivity(XinWenLiveActivity.class, intent).setup().get();
		View root = a.getWindow().getDecorView();
		waitFor(() -> "教师节表彰大会直播".equals(text(root, R.id.tv_live_title)));
		assertEquals("5200", text(root, R.id.tv_live_persons_number));
		assertTrue(text(root, R.id.live_tv_content).startsWith("2024年全国教书育人楷模表彰大会现场直播。"));
		// the room tab lists the item's posts; the chat tab shows the news list in their place
		ListView posts = ((PullToRefreshListView) a.getFragmentManager().findFragmentById(R.id.fl_live_chat_room).getView()
				.findViewById(R.id.zhibo_ls_zbj)).getRefreshableView();
		waitFor(() -> posts.getAdapter() != null);
		assertEquals("表彰大会正式开始，全场起立奏唱国歌。", text(posts.getAdapter().getView(posts.getHeaderViewsCount(), null, posts), R.id.zhibo_list_summary));
		// After the chat tab is chosen, the support manager holds XinWenListFragmentSH in the same
		// container, and the framework fragment is gone.
		a.findViewById(R.id.rb_chat_room).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_live_chat_room) instanceof XinWenListFragmentSH);
		assertEquals(null, a.getFragmentManager().findFragmentById(R.id.fl_live_chat_room));

		SurfaceView surface = (SurfaceView) a.findViewById(R.id.live_surfaceView);
		SurfaceHolder holder = surface.getHolder();
		// Surface callbacks are fired by hand over a copy of the list, so the loop does not depend
		// on the list staying unchanged while callbacks run.
		for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
			cb.surfaceCreated(holder);
		}
		assertEquals(stream, shadowOf(created[0]).getSourceUri());
		// prepared here, with no looper run after it: the progress thread's label updates wait on the main looper
		shadowOf(created[0]).invokePreparedListener();
		assertTrue(created[0].isPlaying());
		assertEquals(View.GONE, a.findViewById(R.id.live_progressBar).getVisibility());
		assertEquals("00:00:00/01:30", text(root, R.id.live_textView_showTime));
		assertEquals(90000, ((SeekBar) a.findViewById(R.id.live_seekbar)).getMax());
		for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
			cb.surfaceDestroyed(holder);
		}
		// Destroying the surface must end the progress thread within 300 ms.
		Thread.sleep(300);
		assertTrue(threadsOf(XinWenLiveActivity.class).isEmpty());
	}

	/** The rows of a live-room feed hosted (as nothing hosts it) by a plain activity with the room id. */
	private static List<View> roomFeed(android.app.Fragment feed) throws InterruptedException {
		// The feed gets room id 635 only through its host activity's intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity.class).putExtra("id", "635");
		Activity host = Robolectric.buildActivity(Activity.class, intent).setup().get();
		// commitNow attaches the fragment at once, so getView is not null on the next line.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
		ListView list = ((PullToRefreshListView) feed.getView().findViewById(R.id.zhibo_ls_zbj)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		// Unwraps any HeaderViewListAdapter, so only the posts are turned into views. Each view is
		// built fresh with no view to recycle.
		ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < rows.getCount(); i++) {
			views.add(rows.getView(i, null, list));
		}
		return views;
	}

	@Test
	public void bothLiveRoomFeedsOpenAndListTheRoomsPostsWithTheirPictures() throws Exception {
		// Both feed fragments must list the same three posts in the same order. The first post
		// shows its single picture slot, and the second shows its two-picture slot.
		for (android.app.Fragment feed : new android.app.Fragment[] { new ZBJFragment(), new ZhiBoZBJFragment() }) {
			List<View> rows = roomFeed(feed);
			List<String> summaries = new ArrayList<String>();
			for (View row : rows) {
				summaries.add(text(row, R.id.zhibo_list_summary));
			}
			assertEquals("[表彰大会正式开始，全场起立奏唱国歌。, 教书育人楷模代表发言，讲述三十年扎根乡村的故事。, 学生代表向老师们献花。]",
					summaries.toString());
			assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.zbj_ls_image_one).getVisibility());
			assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.zbj_ls_image_two).getVisibility());
			// Only ZhiBoZBJFragment is checked for the author name on the second post.
			if (feed instanceof ZhiBoZBJFragment) {
				assertEquals("记者", text(rows.get(1), R.id.zbj_author_name));
			}
		}
	}

	@Test
	public void roomFeedPullUpFetchesThePostsAgainAndClosesItsIndicator() throws Exception {
		ZhiBoZBJFragment feed = new ZhiBoZBJFragment();
		roomFeed(feed);
		PullToRefreshListView pull = (PullToRefreshListView) feed.getView().findViewById(R.id.zhibo_ls_zbj);
		ListView list = pull.getRefreshableView();
		ListAdapter before = list.getAdapter();
		pull.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
		// The pull-up replaces the adapter. It must close the indicator and still hold 3 rows, not
		// 6.
		waitFor(() -> list.getAdapter() != before);
		assertFalse(pull.isRefreshing());
		assertEquals(3, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void aLiveRoomRowReusedForAPostWithFewerPicturesShowsNoOldOnes() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// One row view is reused down this list. Starting at 9 and dropping to 4, 1 and 0 checks
		// that slots a larger post turned on are turned off again.
		int[] counts = { 9, 4, 5, 7, 8, 1, 0 };
		List<com.calbedor.bj.zxs.bean.ZhiboZBJListBean> posts = new ArrayList<com.calbedor.bj.zxs.bean.ZhiboZBJListBean>();
		for (int count : counts) {
			com.calbedor.bj.zxs.bean.ZhiboZBJListBean post = new com.calbedor.bj.zxs.bean.ZhiboZBJListBean();
			post.setPicCount(String.valueOf(count));
			ArrayList<String> pics = new ArrayList<String>();
			for (int i = 0; i < count; i++) {
				pics.add("http://img.news.example/upload/red.png");
			}
			post.setCimgslist(pics);
			posts.add(post);
		}
		com.calbedor.bj.zxs.adapter.ZhiBoZBJAdapter adapter = new com.calbedor.bj.zxs.adapter.ZhiBoZBJAdapter(posts, host);
		int[] slots = { R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4, R.id.image_5, R.id.image_6, R.id.image_7,
				R.id.image_8, R.id.image_9 };
		// The first call inflates the row. The loop then rebinds that same view from the second
		// post on.
		View row = adapter.getView(0, null, null);
		for (int p = 1; p < counts.length; p++) {
			row = adapter.getView(p, row, null);
			// each post shows exactly as many picture slots as it has pictures
			int shown = 0;
			// A slot of the nine-picture grid counts only while the grid itself is visible. The
			// single-picture view adds one more. For a post with 1 picture the total must be 1,
			// and for 0 pictures it must be 0.
			for (int slot : slots) {
				shown += row.findViewById(R.id.zbj_ls_image_more).getVisibility() == View.VISIBLE
						&& row.findViewById(slot).getVisibility() == View.VISIBLE ? 1 : 0;
			}
			shown += row.findViewById(R.id.zbj_ls_image_one).getVisibility() == View.VISIBLE ? 1 : 0;
			assertEquals(counts[p], shown);
		}
	}
}
