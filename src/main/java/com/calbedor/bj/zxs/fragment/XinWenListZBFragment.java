/*
 * Shows a pull-to-refresh list of live items for one channel, headed either by a banner of
 * headline slides or by a search-bar placeholder. onAttach reads the channel, the stored user id
 * and token, and gets the two database managers. onCreateView wires the list, then loads the list
 * and banner from the network, or, with no connection, rebuilds both from JSON cached in the
 * database under keys built from the list address and channel. A successful first load writes its
 * raw response back to that cache. Pulling down reloads both and reports how many ids are new;
 * pulling up appends the next page, tracked by count.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.activity.XinWenLiveActivity;
import com.calbedor.bj.zxs.activity.XinWenSearchActivity;
import com.calbedor.bj.zxs.adapter.XinWenListDetailsAdapterZB;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.bean.XinWenNewsSaveBean;
import com.calbedor.bj.zxs.bean.XinWenTopsLunBoBean;
import com.calbedor.bj.zxs.bean.ZBListBean;
import com.calbedor.bj.zxs.dao.NewsManage;
import com.calbedor.bj.zxs.dao.TopNewsManage;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.GBK_utf8;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.view.HeadlinesView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XinWenListZBFragment extends BaseFragment {
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Rows behind the adapter. This stays null until initDatas or noNetState creates it; pull-down
	 * refresh clears and refills the same instance, and load-more appends to it.
	 */
	private ArrayList<ZBListBean> newsList = null;
	private  List<XinWenTopsLunBoBean> mHeadImageList = null;

	private ArrayList<String> docidList;

	private ArrayList<String> commentNums;

	/**
	 * Pages loaded so far. Load-more asks for page count + 1, and count only grows when that page
	 * added rows; a pull-down resets it to 1.
	 */
	private int count = 1;
	private String url;

	private XinWenListDetailsAdapterZB mAdapter;
	public static final int SET_NEWSLIST = 0;
	private AnimationSet mAnimationSet;
	private String channel;

	private ListView topList;
	private HeadlinesView header;

	/**
	 * Static, so it is shared by every instance of this fragment; it is set to the row count after
	 * each load-more page is appended.
	 */
	public static int nowSize;
	 	/**
	 	 * Row count taken before a load-more request, compared with nowSize to tell whether the
	 	 * page added anything.
	 	 */
	 	private int lastSize;
	 	/**
	 	 * Ids of the list rows and the banner slides, captured when a pull-down starts.
	 	 */
	 	ArrayList<String> news_ids_old = new ArrayList<String>();
	 	private NewsManage mNewsManage;
	 	private XinWenNewsSaveBean newsBean = null;
	 	private XinWenNewsSaveBean topNewsBean = null;

	 	/**
	 	 * Fixed value stored as the time of every cache row; nothing in this class changes it
	 	 * between saves.
	 	 */
	 	private String refreshTime= "1212121212";
	 	private List<XinWenTopsLunBoBean> lbList;
	 	/**
	 	 * Placeholder header that opens the search screen; it is used whenever there are no slides
	 	 * to show.
	 	 */
	 	private LinearLayout hearderViewLayout;
	 	private TopNewsManage mTopNewsManage;
	 	private String uid;
		private String token;
	 	@Override
	 	public void onAttach(Activity activity) {
	 		super.onAttach(activity);
			uid = SharePreferences.getUserId(activity, "userId").toString();
			token = SharePreferences.getToken(activity, "token").toString();
	 		mNewsManage = NewsManage.getManage(AppApplication.getApp()
					.getSQLHelper());
			mTopNewsManage = TopNewsManage.getManage(AppApplication.getApp().getSQLHelper());
	 		// The channel is concatenated into every cache key and banner request; without
	 		// arguments it is empty, so the keys end in "channel=".
	 		Bundle bundle = getArguments();

			// Base list endpoint. The cache key adds a fixed query to it, while the list requests
			// themselves post only pageSize (and pageIndex for later pages).
			url = "http://dw.newsfeed.example/feed/getLiveList.json";
	 		if (null != bundle) {
				channel = bundle.getString("channel");

		} else {
			channel = "";
		}
	 	}

private TextView m_refesh_result;
private AlphaAnimation myAnimation_Alpha;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.xinwen_list_fragment, container,
				false);

		// Inflated without a parent so it can be added to the list as a header, and later removed
		// and re-added.
		hearderViewLayout = (LinearLayout) LayoutInflater.from(activity).inflate(
				R.layout.headview, null);
		hearderViewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, XinWenSearchActivity.class);

				activity.startActivity(intent);
			}
		});

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.xw_pull_list);

		m_refesh_result = (TextView) view.findViewById(R.id.xw_refesh);
		// BOTH enables pull-down refresh at the top and pull-up load-more at the bottom; the two
		// listener methods below handle each end.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		initIndicaters();

		topList = mPullRefreshListView.getRefreshableView();
		// On a first creation newsList is still null here; the loaders below each build a new
		// adapter around the list they fill.
		mAdapter = new XinWenListDetailsAdapterZB(getActivity(), newsList);
		mPullRefreshListView.setAdapter(mAdapter);
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The list view's position counts the pull-to-refresh loading row and the header
				// view (none until the banner request answers) ahead of the data rows, so the rows
				// in newsList start past the header rows. A header opens nothing here.
				int index = position - topList.getHeaderViewsCount();
				if (index < 0) {
					return;
				}
				Intent intent = new Intent(activity,XinWenLiveActivity.class);
				intent.putExtra("id", newsList.get(index).getId());
				startActivity(intent);
			}
		});
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// getRefreshDatas must run before its response arrives, because it
						// snapshots the current ids first. Resetting count to 1 makes the next
						// pull-up ask for page 2. The spinner is closed after one second whatever
						// the requests do; getRefreshDatas posts its own delayed completion as
						// well.
						getRefreshDatas();
						getRefreshTopDatas();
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
						// Hides the previous refresh message so it does not sit over the list
						// while more rows load.
						m_refesh_result.setVisibility(View.GONE);
						getAddMoreDatas();
					}
				});


		// A state of 0 is taken as no connection and routes to the cached copies instead of the
		// network.
		int net_state = NetUtil.getNetworkState(activity);

		if (net_state == 0) {

			noNetState();
		} else {
			initDatas();
			initTopDatas();
		}

		return view;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Hides any refresh message left from before the fragment was paused.
		m_refesh_result.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the list and banner only from cached JSON, without requests. The returned beans are
	 * dereferenced directly, so the managers must return a bean (its json may be null) rather than
	 * null.
	 */
	private void noNetState() {
		newsList = new ArrayList<ZBListBean>();


		lbList = new ArrayList<XinWenTopsLunBoBean>();

		newsBean = mNewsManage.getNewsFromDB(url + "?pageSize=20&searchType=1&channel="+channel);
		String newsBeanJson = newsBean.getJson();

		Log.e("newsBeanJson", newsBeanJson+"***");

		try {
			// A null cache shows a toast and leaves the list empty. A JSONException part way
			// through keeps the rows parsed before it.
			if (newsBeanJson != null) {

				JSONObject jObj = new JSONObject(newsBeanJson);
				JSONArray array = jObj.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);

					ZBListBean news = new ZBListBean();

					news.setPubtime(object.getString("pubtime"));
					news.setShowType(object.getString("showType"));
					news.setId(object.getString("id"));
					news.setTitle(object.getString("title"));
					news.setPicture(object.getString("picture"));
					news.setStatus(object.getString("status"));

					newsList.add(news);
				}

			}else{
				Toast.makeText(activity, "暂无缓存，请联网", Toast.LENGTH_LONG).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The adapter is replaced after parsing, because the one from onCreateView was built
		// before this list existed.
		mAdapter = new XinWenListDetailsAdapterZB(getActivity(), newsList);
		mPullRefreshListView.setAdapter(mAdapter);



		// The banner cache key holds only the raw channel, unlike the banner request address,
		// which adds pageSize and searchType and encodes the channel.
		topNewsBean = mTopNewsManage.getNewsFromDB("http://dw.newsfeed.example/feed/newsTruns.json?channel="
				+ channel);
		String topBeansJson = topNewsBean.getJson();

		Log.e("topBeansJson", topBeansJson + "***");
		try {
			if (topBeansJson != null) {

				JSONObject jObj = new JSONObject(topBeansJson);
				JSONArray arrayTop = jObj.getJSONArray("data");
				for (int i = 0; i < arrayTop.length(); i++) {
					JSONObject object = arrayTop.getJSONObject(i);

					XinWenTopsLunBoBean tops = new XinWenTopsLunBoBean();

					tops.setDocid(object.getString("id"));

					tops.setTitle(object.getString("title"));

					tops.setImgUrl(object.getString("picture"));

					lbList.add(tops);
				}


			}else{
				Toast.makeText(activity, "暂无缓存，请联网", Toast.LENGTH_LONG).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The offline path attaches exactly one header as well.
		if (lbList != null && lbList.size() != 0) {

			header = new HeadlinesView(activity);
			header.initData(lbList);
			topList.addHeaderView(header);
		}else{
			topList.addHeaderView(hearderViewLayout);
		}
	}

	private void initIndicaters() {
        //最后更新时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(new Date());
        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新:" + time);
        ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载");// 刷新时
        startLabels.setReleaseLabel("释放刷新");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉获取更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载更多");// 加载时
        endLabels.setReleaseLabel("松开载入更多");// 上拉达到一定距离时，显示的提示

	}

	private void initDatas() {

		// The cached entry is read first only to decide, after a successful response, whether to
		// update that row or insert a new one.
		newsBean = mNewsManage.getNewsFromDB(url + "?pageSize=20&searchType=1&channel="+channel);
		newsList = new ArrayList<ZBListBean>();
		docidList = new ArrayList<String>();
		//参数设置
		RequestParams params = new RequestParams();
		// Only pageSize is sent, so the server's default first page is loaded.
		params.addBodyParameter("pageSize", "20");
		XutilsRequestUtil.requestParamsData(params, url, new CallBackResponseContent() {
			@Override
			public void getResponseContent(String result) throws Exception {
				// Each item must carry all six string keys. getString throws JSONException on a
				// missing key, which ends parsing in this callback.
				JSONObject jObj = new JSONObject(result);
				JSONArray array = jObj.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);

					ZBListBean news = new ZBListBean();

					news.setPubtime(object.getString("pubtime"));
					news.setShowType(object.getString("showType"));
					news.setId(object.getString("id"));
					news.setTitle(object.getString("title"));
					news.setPicture(object.getString("picture"));
					news.setStatus(object.getString("status"));
					newsList.add(news);
				}



				mAdapter = new XinWenListDetailsAdapterZB(activity, newsList);
				mPullRefreshListView.setAdapter(mAdapter);
				// A cached row counts as existing only when its url, time and json are all
				// non-null; otherwise a new row is saved, and newsBean then points to it.
				if (newsBean.getUrl() != null
						&& newsBean.getTime() != null
						&& newsBean.getJson() != null) {
					mNewsManage.updateNewsData(result, refreshTime, url + "?pageSize=20&searchType=1&channel="+channel);
				} else {
					newsBean = new XinWenNewsSaveBean();
					newsBean.setUrl(url + "?pageSize=20&searchType=1&channel="+channel);
					newsBean.setTime(refreshTime);
					newsBean.setJson(result);
					mNewsManage.saveNewsToDB(newsBean);
				}
			}

			@Override
			public void getFailContent(String result) {
				// A failure only logs; no rows are shown and nothing is cached.
				Log.e("ERROR：", result);

			}
		});
	}

	/**
	 * 初始化轮播数据
	 */
	private void initTopDatas() {

		// The cache entry is read before the request to choose between update and insert, as in
		// initDatas.
		topNewsBean = mTopNewsManage.getNewsFromDB("http://dw.newsfeed.example/feed/newsTruns.json?channel="+channel);

		lbList = new ArrayList<XinWenTopsLunBoBean>();
		// The channel is passed through GBK_utf8.hanZiUtf8 for the request address only; the cache
		// key keeps it raw.
		String channel_str =GBK_utf8.hanZiUtf8(channel);
		String url_str = "http://dw.newsfeed.example/feed/newsTruns.json?pageSize=5&searchType=1&channel="
			+channel_str;
		XutilsRequestUtil.requestParamsData(url_str, new CallBackResponseContent() {
			@Override
			public void getResponseContent(String result) throws Exception {
				JSONObject jObj = new JSONObject(result);
				String msgCode = jObj.getString("msgcode");

				// A msgcode of "1" means success. Every branch of this callback adds exactly one
				// header: the banner when at least one slide was parsed, and the placeholder for
				// an empty array, any other msgcode or a failed request.
				if ("1".equals(msgCode)) {
					JSONArray arrayTop = jObj.getJSONArray("data");
					for (int i = 0; i < arrayTop.length();i++) {
						JSONObject object =arrayTop.getJSONObject(i);
						XinWenTopsLunBoBean tops = new XinWenTopsLunBoBean();

						tops.setDocid(object.getString("id"));

						tops.setTitle(object.getString("title"));

						tops.setImgUrl(object.getString("picture"));

						lbList.add(tops);
					}


					if (lbList != null && lbList.size() != 0) {

						header = new HeadlinesView(activity);
						header.initData(lbList);
						topList.addHeaderView(header);
					}else{
						topList.addHeaderView(hearderViewLayout);
					}
					// Same update-or-insert rule as the list cache, keyed by the channel-only
					// banner address.
					if (topNewsBean.getUrl() != null
							&& topNewsBean.getTime() != null
							&& topNewsBean.getJson() != null) {
						mTopNewsManage.updateNewsData(result, refreshTime, "http://dw.newsfeed.example/feed/newsTruns.json?channel="+channel);
					} else {
						topNewsBean = new XinWenNewsSaveBean();
						topNewsBean.setUrl("http://dw.newsfeed.example/feed/newsTruns.json?channel="+channel);
						topNewsBean.setTime(refreshTime);
						topNewsBean.setJson(result);
						mTopNewsManage.saveNewsToDB(topNewsBean);
					}
				} else {
					topList.addHeaderView(hearderViewLayout);
				}
			}

			@Override
			public void getFailContent(String result) {
				Log.e("ERROR：", "请求数据不成功");
				topList.addHeaderView(hearderViewLayout);

			}
		});
	}


	private void getRefreshDatas() {
		// This snapshot is taken before the request is sent, so the "new items" count compares
		// against the ids shown at pull time. Calling this before lbList is initialized (no-network
		// path not yet run) would throw a NullPointerException.
		news_ids_old = new ArrayList<String>();
		for (ZBListBean bean : newsList) news_ids_old.add(bean.getId());
		for (XinWenTopsLunBoBean slide : lbList) news_ids_old.add(slide.getId());
		// Same request as initDatas; the response replaces the rows rather than appending.
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageSize", "20");
		XutilsRequestUtil.requestParamsData(params, url, new CallBackResponseContent() {
			@Override
			public void getResponseContent(String result) throws Exception {
				JSONObject jObj = new JSONObject(result);
				JSONArray array = jObj.getJSONArray("data");
				// An empty data array keeps the current rows, shows no message and posts no
				// completion; the pull-down handler's own one-second runnable still closes the
				// spinner.
				if(array.length()!=0){
					newsList.clear();
					docidList = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						ZBListBean news = new ZBListBean();
						news.setPubtime(object.getString("pubtime"));
						news.setShowType(object.getString("showType"));
						news.setId(object.getString("id"));
						news.setTitle(object.getString("title"));
						news.setPicture(object.getString("picture"));
						news.setStatus(object.getString("status"));
						newsList.add(news);
					}

					// A new adapter is set around the refilled list instead of notifying the old
					// one.
					mAdapter = new XinWenListDetailsAdapterZB(activity, newsList);
					mPullRefreshListView.setAdapter(mAdapter);
					//这里已经更新完成
					// The ids include lbList so header items count toward "updated N items".
					// Example: the same 20 list items plus 3 of the 5 header items after the
					// refresh counts no new item, so "已是最新" is shown.
					int fresh = 0;
					// lbList is read when this response arrives, so whether it already holds the
					// new slides depends on whether the banner refresh answered first.
					for (ZBListBean bean : newsList) if (!news_ids_old.contains(bean.getId())) fresh++;
					for (XinWenTopsLunBoBean slide : lbList) if (!news_ids_old.contains(slide.getId())) fresh++;
					final int news_size_new = fresh;
					if(news_size_new != 0){
					// After one second the spinner closes and the message fades from opaque to
					// transparent over two seconds. setFillAfter keeps it transparent at the end
					// while its visibility stays VISIBLE until onResume or a pull-up hides it.
					mPullRefreshListView.postDelayed(new Runnable() {

						@Override
						public void run() {
							// Call onRefreshComplete when the list has been
							// refreshed.
							mPullRefreshListView.onRefreshComplete();
							m_refesh_result.setVisibility(View.VISIBLE);
							m_refesh_result.setText("更新了"+news_size_new+"条新内容");
							myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
							myAnimation_Alpha.setDuration(2000);
							myAnimation_Alpha.setFillBefore(false);
							myAnimation_Alpha.setFillAfter(true);
							m_refesh_result.startAnimation(myAnimation_Alpha);


						}
					}, 1000);

					}else{
						mPullRefreshListView.postDelayed(new Runnable() {

							@Override
							public void run() {
								// Call onRefreshComplete when the list has been
								// refreshed.
								mPullRefreshListView.onRefreshComplete();
								m_refesh_result.setVisibility(View.VISIBLE);
								m_refesh_result.setText("已是最新");
								myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
								myAnimation_Alpha.setDuration(2000);
								myAnimation_Alpha.setFillBefore(false);
								myAnimation_Alpha.setFillAfter(true);
								m_refesh_result.startAnimation(myAnimation_Alpha);

							}
						}, 1000);
					}
				}

			}
			@Override
			public void getFailContent(String result) {
				// A failed request closes the spinner after the same one-second delay and shows a
				// network message, leaving the rows unchanged.
				mPullRefreshListView.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Call onRefreshComplete when the request has failed
						mPullRefreshListView.onRefreshComplete();
						m_refesh_result.setVisibility(View.VISIBLE);
						m_refesh_result.setText("无法连接到网络，请检查网路设置");
						myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
						myAnimation_Alpha.setDuration(2000);
						myAnimation_Alpha.setFillBefore(false);
						myAnimation_Alpha.setFillAfter(true);
						m_refesh_result.startAnimation(myAnimation_Alpha);
						Log.e("ERROR：", "请求数据不成功");
					}
				}, 1000);

			}
		});
	}

	/**
	 * 刷新轮播数据
	 */
	private void getRefreshTopDatas() {

		// Uses the same encoded address as initTopDatas but never writes the cache, so offline
		// mode shows the banner from the first load.
		String channel_str = GBK_utf8.hanZiUtf8(channel);
		String url_str = "http://dw.newsfeed.example/feed/newsTruns.json?pageSize=5&searchType=1&channel="
			+channel_str;
		XutilsRequestUtil.requestParamsData(url_str, new CallBackResponseContent() {
			@Override
			public void getResponseContent(String result) throws Exception {
				JSONObject jObj = new JSONObject(result);
				String msgCode = jObj.getString("msgcode");

				if ("1".equals(msgCode)) {
					JSONArray arrayTop = jObj.getJSONArray("data");
					// A successful reply with no slides leaves the current header and lbList as
					// they are.
					if (arrayTop.length() != 0) {
						lbList.clear();
						// Removes the old banner, or the search bar, before a new HeadlinesView is
						// added. Otherwise each pull-down would stack another header.
						topList.removeHeaderView(header);
						topList.removeHeaderView(hearderViewLayout);
						for (int i = 0; i < arrayTop.length();i++) {
							JSONObject object =arrayTop.getJSONObject(i);
							XinWenTopsLunBoBean tops = new XinWenTopsLunBoBean();

							tops.setDocid(object.getString("id"));

							tops.setTitle(object.getString("title"));

							tops.setImgUrl(object.getString("picture"));

							lbList.add(tops);
						}
					if (lbList != null && lbList.size() != 0) {

						header = new HeadlinesView(activity);
						header.initData(lbList);
						topList.addHeaderView(header);
					}else{
						topList.addHeaderView(hearderViewLayout);
					}
					}
				}else{
					// Removes the banner and the placeholder header before adding the placeholder
					// again, so failed refreshes do not leave two headers in the list.
					topList.removeHeaderView(header);
					topList.removeHeaderView(hearderViewLayout);
					topList.addHeaderView(hearderViewLayout);
				}
			}

			@Override
			public void getFailContent(String result) {
				// Both possible headers are removed before the placeholder is added, so the list
				// ends with exactly one header whatever was shown before.
				topList.removeHeaderView(header);
				topList.removeHeaderView(hearderViewLayout);
				topList.addHeaderView(hearderViewLayout);
			}
		});
	}

	private void getAddMoreDatas() {

		// Taken before the request so the response can tell whether this page grew the list.
		lastSize = newsList.size(); 
			url.replace("documents", "next_" + (count) + "");  
		//发送HTTP请求的参数
		RequestParams params = new RequestParams();
		// After the first load count is 1, so the first pull-up asks for pageIndex 2.
		params.addBodyParameter("pageIndex", ""+(count + 1));
		params.addBodyParameter("pageSize", "20");
		XutilsRequestUtil.requestParamsData(params,url, new CallBackResponseContent() {

			@Override
			public void getResponseContent(String result) throws Exception {

				Log.e("result", result);

				JSONObject json = new JSONObject(result);
				String msgCode = json.getString("msgcode");
				// A msgcode of "-1" means no more pages: a toast is shown and count is left as is,
				// so the next pull-up asks for the same page again.
				if ("-1".equals(msgCode)) {
					Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();
					// Posting with zero delay runs onRefreshComplete on a later pass of the UI
					// message loop instead of inside this callback.
					mPullRefreshListView.postDelayed(new Runnable() {

						@Override
						public void run() {
							// Call onRefreshComplete when the list has been
							// refreshed.
							mPullRefreshListView.onRefreshComplete();
						}
					}, 0);


				}else {

					// Rows are appended to the same newsList, so mAdapter is notified rather than
					// replaced.
					JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);

					ZBListBean news = new ZBListBean();
					news.setPubtime(object.getString("pubtime"));
					news.setShowType(object.getString("showType"));
					news.setId(object.getString("id"));
					news.setTitle(object.getString("title"));
					news.setPicture(object.getString("picture"));
					news.setStatus(object.getString("status"));
					newsList.add(news);

				}

				nowSize = newsList.size();
				// Example: 20 rows and a page of 20 give nowSize 40 > 20, so count goes from 1 to
				// 2 and the next pull-up asks for pageIndex 3. An empty page leaves nowSize at 20,
				// shows a toast and keeps count.
				if (nowSize > lastSize) {
					mAdapter.notifyDataSetChanged();
					count++;
					mPullRefreshListView.postDelayed(new Runnable() {

						@Override
						public void run() {
							// Call onRefreshComplete when the list has been
							// refreshed.
							mPullRefreshListView.onRefreshComplete();
						}
					}, 0);
				} else {
					Toast.makeText(activity, "没有更多文章", Toast.LENGTH_SHORT).show();
					mPullRefreshListView.postDelayed(new Runnable() {

						@Override
						public void run() {
							// Call onRefreshComplete when the list has been
							// refreshed.
							mPullRefreshListView.onRefreshComplete();
						}
					}, 0);
				}
				}

			}
			@Override
			public void getFailContent(String result) {
				// On failure a toast is shown and the spinner is closed; count is unchanged, so a
				// retry asks for the same page.
				Log.e("ERROR：", result);
				Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
				mPullRefreshListView.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Call onRefreshComplete when the list has been
						// refreshed.
						mPullRefreshListView.onRefreshComplete();
					}
				}, 0);

			}
		});
	}





}
