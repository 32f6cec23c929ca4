/*
 * Builds a left sliding menu attached to the activity content and turns a tap on one of its four
 * entries into checking the matching bottom RadioButton in the activity, then closing the menu.
 * initSlidingMenu must run before any click, because onClick uses the slidingMenu it creates.
 */
package com.calbedor.bj.zxs.view;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import com.cns.mc.activity.exploreexpress.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 主界面左侧的侧滑菜单：列出四个栏目，点一个就切到底部对应的栏目并收起菜单
 */
public class DrawerView implements View.OnClickListener {
	private final Activity activity;
	private SlidingMenu slidingMenu;

	public DrawerView(Activity activity) {
		this.activity = activity;
	}

	public SlidingMenu initSlidingMenu() {
		slidingMenu = new SlidingMenu(activity);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// 从屏幕左边缘滑出
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// When the menu is open the content stays visible by a third of the screen width, e.g. 360
		// px on a 1080 px wide screen.
		slidingMenu.setBehindOffset(activity.getResources().getDisplayMetrics().widthPixels / 3);
		slidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.left_drawer);
		View menu = slidingMenu.getMenu();
		menu.findViewById(R.id.drawer_news).setOnClickListener(this);
		menu.findViewById(R.id.drawer_microlesson).setOnClickListener(this);
		menu.findViewById(R.id.drawer_reading).setOnClickListener(this);
		menu.findViewById(R.id.drawer_mine).setOnClickListener(this);
		return slidingMenu;
	}

	@Override
	public void onClick(View v) {
		int tab;
		switch (v.getId()) {
		case R.id.drawer_microlesson:
			tab = R.id.radio_main_foot_microlesson;
			break;
		case R.id.drawer_reading:
			tab = R.id.radio_main_foot_reading;
			break;
		case R.id.drawer_mine:
			tab = R.id.radio_main_foot_mine;
			break;
		// Any other id, drawer_news included, selects the news tab.
		default:
			tab = R.id.radio_main_foot_news;
			break;
		}
		((RadioButton) activity.findViewById(tab)).setChecked(true);
		slidingMenu.showContent();
	}
}
