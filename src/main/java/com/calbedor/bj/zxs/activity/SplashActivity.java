/*
 * Startup screen that shows either a two-page welcome pager or a timed splash with a skip view,
 * then opens MainActivity or an update prompt. onCreate loads the "falg" preference into Falg, and
 * initView picks the path; both paths first load the user channel lists of ChannelManage and
 * ChannelReadingManage through the app's SQL helper. On the splash path a worker thread counts
 * mTasksView up to 3000, while checkVersion, when NetUtil reports a nonzero state, fetches the
 * latest version fields on another thread. redirectTo compares the installed version name with the
 * fetched one to choose MainActivity or showUpdateVersionDialog.
 */
package com.calbedor.bj.zxs.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.bean.ChannelManage;
import com.calbedor.bj.zxs.bean.ChannelReadingManage;
import com.calbedor.bj.zxs.fragment.welcome.Fragment1;
import com.calbedor.bj.zxs.fragment.welcome.Fragment4;
import com.calbedor.bj.zxs.fragment.welcome.ViewPagerAdapter;
import com.calbedor.bj.zxs.utils.ActivityExitUtil;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.view.TasksCompletedView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends FragmentActivity {
	private Fragment1 mFragment1;
	private Fragment4 mFragment4;
	private ViewPager mVPActivity;
	private PagerAdapter mPgAdapter;
	private List<Fragment> mListFragment = new ArrayList<Fragment>();
	private LinearLayout imageView;
	private TasksCompletedView mTasksView;
	// 启动页跳过
	private boolean isSkiped = false;
	/**
	 * The splash counter: mCurrentProgress rises by 100 per 100 ms tick until it reaches
	 * mTotalProgress.
	 */
	private int mTotalProgress, mCurrentProgress;
	private ImageView m_ad_iamge;
	public static final String AD_INDEX = "indexAd";
	private AlphaAnimation start_anima;
	/**
	 * version, version_url and changeMsg are written by the checkVersion thread and stay null
	 * until its reply has been parsed.
	 */
	private String version;
	private String version_url;
	private String changeMsg;
	private AlertDialog toLoginDialog;
	// 判断是否展示过欢迎页面
	public static String Falg = "AAA";
	// 显示标志
	SharedPreferences sharedPreferences = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences("welcome",
				android.content.Context.MODE_PRIVATE);
		Falg = sharedPreferences.getString("falg", "AAA");
		initView();
	}

	/**
	 * Uses a 3000 ms alpha animation from 1 to 1, which shows no visual change, only as a timer
	 * that calls redirectTo when it ends; view must already be inflated.
	 */
	private void initData() {
		start_anima = new AlphaAnimation(1f, 1f);
		start_anima.setDuration(3000);
		view.startAnimation(start_anima);
		start_anima.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				redirectTo();
			}
		});

	}

	/**
	 * Root layout inflated by initView; views are looked up through it because setContentView runs
	 * only at the end of initView.
	 */
	View view;

	private void initView() {
		view = View.inflate(this, R.layout.welcome_activity_splash, null);
		// This branch runs the timed splash; the else branch shows the welcome pager and records
		// "BBB" as the flag.
		if (Falg != "AAA") {
			// 预先加载频道缓存
			ChannelManage mChanlemanage = ChannelManage
					.getManage(AppApplication.getApp().getSQLHelper());
			//  默认展示的频道
			mChanlemanage.getUserChannel();
			// 华媒的当前频道缓存
			ChannelReadingManage mChanlemanage_reading = ChannelReadingManage
					.getManage(AppApplication.getApp().getSQLHelper());
	
			mChanlemanage_reading.getUserChannel();
			imageView = (LinearLayout) view.findViewById(R.id.welcome_image);
			mTasksView = (TasksCompletedView) view.findViewById(R.id.my_tasks_view);
			// With 100 added every 100 ms, 3000 takes 30 ticks, about three seconds.
			mTotalProgress = 3000;
			mCurrentProgress = 0;
			imageView.setVisibility(View.VISIBLE);
			mTasksView.setVisibility(View.VISIBLE);
			// isSkiped is set before redirectTo so that the worker, when its loop ends, does not
			// redirect a second time.
			mTasksView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isSkiped = true;
					redirectTo();
				}
			});

			// 联网判断
			int netState = NetUtil.getNetworkState(this);
			// The version check runs in parallel with the countdown; if it has not finished when
			// redirectTo runs, version is still null.
			if (netState != 0) {
				// 版本更新
				checkVersion();
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs on a worker thread; redirectTo is posted to the main thread, so its
					// dialog does not need a Looper of this thread (whose loop never ends).
					while (mCurrentProgress < mTotalProgress) {
						mCurrentProgress += 100;
						mTasksView.setProgress(mCurrentProgress);
						try {
							Thread.sleep(100);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// 判断跳过后不再进入新页面
					if (!isSkiped) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								redirectTo();
							}
						});
					}
				}
			}).start();
		} else {
			// 保存已经显示过欢迎图片标志
			sharedPreferences = getSharedPreferences("welcome",
					android.content.Context.MODE_PRIVATE);
			// The flag is saved before the pager is built, so a later launch takes the splash
			// branch even if this one is left early.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("falg", "BBB");
			editor.commit();
			mVPActivity = (ViewPager) view.findViewById(R.id.welcome_viewpage);
			mFragment1 = new Fragment1();
			mFragment4 = new Fragment4();
			mListFragment.add(mFragment1);
			mListFragment.add(mFragment4);
			// The pager holds exactly Fragment1 and Fragment4; this branch does not call
			// redirectTo itself.
			mPgAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
			mVPActivity.setAdapter(mPgAdapter);
			
			
			// 预先加载频道缓存
			ChannelManage mChanlemanage = ChannelManage.getManage(AppApplication.getApp().getSQLHelper());
			//  默认展示的频道
			mChanlemanage.getUserChannel();
			// 华媒的当前频道缓存
			ChannelReadingManage mChanlemanage_reading = ChannelReadingManage.getManage(AppApplication.getApp().getSQLHelper());	
			mChanlemanage_reading.getUserChannel();
			
		}
		setContentView(view);
	}


	/**
	 * Requests the latest version record on a new thread; on HTTP 200 each response line is parsed
	 * as its own JSON object. The fields are set in the order version, changelog, update URL, so a
	 * line that lacks "changelog" leaves version set but version_url unchanged. A reply that
	 * spreads one object over several lines parses on none of them. Other status codes show a
	 * toast, and I/O errors are only logged.
	 */
	private void checkVersion() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 需要连接的服务路径
					String url_str = "https://api.fir.im/apps/latest/YOUR_APP_ID?api_token=YOUR_API_TOKEN";
					// new一个URL对象
					URL getUrl = new URL(url_str);
					// 使用HttpURLConnection打开连接
					HttpURLConnection connection = (HttpURLConnection) getUrl
							.openConnection();
					// 请求
					connection.connect();
					// 得到响应码
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// 输出响应码
						Log.e("联网成功输出", connection.getResponseMessage());
						// 得到响应流
						InputStream inputStream = connection.getInputStream();
						// 将响应流转换成字符串
						// 创建一个Reader
						BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
						String lines;
						// The last line that parses completely decides the three fields; a line
						// that fails keeps the values from earlier lines.
						while (((lines = reader.readLine()) != null)) {
							try {
								JSONObject obj = new JSONObject(lines);
								version = obj.getString("versionShort");
								changeMsg = obj.getString("changelog");
								version_url = obj.getString("update_url");
								Log.e("version", version+"****");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						reader.close();
					} else {
						// The toast is shown on the main thread, so this worker goes on to the
						// disconnect below.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastFactory.getToast(SplashActivity.this,
										"网络异常,获取版本信息失败").show();
							}
						});
					}
					// 断开连接，释放资源
					connection.disconnect();

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Example: with installed "1.2" and fetched "1.2", MainActivity opens; with fetched "1.3" and
	 * an update URL, the dialog opens; with no fetched data, version and version_url are null, so
	 * MainActivity opens.
	 */
	private void redirectTo() {
		String version_str = Utils.getAppVersionName(this);
		if (version_str.equals(version)) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			finish();
		} else {
			// 主线程已有Looper，只在后台线程中创建
			boolean ownLooper = Looper.myLooper() == null;
			if (ownLooper) {
				Looper.prepare();
			}
			if (version_url != null && !"".equals(version_url)) {
				showUpdateVersionDialog();
			}else {
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
				finish();
			}
			if (ownLooper) {
				Looper.loop();
			}
		}
	}
	/**
	 * The dialog is built once and kept in toLoginDialog; it is shown before its window content is
	 * replaced with dialog_delete, and the texts and listeners are then bound on that window.
	 */
	public void showUpdateVersionDialog() {
		if (toLoginDialog == null) {
			toLoginDialog = new AlertDialog.Builder(this).create();
			toLoginDialog.show();
			Window view = toLoginDialog.getWindow();
			view.setContentView(R.layout.dialog_delete);
			((TextView) view.findViewById(R.id.title)).setText("有新版本");
			((TextView) view.findViewById(R.id.tv_groupname)).setText("中新网探索版上新版本啦!");
			((TextView) view.findViewById(R.id.btn_delete)).setText("立即更新");
			view.findViewById(R.id.btn_delete).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Update dismisses the dialog and opens version_url with ACTION_VIEW
							// when it is non-empty; the splash activity stays open.
							toLoginDialog.dismiss();
							if (version_url != null && !"".equals(version_url)) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(version_url));
								Log.e("version_url", version_url);
								startActivity(intent);
							}
							
						}
					});
			((TextView) view.findViewById(R.id.btn_cancel)).setText("暂不更新");
			view.findViewById(R.id.btn_cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancel asks ActivityExitUtil to pop every activity except
							// SplashActivity, then finishes this one.
							toLoginDialog.dismiss();
							ActivityExitUtil.popAllActivityExceptOne(SplashActivity.class);
							finish();
						}
					});
		}
		// Later calls skip the build above and show the same dialog again.
		toLoginDialog.show();
	}
}
