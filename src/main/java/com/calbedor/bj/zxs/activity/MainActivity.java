/*
 * Runs the app's main screen: four tab fragments share one container and are switched by a bottom
 * radio group, next to a sliding side drawer, an embedded video player and a one-time welcome
 * overlay. onCreate reads the "falg" value from the "welcome" preferences, then fills mfragments,
 * binds the views and builds the drawer, in that order; initView needs both the flag and the
 * filled list, because it ends by showing the first tab. Each tab switch commits one transaction
 * that adds the chosen fragment under its index as tag if needed, hides the other three and shows
 * it. A receiver registered in onStart reapplies the skin theme on a "night" broadcast whose type
 * is 1.
 */
package com.calbedor.bj.zxs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.cns.mc.activity.exploreexpress.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.ViewUtils;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.fragment.UserFragment;
import com.calbedor.bj.zxs.fragment.XinWenFragment;
import com.calbedor.bj.zxs.fragment.YingXiangFragment;
import com.calbedor.bj.zxs.fragment.YueDuFragment;
import com.calbedor.bj.zxs.utils.SkinSettingManager;
import com.calbedor.bj.zxs.view.DrawerView;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
	/*
	 * 视频播放布局的定义。
	 */
	public static FrameLayout videoview_frame;
	/**
	 * Because these video references are static, every instance of this activity shares them, and
	 * each initView call overwrites them with the views of the newest layout.
	 */
	public static VideoView xu_videoview;
	public static ImageView button_pause, full_screen;
	public static ProgressBar progressBar;
	public static RelativeLayout relate_video;
	public static SeekBar seekbar;
	public static LinearLayout seekbar_lin;
	public static TextView textView_totalTime, textView_showTime;
	public static View videobutton;
	/**
	 * Holds the stored "falg" value, or "AAA" when the key is absent; initView shows the welcome
	 * overlay only for "AAA" (compared ignoring case) and then stores "BBB".
	 */
	public static String mFlag;
	private LinearLayout mFirst_bg;
	private ImageView mNext_bt;
	/*
	 * 侧滑实现
	 */
	protected SlidingMenu side_drawer;
	public static final int CHANNELREQUEST = 1;
	public static final int CHANNELRESULT = 10;

	/**
	 * Time in milliseconds of the last BACK press that showed the exit toast; it starts at 0, so
	 * the first BACK press shows the toast instead of finishing.
	 */
	private long mExitTime;

	/**
	 * 底部切换的四个Fragment
	 */
	private ArrayList<Fragment> mfragments = new ArrayList<Fragment>() ;
	private RadioGroup main_radiogroup;
	private FragmentManager fm;
	/**
	 * Overwritten by every tab switch with a fresh transaction, because a transaction can be
	 * committed only once.
	 */
	private FragmentTransaction ft;
	SharedPreferences sharedPreferences = null;

	private int style;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_activity);
		
		// 读取欢迎图片是否显示过
		sharedPreferences = getSharedPreferences("welcome", Context.MODE_PRIVATE);
		// Must be read before initView, which uses it to decide whether to show the welcome
		// overlay.
		mFlag = sharedPreferences.getString("falg","AAA");
		addFragmentData();
		initView();
		initSlidingMenu();
	}
	
	
	
	
	/**
	 * The fragments are built in the order news, image, reading, user, and each gets its tab label
	 * as the "name" argument; new instances are created even when saved ones then replace them.
	 */
	private void addFragmentData() {
		
		XinWenFragment newsf = new XinWenFragment();
		Bundle newsbundle = new Bundle();
		newsbundle.putString("name", "新闻");
		newsf.setArguments(newsbundle);
		mfragments.add(newsf);
		
		YingXiangFragment lessonf = new YingXiangFragment();
		Bundle lessonbundle = new Bundle();
		lessonbundle.putString("name", "影像");
		lessonf.setArguments(lessonbundle);
		mfragments.add(lessonf);
		
		
		YueDuFragment readingf = new YueDuFragment();
		Bundle readingbundle = new Bundle();
		readingbundle.putString("name", "华媒");
		readingf.setArguments(readingbundle);
		mfragments.add(readingf);
		
		UserFragment userf = new UserFragment();
		Bundle userbundle = new Bundle();
		userbundle.putString("name", "我的");
		userf.setArguments(userbundle);
		mfragments.add(userf);
		// 旋转等重建后沿用系统恢复的Fragment（按下标作tag），不再叠加新的实例
		for (int i = 0; i < mfragments.size(); i++) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag("" + i);
			if (restored != null) {
				// Example: after a rotation the saved fragment tagged "2" replaces the new
				// YueDuFragment at index 2, so changeReading finds it already added and does not
				// add a second copy.
				mfragments.set(i, restored);
			}
		}
	}

	private void initView() {
		xu_videoview = (VideoView) findViewById(R.id.xu_videoview);
		xu_videoview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the VideoView itself is hidden; the enclosing videoview_frame keeps its own
				// visibility.
				xu_videoview.setVisibility(View.GONE);
				
			}
		});
		videoview_frame = (FrameLayout) findViewById(R.id.videoview_frame);
		// The player frame starts hidden, so the video area takes no space until it is made
		// visible.
		videoview_frame.setVisibility(View.GONE);

		relate_video = (RelativeLayout) findViewById(R.id.relate_video);
		videobutton = findViewById(R.id.videobutton);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		button_pause = (ImageView) findViewById(R.id.button_pause);
		seekbar_lin = (LinearLayout) findViewById(R.id.seekbar_lin);
		textView_showTime = (TextView) findViewById(R.id.textView_showTime);
		textView_totalTime = (TextView) findViewById(R.id.textView_totalTime);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		full_screen = (ImageView) findViewById(R.id.full_screen);
		
		main_radiogroup = (RadioGroup) findViewById(R.id.radiogroup_main_foot);
		mFirst_bg = (LinearLayout) findViewById(R.id.first_bg);
		mNext_bt = (ImageView) findViewById(R.id.next_bt);
		// On the first run ("AAA") the overlay is shown and "BBB" is saved with the synchronous
		// commit, so later launches skip the overlay; the next button below only hides the view.
		if (!"AAA".equalsIgnoreCase(mFlag)) {
			mFirst_bg.setVisibility(View.GONE);
		} else {
			mFirst_bg.setVisibility(View.VISIBLE);
			// 保存已经显示过欢迎图片标志
			sharedPreferences = getSharedPreferences("welcome",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("falg","BBB");
			editor.commit();
		}
		mNext_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFirst_bg.setVisibility(View.GONE);
			}
		});

		// fm must be set before the listener can fire and before the changeNews call at the end of
		// this method.
		fm = getSupportFragmentManager();

		main_radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Every child is cast to RadioButton, so the group may contain only radio
						// buttons; the checked one gets the highlight colour and the others get
						// the plain text colour.
						int length = group.getChildCount();
						for (int i = 0; i < length; i++) {
							RadioButton button = (RadioButton) group.getChildAt(i);
							if (button.getId() != checkedId) {
								button.setTextColor(getResources().getColor(R.color.night_text_content));
							} else {
								button.setTextColor(getResources().getColor(R.color.zxs_xw_top_bg));
							}
						}
						switch (checkedId) {
						case R.id.radio_main_foot_news:
							changeNews();
							break;
						case R.id.radio_main_foot_microlesson:
							changeMicroLesson();
							break;
						case R.id.radio_main_foot_reading:
							changeReading();
							break;
						case R.id.radio_main_foot_mine:
							changeUser();
							break;
						default:
							break;
						}
					}
				});
		// Showing the news tab directly does not fire the checked-change listener, so the button
		// colours stay as the layout defines them until the first tap.
		changeNews();
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// A new filter for the "night" action is registered on each onStart and unregistered only
		// in onDestroy.
		IntentFilter filterChange = new IntentFilter();
		filterChange.addAction("night");
		registerReceiver(myChangeReceiver, filterChange);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/*
	 * 初始化侧滑菜单
	 */
	protected void initSlidingMenu() {
		// side_drawer must exist before BACK is pressed, because onKeyDown queries its menu state.
		side_drawer = new DrawerView(this).initSlidingMenu();
	}

	// 初始状态显示newsFragment
	private void changeNews() {
		// Example: on the first call fragment 0 is not yet added, so it is added under tag "0" and
		// fragments 1 to 3 are hidden; later calls only hide and show.
		ft = fm.beginTransaction();
		if (!mfragments.get(0).isAdded()) {
			ft.add(R.id.frame_container, mfragments.get(0), "0");
		}
		ft.hide(mfragments.get(3));
		ft.hide(mfragments.get(1));
		ft.hide(mfragments.get(2));
		ft.show(mfragments.get(0));
		ft.commit();
	}

	private void changeMicroLesson() {
		ft = fm.beginTransaction();
		if (!mfragments.get(1).isAdded()) {
			ft.add(R.id.frame_container, mfragments.get(1), "1");
		}

		ft.hide(mfragments.get(0));
		ft.hide(mfragments.get(3));
		ft.hide(mfragments.get(2));
		ft.show(mfragments.get(1));
		ft.commit();
	}

	private void changeReading() {
		ft = fm.beginTransaction();
		if (!mfragments.get(2).isAdded()) {
			ft.add(R.id.frame_container, mfragments.get(2), "2");
		}

		ft.hide(mfragments.get(0));
		ft.hide(mfragments.get(1));
		ft.hide(mfragments.get(3));
		ft.show(mfragments.get(2));
		ft.commit();
	}

	private void changeUser() {
		ft = fm.beginTransaction();
		if (!mfragments.get(3).isAdded()) {
			ft.add(R.id.frame_container, mfragments.get(3), "3");
		}

		ft.hide(mfragments.get(0));
		ft.hide(mfragments.get(1));
		ft.hide(mfragments.get(2));
		ft.show(mfragments.get(3));
		ft.commit();
	}

	// 重写返回键的方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MENU is consumed, other keys go to the superclass, and BACK exits only on a double
		// press. Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500
		// ms (1500 ≤ 2000) finishes; a press at 13000 ms instead shows the toast again and resets
		// the time.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			handled = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			if (!side_drawer.isMenuShowing()
					&& !side_drawer.isSecondaryMenuShowing()) {
				if (System.currentTimeMillis() - mExitTime > 2000) {
					Toast.makeText(this, R.string.again_tuichu,
							Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();

				} else {
					finish(); // finishes main activity
				}
				handled = true;
			} else {
				// If either drawer menu is open, BACK closes it and does not count toward exiting.
				// handled keeps its initial true, so the key is consumed.
				side_drawer.showContent();
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy, while the activity is still valid.
		unregisterReceiver(myChangeReceiver);
		super.onDestroy();
	}

	/**
	 * An intent without a "type" extra reads as 0 and is ignored; only type 1 sets the current
	 * skin as the theme and reruns xUtils view injection on activity.
	 */
	private BroadcastReceiver myChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent) {
				int type = intent.getIntExtra("type", 0);
				if (type == 1) {
					int theme =new SkinSettingManager(activity).getCurrentSkinRes();
					setTheme(theme);
					ViewUtils.inject(activity);
				}
			}
		}
	};
}
