/*
 * Walks the app start the way a user makes it under Robolectric. On a first run SplashActivity
 * shows a two-page welcome pager; on a later run it shows a countdown that opens MainActivity. The
 * tests then cover MainActivity's four footer tabs, the news channel bar, rotation and the BACK
 * key. First or later run is decided by the "falg" entry in the "welcome" preferences, which
 * laterRun writes before the splash is built. StandInServer starts before each test,
 * TestSupport.resetApp runs after, and settle is called after any action whose answers must arrive
 * before checking.
 */
package com.calbedor.bj.zxs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.calbedor.bj.zxs.tools.TestSupport.settle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.bean.ChannelManage;
import com.calbedor.bj.zxs.bean.ChannelReadingManage;
import com.calbedor.bj.zxs.bean.XinWenChannelItem;
import com.calbedor.bj.zxs.fragment.YueDuGridFragment;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The start as a user makes it: splash (first and later run) to Main, the tabs, BACK twice. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void server() {
		StandInServer.start();
	}

	@After
	public void resetSingletons() {
		TestSupport.resetApp();
	}

	/**
	 * Writes the same "BBB" value a first run leaves behind, so the splash takes the later-run
	 * branch. commit stores it synchronously, before the activity reads it.
	 */
	private static void laterRun() {
		RuntimeEnvironment.getApplication().getSharedPreferences("welcome", Context.MODE_PRIVATE)
				.edit().putString("falg", "BBB").commit();
	}

	/**
	 * The next started activity must be MainActivity and the splash must be finishing, so it does
	 * not stay under Main.
	 */
	private static void assertStartsMain(SplashActivity splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstRunGoesThroughTheWelcomePagerToMain() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Setup alone records the run, so the next start counts as a later run.
		assertEquals("BBB", splash.getSharedPreferences("welcome", Context.MODE_PRIVATE).getString("falg", null));
		ViewPager pager = (ViewPager) splash.findViewById(R.id.welcome_viewpage);
		assertEquals(2, pager.getAdapter().getCount());
		// On a first run the countdown view is hidden, and the tvInNew button on the pager's
		// second page leads on.
		assertEquals(View.GONE, splash.findViewById(R.id.my_tasks_view).getVisibility());
		pager.setCurrentItem(1);
		splash.findViewById(R.id.tvInNew).performClick();
		assertStartsMain(splash);
	}

	@Test
	public void laterRunCountsDownThreeSecondsToMain() throws Exception {
		laterRun();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.my_tasks_view).getVisibility());
		// Waits just past the three-second countdown in real time, then settle lets the splash act
		// on its end.
		Thread.sleep(3100);
		settle();
		assertStartsMain(splash);
	}

	@Test
	public void laterRunTapOnTheCountdownSkipsToMainOnce() throws Exception {
		laterRun();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Tapping the countdown opens Main at once, with no waiting.
		splash.findViewById(R.id.my_tasks_view).performClick();
		assertStartsMain(splash);
		// the countdown ends later without opening Main again
		Thread.sleep(3300);
		settle();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	/**
	 * A view that is missing counts as not shown, so a tab body not yet built reads false.
	 */
	private static boolean shown(MainActivity main, int id) {
		View v = main.findViewById(id);
		return v != null && v.isShown();
	}

	@Test
	public void footerSwitchesTheFourTabsAndChannelsShowTheirLists() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		assertTrue(shown(main, R.id.rg_xinwen_channel));
		// Each row pairs a footer button with a view found only in that tab's body. News comes
		// last, so the channel checks below start on the news tab.
		int[][] tabs = { { R.id.radio_main_foot_microlesson, R.id.rg_weike },
				{ R.id.radio_main_foot_reading, R.id.rg_yuedu_channel },
				{ R.id.radio_main_foot_mine, R.id.tv_version_num },
				{ R.id.radio_main_foot_news, R.id.rg_xinwen_channel } };
		for (int[] tab : tabs) {
			main.findViewById(tab[0]).performClick();
			settle();
			for (int[] other : tabs) {
				// other == tab compares row references, so only the clicked tab's view may be
				// visible.
				assertEquals(other == tab, shown(main, other[1]));
			}
			// The chosen footer button's text takes the top-bar colour.
			assertEquals(main.getResources().getColor(R.color.zxs_xw_top_bg),
					((RadioButton) main.findViewById(tab[0])).getCurrentTextColor());
		}

		// each news channel shows the list page its type names, with its name and url
		List<XinWenChannelItem> channels = ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getUserChannel();
		RadioGroup rg = (RadioGroup) main.findViewById(R.id.rg_xinwen_channel);
		// Expects one radio button per stored channel.
		assertEquals(channels.size(), rg.getChildCount());
		// Channel 2 and then back to 0, so switching back is checked too. The fragment in
		// fl_xinwen must be the class the channel's type names, with the channel name as its
		// "channel" argument.
		for (int i : new int[] { 2, 0 }) {
			rg.getChildAt(i).performClick();
			settle();
			Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.fl_xinwen);
			assertEquals(channels.get(i).getType(), list.getClass().getSimpleName());
			assertEquals(channels.get(i).getName(), list.getArguments().getString("channel"));
		}
		// the reading tab shows a grid for its first channel's url
		XinWenChannelItem reading = ChannelReadingManage.getManage(AppApplication.getApp().getSQLHelper()).getUserChannel().get(0);
		// The grid in fl_yuedu must carry the first reading channel's url as its "url" argument.
		Fragment grid = main.getSupportFragmentManager().findFragmentById(R.id.fl_yuedu);
		assertTrue(grid instanceof YueDuGridFragment);
		assertEquals(reading.getUrl(), grid.getArguments().getString("url"));
	}

	@Test
	public void rotationKeepsOneBodyPerTabWithOnlyTheChosenOneShown() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		c.get().findViewById(R.id.radio_main_foot_mine).performClick();
		// Several settle rounds let the tab switch and its loads finish before the state is saved.
		for (int i = 0; i < 4; i++) {
			settle();
		}
		// rotated: the screen is made again from its saved state (the new lists' answers are not let in)
		Bundle state = new Bundle();
		// Saves state and tears down the first instance, then builds a new one from the same
		// bundle in lifecycle order, as a configuration change does.
		c.saveInstanceState(state).pause().stop().destroy();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create(state).start()
				.restoreInstanceState(state).postCreate(state).resume().get();
		ViewGroup frame = (ViewGroup) main.findViewById(R.id.frame_container);
		int shown = 0;
		for (int i = 0; i < frame.getChildCount(); i++) {
			shown += frame.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		// Two bodies in the frame with exactly one visible, so restoring must not add bodies
		// again, and the mine button stays checked.
		assertEquals(2, frame.getChildCount());
		assertEquals(1, shown);
		assertTrue(((RadioButton) main.findViewById(R.id.radio_main_foot_mine)).isChecked());
	}

	private static void back(MainActivity main) {
		// Calls onKeyDown directly with a BACK key-down event, as a press would reach it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backClosesTheDrawerThenNeedsTwoPressesWithinTwoSeconds() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With the side menu open, the first BACK only closes it and shows no toast.
		main.side_drawer.showMenu();
		ShadowToast.reset();
		back(main);
		assertFalse(main.side_drawer.isMenuShowing());
		assertEquals(0, ShadowToast.shownToastCount());

		back(main);
		// The second BACK only warns. After more than two seconds that window has passed, so the
		// next BACK warns again, and the press after it, inside the new window, finishes the
		// activity.
		assertEquals(main.getString(R.string.again_tuichu), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		Thread.sleep(2100);
		back(main);
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}
}
