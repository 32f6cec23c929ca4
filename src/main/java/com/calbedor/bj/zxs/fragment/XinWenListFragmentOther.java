/*
 * Shows one channel's news as a pull-to-refresh list, with a carousel of top slides or a search
 * bar as the list header. When there is no network at start, the list and slides are rebuilt from
 * JSON cached in the database. Otherwise initDatas and initTopDatas fetch both feeds and write
 * each response back to the cache, keyed by the plain-channel URLs that noNetState reads. Pulling
 * down refetches page 1 and the slides, then reports how many ids are new; pulling up appends the
 * next page. Tapping a row opens a detail screen chosen by the item's classify code.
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
import com.calbedor.bj.zxs.activity.ImgXinWenDetailsActivity;
import com.calbedor.bj.zxs.activity.XinWenLiveActivity;
import com.calbedor.bj.zxs.activity.VideoXinWenDetailsActivity;
import com.calbedor.bj.zxs.activity.XinWenDetailsActivity;
import com.calbedor.bj.zxs.activity.XinWenSearchActivity;
import com.calbedor.bj.zxs.activity.XinWenZTDetailsActivity;
import com.calbedor.bj.zxs.adapter.XinWenListDetailsAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.bean.XinWenListViewBean;
import com.calbedor.bj.zxs.bean.XinWenNewsSaveBean;
import com.calbedor.bj.zxs.bean.XinWenTopsLunBoBean;
import com.calbedor.bj.zxs.dao.NewsManage;
import com.calbedor.bj.zxs.dao.TopNewsManage;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.GBK_utf8;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.ToastFactory;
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
 * The asynchronous callbacks share newsList, lbList, mAdapter and the two header views, so each
 * callback rebinds the adapter or swaps headers itself.
 */
public class XinWenListFragmentOther extends BaseFragment {

	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Carousel slides. noNetState and initTopDatas replace it with a new list; getRefreshTopDatas
	 * clears and refills it. getRefreshDatas reads its ids for the "new items" count.
	 */
	private List<XinWenTopsLunBoBean> lbList;

	/**
	 * Null until noNetState or initDatas assigns it. Rows are mapped to it by position in the
	 * click listener, and pull-up appends to it.
	 */
	private ArrayList<XinWenListViewBean> newsList = null;
	private ArrayList<String> docidList;
	private ArrayList<String> commentNums;
	private NewsManage mNewsManage;
	private TopNewsManage mTopNewsManage;
	private List<XinWenTopsLunBoBean> mHeadImageList = null;
	/**
	 * Last page loaded. Pull-up requests count + 1 and increments count only when items were
	 * added; pull-down resets it to 1.
	 */
	private int count = 1;
	/**
	 * Size of newsList before a pull-up, compared with nowSize to tell whether the page added
	 * anything.
	 */
	private int lastSize;
	public static int nowSize;
	/**
	 * Base list endpoint. Query strings are appended per request, and the same base plus the plain
	 * channel is the cache key.
	 */
	private String url;

	/**
	 * Channel name from the fragment arguments. It is UTF-8 encoded for most requests but used raw
	 * in cache keys.
	 */
	private String channel;

	public static final int SET_NEWSLIST = 0;
	private XinWenListDetailsAdapter mAdapter;
	private AnimationSet mAnimationSet;
	private TextView m_refesh_result;
	private AlphaAnimation myAnimation_Alpha;
	/**
	 * Search-bar header that opens the search screen. It is used whenever there are no slides or
	 * the slide request fails.
	 */
	private LinearLayout hearderViewLayout;
	private ListView topList;
	/**
	 * Carousel header, rebuilt on each successful slide load. getRefreshTopDatas removes the
	 * previous one before adding a new one.
	 */
	private HeadlinesView header;
	/**
	 * Ids of list items and slides captured at the start of a pull-down, used to count which ids
	 * are new.
	 */
	ArrayList<String> news_ids_old = new ArrayList<String>();
	private String token;
	private String uid;
	/**
	 * Cache row read before a request. Its non-null url, time and json decide whether the response
	 * updates the row or saves a new one.
	 */
	private XinWenNewsSaveBean newsBean = null;
	private XinWenNewsSaveBean topNewsBean = null;
	/**
	 * The value written as the time column on every cache save or update.
	 */
	private String refreshTime = "1212121212";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The user id and token are read once here and sent only with the comment-count request.
		uid = SharePreferences.getUserId(activity, "userId").toString();
		token = SharePreferences.getToken(activity, "token").toString();


		// Both managers take the application's shared SQL helper. One caches the list JSON and the
		// other caches the slide JSON.
		mNewsManage = NewsManage.getManage(AppApplication.getApp()
				.getSQLHelper());

		mTopNewsManage = TopNewsManage.getManage(AppApplication.getApp()
				.getSQLHelper());
		Bundle args = getArguments();
		url = "http://news-feed.example/api/getNewsList.json";
		// Without arguments the channel is an empty string, so the requests and cache keys carry
		// "channel=" with no value.
		channel = args != null
				? args.getString("channel")
				: "";

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.xinwen_list_fragment,
				container, false);
		// Inflated without a parent because it is added to the list later as a header view.
		hearderViewLayout = (LinearLayout) LayoutInflater.from(activity)
				.inflate(R.layout.headview, null);
		hearderViewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(activity,
						XinWenSearchActivity.class);
				activity.startActivity(mIntent);

			}
		});
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.xw_pull_list);
		m_refesh_result = (TextView) view.findViewById(R.id.xw_refesh);
		// BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		initIndicaters();
		// Headers are added to this inner ListView, which is why row positions are shifted in the
		// click listener.
		topList = mPullRefreshListView.getRefreshableView();

		// newsList is still null at this point. The adapter is replaced with one over real data in
		// noNetState or in the initDatas callback.
		mAdapter = new XinWenListDetailsAdapter(getActivity(), newsList);
		mPullRefreshListView.setAdapter(mAdapter);
		mPullRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Row positions count the rows placed before the news items, so
						// subtracting 2 gives the newsList index. For example, tapping position 2
						// opens newsList.get(0).
						String classify = newsList.get(position - 2)
								.getClassify();
						// The classify code picks the screen: zw opens the article detail, pic
						// opens the gallery, sp opens video with the video field, zb opens live,
						// and zt opens the topic screen with its link flag.
						if ("zw".equals(classify)) {// 图文
							Intent intent = new Intent(activity,
									XinWenDetailsActivity.class);
							intent.putExtra("id", newsList.get(position - 2)
									.getId());
							startActivity(intent);
						} else if ("pic".equals(classify)) {// 图集
							Intent intent = new Intent(activity,
									ImgXinWenDetailsActivity.class);
							intent.putExtra("id", newsList.get(position - 2)
									.getId());
							startActivity(intent);
						} else if ("sp".equals(classify)) {// 视频
							Intent intent = new Intent(activity,
									VideoXinWenDetailsActivity.class);
							intent.putExtra("id", newsList.get(position - 2)
									.getId());
							intent.putExtra("video", newsList.get(position - 2)
									.getVideo());
							startActivity(intent);
							Toast.makeText(
									activity,
									"视频新闻", Toast.LENGTH_LONG).show();
						} else if ("zb".equals(classify)) {// 直播
							Intent intent = new Intent(activity,
									XinWenLiveActivity.class);
							intent.putExtra("id", newsList.get(position - 2)
									.getId());
							startActivity(intent);
							Toast.makeText(
									activity,
									"直播新闻", Toast.LENGTH_LONG).show();
						} else if ("zt".equals(classify)) {// 专题
							Intent intent = new Intent(activity,
									XinWenZTDetailsActivity.class);
							intent.putExtra("id", newsList.get(position - 2)
									.getId());
							intent.putExtra("isLink", newsList
									.get(position - 2).getIsLinked());
							// The topic screen receives both the isLink value and the fixed type
							// "zt".
							intent.putExtra("type", "zt");
							Log.e("isLink"
									+ newsList.get(position - 2).getTitle(),
									newsList.get(position - 2).getIsLinked()
											+ "(?????");
							startActivity(intent);
							Toast.makeText(
									activity,
									"专题新闻", Toast.LENGTH_LONG).show();
						} else if ("tp".equals(classify)) {// 投票
							// Vote (tp) and hm items only show a toast and open no screen.
							Toast.makeText(
									activity,
									"投票新闻", Toast.LENGTH_LONG).show();
						} else if ("hm".equals(classify)) {// 华媒
							Toast.makeText(
									activity,
									"华媒新闻", Toast.LENGTH_LONG).show();
						} else {
							// Any other or null classify falls back to the article detail screen.
							Intent intent = new Intent(activity,
									XinWenDetailsActivity.class);
							intent.putExtra("id", newsList.get(position - 2)
									.getId());
							startActivity(intent);
							Toast.makeText(
									activity,
									"普通新闻", Toast.LENGTH_LONG).show();
						}

					}
				});
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The list refresh runs first, so it captures lbList ids before the slide
						// refresh's callback clears lbList.
						getRefreshDatas();
						getRefreshTopDatas();
						// Pull-down returns to page 1, so the next pull-up asks for page 2 again.
						count = 1;
						mAdapter.notifyDataSetChanged();
						// Ends the spinner after one second even if a request has not answered.
						// getRefreshDatas also posts its own completion.
						mPullRefreshListView.postDelayed(new Runnable() {

							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
							}
						}, 1000);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Hides the pull-down result banner so it is not left over during a
						// pull-up.
						m_refesh_result.setVisibility(View.GONE);
						getAddMoreDatas();
					}
				});
		// A state of 0 is treated as offline, so only the cache is used and no request is made.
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
		// Hides the result banner, which would otherwise stay set to VISIBLE after its fade.
		m_refesh_result.setVisibility(View.GONE);

	}

	/**
	 * Offline path. It fills newsList and lbList from cached JSON, rebinds the adapter and adds
	 * one header. It must use the exact keys that initDatas and initTopDatas save under.
	 */
	private void noNetState() {
		newsList = new ArrayList<XinWenListViewBean>();
		lbList = new ArrayList<XinWenTopsLunBoBean>();
		// The key uses the raw channel, matching what initDatas saves, not the encoded channel
		// sent to the server.
		newsBean = mNewsManage.getNewsFromDB(url+"?pageSize=20&searchType=1&channel="+channel);
		String newsBeanJson = newsBean.getJson();
		Log.e("newsBeanJson",newsBeanJson+"***");
		try {
			// A null json means the feed was never cached. A toast asks the user to go online and
			// the list stays empty.
			if (newsBeanJson != null) {
				JSONObject json = new JSONObject(newsBeanJson);
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					XinWenListViewBean entity = new XinWenListViewBean();
					List<String> imgUrlList = new ArrayList<String>();
					entity.setAppPic3(object.getString("appPic3"));
					entity.setClassify(object.getString("classify"));
					entity.setAppPic2(object.getString("appPic2"));
					entity.setAppPic1(object.getString("appPic1"));
					entity.setId(object.getString("id"));
					entity.setTitle(object.getString("title"));
					entity.setTopicColumn(object.getString("topicColumn"));
					entity.setPubtime(object.getString("pubtime"));
					entity.setShowType(object.getString("showType"));
					entity.setTopicName(object.getString("topicName"));
					entity.setTitleStyle(object.getString("titleStyle"));
					entity.setSource(object.getString("source"));
					entity.setReadCount(object.getString("readCount"));
					entity.setPicture(object.getString("picture"));
					entity.setVideo(object.getString("video"));
					entity.setIsLinked(object.getString("isLink"));
					entity.setIsLive(object.getString("isLive"));
					entity.setPicCount(object.getString("picCount"));
					newsList.add(entity);
				}
			} else {
				Toast.makeText(activity, "暂无缓存，请联网", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Rebinding a new adapter is how the freshly built newsList reaches the view.
		mAdapter = new XinWenListDetailsAdapter(getActivity(), newsList);
		mPullRefreshListView.setAdapter(mAdapter);

		// The slide cache key has no pageSize or searchType, unlike the URL that is actually
		// requested.
		topNewsBean = mTopNewsManage.getNewsFromDB("http://news-feed.example/api/newsTruns.json?channel="+channel);
		String topBeansJson = topNewsBean.getJson();
		Log.e("topBeansJson",topBeansJson+"***");
		try {
			if(topBeansJson != null){
				JSONObject topObj = new JSONObject(topBeansJson);
			JSONArray arrayTop = topObj.getJSONArray("data");
				for (int i = 0; i < arrayTop.length(); i++) {

					JSONObject object = arrayTop.getJSONObject(i);
					XinWenTopsLunBoBean entity = new XinWenTopsLunBoBean();
					entity.setDocid(object.getString("id"));
					entity.setTitle(object.getString("title"));
					entity.setImgUrl(object.getString("picture"));
					entity.setType(object.getString("type"));
					entity.setLink(object.getString("link"));
					lbList.add(entity);
				}
			}else{
				Toast.makeText(activity, "暂无缓存，请联网", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The carousel is added only when at least one cached slide parsed; otherwise the search
		// bar becomes the header.
		if (lbList != null && lbList.size() != 0) {

			header = new HeadlinesView(activity);
			header.initData(lbList);
			topList.addHeaderView(header);
		} else {
			topList.addHeaderView(hearderViewLayout);
		}
	}

	/**
	 * Sets the last-updated time to the moment the view is built, plus the hint texts for the top
	 * and bottom loading layouts.
	 */
	private void initIndicaters() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String time = sdf.format(new Date());
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最后更新:" + time);

		ILoadingLayout startLabels = mPullRefreshListView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载");// 刷新时
		startLabels.setReleaseLabel("释放刷新");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = mPullRefreshListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉获取更多");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载更多");// 刷新时
		endLabels.setReleaseLabel("松开载入更多");// 上拉达到一定距离时，显示的提示
	}

	/** 初始化联网数据 */
	private void initDatas() {
		// The cache row is read before the request so the callback knows whether to update or
		// insert.
		newsBean = mNewsManage.getNewsFromDB(url+"?pageSize=20&searchType=1&channel="+channel);

		newsList = new ArrayList<XinWenListViewBean>();
		docidList = new ArrayList<String>();
		RequestParams params = new RequestParams();
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("searchType", "1");
		// Only the URL uses the encoded channel. The cache key below keeps the raw name.
		String channel_str = GBK_utf8.hanZiUtf8(channel);
		params.addBodyParameter("channel", channel_str);
		// The query string of url_str carries the page size, search type and encoded channel to
		// the request.
		String url_str = url+"?pageSize=20&searchType=1&channel="+channel_str;
		XutilsRequestUtil.requestParamsData(url_str, new CallBackResponseContent() {

			@Override
			public void getResponseContent(String result) throws Exception {
				JSONObject json = new JSONObject(result);
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					XinWenListViewBean entity = new XinWenListViewBean();
					List<String> imgUrlList = new ArrayList<String>();

					entity.setAppPic3(object.getString("appPic3"));
					entity.setClassify(object.getString("classify"));
					entity.setAppPic2(object.getString("appPic2"));
					entity.setAppPic1(object.getString("appPic1"));
					entity.setId(object.getString("id"));
					entity.setTitle(object.getString("title"));
					entity.setTopicColumn(object.getString("topicColumn"));
					entity.setPubtime(object.getString("pubtime"));
					entity.setShowType(object.getString("showType"));
					entity.setTopicName(object.getString("topicName"));
					entity.setTitleStyle(object.getString("titleStyle"));
					entity.setSource(object.getString("source"));
					entity.setReadCount(object.getString("readCount"));
					entity.setPicture(object.getString("picture"));

					entity.setPicCount(object.getString("picCount"));
					entity.setIsLinked(object.getString("isLink"));
					entity.setVideo(object.getString("video"));
					entity.setIsLive(object.getString("isLive"));
					newsList.add(entity);
				}
				// The adapter is rebuilt over the new newsList, replacing the one made in
				// onCreateView.
				mAdapter = new XinWenListDetailsAdapter(activity,
						newsList);
				mPullRefreshListView.setAdapter(mAdapter);
				// 如果数据库不为空则更新，其为空则做保存
				//保存刷新时间
				if (newsBean.getUrl() != null && newsBean.getTime()!=null && newsBean.getJson()!=null) {
					// The cache row is keyed by the raw-channel URL, so noNetState finds it later.
					mNewsManage.updateNewsData(result, refreshTime, url+"?pageSize=20&searchType=1&channel="+channel);
				}else{
					// When there was no complete row, a new bean is created and inserted with the
					// response as its json.
					newsBean = new XinWenNewsSaveBean();
					newsBean.setUrl(url+"?pageSize=20&searchType=1&channel="+channel);
					newsBean.setTime(refreshTime);
					newsBean.setJson(result);
					mNewsManage.saveNewsToDB(newsBean);
				}


			} // 请求成功

			@Override
			public void getFailContent(String result) {
				// On failure it only logs, leaving the list as built so far.
				Log.e("ERROR：", result);
			}
		});

	}

	/** 联网获取顶部图片轮播的数据以及头条新闻 */
	private void initTopDatas() {
		//读缓存
		topNewsBean = mTopNewsManage.getNewsFromDB("http://news-feed.example/api/newsTruns.json?channel="+channel);

		// A new slide list replaces any earlier one before the request answers.
		lbList = new ArrayList<XinWenTopsLunBoBean>();
		String channel_str = GBK_utf8.hanZiUtf8(channel);
		// Asks for at most 5 slides.
		String url_str = "http://news-feed.example/api/newsTruns.json?pageSize=5&searchType=1&channel="+channel_str;
		XutilsRequestUtil.requestParamsData(url_str,
				new CallBackResponseContent() {

					@Override
					public void getResponseContent(String result)
							throws Exception {
						JSONObject json = new JSONObject(result);
						String flag = json.getString("msgcode");
						// A msgcode of "1" is the only response that builds slides and writes the
						// cache. Any other value gets the search bar.
						if ("1".equals(flag)) {
							JSONArray arrayTop = json.getJSONArray("data");
							for (int i = 0; i < arrayTop.length(); i++) {

								JSONObject object = arrayTop.getJSONObject(i);
								XinWenTopsLunBoBean entity = new XinWenTopsLunBoBean();
								entity.setDocid(object.getString("id"));
								entity.setTitle(object.getString("title"));
								entity.setImgUrl(object.getString("picture"));
								entity.setType(object.getString("type"));
								entity.setLink(object.getString("link"));
								lbList.add(entity);
							}

							// Exactly one header is added per call: the carousel if any slide
							// parsed, otherwise the search bar.
							if (lbList != null && lbList.size() != 0) {

								header = new HeadlinesView(activity);
								header.initData(lbList);
								topList.addHeaderView(header);
							} else {
								topList.addHeaderView(hearderViewLayout);
							}
							// Same update-or-insert rule as the list cache, keyed by the short
							// slide URL.
							if(topNewsBean.getUrl() != null && topNewsBean.getTime()!=null && topNewsBean.getJson()!=null){
								mTopNewsManage.updateNewsData(result, refreshTime, "http://news-feed.example/api/newsTruns.json?channel="+channel);
							}else{
								topNewsBean = new XinWenNewsSaveBean();
								topNewsBean.setUrl("http://news-feed.example/api/newsTruns.json?channel="+channel);
								topNewsBean.setTime(refreshTime);
								topNewsBean.setJson(result);
								mTopNewsManage.saveNewsToDB(topNewsBean);
							}
						} else {
							// A non-success msgcode still gives the list a header.
							topList.addHeaderView(hearderViewLayout);
						}

					} // 请求成功

					@Override
					public void getFailContent(String result) {
						Log.e("ERROR：", "请求数据不成功");
						// On failure the search bar is added so the list still has a header.
						topList.addHeaderView(hearderViewLayout);
					}
				});
	}

	/** 获取评论数 */
	private void getCommentNum(ArrayList<String> arrayList) {
		// Resets commentNums; the response callback never fills it.
		commentNums = new ArrayList<String>();
		// ArrayList.toString gives "[a, b]", so stripping the brackets yields "a, b". For example,
		// [12, 34] becomes "12, 34".
		String docids = arrayList.toString().replace("[", "")
				.replace("]", "");
		RequestParams pComment = new RequestParams();
		pComment.addBodyParameter("uid", uid);
		pComment.addBodyParameter("token", token);
		pComment.addBodyParameter("docids", docids);
		XutilsRequestUtil.requestParamsData(pComment,
				"http://comment-service.example/app.php?s=/Comment/listCount/",
				new CallBackResponseContent() {

					@Override
					public void getResponseContent(String result)
							throws Exception {
						JSONObject json = new JSONObject(result);
						String flag = json.getString("result");
						// Only a result other than "true" is acted on, with a failure toast.
						if (!flag.equals("true")) {
							ToastFactory.getToast(
									activity, "获取失败").show();
						}
					}

					@Override
					public void getFailContent(String result) {
						Log.e("评论数目----", result);
					}
				});
	}

	/** 下拉刷新获取更多数据 */
	private void getRefreshDatas() {
		// The baseline includes the carousel slides as well as the list items. The "updated N"
		// message counts the items of either that were not there before. For example, 18 items and
		// 5 slides before, and those with 2 more items after, shows "更新了2条新内容".
		news_ids_old = new ArrayList<String>();
		// The snapshot is taken synchronously, before either refresh callback changes newsList or
		// lbList.
		for (XinWenListViewBean bean : newsList) news_ids_old.add(bean.getId());
		for (XinWenTopsLunBoBean slide : lbList) news_ids_old.add(slide.getId());
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageIndex", "1");
		params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("searchType", "1");
		params.addBodyParameter("channel", channel);
		String channel_str = GBK_utf8.hanZiUtf8(channel);
		String url_str = url+"?pageSize=20&searchType=1&channel="+channel_str;
		XutilsRequestUtil.requestParamsData(url_str,
				new CallBackResponseContent() {

					@Override
					public void getResponseContent(String result)
							throws Exception {
						JSONObject json = new JSONObject(result);
						JSONArray array = json.getJSONArray("data");
						// An empty page leaves the current list in place and shows no banner. The
						// listener's delayed completion still ends the spinner.
						if (array.length() != 0) {
							// The old list is cleared in place and refilled, so the ids snapshot
							// above stays the only record of the previous items.
							newsList.clear();
							docidList = new ArrayList<String>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = (JSONObject) array.get(i);
								XinWenListViewBean entity = new XinWenListViewBean();
								List<String> imgUrlList = new ArrayList<String>();
								entity.setAppPic3(object.getString("appPic3"));
								entity.setClassify(object.getString("classify"));
								entity.setAppPic2(object.getString("appPic2"));
								entity.setAppPic1(object.getString("appPic1"));
								entity.setId(object.getString("id"));
								entity.setTitle(object.getString("title"));
								entity.setTopicColumn(object
										.getString("topicColumn"));
								entity.setPubtime(object.getString("pubtime"));
								entity.setShowType(object.getString("showType"));
								entity.setTopicName(object
										.getString("topicName"));
								entity.setTitleStyle(object
										.getString("titleStyle"));
								entity.setSource(object.getString("source"));
								entity.setReadCount(object
										.getString("readCount"));
								entity.setPicture(object.getString("picture"));
								entity.setPicCount(object.getString("picCount"));
								entity.setIsLinked(object.getString("isLink"));
								entity.setVideo(object.getString("video"));
								entity.setIsLive(object.getString("isLive"));
								newsList.add(entity);

							}
							// A new adapter is bound over the refilled list, as in initDatas.
							mAdapter = new XinWenListDetailsAdapter(
									activity, newsList);
							mPullRefreshListView.setAdapter(mAdapter);
							int fresh = 0;
							for (XinWenListViewBean bean : newsList) if (!news_ids_old.contains(bean.getId())) fresh++;
							for (XinWenTopsLunBoBean slide : lbList) if (!news_ids_old.contains(slide.getId())) fresh++;
							final int news_size_new = fresh;
							// Only when no item is new is the refresh reported as "already latest".
							if (news_size_new != 0) {
								// The banner appears one second after the response, together with
								// the spinner's end.
								mPullRefreshListView.postDelayed(
										new Runnable() {

											@Override
											public void run() {
												mPullRefreshListView
														.onRefreshComplete();
												m_refesh_result
														.setVisibility(View.VISIBLE);
												m_refesh_result
														.setText("更新了"+news_size_new+"条新内容");
												// Fades from opaque to transparent over two seconds.
												// fillAfter keeps it transparent until onResume or a
												// pull-up hides it.
												myAnimation_Alpha = new AlphaAnimation(
														1, 0);
												myAnimation_Alpha
														.setDuration(2000);
												myAnimation_Alpha
														.setFillBefore(false);
												myAnimation_Alpha
														.setFillAfter(true);// 当动画结束的时候，保持状态
												m_refesh_result
														.startAnimation(myAnimation_Alpha);
											}
										}, 1000);
							} else {
								mPullRefreshListView.postDelayed(
										new Runnable() {

											@Override
											public void run() {
												mPullRefreshListView
														.onRefreshComplete();
												m_refesh_result
														.setVisibility(View.VISIBLE);
												m_refesh_result
														.setText("已是最新");
												myAnimation_Alpha = new AlphaAnimation(
														1, 0);
												myAnimation_Alpha
														.setDuration(2000);
												myAnimation_Alpha
														.setFillBefore(false);
												myAnimation_Alpha
														.setFillAfter(true);// 当动画结束的时候，保持状态
												m_refesh_result
														.startAnimation(myAnimation_Alpha);
											}
										}, 1000);
							}
						}
					} // 请求成功

					@Override
					public void getFailContent(String result) {
						// A failed request shows the no-network banner with the same delay and
						// fade as a success.
						mPullRefreshListView.postDelayed(new Runnable() {

							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
								m_refesh_result.setVisibility(View.VISIBLE);
								m_refesh_result.setText("无法连接到网络，请检查网路设置");
								myAnimation_Alpha = new AlphaAnimation(1, 0);
								myAnimation_Alpha.setDuration(2000);
								myAnimation_Alpha.setFillBefore(false);
								myAnimation_Alpha.setFillAfter(true);// 当动画结束的时候，保持状态
								m_refesh_result.startAnimation(myAnimation_Alpha);
								Log.e("ERROR：", "请求数据不成功");
							}
						}, 1000);

					}
				});

	}

	/** 下拉刷新获取顶部新闻 */
	private void getRefreshTopDatas() {
		// Refreshes the slides for a pull-down, with the same 5-slide limit as initTopDatas.
		String channel_str = GBK_utf8.hanZiUtf8(channel);
		String url_str = "http://news-feed.example/api/newsTruns.json?pageSize=5&searchType=1&channel="+channel_str;
		XutilsRequestUtil.requestParamsData(url_str,
				new CallBackResponseContent() {

					@Override
					public void getResponseContent(String result)
							throws Exception {
						JSONObject json = new JSONObject(result);
						String flag = json.getString("msgcode");
						if ("1".equals(flag)) {
							JSONArray arrayTop = json.getJSONArray("data");
							// An empty slide array leaves the current carousel and lbList
							// untouched.
							if (arrayTop.length() != 0) {
								lbList.clear();
								// The old carousel or the search bar is removed before a new one
								// is added, so only one header exists at a time.
								topList.removeHeaderView(header);
								// Removal goes through whichever header is currently attached; the
								// other one is simply not in the list.
								topList.removeHeaderView(hearderViewLayout);
								for (int i = 0; i < arrayTop.length(); i++) {

									JSONObject object = arrayTop
											.getJSONObject(i);
									XinWenTopsLunBoBean entity = new XinWenTopsLunBoBean();
									entity.setDocid(object.getString("id"));
									entity.setTitle(object.getString("title"));
									entity.setImgUrl(object.getString("picture"));
									entity.setType(object.getString("type"));
									entity.setLink(object.getString("link"));
									lbList.add(entity);
								}

								// After the loop the carousel is rebuilt from the new slides and
								// added as the single header.
								if (lbList.size() != 0) {

									header = new HeadlinesView(activity);
									header.initData(lbList);
									topList.addHeaderView(header);
								} else {
									topList.addHeaderView(hearderViewLayout);
								}

							}
						} else {
							// Removing before adding keeps a single header when this path
							// repeats, and the search bar takes the carousel's place.
							topList.removeHeaderView(header);
							// This happens when the msgcode is not "1": any carousel is dropped
							// and the search bar is shown.
							topList.removeHeaderView(hearderViewLayout);
							topList.addHeaderView(hearderViewLayout);
						}
					} // 请求成功

					@Override
					public void getFailContent(String result) {
						// Same remove-then-add step on failure, so repeated failed pulls do not
						// stack headers.
						topList.removeHeaderView(header);
						topList.removeHeaderView(hearderViewLayout);
						topList.addHeaderView(hearderViewLayout);
					}
				});
	}

	/** 上拉单次加载数据 */
	private void getAddMoreDatas() {
		// The size before the request, compared after appending to decide whether anything was
		// added.
		lastSize = newsList.size();
		url.replace("documents", "next_" + count);
		RequestParams params = new RequestParams();
		// The next page is count + 1. For example, with count 1 pageIndex is 2, and after success
		// count becomes 2, so the next pull asks for 3.
		params.addBodyParameter("pageIndex", (count + 1) + "");
		params.addBodyParameter("pageSize", 20 + "");
        params.addBodyParameter("searchType", 1 + "");
		params.addBodyParameter("channel", channel);
		// Unlike the other requests, the channel here goes into the URL without encoding.
		String url_str = url+"?pageIndex="+(count + 1)+"&pageSize="+20+"&searchType="+1+"&channel="+channel;
		Log.e("url", url_str);
		XutilsRequestUtil.requestParamsData(url_str,
				new CallBackResponseContent() {

					@Override
					public void getResponseContent(String result)
							throws Exception {
						Log.e("result", result);

						JSONObject json = new JSONObject(result);
						String flag = json.getString("msgcode");
						// A msgcode of "-1" means there are no more pages: toast and end the
						// spinner without changing the list or count.
						if ("-1".equals(flag)) {
							Toast.makeText(activity,
									"没有更多了", Toast.LENGTH_SHORT)
									.show();
							// A zero delay queues the completion on the view's message queue
							// instead of calling it inside the callback.
							mPullRefreshListView.postDelayed(new Runnable() {

								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 0);
						} else {
							JSONArray array = json.getJSONArray("data");

							// Items are appended to the shared newsList, which the existing
							// adapter already displays.
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = (JSONObject) array
										.get(i);
								XinWenListViewBean entity = new XinWenListViewBean();
								List<String> imgUrlList = new ArrayList<String>();
								entity.setAppPic3(object.getString("appPic3"));
								entity.setClassify(object.getString("classify"));
								entity.setAppPic2(object.getString("appPic2"));
								entity.setAppPic1(object.getString("appPic1"));
								entity.setId(object.getString("id"));
								entity.setTitle(object.getString("title"));
								entity.setTopicColumn(object
										.getString("topicColumn"));
								entity.setPubtime(object.getString("pubtime"));
								entity.setShowType(object.getString("showType"));
								entity.setTopicName(object
										.getString("topicName"));
								entity.setTitleStyle(object
										.getString("titleStyle"));
								entity.setSource(object.getString("source"));
								entity.setReadCount(object
										.getString("readCount"));
								entity.setPicture(object.getString("picture"));
								entity.setPicCount(object.getString("picCount"));
								entity.setIsLinked(object.getString("isLink"));
								entity.setVideo(object.getString("video"));
								entity.setIsLive(object.getString("isLive"));
								newsList.add(entity);
							}
							// Stored in a public static field, so it is visible outside this
							// fragment.
							nowSize = newsList.size();
							// If nothing was added, count stays unchanged and the same page is
							// requested on the next pull.
							if (nowSize > lastSize)
							{
								mAdapter.notifyDataSetChanged();
								// count advances only after a page has actually added rows.
								count++;

								mPullRefreshListView.postDelayed(
										new Runnable() {

											@Override
											public void run() {
												mPullRefreshListView
														.onRefreshComplete();
											}
										}, 0);
							} else {

								Toast.makeText(activity,
										"没有更多文章", Toast.LENGTH_SHORT).show();
								mPullRefreshListView.postDelayed(
										new Runnable() {

											@Override
											public void run() {
												mPullRefreshListView
														.onRefreshComplete();
											}
										}, 0);
							}
						}
					} // 请求成功

					@Override
					public void getFailContent(String result) {
						// On failure it shows a toast and ends the spinner. The list and count are
						// left as they were.
						Log.e("ERROR：", result);
						Toast.makeText(activity,
								"网络不可用", Toast.LENGTH_SHORT).show();
						mPullRefreshListView.postDelayed(new Runnable() {

							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
							}
						}, 0);
					}
				});

	}
}
