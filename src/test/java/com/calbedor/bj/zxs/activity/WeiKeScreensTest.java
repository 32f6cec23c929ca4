/*
 * Robolectric tests that start the micro-class detail screens with an Intent whose "url" extra
 * names a course on StandInServer. They check the course fields shown, the audio player's play and
 * pause cycle, the release of the player and the phone listener when the screen closes, and that
 * the coming course's countdown stops after destroy. The server starts before each test and the
 * app is reset after it. Where audio is played, ShadowMediaPlayer's media info provider sets the
 * length of whatever address the screen hands the player.
 */
package com.calbedor.bj.zxs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.calbedor.bj.zxs.tools.TestSupport.settle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.bj.zxs.server.StandInServer;
import com.calbedor.bj.zxs.tools.TestSupport;
import com.cns.mc.activity.exploreexpress.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The micro-class screens, opened by Intent with a course of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WeiKeScreensTest {
	/**
	 * Both are detail addresses on the server: 8002 opens the history screen and has the recording
	 * at AUDIO; 8001 opens the screen for a course still to come.
	 */
	private static final String PAST = StandInServer.HOST + "/detail/8002.json";
	private static final String COMING = StandInServer.HOST + "/detail/8001.json";
	/**
	 * Compared through DataSource.toDataSource, so only the exact string passed to the player
	 * matches.
	 */
	private static final String AUDIO = "http://news-api.example/app/audio/8002.mp3";

	@Before
	public void server() {
		StandInServer.start();
	}

	@After
	public void reset() {
		TestSupport.resetApp();
	}

	/**
	 * Uses the single "url" extra, runs the whole setup lifecycle, then calls settle before
	 * returning, so each test reads the views only after that step.
	 */
	private static <T extends android.app.Activity> ActivityController<T> open(Class<T> screen, String url)
			throws InterruptedException {
		ActivityController<T> c = Robolectric.buildActivity(screen, new Intent().putExtra("url", url)).setup();
		settle();
		return c;
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
	 * missing from the layout.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the drawable resource the background was inflated from, which tells the pause image
	 * from the play image without comparing bitmaps.
	 */
	private static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void pastCourseShowsItselfAndPlaysItsOwnRecording() throws Exception {
		// any address plays 200 s of sound, so the test sees which one the screen gives
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
		// With 200000 ms of media, 5 s of main-looper time later give 03:20 in total and 200 - 5 =
		// 195 s, shown as 03:15, remaining.
		ActivityController<WeiKeDetailHistoryActivity> c = open(WeiKeDetailHistoryActivity.class, PAST);
		WeiKeDetailHistoryActivity past = c.get();
		assertEquals("班主任的沟通艺术", text(past, R.id.tv_wk_detail_title));
		assertEquals("主讲人 : 张老师", text(past, R.id.tv_wk_detail_author));
		assertEquals("2024-08-20", text(past, R.id.tv_wk_coming_date));
		assertEquals("19:30", text(past, R.id.tv_wk_coming_time));
		assertEquals("356人", text(past, R.id.tv_wk_students_num));
		assertEquals("与学生和家长沟通的十个方法。", text(past, R.id.tv_wk_class_introduce));

		View play = past.findViewById(R.id.btn_playmp3);
		play.performClick();
		// The player field is read after the first click, because that click gives the player its
		// data source.
		MediaPlayer mp = past.player.mediaPlayer;
		assertEquals(DataSource.toDataSource(AUDIO), shadowOf(mp).getDataSource());
		// Advancing the main looper lets the posted preparation and the screen's progress updates
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(mp.isPlaying());
		assertEquals(R.drawable.pause, background(play));
		assertEquals("03:20", text(past, R.id.tv_mp3_total));
		assertEquals("03:15", text(past, R.id.tv_mp3_remain));

		// Each click toggles the player and swaps the button background: first pause, then resume.
		play.performClick();
		assertFalse(mp.isPlaying());
		assertEquals(R.drawable.playimage, background(play));
		play.performClick();
		assertTrue(mp.isPlaying());
		assertEquals(R.drawable.pause, background(play));
		// closed, the screen's player stops updating it before the next test
		c.pause().stop().destroy();
	}

	@Test
	public void pastCourseLetsGoOfItsPlayerAndCallListenerWithTheScreen() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
		ActivityController<WeiKeDetailHistoryActivity> c = open(WeiKeDetailHistoryActivity.class, PAST);
		WeiKeDetailHistoryActivity past = c.get();
		past.findViewById(R.id.btn_playmp3).performClick();
		// One second of looper time is enough for the player to reach the playing state before the
		// close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MediaPlayer mp = past.player.mediaPlayer;
		assertTrue(mp.isPlaying());
		// Fetched before destroy, so the shadow can still be asked which events the screen listens
		// for afterwards.
		TelephonyManager tm = (TelephonyManager) past.getSystemService(Context.TELEPHONY_SERVICE);
		c.pause().stop().destroy();
		// END is the shadow's state after release, and LISTEN_NONE means the phone listener was
		// unregistered.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(tm).getEventFlags());

		// back stops the player itself; the close that follows leaves it be
		ActivityController<WeiKeDetailHistoryActivity> again = open(WeiKeDetailHistoryActivity.class, PAST);
		// Has no assertions: the second half passes as long as back followed by the full close
		// throws nothing.
		again.get().findViewById(R.id.btn_playmp3).performClick();
		again.get().onBackPressed();
		again.pause().stop().destroy();
	}

	/**
	 * Depth-first search that returns the first TextView whose text equals the label exactly, or
	 * null. Views that are not groups skip the loop because of the instanceof check in its
	 * condition.
	 */
	private static TextView labelled(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = labelled(((ViewGroup) v).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void comingCourseCountsDownToItsStartUntilTheScreenCloses() throws Exception {
		ActivityController<WeiKeDetailLatestActivity> c = open(WeiKeDetailLatestActivity.class, COMING);
		WeiKeDetailLatestActivity coming = c.get();
		assertEquals("如何上好一堂课", text(coming, R.id.tv_wk_detail_title));
		assertEquals("2030-09-15", text(coming, R.id.tv_wk_coming_date));
		// One second of looper time lets the countdown write its first value.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Days carry no padding, while hours, minutes and seconds take two digits each.
		Matcher m = Pattern.compile("(\\d+)天 (\\d\\d)时 (\\d\\d)分 (\\d\\d)秒").matcher(text(coming, R.id.tv_wk_time_remain));
		assertTrue(m.matches());
		// Converts the text to seconds; for example 1天 02时 03分 04秒 gives ((1*24+2)*60+3)*60+4 =
		// 93784.
		long shown = ((Long.parseLong(m.group(1)) * 24 + Long.parseLong(m.group(2))) * 60 + Long.parseLong(m.group(3))) * 60
				+ Long.parseLong(m.group(4));
		// The start is parsed in the default time zone, the same way the screen is expected to
		// show it.
		long left = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-09-15 19:30:00").getTime()
				- System.currentTimeMillis()) / 1000;
		// Two seconds of slack cover the time between the screen's tick and this computation.
		assertTrue(shown + " vs " + left, Math.abs(shown - left) <= 2);

		// the 更多 button of the shared layout answers, and the countdown stops with the screen
		labelled(coming.getWindow().getDecorView(), "更多").performClick();
		assertEquals("更多功能敬请期待", ShadowToast.getTextOfLatestToast());
		c.pause().stop().destroy();
		((TextView) coming.findViewById(R.id.tv_wk_time_remain)).setText("");
		// The text is cleared after destroy, so any tick still running would write a value in
		// these three seconds and the assertion below would fail.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("", text(coming, R.id.tv_wk_time_remain));
	}
}
