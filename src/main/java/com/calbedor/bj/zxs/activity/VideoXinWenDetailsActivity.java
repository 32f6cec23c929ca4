/*
 * Shows one news article with an attached video. onCreate sizes the video frame from the real
 * screen size, reads the document id, the related flag and the video path from the intent, then
 * calls initData, which posts the id to the content endpoint. The success callback parses the
 * related items and the article body, then initView(ContentData) fills an asset HTML template,
 * loads it into the WebView and wires the footer buttons. Tapping the play overlay starts
 * MyVideoView; once it is prepared, a background runnable feeds the current position to the seek
 * bar through handler for as long as seekBarAutoFlag stays true. full() toggles a landscape
 * full-screen mode, and after the page loads, injected JavaScript sends image and keyword clicks
 * to JavascriptInterface.
 */
package com.calbedor.bj.zxs.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.cns.mc.activity.exploreexpress.umeng.UmengSharePopupwindow;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.adapter.HotCommentAdapter;
import com.calbedor.bj.zxs.adapter.XinWenRlvcListAdapter;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.bean.ContentData;
import com.calbedor.bj.zxs.bean.DataPics;
import com.calbedor.bj.zxs.bean.DataRlvc;
import com.calbedor.bj.zxs.bean.HotCommentDataBean;
import com.calbedor.bj.zxs.bean.VideoListBean;
import com.calbedor.bj.zxs.bean.XinWenDetailBeans;
import com.calbedor.bj.zxs.dao.NewsManage;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.CySDKUtil;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.ReadFromFile;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.StatusBarUtil;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.view.PingLunDialog;
import com.calbedor.bj.zxs.wigdet.DensityUtil;
import com.calbedor.bj.zxs.wigdet.MyVideoView;
import com.calbedor.bj.zxs.wigdet.ObservableScrollView;
import com.calbedor.bj.zxs.wigdet.Utilities;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class VideoXinWenDetailsActivity extends BaseActivity implements
		UMShareListener, OnSeekBarChangeListener, OnItemClickListener,
		com.calbedor.bj.zxs.wigdet.ObservableScrollView.Callbacks, OnClickListener {
	private Handler mControlHandler = new Handler();
	ProgressDialog dialog = null;
	private ProgressDialog progressDialog;
	private String id;
	private String docid;
	private String rlvc;
	private String status;
	private String user;
	private String uid;
	private String url, webUrl;
	String news;
	private String commentsNum;
	private HotCommentAdapter hotCommentAdapter;
	private List<HotCommentDataBean> dataList = new ArrayList<HotCommentDataBean>();

	private ArrayList<DataRlvc> rlvcs = new ArrayList<DataRlvc>();
	private ArrayList<DataPics> pics = new ArrayList<DataPics>();
	private ContentData contentData = new ContentData();
	private ListView listView;
	private WebView webView;
	private TextView write_comment;
	private ImageView collect, setting, shared, onback;
	private LinearLayout head_bar;
	private RelativeLayout surface_viewLyout, surface_stop_view;

	private ObservableScrollView scrollView;
	private LinearLayout pinglun_layout, play_progressDialog,
			ll_play_background;
	private RelativeLayout playControl;
	private MyVideoView videoview;
	private View videobutton;
	private ImageView iv_video_play, full_screen, button_pause, button_play,
			button_full, img_firstframes;
	private  int realWidth;
	private  int realHeight;
	private PopupWindow fontDialog;
	private SeekBar seek;
	private View contentView;
	private ImageButton toTopBtn;
	private int scrollY = 0;
	private String wordSize;
	private String keyword;
	private String shareTitle, shareContent, shareImag, shareUrl;
	private UmengSharePopupwindow uShare;
	private VideoListBean video;
	private List<String> keywords = new ArrayList<String>();
	private JSONObject wcmjson;
	private String docId = "";
	private String docUrl = "";
	private boolean seekBarAutoFlag = false;
	public static int nowSize;
	private ImageView img1, img2, img3, img4, img5;
	private int count = 1;
	public static long topic_id;
	private WebSettings webSettings;
	private RelativeLayout relate_video;

	private String videourl;
	private int videoPlayPosition;
	private LinearLayout seekbar_lin;
	private int videoPosition;
	private int lastSize;
	private TextView tvCommentNum;
	private LinearLayout detail_foot_layout;
	private int currentIndex = -1;
	private SeekBar seekBar;
	private TextView vedioTiemTextView, vedioTotalTimeTextView;
	private ProgressBar mProgressBar, mProgressBar2;
	// Keeps sending what=2 messages that carry the current playback position in milliseconds, as a
	// string, for as long as seekBarAutoFlag is true. onPrepared starts it on a new thread after
	// setting the flag, and onDestroy clears the flag so the loop exits.
	public Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				while (seekBarAutoFlag) {
					Message msg = new Message();
					msg.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("progress", videoview.getCurrentPosition()
							+ "");
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	// Created during construction on the main thread, so it applies UI updates there for the video
	// controls. what=1 carries a formatted time for the elapsed label, and what=2 carries a
	// position that becomes the seek bar progress.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String time = msg.getData().getString("time");
				vedioTiemTextView.setText(time);
				break;
			case 2:
				String progress = msg.getData().getString("progress");
				// The string was built from getCurrentPosition, so the value is in milliseconds,
				// the same unit as the seek bar max set from getDuration in onPrepared.
				seekBar.setProgress(Integer.valueOf(progress));
				break;
			default:
				break;
			}
		};
	};
	private TextView more_pinglun;
	private NewsManage mNewsManage;
	private View kongbai;
	public static String[] title = { "不错不错", "很好很好", "很精彩", "不错不错" };

	public static String[] info = { "2016-06-23", "2016-06-24", "2016-06-25",
			"2016-06-27" };

	// Parallel arrays filled from dataPics in response order, so index i in each refers to the
	// same picture. They stay null until a response with dataPics arrives, and openImage checks
	// for that.
	private String picurls[];
	private String piccounts[];
	private String picnames[];

	int state;
	private int net_state;
	private int playPosition = -1;
	private boolean isPaused = true;
	private boolean isPlaying = false;
	private boolean isShow = false;
	private boolean isShow2 = false;
	
	// True only while full() has switched to landscape full screen; the first scroll-view touch
	// listener returns it, so touches are consumed in that mode.
	private boolean fullFlag=false;
	private String token;
	// Order matters here: getWidthAndHeight must fill realWidth and realHeight before
	// setVideoViewLaoutParam uses them, and initView must find scrollView and videoview before
	// setListener attaches to them.
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setWindowStatusBarColor(this, R.color.zxs_fragment_item_time);
		setContentView(R.layout.xinwen_activity_news_detailes);
		setNeedBackGesture(true);

		kongbai=findViewById(R.id.kongbai);

		
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		vedioTiemTextView = (TextView) findViewById(R.id.textView_showTime);
		vedioTotalTimeTextView = (TextView) findViewById(R.id.textView_totalTime);
		mProgressBar2 = (ProgressBar) findViewById(R.id.progress_bar);
		getWidthAndHeight();
		initView();// 初始化视频播放窗口控件
		setVideoViewLaoutParam();
		setListener();
		
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		rlvc = intent.getStringExtra("rlvc");
		videourl = intent.getStringExtra("video");
		
		docId = getIntent().getStringExtra("id");
		// uid is read once, here, and it is the value the write-comment button checks to decide
		// between the login dialog and the comment dialog.
		uid = SharePreferences.getUserId(activity, "").toString();
		url = "http://dw.newsportal.example/portal/newsContent.json";
		// docUrl carries the same id with user=2 and pageSize=3; it goes to CySDKUtil.getTopic_id
		// and to the full comment screen.
		docUrl = url + "?id=" + docId + "&user=2&pageSize=3";
		
		// onback has to be assigned before initData, because initView(ContentData) sets its
		// listener again when the response arrives.
		onback = (ImageView) findViewById(R.id.onback);
		onback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initData();
		
		CySDKUtil.getTopic_id(activity, docId, docUrl);
	}

	/**
	 * 获得相关的宽高
	 */
	private void getWidthAndHeight() {
		// If getRealScreenSize throws, realWidth and realHeight keep their default of 0 and the
		// later layout sizes are computed from 0. Index 0 is taken as the width and index 1 as the
		// height.
		try {
			int[] screenSize = Utilities.getRealScreenSize(this);
			realWidth=screenSize[0];
			realHeight=screenSize[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 初始化视频播放窗口的控件
	 */
	private void initView() {
		videoview = (MyVideoView) findViewById(R.id.videoview);
		img_firstframes = (ImageView) findViewById(R.id.img_firstframes);
		iv_video_play=(ImageView) findViewById(R.id.iv_video_play);;
		surface_viewLyout = (RelativeLayout) findViewById(R.id.surface_viewLyout);
		webView = (WebView) findViewById(R.id.webview);
		head_bar = (LinearLayout) findViewById(R.id.head_bar);
		detail_foot_layout = (LinearLayout) findViewById(R.id.detail_foot_layout);

		scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
		play_progressDialog = (LinearLayout) findViewById(R.id.play_progressDialog);
		ll_play_background = (LinearLayout) findViewById(R.id.ll_play_background);

		playControl = (RelativeLayout) findViewById(R.id.playControl);
		surface_stop_view = (RelativeLayout) findViewById(R.id.surface_stop_view);

		button_play = (ImageView) findViewById(R.id.button_play);
		button_full = (ImageView) findViewById(R.id.full_screen);
		button_full.setOnClickListener(this);
		button_play.setOnClickListener(this);
		scrollView.setCallbacks(this);

		iv_video_play.setOnClickListener(this);
		
		
		
		// Resets the scroll position both immediately and through the smooth path, so the page
		// opens at the top.
		scrollView.scrollTo(0, 0);
		scrollView.smoothScrollTo(0, 0);

	}




	private void setListener() {
		// The listener removes itself on its first callback, so onScrollChanged gets exactly one
		// call with the scroll position after the first layout.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					// onGlobalLayout中的方法会在视图加载完成后自动调用
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// Ensure you call it only once
						scrollView
								.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						onScrollChanged(scrollView.getScrollY());
					}
				});

		// Installs the touch listener that returns fullFlag. initView(ContentData) later sets
		// another listener on the same view, and that one replaces this one.
		scrollView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return fullFlag;
			}
		});

		// Runs once the path set in onClick has been prepared. It hides the loading overlay and
		// sets the seek bar max to the duration, so progress and position share the millisecond
		// unit. It also sets seekBarAutoFlag before starting the thread, because the runnable
		// exits at once if the flag is false.
		videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {

				play_progressDialog.setVisibility(View.GONE);
				ll_play_background.setVisibility(View.GONE);
				videoview.requestFocus();
				videoview.start();

				vedioTiemTextView.setText("00:00:00");
				vedioTotalTimeTextView.setText(getShowTime(videoview
						.getDuration()));
				seekBarAutoFlag = true;
				seekBar.setMax(videoview.getDuration());
				seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
				videoview.start();
				new Thread(runnable).start();
			}
		});

	}
	// 设置视频播放窗口相关参数
	private void setVideoViewLaoutParam() {
		// Width is the screen width minus the dip2px(20) margin on both sides, and height is
		// 48/158 of the screen height. The multiplication happens first so the integer division
		// does not truncate to 0. For example, on a 1080x1920 screen where dip2px(this, 20)
		// returns 60, the frame is 960 wide and 1920*48/158 = 583 high.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				realWidth - DensityUtil.dip2px(this, 20) * 2, realHeight*48/158);
		// The left margin equals one side margin, which centres the narrowed frame.
		params.setMargins(DensityUtil.dip2px(this, 20), 0, 0, 0);
		surface_viewLyout.setLayoutParams(params);
		RelativeLayout.LayoutParams paramsVideo = new RelativeLayout.LayoutParams(
				realWidth - DensityUtil.dip2px(this, 20) * 2, realHeight*48/158);
		videoview.setLayoutParams(paramsVideo);
	}

	/**
	 * 横竖屏切换
	 */
	@SuppressLint("NewApi")
	private void full() {
		// Entering landscape hides the header, footer, WebView and spacer, so only the video frame
		// stays, and sets the window to full screen. The else branch restores all of them and
		// moves the frame back down to the top of surface_stop_view.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.e("设置成横屏", "设置成横屏");
			fullFlag=true;
			head_bar.setVisibility(View.GONE);
			detail_foot_layout.setVisibility(View.GONE);
			scrollView.setVerticalScrollBarEnabled(false);
			webView.setVisibility(View.GONE);
			kongbai.setVisibility(View.GONE);
			
			surface_viewLyout.setTranslationX(0f);
			surface_viewLyout.setTranslationY(0f);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			button_full.setImageResource(R.drawable.full_screen2);
		} else {
			Log.e("设置成竖屏", "设置成竖屏");
			fullFlag=false;
			head_bar.setVisibility(View.VISIBLE);
			scrollView.setVerticalScrollBarEnabled(true);
			webView.setVisibility(View.VISIBLE);

			detail_foot_layout.setVisibility(View.VISIBLE);
			kongbai.setVisibility(View.VISIBLE);
			surface_viewLyout.setTranslationX(0f);
			surface_viewLyout.setTranslationY(surface_stop_view.getTop());
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			// Clears only the full-screen bit and keeps the other window flags as they are.
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			button_full.setImageResource(R.drawable.full_screen);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("onConfigurationChanged", "onConfigurationChanged");
		// realWidth and realHeight were measured at creation, so in landscape they are swapped:
		// the frame becomes realHeight wide and realWidth high. Returning to portrait reapplies
		// the margins and the 48/158 height.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 切换到横屏
			videoview.setLayoutParams(new RelativeLayout.LayoutParams(realHeight, realWidth));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(realHeight, realWidth);
			surface_viewLyout.setLayoutParams(params);
		} else {// 切换到竖屏
			setVideoViewLaoutParam();
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0
					&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				full();
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@SuppressLint("NewApi")
	@Override
	public void onScrollChanged(int scrollY) {

	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent() {

	}

	@SuppressLint("SimpleDateFormat")
	public String getShowTime(long milliseconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		SimpleDateFormat dateFormat = null;
		if (milliseconds / 60000 > 60) {
			dateFormat = new SimpleDateFormat("hh:mm:ss");
		} else {
			dateFormat = new SimpleDateFormat("mm:ss");
		}
		dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		return dateFormat.format(calendar.getTime());
	}

	// The user parameter is sent only when a user id is stored. Views such as collect are wired
	// only after the response arrives, inside initView(ContentData).
	private void initData() {
		RequestParams params = new RequestParams();
		String userid = SharePreferences.getUserId(this, "");
		if (userid != null && !"".equals(userid)) {
			params.addBodyParameter("user", userid);
		}
		params.addBodyParameter("id", id);
		params.addBodyParameter("pageSize", "3");
		XutilsRequestUtil.requestParamsData(params, url,
				new CallBackResponseContent() {

					@Override
					public void getResponseContent(String result)
							throws Exception {

						JSONObject json = new JSONObject(result);
						XinWenDetailBeans beans = new XinWenDetailBeans();

						// 解析相关新闻
						if (result.contains("dataRlvc")
								&& json.getString("dataRlvc") != null
								&& !"".equals(json.getString("dataRlvc"))
								&& !"null".equals(json.getString("dataRlvc"))) {
							JSONArray arry = json.getJSONArray("dataRlvc");
							for (int i = 0; i < arry.length(); i++) {
								JSONObject objectRlvc = (JSONObject) arry
										.get(i);
								DataRlvc related = new DataRlvc();
								related.setTopicColumn(objectRlvc
										.getString("topicColumn"));
								related.setAppPic1(objectRlvc
										.getString("appPic1"));
								related.setAppPic2(objectRlvc
										.getString("appPic2"));
								related.setAppPic3(objectRlvc
										.getString("appPic3"));
								related.setClassify(objectRlvc
										.getString("classify"));
								related.setId(objectRlvc.getString("id"));
								related.setPicture(objectRlvc
										.getString("picture"));
								related.setReadCount(objectRlvc
										.getString("readCount"));
								related.setSource(objectRlvc.getString("source"));
								related.setTitle(objectRlvc.getString("title"));
								related.setTitleStyle(objectRlvc
										.getString("titleStyle"));
								related.setShowType(objectRlvc
										.getString("showType"));
								related.setPubtime(objectRlvc
										.getString("pubtime"));
								related.setTopicName(objectRlvc
										.getString("topicName"));
								rlvcs.add(related);
							}
						}
						// 获取请求返回的内容
						JSONObject objectContent = new JSONObject(json
								.getString("data"));
						contentData.setPubtime(objectContent
								.getString("pubtime"));

						contentData.setTitle(objectContent.getString("title"));
						shareTitle = objectContent.getString("title");

						contentData.setSource(objectContent
								.getString("source"));

						contentData
								.setContent(objectContent.getString("content"));
						objectContent.getString("content");
						// The share description is set to the title as well; the content field is
						// not used for sharing.
						shareContent = objectContent.getString("title");
						contentData.setIsCollect(objectContent
								.getString("isCollect"));

						contentData
								.setKeyword(objectContent.getString("keyword"));
						contentData
								.setVideo(objectContent.getString("video"));
						videourl = objectContent.getString("video");
						contentData.setPicture(objectContent
								.getString("picture"));
						shareImag = objectContent.getString("picture");
						contentData
								.setShareUrl(objectContent.getString("shareUrl"));
						shareUrl = objectContent.getString("shareUrl");
						contentData.setSharePicUrl(objectContent
								.getString("sharePicUrl"));

						if (objectContent.getString("dataPics") != null
								&& !"".equals(objectContent
										.getString("dataPics"))) {

							JSONArray arry_pic = objectContent
									.getJSONArray("dataPics");

							// The three arrays are sized to the number of pictures and filled in
							// the same loop, which keeps their indexes aligned.
							picurls = new String[arry_pic.length()];
							piccounts = new String[arry_pic.length()];
							picnames = new String[arry_pic.length()];
							Log.e("arry_pic", arry_pic.length() + "******");
							for (int i = 0; i < arry_pic.length(); i++) {
								JSONObject objectpic = (JSONObject) arry_pic
										.get(i);
								DataPics pic = new DataPics();
								pic.setAlt(objectpic.getString("alt"));
								piccounts[i] = pic.getAlt();
								pic.setPaging(objectpic.getString("paging"));
								pic.setSrc(objectpic.getString("src"));
								picurls[i] = pic.getSrc();
								pic.setTitlePic(objectpic.getString("titlePic"));
								picnames[i] = pic.getTitlePic();
								pics.add(pic);
							}

							contentData.setDarapics(pics);

						}
						beans.setData(contentData);
						wcmjson = objectContent;

						// initView(contentData) has to run before the collect icon is set, because
						// that is where collect is looked up.
						initView(contentData);

						// status mirrors the server flag: "Y" means collected, and any other value
						// is stored as "N". setCollectStatus sends the opposite of this value.
						if ("Y".equals(contentData.getIsCollect())) {
							collect.setImageResource(R.drawable.detail_collect_on);
							status = "Y";
						} else {
							collect.setImageResource(R.drawable.detail_collect_off);
							status = "N";
						}
					}

					@Override
					public void getFailContent(String result) {
						Toast.makeText(VideoXinWenDetailsActivity.this,
								"网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();

					}
				});
	}

	// Needs a stored user id, otherwise it only shows a login prompt. It sends the opposite of
	// status with classify "zw", and updates status and the icon only when msgcode is "0"; any
	// other code, or a failed request, leaves both as they were.
	private void setCollectStatus() {
		String userid = SharePreferences.getUserId(this, "");
		if (userid != null && !"".equals(userid)) { // 判断用户是否已经登录
			if ("Y".equals(status)) {// 已收藏
				RequestParams params = new RequestParams();
				params.addBodyParameter("user", userid);
				params.addBodyParameter("id", id);
				params.addBodyParameter("isCollect", "N");
				params.addBodyParameter("classify", "zw");
				XutilsRequestUtil.requestParamsData(params,
						"http://dw.newsportal.example/portal/setCollect.json",
						new CallBackResponseContent() {

							@Override
							public void getResponseContent(String result)
									throws Exception {

								if ("0".equals(new JSONObject(result)
										.getString("msgcode"))) {
									Toast.makeText(VideoXinWenDetailsActivity.this,
											"取消收藏成功", Toast.LENGTH_LONG).show();
									status = "N";
									collect.setImageResource(R.drawable.detail_collect_off);
								} else {
									ToastFactory.getToast(activity, "取消收藏失败")
											.show();
								}
							}

							@Override
							public void getFailContent(String result) {
								ToastFactory.getToast(activity, "取消收藏失败")
										.show();

							}
						});

			} else {

				RequestParams params = new RequestParams();

				params.addBodyParameter("user", userid);
				params.addBodyParameter("id", id);
				params.addBodyParameter("isCollect", "Y");
				params.addBodyParameter("classify", "zw");
				XutilsRequestUtil.requestParamsData(params,
						"http://dw.newsportal.example/portal/setCollect.json",
						new CallBackResponseContent() {

							@Override
							public void getResponseContent(String result)
									throws Exception {
								Log.e("result", result + "*************************8");
								if ("0".equals(new JSONObject(result)
										.getString("msgcode"))) {
									Toast.makeText(VideoXinWenDetailsActivity.this,
											"收藏成功", Toast.LENGTH_LONG).show();
									status = "Y";
									collect.setImageResource(R.drawable.detail_collect_on);
								} else {
									ToastFactory.getToast(activity, "收藏失败")
											.show();
								}

							}

							@Override
							public void getFailContent(String result) {
								ToastFactory.getToast(activity, "收藏失败")
										.show();

							}
						});
			}

		} else {
			Toast.makeText(this, "您还没有登录,请登录后重试", Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initView(ContentData contentData) {

		uShare = new UmengSharePopupwindow(this);
		uShare.setUMShareListener(this);

		mNewsManage = NewsManage.getManage(application.getSQLHelper());

		scrollView = (ObservableScrollView) findViewById(R.id.scrollview);

		// Keeps the scroll view's single child; doOnBorderListener compares its measured height
		// with the scroll offset to detect the bottom.
		if (contentView == null) {
			contentView = scrollView.getChildAt(0);
		}

		toTopBtn = (ImageButton) findViewById(R.id.top_btn);

		toTopBtn.setOnClickListener(this);

		// On finger up, it polls every 5 ms until two samples in a row give the same scrollY,
		// which means a fling has stopped; then it records scrollY and updates the back-to-top
		// button. Returning false leaves normal scrolling to the scroll view.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			private int lastY = 0;

			private int touchEventId = -9983761;

			// This handler is the listener's own field and shadows the activity's video handler;
			// touchEventId tags its messages.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					if (msg.what == touchEventId) {
						if (lastY == scroller.getScrollY()) {
							handleStop(scroller);
						} else {
							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId, scroller),
									5);
							lastY = scroller.getScrollY();

						}
					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, v), 5);
				}
				return false;
			}

			private void handleStop(Object view) {
				ScrollView scroller = (ScrollView) view;
				scrollY = scroller.getScrollY();
				doOnBorderListener();
			}
		});

		write_comment = (TextView) findViewById(R.id.write_comment);
		collect = (ImageView) findViewById(R.id.collect);
		setting = (ImageView) findViewById(R.id.detail_setting);
		shared = (ImageView) findViewById(R.id.shared);

		more_pinglun = (TextView) findViewById(R.id.more_pinglun);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		listView = (ListView) findViewById(R.id.clist);

		pinglun_layout = (LinearLayout) findViewById(R.id.pinglun_layout);

		detail_foot_layout = (LinearLayout) findViewById(R.id.detail_foot_layout);

		state = NetUtil.getNetworkState(activity);

		if (webView != null) {
			webSettings = webView.getSettings();
			webSettings.setSupportZoom(true); // 设置可以支持缩放
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 设置cache的使用
			// The stored size defaults to NORMAL, and a value not in the five names leaves the
			// WebView's own text size unchanged.
			wordSize = (String) SharePreferences.get(this, "wordSize", "NORMAL");
			if ("SMALLEST".equals(wordSize)) {
				webSettings.setTextSize(TextSize.SMALLEST);
			} else if ("SMALLER".equals(wordSize)) {
				webSettings.setTextSize(TextSize.SMALLER);
			} else if ("NORMAL".equals(wordSize)) {
				webSettings.setTextSize(TextSize.NORMAL);
			} else if ("LARGER".equals(wordSize)) {
				webSettings.setTextSize(TextSize.LARGER);
			} else if ("LARGEST".equals(wordSize)) {
				webSettings.setTextSize(TextSize.LARGEST);
			}
			
			webView.getSettings().setJavaScriptEnabled(true);
			String content = contentData.getContent();
			
			keyword = contentData.getKeyword();	
			keywords = new ArrayList<String>();
			String part;
			// Splits the comma-separated keywords in order: "a,b,c" adds a and b in the loop,
			// leaves "c" behind and adds it after the loop. An empty keyword still yields one
			// empty entry.
			while (keyword.contains(",")) {
				int comma = keyword.indexOf(",");
				part = keyword.substring(0, comma);
				keywords.add(part);
				keyword = keyword.substring(comma + 1, keyword.length());
			}
			keywords.add(keyword);
			String title = contentData.getTitle();
			String time = contentData.getPubtime();
			String source = contentData.getSource();

			content.replaceAll(".jpg/", ".jpg");

			// The asset template has the placeholders #TITLE#, #CONTENT#, #SOURCE#, #TIME# and the
			// keyword marker. Title, source and time are HTML-encoded, while content is inserted
			// as raw HTML with replace, so any $ or \ in it is not read as a regex replacement
			// token.
			html = ReadFromFile.getFromAssets(this,
					"xhwDetailedView.html");
			if (title != null && !"".equals(title) && !"null".equals(title)) {

				html = html.replaceAll("#TITLE#", TextUtils.htmlEncode(title));
			} else {

				html = html.replaceAll("#TITLE#", "");
			}
			if (content != null && !"".equals(content)
					&& !"null".equals(content)) {

				html = html.replace("#CONTENT#",
						content);
			} else {
				html = html.replaceAll("#CONTENT#", "");
			}
			// The " | " separator is added only when both source and time are present; a missing
			// part is replaced with an empty string.
			if (source != null && !"".equals(source) && !"null".equals(source)) {
				if (time != null && !"".equals(time) && !"null".equals(time)) {
					html = html.replaceAll("#SOURCE#", TextUtils.htmlEncode(source) + " | ");
					html = html.replaceAll("#TIME#", TextUtils.htmlEncode(time));

				} else {
					html = html.replaceAll("#SOURCE#", TextUtils.htmlEncode(source));
					html = html.replaceAll("#TIME#", "");
				}
			} else {
				if (time != null && !"".equals(time) && !"null".equals(time)) {
					html = html.replaceAll("#TIME#", TextUtils.htmlEncode(time));

				} else {
					html = html.replaceAll("#TIME#", "");
				}
				html = html.replaceAll("#SOURCE#", "");
			}

			// getHtml first clones the keyword link after the last marker so the template holds
			// #KEYWORD1# through #KEYWORDn#. Each one is then replaced with "#" plus the encoded
			// keyword, and that leading "#" is what hrefto strips.
			String index = "<!--KEYWORD-->";
			String str_index = " <a href=\"#\" target=\"_blank\">#KEYWORD1#</a><!--KEYWORD-->";
			getHtml(str_index, index, keywords.size());
			for (int i = 1; i < keywords.size() + 1; i++) {
				Log.e("#KEYWORD" + i + "#", (i - 1) + "#" + keywords.get(i - 1));
				html = html.replace("#KEYWORD" + i + "#", "#"
						+ TextUtils.htmlEncode(keywords.get(i - 1)));
			}
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			// The bridge name "imagelistner" is the object that the script from
			// addImageClickListner calls as window.imagelistner.
			webView.addJavascriptInterface(new JavascriptInterface(this),
					"imagelistner");
			webView.setWebViewClient(new MyWebViewClient());

		}

		hotCommentAdapter = new HotCommentAdapter(dataList, this);
		XinWenRlvcListAdapter adapter = new XinWenRlvcListAdapter(activity,
				rlvcs);
		listView.setAdapter(adapter);
		// Called after setAdapter so the related rows exist when it runs.
		XinWenPingLunActivity.setListViewHeightBasedOnChildren(listView);
		listView.setOnItemClickListener(this);
		write_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no user id, the login prompt is shown; otherwise a comment dialog is built
				// for CySDKUtil.TOPIC_ID and shown through PingLunDialog's static methods.
				if (uid == null || uid.isEmpty() || "".equals(uid)) {
					showStartDialog();
				} else {
					new PingLunDialog(VideoXinWenDetailsActivity.this, CySDKUtil.TOPIC_ID);
					PingLunDialog.showChangeDialog();
					PingLunDialog.popupInputMethodWindow();
				}

			}
		});

		more_pinglun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(VideoXinWenDetailsActivity.this,
						com.calbedor.bj.zxs.activity.XinWenPingLunActivity.class);
				intent.putExtra("id", docId);
				intent.putExtra("url", docUrl);
				startActivity(intent);
			}
		});

		collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				setCollectStatus();

			}
		});

		setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The font popup is built once and reused. The window is dimmed to 0.7 while it
				// shows, and the dismiss listener set in changeFont restores it to 1.
				if (fontDialog == null) {
					changeFont();
				}
				setAlpha(0.7f);
				fontDialog.showAtLocation(getWindow().getDecorView(),
						Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);// 显示popupwindow
			}
		});

		onback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		shared.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share fields come from the parsed response, so before initData succeeds they
				// are null.
				uShare.initShareParam(shareTitle, shareContent, shareImag,
						shareUrl);
				// 显示分享界面
				uShare.showPopupwindow();

				View textEntryView = LayoutInflater.from(activity).inflate(
						R.layout.xinwen_activity_news_detailes, null);
				uShare.showAtLocation(
						textEntryView.findViewById(R.id.relate_news_detail_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the plain article screen for the tapped related item. The "rlvc" extra is the same
		// flag this screen reads in onPageFinished to hide its comment section.
		Intent intent = new Intent(activity, XinWenDetailsActivity.class);
		intent.putExtra("id", rlvcs.get(position).getId());
		intent.putExtra("rlvc", "rlvc");
		startActivity(intent);
	}

	/**
	 * 获取第index次出现"src="的位置
	 */
		public int getCharacterPosition(StringBuffer string, int index) {
			Matcher srcMatcher = Pattern.compile("src=").matcher(string);
			int mIdx = 0;
			while (srcMatcher.find()) {
				mIdx++;
				if (mIdx == index) {
					break;
				}
			}
			return srcMatcher.start();
		}

	// Shows the collect_done layout as a long toast centred on the screen.
	public void getCollectToast(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.collect_done,
				null);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(v);
		toast.show();
	}

	// The bottom is reached when the content height is at most scrollY plus the viewport height;
	// for example, 3000 <= 1200 + 1800. The button is also shown past 30 px from the top. It is
	// never hidden here, only by the top_btn click.
	private void doOnBorderListener() {
		if (contentView != null
				&& contentView.getMeasuredHeight() <= scrollView.getScrollY()
						+ scrollView.getHeight()) {
			toTopBtn.setVisibility(View.VISIBLE);
			// 已经滑动到底部
		} else if (scrollView.getScrollY() == 0) {
			// 滑动到顶部
		} else if (scrollView.getScrollY() > 30) {// 距离顶部移动大于30时显示
			toTopBtn.setVisibility(View.VISIBLE);
		}
	}

	public void setAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.alpha = alpha;

		getWindow().setAttributes(lp);

	}

	// The popup spans the full display width. Seek positions 0, 25, 50, 75 and 100 stand for the
	// five text sizes, and the marker image for the current size is hidden. A background drawable
	// is set so that touches outside the popup can dismiss it.
	public void changeFont() {

		View root = getLayoutInflater().inflate(R.layout.dialog_change_font,
				null);

		fontDialog = new PopupWindow(root, getWindowManager().getDefaultDisplay()
				.getWidth(), LayoutParams.WRAP_CONTENT);

		seek = (SeekBar) root.findViewById(R.id.sk_font);
		img1 = (ImageView) root.findViewById(R.id.img1);
		img2 = (ImageView) root.findViewById(R.id.img2);
		img3 = (ImageView) root.findViewById(R.id.img3);
		img4 = (ImageView) root.findViewById(R.id.img4);
		img5 = (ImageView) root.findViewById(R.id.img5);

		if ("SMALLEST".equals(wordSize)) {

			seek.setProgress(0);
			img1.setVisibility(View.INVISIBLE);
		} else if ("SMALLER".equals(wordSize)) {
			seek.setProgress(25);
			img2.setVisibility(View.INVISIBLE);
		} else if ("NORMAL".equals(wordSize)) {
			seek.setProgress(50);
			img3.setVisibility(View.INVISIBLE);
		} else if ("LARGER".equals(wordSize)) {
			seek.setProgress(75);
			img4.setVisibility(View.INVISIBLE);
		} else if ("LARGEST".equals(wordSize)) {
			seek.setProgress(100);
			img5.setVisibility(View.INVISIBLE);
		}
		seek.setOnSeekBarChangeListener(this);
		fontDialog.setFocusable(true);
		fontDialog.setOutsideTouchable(true);
		fontDialog.setBackgroundDrawable(new BitmapDrawable(getResources()));
		fontDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setAlpha(1);

			}
		});

	}

	@Override
	public void onResult(SHARE_MEDIA share_media) {
		ToastFactory.getToast(this, share_media + "分享成功").show();
	}

	@Override
	public void onError(SHARE_MEDIA share_media, Throwable throwable) {
		ToastFactory.getToast(this, share_media + "失败").show();
	}

	@Override
	public void onCancel(SHARE_MEDIA share_media) {
		ToastFactory.getToast(this, share_media + "取消").show();
	}

	// Serves only the font seek bar; the video seek bar has its own SeekBarChangeListener. It
	// reads seek.getProgress() and snaps to the nearest stop, then saves the size. For example, 40
	// becomes 50 and NORMAL, and the nested call with 50 settles because setting the same progress
	// again fires nothing. 13 falls in both of the first two ranges, and the later block wins,
	// giving 25 and SMALLER.
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int seekProgress = seek.getProgress();
		if (seekProgress >= 0 && seekProgress <= 13) {
			img1.setVisibility(View.INVISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			img5.setVisibility(View.VISIBLE);
			webSettings.setTextSize(TextSize.SMALLEST);
			seek.setProgress(0);
			SharePreferences.set(this, "wordSize", "SMALLEST");
		}
		if (13 <= seekProgress && seekProgress <= 37) {
			img2.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			img5.setVisibility(View.VISIBLE);
			webSettings.setTextSize(TextSize.SMALLER);
			seek.setProgress(25);
			SharePreferences.set(this, "wordSize", "SMALLER");
		}
		if (37 < seekProgress && seekProgress <= 62) {
			img3.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			img5.setVisibility(View.VISIBLE);
			webSettings.setTextSize(TextSize.NORMAL);
			seek.setProgress(50);
			SharePreferences.set(this, "wordSize", "NORMAL");

		}

		if (62 < seekProgress && seekProgress <= 87) {
			img4.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img5.setVisibility(View.VISIBLE);
			webSettings.setTextSize(TextSize.LARGER);
			seek.setProgress(75);
			SharePreferences.set(this, "wordSize", "LARGER");

		}
		if (87 < seekProgress && seekProgress <= 100) {
			img5.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			webSettings.setTextSize(TextSize.LARGEST);
			seek.setProgress(100);
			SharePreferences.set(this, "wordSize", "LARGEST");
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		// top_btn posts fullScroll so it runs after pending layout, then hides itself until
		// doOnBorderListener shows it again.
		switch (v.getId()) {
		case R.id.button_play:
			if (videoview.isPlaying()) {
				videoview.pause();
				button_play.setImageResource(R.drawable.video_play);
			} else {
				videoview.start();
				button_play.setImageResource(R.drawable.video_pause);
			}
			break;
		case R.id.full_screen:
			full();
			break;
		case R.id.iv_video_play:
			// Swaps the cover image and play overlay for the loading overlay and the controls;
			// onPrepared hides the loading overlay again.
			img_firstframes.setVisibility(View.GONE);
			iv_video_play.setVisibility(View.GONE);
			play_progressDialog.setVisibility(View.VISIBLE);
			ll_play_background.setVisibility(View.VISIBLE);
			playControl.setVisibility(View.VISIBLE);
			// The path comes from the intent at first and is replaced by the "video" field once
			// initData has parsed the response. As in the lists, only the part before the first "|" is played.
			videoview.setVideoPath(videourl.split("\\|")[0]);
			videoview.requestFocus();
			videoview.start();
			break;
		case R.id.top_btn:
			scrollView.post(new Runnable() {
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_UP);
				}
			});
			toTopBtn.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag ends the position loop of the runnable thread.
		seekBarAutoFlag = false;
		super.onDestroy();
	}

	// js通信接口
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img, int id) {
			// position ends as the last index whose URL equals img; for example, [a, b, a] with
			// img a gives 2. If there is no match it stays 0, and nothing opens when there are no
			// pictures.
			int position = 0;
			if (picurls != null && picurls.length > 0) {

				for (int i = 0; i < picurls.length; i++) {

					if (img.equals(picurls[i])) {
						position = i;
					}
				}

				Intent intent = new Intent(context,
						XinWenImagePagerActivity.class);

				intent.putExtra("image_urls", picurls);
				intent.putExtra("image_index", position);
				intent.putExtra("image_title", "");
				intent.putExtra("image_time", "");
				intent.putExtra("image_msg", piccounts);
				intent.putExtra("image_name", picnames);
				intent.putExtra("classify", "pic");
				// The id parameter is the JavaScript loop index from addImageClickListner; the
				// gallery gets the document id.
				intent.putExtra("id", VideoXinWenDetailsActivity.this.id);
				intent.putExtra("status", status);
				intent.putExtra("shareUrl", shareUrl);
				intent.putExtra("shareContent", shareContent);
				intent.putExtra("shareImg", shareImag);

				context.startActivity(intent);
			}
		}

		@android.webkit.JavascriptInterface
		public void hrefto(String keyword, int id) {

			// Drops the first character, which is the "#" that initView puts before each keyword
			// link text.
			String key = keyword.substring(1, keyword.length());
			if (keywords != null && keywords.size() > 0) {
				Intent intent = new Intent(VideoXinWenDetailsActivity.this,
						com.calbedor.bj.zxs.activity.XinWenSearchActivity.class);
				intent.putExtra("searchword", key);

				startActivity(intent);

			}
		}

	}

	// Assigns click handlers to every img and a element, so it must run after the DOM exists;
	// onPageFinished calls it. Images pass their src to openImage, and links pass their visible
	// text to hrefto.
	private void addImageClickListner() {

		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "var objs2 = document.getElementsByTagName(\"a\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(this.src,i);  "
				+ "    }  " + "}"
				+ "for(var j=0;j<objs2.length;j++)  " + "{"
				+ "    objs2[j].onclick=function()  " + "    {  "
				+ "        window.imagelistner.hrefto(this.innerText,j);  "
				+ "    }  " + "}" + "})()");

	}

	// Working copy of the template; initView fills it in place and getHtml inserts the extra
	// keyword links into it.
	private String html;


	// Inserts count-1 copies of str_change right after the last marker, from the highest number
	// down at the same position, so the final order is 1, 2, ..., count. For count 3, #KEYWORD3#
	// goes in first and #KEYWORD2# is then inserted before it. position stays valid because every
	// insertion goes after it. Each copy swaps "1" for i and then back, leaving the template
	// string unchanged for the next pass.
	public void getHtml(String str_change, String index, int count) {
		int position = html.lastIndexOf(index);
		for (int i = count; i > 1; i--) {

			StringBuilder sb = new StringBuilder(html);
			str_change = str_change.replaceAll("1", "" + i);

			sb.insert(position + index.length(), str_change);
			str_change = str_change.replaceAll("" + i, "1");

			html = sb.toString();

		}

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);

		}

		@Override
		public void onPageFinished(WebView view, String url) {

			view.getSettings().setJavaScriptEnabled(true);
			// Hides the loading bar and installs the click script. When the screen was opened from
			// a related item, it also hides the comment section.
			mProgressBar2.setVisibility(View.GONE);
			super.onPageFinished(view, url);
			addImageClickListner(); // 待html加载完毕后调用添加图片点击监听
			if ("rlvc".equals(rlvc)) {
				pinglun_layout.setVisibility(View.GONE);
			} else {
				pinglun_layout.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the Umeng share SDK so it can finish the share that
		// UmengSharePopupwindow started.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	// Handles the video seek bar. A user drag seeks the video to the progress in milliseconds,
	// while updates from the runnable arrive with fromUser false and only refresh the elapsed-time
	// label.
	private class SeekBarChangeListener implements OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (progress >= 0) {
				if (fromUser) {
					videoview.seekTo(progress);
				}
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("time", getShowTime(progress));
				msg.setData(bundle);
				handler.sendMessage(msg);
				vedioTiemTextView.setText(getShowTime(progress));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	// Invalidates the WebView from a background thread every 100 ms. An interrupt during sleep
	// sets the flag again, so the loop ends after one more invalidate.
	class RedrawLoop implements Runnable {
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				webView.postInvalidate();
			}
		}
	}

}
