/*
 * Plays one video inside a scrollable page and switches it between a portrait view, where the
 * video box sits above body text, and a landscape fullscreen view. onCreate reads the video URL
 * and start position from the intent and measures the real screen size. It then sizes the video
 * box and attaches listeners, and finally fires clicks on the play and fullscreen buttons. full()
 * picks its direction from the current orientation and changes the orientation and window flags,
 * while onConfigurationChanged resizes the views once rotation lands. fullFlag is shared with the
 * scroll view's touch listener so the page cannot scroll while fullscreen.
 */
package com.calbedor.bj.zxs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.wigdet.DensityUtil;
import com.calbedor.bj.zxs.wigdet.MyVideoView;
import com.calbedor.bj.zxs.wigdet.ObservableScrollView;
import com.calbedor.bj.zxs.wigdet.Utilities;

public class VideoListFullScrollActivity extends Activity implements
		ObservableScrollView.Callbacks, View.OnClickListener {

	private RelativeLayout surface_stop_view, surface_viewLyout;
	private MyVideoView videoview;
	private TextView webView_mainBody;
	// 撑开布局的正文
	private ObservableScrollView scrollView; // 监听滚动位置的scrollview

	/**
	 * Set only by full(); the touch listener reads it to decide whether to swallow touches.
	 */
	private boolean fullFlag = false;// 判断是否全屏

	/**
	 * Both dimensions come from getWidthAndHeight and stay 0 if that lookup throws; landscape
	 * sizing reuses them swapped.
	 */
	private int realWidth;

	private int realHeight;

	/**
	 * Start offset handed to seekTo when playback begins; defaults to 0 if the intent has no
	 * extra.
	 */
	private int playposition;

	private String videourl;

	private RelativeLayout playControl;

	private ImageView img_firstframes, iv_video_play;

	private LinearLayout play_progressDialog, ll_play_background;

	private Button button_play, button_full;

	// 进入全屏进来就播放
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list_full);
		Intent playintent = getIntent();
		playposition = playintent.getIntExtra("playposition", 0);
		videourl = playintent.getStringExtra("videourl");

		getWidthAndHeight();
		initView();
		setVideoViewLaoutParam();
		setListener();

		// performClick runs onClick at once, so the play toggle runs first, and then full() enters
		// landscape fullscreen if the activity opened in portrait.
		button_play.performClick();
		button_full.performClick();
	}

	private void getWidthAndHeight() {
		// 获取屏幕真实的宽高
		try {
			// Index 0 is the width and index 1 the height, both in pixels.
			int screenSize[] = Utilities.getRealScreenSize(this);
			realWidth = screenSize[0];
			realHeight = screenSize[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 初始化View */
	private void initView() {
		videoview = (MyVideoView) findViewById(R.id.videoview);
		img_firstframes = (ImageView) findViewById(R.id.img_firstframes);
		iv_video_play = (ImageView) findViewById(R.id.iv_video_play);
		webView_mainBody = (TextView) findViewById(R.id.webView_mainBody);
		webView_mainBody.setText("内容");
		surface_viewLyout = (RelativeLayout) findViewById(R.id.surface_viewLyout);
		scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
		play_progressDialog = (LinearLayout) findViewById(R.id.play_progressDialog); // 加载进度的layout
		ll_play_background = (LinearLayout) findViewById(R.id.ll_play_background);
		playControl = (RelativeLayout) findViewById(R.id.playControl);
		surface_stop_view = (RelativeLayout) findViewById(R.id.surface_stop_view);
		button_play = (Button) findViewById(R.id.button_play);
		button_full = (Button) findViewById(R.id.full_screen);
		button_full.setOnClickListener(this);
		button_play.setOnClickListener(this);
		scrollView.setCallbacks(this);
		iv_video_play.setOnClickListener(this);
		// Forces the page to the top so the video box is in view when it opens.
		scrollView.scrollTo(0, 0);
		scrollView.smoothScrollTo(0, 0);

	}

	/** 设置监听 */
	private void setListener() {
		// 监听视图是否已经显示（已经开始解析））
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The listener removes itself so the initial scroll position is reported
						// only once, after the first layout pass.
						scrollView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						onScrollChanged(scrollView.getScrollY());
					}
				});
		// 控制scrollview是否可以上下滑动

		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch before the scroll view sees it, which blocks
				// scrolling.
				if (fullFlag) {
					return true; // 全屏时拦截触摸，禁止滚动
				}
				return false;// 交给scrollview自身处理
			}
		});

		// 视频准备完成后开始播放
		videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// The loading indicator and background shown by the iv_video_play click stay up
				// until the player is ready.
				play_progressDialog.setVisibility(View.GONE);
				ll_play_background.setVisibility(View.GONE);
				videoview.requestFocus();
				videoview.start();
			}
		});

	}

	/**
	 * 设置videoView的宽高.
	 */
	private void setVideoViewLaoutParam() {

		// Width is the screen width minus 20 dp on each side, and height is 48/158 of the screen
		// height with integer division. For example, with realWidth 1080, realHeight 1920 and a
		// 60-pixel result from dip2px, the box is 960 by 583 and only the left margin is set.
		FrameLayout.LayoutParams mVideoLayoutParams = new FrameLayout.LayoutParams(
				realWidth - (DensityUtil.dip2px(this, 20)) * 2, (realHeight * 48) / 158);
		mVideoLayoutParams.setMargins(DensityUtil.dip2px(this, 20), 0, 0, 0);
		surface_viewLyout.setLayoutParams(mVideoLayoutParams);

		// The video view gets the same size as its container so the two line up in portrait.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(realWidth
				- (DensityUtil.dip2px(this, 20)) * 2, (realHeight * 48) / 158);
		videoview.setLayoutParams(layoutParams);

	}

	/**
	 * Empty callbacks that ObservableScrollView.Callbacks requires.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onScrollChanged(int scrollY) {
	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent() {

	}

	// 播放按钮
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_play:
			if (videoview.isPlaying() == false) {
				videoview.start();
				button_play.setBackgroundResource(R.drawable.video_pause);
			} else {
				videoview.pause();
				button_play.setBackgroundResource(R.drawable.video_play);
			}
			break;
		case R.id.full_screen:
			full();
			break;
		// Starts loading from the intent's URL at playposition. Execution runs on into default,
		// which only breaks.
		case R.id.iv_video_play:
			img_firstframes.setVisibility(View.GONE);
			iv_video_play.setVisibility(View.GONE);
			play_progressDialog.setVisibility(View.VISIBLE);
			ll_play_background.setVisibility(View.VISIBLE);
			playControl.setVisibility(View.VISIBLE);
			videoview.setVideoPath(videourl);
			videoview.seekTo(playposition);
			videoview.requestFocus();
			videoview.start();
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void full() {
		// Portrait means fullscreen is off, so this branch enters it; any other orientation leaves
		// it.
		if (this.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
			// 进入全屏模式
			fullFlag = true;
			scrollView.setVerticalScrollBarEnabled(false);
			webView_mainBody.setVisibility(View.GONE);

			surface_viewLyout.setTranslationX(0);
			surface_viewLyout.setTranslationY(0);

			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			button_full.setBackgroundResource(R.drawable.full_screen);

		} else {
			// 退出全屏模式
			fullFlag = false;
			scrollView.setVerticalScrollBarEnabled(true);
			webView_mainBody.setVisibility(View.VISIBLE);
			surface_viewLyout.setTranslationX(0);
			// Shifts the box down by the body text's top position after the text becomes visible
			// again.
			surface_viewLyout.setTranslationY(webView_mainBody.getTop());

			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			WindowManager.LayoutParams params = this.getWindow().getAttributes();
			// Clears only the fullscreen bit and keeps the other window flags.
			params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			this.getWindow().setAttributes(params);
			this.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			button_full.setBackgroundResource(R.drawable.full_screen);

		}
	}

	// 切换屏幕之后的监听回调
	@Override
	public void onConfigurationChanged(Configuration newConfig) {// 屏幕旋转时调用此方法
		super.onConfigurationChanged(newConfig);// 执行父类的方法
		Log.e("onConfigurationChanged", "onConfigurationChanged");
		// Swaps the stored portrait sizes for landscape, so 1080 by 1920 becomes a 1920-wide,
		// 1080-high video.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 切换为横屏
			// 调整LayoutParams,使得正常时videoview和layout大小一致
			videoview.setLayoutParams(new RelativeLayout.LayoutParams(
					realHeight, realWidth));

			android.widget.FrameLayout.LayoutParams mVideoLayoutParams = new FrameLayout.LayoutParams(
					realHeight, realWidth);

			surface_viewLyout.setLayoutParams(mVideoLayoutParams);
		} else {// 切换为竖屏
			// Reapplies the margined portrait size computed in setVideoViewLaoutParam.
			setVideoViewLaoutParam();
		}
	}

	/**
	 * In landscape, the first Back press leaves fullscreen instead of closing the activity. A
	 * repeat count of 0 ignores auto-repeated key events.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK，同时没有重复
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			full();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
