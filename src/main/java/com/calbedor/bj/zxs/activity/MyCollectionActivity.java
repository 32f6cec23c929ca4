/*
 * Shows the logged-in user's collected items in a pull-to-refresh list and opens a detail screen
 * chosen by each item's type. On every onResume the user id and page size are posted to the
 * collect-list endpoint. The reply's "data" array replaces newsList, a new adapter is installed,
 * and the raw reply is written to the database cache. A pull-up asks for the next page, appends to
 * the same newsList and notifies mAdapter, advancing count only when rows were added; a pull-down
 * only resets count and closes the indicator. newsList, mAdapter and count are shared by the
 * network callbacks, the refresh listener and the click handler.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.adapter.MyCollectionAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.bean.MyCollectionBean;
import com.calbedor.bj.zxs.bean.XinWenNewsSaveBean;
import com.calbedor.bj.zxs.bean.XinWenTopsLunBoBean;
import com.calbedor.bj.zxs.dao.NewsManage;
import com.calbedor.bj.zxs.dao.TopNewsManage;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.GBK_utf8;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.StatusBarUtil;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.view.HeadlinesView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: MyCollectionActivity
 * @Description: 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private PullToRefreshListView mPullRefreshListView;// 新闻listview
	private ArrayList<MyCollectionBean> newsList = new ArrayList<MyCollectionBean>();// 新闻数据集合
	private HeadlinesView header;// 焦点图界面
	private LinearLayout hearderViewLayout;// 焦点图所在布局
	private MyCollectionAdapter mAdapter;// 新闻列表适配器
	private List<XinWenTopsLunBoBean> mHeadImageList = null;// 焦点图数据集合
	private int count = 1;// 加页页码
	/**
	 * Taken just before a load-more request and compared with nowSize in its callback to tell
	 * whether the page added any rows.
	 */
	private int lastSize;// 之前的数据集合大小
	/**
	 * Public and static, so the value is shared by every instance of this activity and readable
	 * from other classes.
	 */
	public static int nowSize;// 现在的数据集合大小
	public static final int SET_NEWSLIST = 0;// 加载普通新闻列表
	private AlphaAnimation myAnimation_Alpha;

	private NewsManage mNewsManage;
	private TopNewsManage mTopNewsManage;
	private XinWenNewsSaveBean newsBean = null;
	private XinWenNewsSaveBean topNewsBean = null;

	/**
	 * Stored as the cache time on every cache save or update; this class never assigns it again,
	 * so every row gets the same value.
	 */
	private String refreshTime = "1212121212";
	/**
	 * Set in onCreate; with a fixed query string and the channel appended, it also forms the key
	 * under which the list reply is cached.
	 */
	private String url;
	private ArrayList<String> commentNums;// 评论数
	private ArrayList<String> docidList;
	private AnimationSet mAnimationSet;
	private List<XinWenTopsLunBoBean> lbList;
	private String userid;//用户id
	/**
	 * Appended raw to cache keys, and passed through GBK_utf8.hanZiUtf8 before it goes into
	 * request URLs.
	 */
	private String channel;//频道

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StatusBarUtil.setWindowStatusBarColor(this, R.color.zxs_fragment_item_time);
		setContentView(R.layout.xinwen_fragment_sp);
		// The layout's head bar is made visible so that the back button inside it, wired just
		// below, can be reached.
		findViewById(R.id.head_bar).setVisibility(View.VISIBLE);
		// Read once here; a null or empty id makes initDatas show the login toast and send
		// nothing, and makes getAddMoreDatas leave out the user parameter.
		userid = SharePreferences.getUserId(this, "");//获取用户id
		// Both cache managers are obtained from the same application-wide SQL helper.
		mNewsManage = NewsManage.getManage(AppApplication.getApp().getSQLHelper());
		mTopNewsManage = TopNewsManage.getManage(AppApplication.getApp().getSQLHelper());
		url = "http://api.newsapp.example/feed/collectList.json";

		// 返回功能
		findViewById(R.id.onback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.xw_pull_list);
		// BOTH enables pull-down and pull-up; the two gestures arrive in the separate methods of
		// the OnRefreshListener2 below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		// Needs mPullRefreshListView to be assigned first, since it reads that view's loading
		// layout proxies.
		initIndicaters();
		// newsList is still empty at this point. The adapter shows no rows until initDatas or
		// noNetState installs a new adapter.
		mAdapter = new MyCollectionAdapter(this, newsList);
		mPullRefreshListView.setAdapter(mAdapter);
		// This activity handles row clicks; onItemClick reads rows from whatever list newsList
		// refers to at that moment.
		mPullRefreshListView.setOnItemClickListener(this);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down sends no request; it only resets the page counter, redraws the current
				// rows and closes the indicator one second later.
				count = 1;
				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// getAddMoreDatas closes the indicator in every callback branch; the one-second
				// post below closes it as well, whether or not the reply has arrived by then.
				getAddMoreDatas();
				mPullRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();
					}
				}, 1000);
			}
		});
	}

	/*
	 * (非 Javadoc) <p>Title: onResume</p> <p>Description:刷新当前界面</p>
	 * 
	 * @see com.calbedor.bj.zxs.base.BaseActivity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.e("去联网", "去联网");
		// Runs on first start right after onCreate and again each time the screen comes back to
		// the front, so the first page is fetched anew every time.
		initDatas();
	}

	/**
	 * 
	 * @Title: noNetState
	 * @Description: 无网状态下获取缓存数据
	 * @return void 返回类型
	 * @throws
	 */
	private void noNetState() {
		// Rebuilds both lists from the database cache, using the same keys initDatas and
		// initTopDatas save under, so only data stored by those methods can be found.
		newsList = new ArrayList<MyCollectionBean>();
		lbList = new ArrayList<XinWenTopsLunBoBean>();
		// 获取新闻缓存
		newsBean = mNewsManage.getNewsFromDB(url + "?pageSize=20&searchType=1&channel=" + channel);
		String newsBeanJson = newsBean.getJson();
		Log.e("newsBeanJson", newsBeanJson + "***");
		try {
			// A null json means nothing is cached under that key; the toast is shown and newsList
			// stays empty.
			if (newsBeanJson != null) {
				JSONObject obj = new JSONObject(newsBeanJson);
				JSONArray array = obj.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					MyCollectionBean entity = new MyCollectionBean();
					// Each item needs classify, id, title, picture and user; a missing key throws
					// JSONException, which is caught below, leaving the items parsed so far in
					// newsList.
					entity.setClassify(object.getString("classify"));
					entity.setId(object.getString("id"));
					entity.setTitle(object.getString("title"));
					entity.setPicture(object.getString("picture"));
					entity.setUser(object.getString("user"));
					newsList.add(entity);
				}
			} else {
				Toast.makeText(activity, "暂无缓存，请联网", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Installed even when nothing was parsed, so the list then shows zero rows or only the
		// items read before a parse error.
		mAdapter = new MyCollectionAdapter(this, newsList);
		mPullRefreshListView.setAdapter(mAdapter);
		// 获取Top缓存数据
		topNewsBean = mTopNewsManage.getNewsFromDB("http://api.newsapp.example/feed/newsTruns.json?channel=" + channel);
		String topBeansJson = topNewsBean.getJson();
		Log.e("topBeansJson", topBeansJson + "***");
		try {
			if (topBeansJson != null) {
				JSONObject obj = new JSONObject(topBeansJson);
				JSONArray arrayTop = obj.getJSONArray("data");
				for (int i = 0; i < arrayTop.length(); i++) {
					JSONObject object = arrayTop.getJSONObject(i);
					XinWenTopsLunBoBean entity = new XinWenTopsLunBoBean();
					entity.setDocid(object.getString("id"));
					entity.setTitle(object.getString("title"));
					entity.setImgUrl(object.getString("picture"));
					lbList.add(entity);
				}
			} else {
				Toast.makeText(activity, "暂无缓存，请联网", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置刷新界面
	 */
	private void initIndicaters() {
		// 更改刷新界面时间
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String time = dateFormat.format(new Date());
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新:" + time);
		// 下拉刷新/上拉加载提示
		ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		// 下拉标签
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在加载");
		startLabels.setReleaseLabel("释放刷新");

		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
		// 上拉标签
		endLabels.setPullLabel("上拉获取更多");
		endLabels.setRefreshingLabel("正在加载更多");
		endLabels.setReleaseLabel("松开载入更多");
	}

	/**
	 * 
	 * @Title: initDatas
	 * @Description: 初始化新闻数据
	 * @return void 返回类型
	 * @throws
	 */
	private void initDatas() {
		// Both null and the empty string count as not logged in.
		if(userid != null && !"".equals(userid)){
			
			Log.e("userid", "userid="+userid);
			//获取缓存数据
			newsBean = mNewsManage.getNewsFromDB(url + "?pageSize=20&searchType=1&channel=" + channel);
			
			// newsList is replaced only when the response arrives. Until then, or after a failure,
			// the field and the adapter on screen keep the same previous list.
			docidList = new ArrayList<String>();
			// No pageIndex is sent for this first load; the callback sets count back to 1 when it
			// succeeds.
			RequestParams params = new RequestParams();
			params.addBodyParameter("user", userid);
			params.addBodyParameter("pageSize", "20");
			
			XutilsRequestUtil.requestParamsData(params, url, new CallBackResponseContent() {

				@Override
				public void getResponseContent(String result) throws Exception {
					// A reply that is not JSON or has no "data" array throws before newsList is
					// replaced, so the list on screen is kept.
					JSONObject obj = new JSONObject(result);
					Log.e("result", result);
					JSONArray array = obj.getJSONArray("data");
					newsList = new ArrayList<MyCollectionBean>();
					count = 1;
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						MyCollectionBean entity = new MyCollectionBean();
						entity.setClassify(object.getString("classify"));
						entity.setId(object.getString("id"));
						entity.setTitle(object.getString("title"));
						entity.setPicture(object.getString("picture"));
						entity.setUser(object.getString("user"));
						newsList.add(entity);
					}
					// A new adapter is built because newsList now refers to a new list; mAdapter
					// is replaced too, so a later notifyDataSetChanged from getAddMoreDatas acts
					// on the adapter built on this list.
					mAdapter = new MyCollectionAdapter(MyCollectionActivity.this, newsList);
					mPullRefreshListView.setAdapter(mAdapter);
					
					// All three fields present means a row already exists for this key and is
					// overwritten; otherwise a new row holding this reply is inserted.
					if (newsBean.getUrl() != null && newsBean.getTime() != null && newsBean.getJson() != null) {
						mNewsManage.updateNewsData(result, refreshTime, url + "?pageSize=20&searchType=1&channel=" + channel);
					} else {
						newsBean = new XinWenNewsSaveBean();
						newsBean.setUrl(url + "?pageSize=20&searchType=1&channel=" + channel);
						newsBean.setTime(refreshTime);
						newsBean.setJson(result);
						mNewsManage.saveNewsToDB(newsBean);
					}
				}

				@Override
				public void getFailContent(String result) {
					// On failure neither newsList nor the adapter changes, so the previous rows
					// stay on screen.
					Log.e("ERROR：", result);
					Toast.makeText(MyCollectionActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
				}
				
			});
		}else{
			// Without a user id no request is made and the current rows stay as they are.
			Toast.makeText(this, "您还未登陆,请先登录", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 
	 * @Title: initTopDatas
	 * @Description: 初始化焦点图数据
	 * @return void 返回类型
	 * @throws
	 */
	private void initTopDatas() {
		// Read before the request so that the callback can choose between update and insert, as in
		// initDatas.
		topNewsBean = mTopNewsManage.getNewsFromDB("http://api.newsapp.example/feed/newsTruns.json?channel=" + channel);
		// 请求网络数据
		lbList = new ArrayList<XinWenTopsLunBoBean>();

		String channel_str;
		channel_str = GBK_utf8.hanZiUtf8(channel);
		String url_str = "http://api.newsapp.example/feed/newsTruns.json?pageSize=5&searchType=1&channel=" + channel_str;

		XutilsRequestUtil.requestParamsData(url_str, new CallBackResponseContent() {

			@Override
			public void getResponseContent(String result) throws Exception {
				// 后台网络请求到的数据
				// 填充数据
				JSONObject obj = new JSONObject(result);
				String msgcode = obj.getString("msgcode");
				// Only msgcode "1" is treated as success; any other code leaves lbList empty and
				// the cache untouched.
				if ("1".equals(msgcode)) {
					JSONArray arrayTop = obj.getJSONArray("data");
					for (int i = 0; i < arrayTop.length(); i++) {
						JSONObject object = arrayTop.getJSONObject(i);
						XinWenTopsLunBoBean entity = new XinWenTopsLunBoBean();
						entity.setDocid(object.getString("id"));
						entity.setTitle(object.getString("title"));
						entity.setImgUrl(object.getString("picture"));
						lbList.add(entity);
					}

					if (topNewsBean.getUrl() != null && topNewsBean.getTime() != null && topNewsBean.getJson() != null) {
						mTopNewsManage.updateNewsData(result, refreshTime, "http://api.newsapp.example/feed/newsTruns.json?channel=" + channel);
					} else {
						topNewsBean = new XinWenNewsSaveBean();
						topNewsBean.setUrl("http://api.newsapp.example/feed/newsTruns.json?channel=" + channel);
						topNewsBean.setTime(refreshTime);
						topNewsBean.setJson(result);
						mTopNewsManage.saveNewsToDB(topNewsBean);
					}
				}
			}

			@Override
			public void getFailContent(String result) {
				Log.e("ERROR：", "请求数据不成功");
			}
		});

	}

	/**
	 * Combined count of list items and focus images, taken before a refresh request and compared
	 * with the count after the reply.
	 */
	int news_size_old;

	/*************************************************************************
	 * 
	 * @Title: getRefreshDatas
	 * @Description: 请求网络数据，进行下拉刷新加载（刷新最新发布）
	 * @return void 返回类型
	 * @throws
	 */
	private void getRefreshDatas() {
		// lbList must already be assigned here, by noNetState, initTopDatas or getTopCacheData, or
		// size() throws.
		news_size_old = newsList.size() + lbList.size();

		RequestParams params = new RequestParams();
		params.addBodyParameter("pageIndex", "1");
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("searchType", "1");
		params.addBodyParameter("channel", channel);
		String channel_str;
		channel_str = GBK_utf8.hanZiUtf8(channel);
		String url_str = url + "?pageSize=20&searchType=1&channel=" + channel_str;
		XutilsRequestUtil.requestParamsData(url_str, new CallBackResponseContent() {

			@Override
			public void getResponseContent(String result) throws Exception {
				JSONObject obj = new JSONObject(result);
				JSONArray array = obj.getJSONArray("data");
				// An empty "data" array changes nothing, and this callback then schedules no
				// onRefreshComplete.
				if (array.length() != 0) {
					// Clears the list object that the current adapter was built on, then refills
					// it and installs a new adapter on it.
					newsList.clear();
					docidList = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						MyCollectionBean entity = new MyCollectionBean();
						entity.setClassify(object.getString("classify"));
						entity.setId(object.getString("id"));
						entity.setTitle(object.getString("title"));
						entity.setPicture(object.getString("picture"));
						entity.setUser(object.getString("user"));
						newsList.add(entity);
					}
					mAdapter = new MyCollectionAdapter(MyCollectionActivity.this, newsList);
					mPullRefreshListView.setAdapter(mAdapter);
					
					int news_size_now = newsList.size() + lbList.size();

					// Both branches do the same thing: close the indicator after 1000 ms and
					// prepare a fade that is built but not started here.
					if (news_size_now != news_size_old) {
						mPullRefreshListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
								// Fades from fully opaque (1.0) to fully transparent (0.0) over
								// 2000 ms; fillAfter keeps the transparent end state once the
								// animation is applied and ends.
								myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
								myAnimation_Alpha.setDuration(2000);
								myAnimation_Alpha.setFillBefore(false);
								myAnimation_Alpha.setFillAfter(true);
							}
						}, 1000);

					} else {
						mPullRefreshListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
								myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
								myAnimation_Alpha.setDuration(2000);
								myAnimation_Alpha.setFillBefore(false);
								myAnimation_Alpha.setFillAfter(true);
							}
						}, 1000);
					}
				}
			}

			@Override
			public void getFailContent(String result) {
				// A failed request still closes the indicator after the same one-second delay,
				// with the list unchanged.
				mPullRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();
						myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
						myAnimation_Alpha.setDuration(2000);
						myAnimation_Alpha.setFillBefore(false);
						myAnimation_Alpha.setFillAfter(true);
						Log.e("ERROR：", "请求数据不成功");
					}
				}, 1000);

			}
		});
	}

	/****************************************************************************
	 * 
	 * @Title: getRefreshTopDatas
	 * @Description: 请求网络数据，进行下拉刷新加载（刷新焦点图）
	 * @return void 返回类型
	 * @throws
	 */
	private void getRefreshTopDatas() {
		// Like initTopDatas, but keeps the same lbList object, replaces its contents only when the
		// reply holds at least one entry, and writes no cache.
		String channel_str;
		channel_str = GBK_utf8.hanZiUtf8(channel);
		String url_str = "http://api.newsapp.example/feed/newsTruns.json?pageSize=5&searchType=1&channel=" + channel_str;
		XutilsRequestUtil.requestParamsData(url_str, new CallBackResponseContent() {
			@Override
			public void getResponseContent(String result) throws Exception {
				// 后台网络请求到的数据
				// 填充数据
				JSONObject obj = new JSONObject(result);
				String msgcode = obj.getString("msgcode");
				if ("1".equals(msgcode)) {
					JSONArray arrayTop = obj.getJSONArray("data");
					if (arrayTop.length() != 0) {
						lbList.clear();
						for (int i = 0; i < arrayTop.length(); i++) {
							JSONObject object = arrayTop.getJSONObject(i);
							XinWenTopsLunBoBean entity = new XinWenTopsLunBoBean();
							entity.setDocid(object.getString("id"));
							entity.setTitle(object.getString("title"));
							entity.setImgUrl(object.getString("picture"));
							lbList.add(entity);
						}
					}
				}
			}

			@Override
			public void getFailContent(String result) {
			}
		});
	}

	/*************************************************************************
	 * 
	 * @Title: getAddMoreDatas
	 * @Description: 请求网络数据，进行上拉加载更多
	 * @return void 返回类型
	 * @throws
	 */
	private void getAddMoreDatas() {
		// Recorded before the request so the callback can tell whether the returned page added
		// rows.
		lastSize = newsList.size();
		RequestParams params = new RequestParams();
		// The user id is added only when logged in; otherwise the request carries just the page
		// fields.
		if(userid != null && !"".equals(userid)){
			params.addBodyParameter("user", userid);//用户ID
		}
		// Page numbers sent upward start at count + 1. count begins at 1 and is reset to 1 on
		// pull-down and when the first page is loaded again, so the first load-more asks for
		// page 2. Example: after two successful loads count is 3, and the next request asks for
		// page 4.
		params.addBodyParameter("pageIndex", "" + (count + 1));
		params.addBodyParameter("pageSize", "20");
		XutilsRequestUtil.requestParamsData(params, url, new CallBackResponseContent() {

			@Override
			public void getResponseContent(String result) throws Exception {
				Log.e("result", result);
				JSONObject obj = new JSONObject(result);
				String msgcode = obj.getString("msgcode");
				//对获取的数据中返回码进行判断如果为-1则说明无更多数据
				if("-1".equals(msgcode)){
					Toast.makeText(MyCollectionActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
					// A delay of 0 posts the close onto the view's message queue rather than
					// calling it directly.
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 0);
				}else{
					JSONArray array = obj.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						MyCollectionBean entity = new MyCollectionBean();
						entity.setClassify(object.getString("classify"));
						entity.setId(object.getString("id"));
						entity.setTitle(object.getString("title"));
						entity.setPicture(object.getString("picture"));
						entity.setUser(object.getString("user"));
						newsList.add(entity);
					}
					// Example: lastSize 20 and a page of 20 items gives nowSize 40, so the adapter
					// is notified and count goes from 1 to 2.
					nowSize = newsList.size();
					if (nowSize > lastSize) {
						mAdapter.notifyDataSetChanged();
						count++;
						mPullRefreshListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
							}
						}, 0);
					} else {
						// The reply held zero items; count stays put, so the next pull-up asks for
						// the same page again.
						Toast.makeText(MyCollectionActivity.this, "没有更多文章", Toast.LENGTH_SHORT).show();
						mPullRefreshListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
							}
						}, 0);
					}
				}
			}

			@Override
			public void getFailContent(String result) {
				// On failure count and newsList are unchanged, so the next pull-up retries the
				// same page.
				Log.e("ERROR：", result);
				Toast.makeText(MyCollectionActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
				mPullRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();
					}
				}, 0);
			}
		});
	}

	/**
	 * 
	 * @Title: getCacheData
	 * @Description: 获取新闻缓存 void 返回类型
	 * @throws
	 */
	private void getCacheData(String json) throws Exception {
		// Parses cached JSON into a fresh newsList with the same field mapping as the live reply;
		// it installs no adapter, and parse errors propagate to the caller with newsList holding
		// only the items read so far.
		newsList = new ArrayList<MyCollectionBean>();
		docidList = new ArrayList<String>();
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = (JSONObject) array.get(i);
				MyCollectionBean entity = new MyCollectionBean();
				entity.setClassify(object.getString("classify"));
				entity.setId(object.getString("id"));
				entity.setTitle(object.getString("title"));
				entity.setPicture(object.getString("picture"));
				entity.setUser(object.getString("user"));
				newsList.add(entity);
	}
	}

	/**
	 * 
	 * @Title: getTopCacheData
	 * @Description: 获取焦点图缓存 void 返回类型
	 * @throws
	 */
	private void getTopCacheData(String json) throws Exception {
		// Fills a fresh lbList from cached JSON, reading the image URL from the key "picturl",
		// whereas the other focus-image parsers read "picture"; parse errors propagate to the
		// caller.
		lbList = new ArrayList<XinWenTopsLunBoBean>();
		docidList = new ArrayList<String>();
		JSONObject obj = new JSONObject(json);
		JSONArray arrayTop = obj.getJSONArray("data");
		for (int i = 0; i < arrayTop.length(); i++) {
			JSONObject object = arrayTop.getJSONObject(i);
			XinWenTopsLunBoBean entity = new XinWenTopsLunBoBean();
			entity.setDocid(object.getString("id"));
			entity.setTitle(object.getString("title"));
			entity.setImgUrl(object.getString("picturl"));
			lbList.add(entity);
		}
	}

	/*
	 * (非 Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracting 1 maps the list position back to newsList: the pull-to-refresh loading
		// header is the only view ahead of the first item. Clicks on it give a negative index.
		String classify = newsList.get(position - 1).getClassify();
		// The classify code picks the screen: "zw" opens the plain detail screen, "pic" the image
		// one, "sp" the video one, "zb" the live one and "zt" the topic one with extra type "zt".
		// Each opened screen receives the item id as the extra "id", while "tp" and "hm" only show
		// a toast.
		if ("zw".equals(classify)) {
			Intent intent = new Intent(activity, XinWenDetailsActivity.class);
			intent.putExtra("id", newsList.get(position - 1).getId());
			startActivity(intent);
		} else if ("pic".equals(classify)) {
			Intent intent = new Intent(activity, ImgXinWenDetailsActivity.class);
			intent.putExtra("id", newsList.get(position - 1).getId());
			startActivity(intent);
		} else if ("sp".equals(classify)) {
			Intent intent = new Intent(activity, VideoXinWenDetailsActivity.class);
			intent.putExtra("id", newsList.get(position - 1).getId());
			startActivity(intent);
			Toast.makeText(activity, "视频新闻", Toast.LENGTH_LONG).show();
		} else if ("zb".equals(classify)) {
			Intent intent = new Intent(activity, XinWenLiveActivity.class);
			intent.putExtra("id", newsList.get(position - 1).getId());
			startActivity(intent);
			Toast.makeText(activity, "直播新闻", Toast.LENGTH_LONG).show();
		} else if ("zt".equals(classify)) {
			Intent intent = new Intent(activity, XinWenZTDetailsActivity.class);
			intent.putExtra("id", newsList.get(position - 1).getId());
			intent.putExtra("type", "zt");
			startActivity(intent);
			Toast.makeText(activity, "专题新闻", Toast.LENGTH_LONG).show();
		} else if ("tp".equals(classify)) {
			Toast.makeText(activity, "投票新闻", Toast.LENGTH_LONG).show();
		} else if ("hm".equals(classify)) {
			Toast.makeText(activity, "华媒新闻", Toast.LENGTH_LONG).show();
		} else {
			// Any other classify value, null included since equals on a constant returns false,
			// opens the plain detail screen.
			Intent intent = new Intent(activity, XinWenDetailsActivity.class);
			intent.putExtra("id", newsList.get(position - 1).getId());
			startActivity(intent);
			Toast.makeText(activity, "普通新闻", Toast.LENGTH_LONG).show();
		}

	}

}
