/*
 * Shows one channel's news list with a swipeable carousel header above it. The data comes from two
 * endpoints, a digest list and a carousel feed, and is backed by a local database cache keyed by
 * request strings. onAttach reads the user, token, channel and cache managers. onCreateView wires
 * the pull-to-refresh list and, depending on network state, either loads both feeds from the
 * network or fills the screen from cache through noNetState. Pulling down reloads page one of both
 * feeds and reports how many items are new, pulling up appends the next page, and tapping a row
 * opens a detail screen chosen by its classify code.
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
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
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
import com.calbedor.bj.zxs.activity.XinWenZTDetailsActivity;
import com.calbedor.bj.zxs.adapter.XinWenListDetailsAdapterYW;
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

public class XinWenListTTFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * The ListView wrapped by mPullRefreshListView. Carousel headers are added to and removed from
	 * it, and its header count maps clicked positions back into newsList.
	 */
	private ListView topList;
	/**
	 * Rows shown by the list. initDatas and noNetState each assign a new list synchronously,
	 * before any request, so the refresh and load-more paths that start afterwards find it
	 * non-null.
	 */
	private ArrayList<XinWenListViewBean> newsList = null;
	/**
	 * Slides of the carousel header. The refresh callbacks clear and refill this same list, while
	 * initTopDatas, noNetState and getTopCacheData assign a new one.
	 */
	private List<XinWenTopsLunBoBean> lbList;
	private List<XinWenTopsLunBoBean> mHeadImageList = null;
	private XinWenListDetailsAdapterYW mAdapter;
	/**
	 * The carousel view currently attached to topList, kept so it can be removed before a
	 * replacement is attached.
	 */
	private HeadlinesView header;
	private PullToRefreshListView mPullRefreshListView;
	private TextView m_refesh_result;
	/**
	 * Ids of the rows parsed by the refresh, load-more and cache paths. Load-more appends to it,
	 * so it must already hold a list when a pull-up finishes.
	 */
	private ArrayList<String> docidList;
	private ArrayList<String> commentNums;

	private NewsManage mNewsManage;
	private TopNewsManage mTopNewsManage;
	private AlphaAnimation myAnimation_Alpha;
	private AnimationSet mAnimationSet;
	public final static int SET_NEWSLIST = 0;
	/**
	 * Row count taken just before a load-more request and compared with nowSize afterwards, to
	 * tell whether the page added anything.
	 */
	private int lastSize;
	/**
	 * Last page index loaded by pull-up paging. The next request asks for count + 1, count grows
	 * only when a page adds rows, and pull-down resets it to 1. Example: after two pages that each
	 * added rows, count is 3, so the next pull-up requests page 4.
	 */
	private int count = 1;
	private String uid;
	private String token;
	private String channel;// 栏目
	/**
	 * Ids of rows and slides captured by getRefreshDatas; getRefreshTopDatas counts the current
	 * ids that are missing from it.
	 */
	ArrayList<String> news_ids_old = new ArrayList<String>();
	/**
	 * Static, so a reader sees the value written by the most recent load-more in any instance.
	 */
	public static int nowSize;
	private String url;
	/**
	 * Cached digest row, read before a request so that the success callback can choose between
	 * inserting a new cache row and updating the existing one.
	 */
	private XinWenNewsSaveBean newsBean = null;
	private XinWenNewsSaveBean topNewsBean = null;

	/**
	 * Stamp written with each saved or updated cache row. It keeps this initial text unless
	 * requestTime replaces it with the server's response.
	 */
	private String refreshTime = "1212121212";

	/**
	 * Runs before onCreateView, so the user id, token, cache managers, digest address and channel
	 * it sets are ready for the first loads there. Without fragment arguments the channel is an
	 * empty string.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		uid = SharePreferences.getUserId(activity, "userId").toString();
		token = SharePreferences.getToken(activity, "token").toString();
		// Both managers come from the application's shared SQL helper, and every cache read and
		// write below goes through them.
		mNewsManage = NewsManage
				.getManage(AppApplication.getApp().getSQLHelper());
		mTopNewsManage = TopNewsManage.getManage(AppApplication.getApp()
				.getSQLHelper());
		Bundle bundle = getArguments();
		url = "http://news-api.example/feed/getDigest.json";
		channel = bundle != null ? bundle.getString("channel") : "";
	}

	// /////////////////////// 没网处理 开始//////////////////////////
	private void noNetState(){
		// Rebuilds the list and carousel purely from cache. It runs when the device is offline and
		// when the first digest request fails. Both lists are replaced with new empty ones before
		// parsing, so a later refresh compares against the cached ids.
		newsList = new ArrayList<XinWenListViewBean>();
		lbList=new ArrayList<XinWenTopsLunBoBean>();
		docidList = new ArrayList<String>();
		 // 获取缓存虚拟栏目新闻
		newsBean = mNewsManage.getNewsFromDB(url+ "?pageSize=20&channel="
					+ channel);
		// The lookup key has the same query form that initDatas saves under. A null json means
		// nothing has been cached for this channel yet, which leads to the toast below.
		String newsBeanJson = newsBean.getJson();
		try {
			if (newsBeanJson != null) {
				JSONObject object = new JSONObject(newsBeanJson);
				JSONArray array = object.getJSONArray("data");
				Log.e("没网列表缓存", "" + array.length());
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = (JSONObject) array.get(i);
					XinWenListViewBean xinWenListViewBean = new XinWenListViewBean();
					ArrayList<String> urlList = new ArrayList<String>();
					xinWenListViewBean.setAppPic3(jsonObject.getString("appPic3"));
					xinWenListViewBean.setClassify(jsonObject.getString("classify"));
					xinWenListViewBean.setAppPic2(jsonObject.getString("appPic2"));
					xinWenListViewBean.setAppPic1(jsonObject.getString("appPic1"));
					xinWenListViewBean.setId(jsonObject.getString("id"));
					xinWenListViewBean.setTitle(jsonObject.getString("title"));
					xinWenListViewBean.setTopicColumn(jsonObject.getString("topicColumn"));
					xinWenListViewBean.setPubtime(jsonObject.getString("pubtime"));
					xinWenListViewBean.setShowType(jsonObject.getString("showType"));
					xinWenListViewBean.setTopicName(jsonObject.getString("topicName"));
					xinWenListViewBean.setTitleStyle(jsonObject
							.getString("titleStyle"));
					xinWenListViewBean.setSource(jsonObject.getString("source"));
					xinWenListViewBean.setReadCount(jsonObject
							.getString("readCount"));
					xinWenListViewBean.setPicture(jsonObject
							.getString("picture"));
					xinWenListViewBean.setVideo(jsonObject.getString("video"));
					xinWenListViewBean.setIsLinked(jsonObject.getString("isLink"));
					xinWenListViewBean.setIsLive(jsonObject.getString("isLive"));
					xinWenListViewBean.setPicCount(jsonObject
							.getString("picCount"));
					newsList.add(xinWenListViewBean);
				}
				// A new adapter is needed because newsList is a new object here, not the one the
				// previous adapter was built over.
				mAdapter = new XinWenListDetailsAdapterYW(activity,
						newsList);
				mPullRefreshListView.setAdapter(mAdapter);
			} else {
				Toast.makeText(activity, "暂无缓存，请联网", Toast.LENGTH_LONG).show();
			}

		} catch (JSONException e) {
			// A malformed cached list leaves the rows empty, but execution still continues to the
			// carousel cache below.
			e.printStackTrace();
		} // /////////////////////// 没网处理 结束///////////////////////////////

		// 获取缓存的轮播
		 topNewsBean = mTopNewsManage
				.getNewsFromDB("http://news-api.example/feed/newsTruns.json?channel="
						+ channel);
		// The carousel cache key is the feed address plus the raw channel, matching what
		// initTopDatas writes.
		final String topBeansJson = topNewsBean.getJson();
		try {
			if (topBeansJson != null) {
				JSONObject object = new JSONObject(topBeansJson);
				JSONArray arrayTop = object.getJSONArray("data");
				for (int i = 0; i < arrayTop.length(); i++) {
					JSONObject jsonObject = arrayTop.getJSONObject(i);
					XinWenTopsLunBoBean topsLunBoBean = new XinWenTopsLunBoBean();
					topsLunBoBean.setDocid(jsonObject.getString("id"));
					topsLunBoBean.setTitle(jsonObject.getString("title"));
					topsLunBoBean.setImgUrl(jsonObject.getString("picture"));
					topsLunBoBean.setType(jsonObject.getString("type"));
					topsLunBoBean.setLink(jsonObject.getString("link"));
					lbList.add(topsLunBoBean);
				}

			}
			// The header is added even when the cache is empty. It replaces the carousel that
			// initTopDatas may have added before a failed list request brought this path.
			topList.removeHeaderView(header);
			header = new HeadlinesView(activity);
			header.initData(lbList);
			topList.addHeaderView(header);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the list once per view: status labels, an adapter over the current newsList, click
	 * and pull listeners, then the first load chosen by network state. With mode BOTH, pulling
	 * from the top refreshes and pulling from the bottom fetches the next page.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xinwen_list_fragment, container,
				false); // 绑定布局
		
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.xw_pull_list);
		m_refesh_result = (TextView) view.findViewById(R.id.xw_refesh);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH); // 下拉时刷新和加载都实现
		initIndicaters(); // 设置干，显示的状态文字

		topList = mPullRefreshListView.getRefreshableView();
		// On first creation newsList has not been assigned yet. initDatas or noNetState below
		// assign it, and a new adapter is set when their rows arrive.
		mAdapter = new XinWenListDetailsAdapterYW(getActivity(),newsList);
		mPullRefreshListView.setAdapter(mAdapter);

		mPullRefreshListView.setOnItemClickListener(this); // item条目点击事件

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() { // 刷新监听触发获取
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 获取更新新闻列表
						getRefreshDatas();
						// 获取轮播刷新的新闻
						getRefreshTopDatas();

						// Paging restarts from page one because getRefreshDatas replaces the rows
						// with page one.
						count = 1;
						mAdapter.notifyDataSetChanged();
						// The spinner is closed after one second whatever the requests do; the
						// carousel callback schedules its own close together with the result
						// label.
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
						// The result label from an earlier pull-down is hidden before paging
						// starts.
						m_refesh_result.setVisibility(View.GONE);
						getAddMoreDatas(); //加载更多
					}
				});
		//////////////////////网络情况判断 开始//////////
		int net_state=NetUtil.getNetworkState(activity);
		
		// A state of 0 counts as offline, and only cached data is shown. Otherwise the digest and
		// carousel requests run independently, and their callbacks may arrive in either order.
		if(net_state==0){
			noNetState();
	    	Log.e("没网", "22222222222");
		}else{
			Log.e("有网","22222222222");
			initDatas(); // 获取虚拟栏目新闻
			initTopDatas(); // 获取轮播栏目新闻
		}
		//////////////////////网络情况判断 结束//////////
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The result label is meant to show only right after a refresh, so it is hidden again
		// whenever the fragment returns to the foreground.
		m_refesh_result.setVisibility(View.GONE);
	}

	// 设置干，显示的状态文字
	private void initIndicaters() {

		// This last-updated text is set once, with the time the view was created; no refresh
		// changes it.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String time = sdf.format(new Date()); // 显示最后更新时间
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最后更新:" + time);

		// 设置下拉刷新的文本
		ILoadingLayout startLabels = mPullRefreshListView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在加载");
		startLabels.setReleaseLabel("释放刷新");
		// 设置上拉刷新的文本
		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("上拉获取更多");// 刚下拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载更多");// 刷新时
		endLabels.setReleaseLabel("松开载入更多");// 下来达到一定距离时，显示的提示
	}

	// 新闻列表获取
	private void initDatas() {

		// Asks for the channel's first 4 digest items. On success it shows them and stores the raw
		// response as the channel's cache; on failure it falls back to noNetState.
		newsBean = mNewsManage.getNewsFromDB(url + "?pageSize=20&channel="
				+ channel);
		// New lists are assigned before the request, so a refresh or load-more started while this
		// request is pending does not meet null.
		newsList = new ArrayList<XinWenListViewBean>();
		docidList = new ArrayList<String>();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageSize", "4");
		params.addBodyParameter("channel", channel);

		XutilsRequestUtil.requestParamsData(params, url,
				new CallBackResponseContent() {
					@Override
					public void getResponseContent(String result)
							throws Exception {
						// 解析json
						JSONObject object = new JSONObject(result);

						JSONArray array = object.getJSONArray("data");
						Log.e("arry.size", array.length() + "    ");

						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = (JSONObject) array.get(i);

							XinWenListViewBean xinWenListViewBean = new XinWenListViewBean();
							ArrayList<String> urlList = new ArrayList<String>();
							xinWenListViewBean.setAppPic3(jsonObject
									.getString("appPic3"));
							xinWenListViewBean.setClassify(jsonObject
									.getString("classify"));
							xinWenListViewBean.setAppPic2(jsonObject
									.getString("appPic2"));
							xinWenListViewBean.setAppPic1(jsonObject
									.getString("appPic1"));
							xinWenListViewBean.setId(jsonObject
									.getString("id"));
							xinWenListViewBean.setTitle(jsonObject
									.getString("title"));
							xinWenListViewBean.setTopicColumn(jsonObject
									.getString("topicColumn"));
							xinWenListViewBean.setPubtime(jsonObject
									.getString("pubtime"));
							xinWenListViewBean.setShowType(jsonObject
									.getString("showType"));
							xinWenListViewBean.setTopicName(jsonObject
									.getString("topicName"));
							xinWenListViewBean.setTitleStyle(jsonObject
									.getString("titleStyle"));
							xinWenListViewBean.setSource(jsonObject
									.getString("source"));
							xinWenListViewBean.setReadCount(jsonObject
									.getString("readCount"));
							xinWenListViewBean.setPicture(jsonObject
									.getString("picture"));
							xinWenListViewBean.setPicCount(jsonObject
									.getString("picCount"));
							xinWenListViewBean.setIsLinked(jsonObject
									.getString("isLink"));
							xinWenListViewBean.setVideo(jsonObject
									.getString("video"));
							xinWenListViewBean.setIsLive(jsonObject
									.getString("isLive"));
							newsList.add(xinWenListViewBean);
						}

						mAdapter = new XinWenListDetailsAdapterYW(
								activity, newsList); // 更新adapter
						mPullRefreshListView.setAdapter(mAdapter); // 重新组入listview中
						// 存入数据库
						// 第一次没缓存
						if (newsBean.getUrl() == null
								|| newsBean.getTime() == null
								|| newsBean.getJson() == null) {
							// A missing url, time or json counts as no cache, so a fresh row is
							// inserted. Otherwise the row under the same key is updated with the
							// whole response and the current refreshTime.
							newsBean = new XinWenNewsSaveBean();
							newsBean.setUrl(url + "?pageSize=20&channel="
									+ channel);

							newsBean.setTime(refreshTime);
							newsBean.setJson(result);
							mNewsManage.saveNewsToDB(newsBean);

						} else {// 有缓存更新数据
							mNewsManage
									.updateNewsData(result, refreshTime,
											url
													+ "?pageSize=20&channel="
													+ channel);
						}

					}

					@Override
					public void getFailContent(String result) {
						// On request failure the cached copy is shown instead. noNetState also
						// adds a carousel header, in place of the one from initTopDatas.
						noNetState();
					}

				});

	}

	// 轮播数据获取
	private void initTopDatas() {

		// Requests up to 5 carousel items for the channel. The channel passes through
		// GBK_utf8.hanZiUtf8 before it goes into the query string, while the cache key keeps the
		// raw channel.
		topNewsBean = mTopNewsManage
				.getNewsFromDB("http://news-api.example/feed/newsTruns.json?channel="
						+ channel); // 轮播数据
		lbList = new ArrayList<XinWenTopsLunBoBean>();
		String channel_str=GBK_utf8.hanZiUtf8(channel);
		String url_str="http://news-api.example/feed/newsTruns.json?pageSize=5&searchType=1&channel="+channel_str;
		XutilsRequestUtil.requestParamsData(url_str, new CallBackResponseContent() {

			@Override
			public void getResponseContent(String result) throws Exception {
				// 解析json
				JSONObject object = new JSONObject(result);
				JSONArray arrayTop = object.getJSONArray("data");
				Log.e("initTopDatas", "arrayTop.size="+arrayTop.length());
				// noNetState may have filled lbList with the cached slides meanwhile.
				lbList.clear();
				for (int i = 0; i < arrayTop.length(); i++) {
					JSONObject jsonObject = arrayTop.getJSONObject(i);
					XinWenTopsLunBoBean topsLunBoBean = new XinWenTopsLunBoBean();
					topsLunBoBean.setDocid(jsonObject.getString("id"));
					topsLunBoBean.setTitle(jsonObject.getString("title"));
					topsLunBoBean.setImgUrl(jsonObject.getString("picture"));
					topsLunBoBean.setType(jsonObject.getString("type"));
					topsLunBoBean.setLink(jsonObject.getString("link"));
					lbList.add(topsLunBoBean);
				}
				// The header that noNetState may have added after a failed list request is replaced.
				topList.removeHeaderView(header);
				header = new HeadlinesView(activity);
				header.initData(lbList);
				topList.addHeaderView(header);

				// 没有轮播缓存则存入，有缓存则更新
				if (topNewsBean.getUrl() == null
						|| topNewsBean.getTime() == null
						|| topNewsBean.getJson() == null) {
					// Uses the same insert-or-update rule as initDatas, keyed by the feed address
					// plus the raw channel, without the paging and search parameters.
					topNewsBean = new XinWenNewsSaveBean();
					topNewsBean
							.setUrl(
									"http://news-api.example/feed/newsTruns.json?channel="
											+ channel);
					topNewsBean.setTime(refreshTime);
					topNewsBean.setJson(result);

					mTopNewsManage.saveNewsToDB(topNewsBean);

				} else {
					mTopNewsManage
							.updateNewsData(
									result,
									refreshTime,
									"http://news-api.example/feed/newsTruns.json?channel="
											+ channel);
				}

			}

			@Override
			public void getFailContent(String result) {
				// When the carousel request fails, the list is left without a carousel header from
				// this path; only a log line is written.
				Log.e("shibaila", "22222222222");
			}
		});

	}

	// 获取评论个数
	private void getCommentNum(ArrayList<String> docIds) {
		// Sends the ids as one string, made from the list's toString with its brackets removed.
		// Example: ids a1 and b2 give the text "a1, b2", with a space after the comma. Only a
		// result other than the text true is reported, through a toast.
		commentNums = new ArrayList<String>();

		String docids = docIds.toString().replace("[", "").replace("]", "");
		RequestParams pComment = new RequestParams();
		pComment.addBodyParameter("uid", uid);
		pComment.addBodyParameter("token", token);
		pComment.addBodyParameter("docids", docids);
		XutilsRequestUtil.requestParamsData(pComment,
				"http://comments.example/app.php?s=/Comment/listCount/",
				new CallBackResponseContent() {
					@Override
					public void getResponseContent(String result)
							throws Exception {
						JSONObject object = new JSONObject(result);
						if (!object.getString("result").equals("true")) {
							ToastFactory.getToast(activity, "获取失败").show();
						}
					}

					@Override
					public void getFailContent(String result) {
					}

				});

	}

	//新闻下拉刷新
	private void getRefreshDatas() {
		// The ids before refresh cover news items and carousel items. The refresh callbacks
		// count the items not among them, so both lists must be non-null here.
		news_ids_old = new ArrayList<String>(); // 获取刷新前新闻id
		for (XinWenListViewBean bean : newsList) news_ids_old.add(bean.getId());
		for (XinWenTopsLunBoBean slide : lbList) news_ids_old.add(slide.getId());
		RequestParams params = new RequestParams();
		// Page one of 4 items is requested, the same size initDatas and load-more use, so after a
		// refresh the list holds one page again.
		params.addBodyParameter("pageIndex", "1");
		params.addBodyParameter("pageSize", "4");
		params.addBodyParameter("channel", channel);
		XutilsRequestUtil.requestParamsData(params, url,
				new CallBackResponseContent() {
					@Override
					public void getResponseContent(String result)
							throws Exception {
						// 解析json
						
						JSONObject object = new JSONObject(result);
						JSONArray array = object.getJSONArray("data");

						// An empty answer keeps the current rows. Otherwise the rows are cleared
						// and rebuilt in the same list object, and a new adapter is set over it.
						if (array.length() != 0) {
							newsList.clear();
							docidList = new ArrayList<String>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = (JSONObject) array.get(i);

								XinWenListViewBean xinWenListViewBean = new XinWenListViewBean();
								ArrayList<String> urlList = new ArrayList<String>();
								xinWenListViewBean.setAppPic3(jsonObject
										.getString("appPic3"));
								xinWenListViewBean.setClassify(jsonObject
										.getString("classify"));
								xinWenListViewBean.setAppPic2(jsonObject
										.getString("appPic2"));
								xinWenListViewBean.setAppPic1(jsonObject
										.getString("appPic1"));
								xinWenListViewBean
										.setId(jsonObject.getString("id"));
								xinWenListViewBean.setTitle(jsonObject
										.getString("title"));
								xinWenListViewBean.setTopicColumn(jsonObject
										.getString("topicColumn"));
								xinWenListViewBean.setPubtime(jsonObject
										.getString("pubtime"));
								xinWenListViewBean.setShowType(jsonObject
										.getString("showType"));
								xinWenListViewBean.setTopicName(jsonObject
										.getString("topicName"));
								xinWenListViewBean.setTitleStyle(jsonObject
										.getString("titleStyle"));
								xinWenListViewBean.setSource(jsonObject
										.getString("source"));
								xinWenListViewBean.setReadCount(jsonObject
										.getString("readCount"));
								xinWenListViewBean.setPicture(jsonObject
										.getString("picture"));
								docidList.add(jsonObject.getString("id"));
								xinWenListViewBean.setVideo(jsonObject.getString("video"));
								xinWenListViewBean.setIsLinked(jsonObject.getString("isLink"));
								xinWenListViewBean.setIsLive(jsonObject.getString("isLive"));
								xinWenListViewBean.setPicCount(jsonObject.getString("picCount"));
								newsList.add(xinWenListViewBean);
							}

							mAdapter = new XinWenListDetailsAdapterYW(
									activity, newsList); // 更新adapter
							mPullRefreshListView.setAdapter(mAdapter); // 重新组入listview中
						}
					}

					// A failure leaves the rows unchanged. The connection message comes only from
					// the carousel refresh's failure callback.
					@Override
					public void getFailContent(String result) {
					}

				});
	}
	// 轮播消息刷新
	private void getRefreshTopDatas() {
		// Reloads the carousel, then produces the visible result of a pull-down: the count of new
		// items, the up-to-date text, or the connection message. Each is shown after a one-second
		// delay, together with closing the spinner.
		RequestParams paramsTop = new RequestParams();
		String channel_str=GBK_utf8.hanZiUtf8(channel);
		String url_str="http://news-api.example/feed/newsTruns.json?pageSize=5&searchType=1&channel="+channel_str;
		XutilsRequestUtil.requestParamsData(url_str,
				new CallBackResponseContent() {
					@Override
					public void getResponseContent(String result)
							throws Exception {
						// 解析json
						JSONObject object = new JSONObject(result);
						JSONArray arrayTop = object.getJSONArray("data");
						
						// An empty carousel answer keeps the old slides and header, but the
						// new-item count below still runs.
						if (arrayTop.length() != 0) {
							lbList.clear();
							for (int i = 0; i < arrayTop.length(); i++) {
								JSONObject jsonObject = arrayTop.getJSONObject(i);

								XinWenTopsLunBoBean topsLunBoBean = new XinWenTopsLunBoBean();
								topsLunBoBean.setDocid(jsonObject.getString("id"));
								topsLunBoBean.setTitle(jsonObject.getString("title"));
								topsLunBoBean.setImgUrl(jsonObject
										.getString("picture"));
								topsLunBoBean.setType(jsonObject.getString("type"));
								topsLunBoBean.setLink(jsonObject
										.getString("link"));
								lbList.add(topsLunBoBean);
							}

							// The old carousel header must be removed before a new one is added,
							// or each pull-down stacks another carousel above the list. The cache
							// path (getTopCacheData) never removes one, so its headers accumulate.
							topList.removeHeaderView(header);

							header = new HeadlinesView(activity);
							header.initData(lbList);
							topList.addHeaderView(header);
						}

						// This runs in the carousel callback, which may finish before or after the
						// news callback. The count can therefore cover only the new carousel
						// items, or the new items of both lists. Example: the same 5 carousel
						// items come back before the news answer, so "已是最新" is shown even if
						// the news items themselves changed.
						int fresh = 0;
						for (XinWenListViewBean bean : newsList) if (!news_ids_old.contains(bean.getId())) fresh++;
						for (XinWenTopsLunBoBean slide : lbList) if (!news_ids_old.contains(slide.getId())) fresh++;
						final int news_size_new = fresh;

						if (news_size_new != 0) {
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
									m_refesh_result.setVisibility(View.VISIBLE);
									m_refesh_result.setText("更新了"
											+ news_size_new
											+ "条新内容");
									// The label fades from full to zero opacity over 2 seconds.
									// fillAfter keeps it transparent until the next refresh starts
									// a new fade at full opacity.
									myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
									myAnimation_Alpha.setDuration(2000);
									myAnimation_Alpha.setFillBefore(false);
									myAnimation_Alpha.setFillAfter(true);
									m_refesh_result
											.startAnimation(myAnimation_Alpha);
								}
							}, 1000);
						} else {
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
									m_refesh_result.setVisibility(View.VISIBLE);
									m_refesh_result.setText("已是最新");

									myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
									myAnimation_Alpha.setDuration(2000);
									myAnimation_Alpha.setFillBefore(false);
									myAnimation_Alpha.setFillAfter(true);
									m_refesh_result
											.startAnimation(myAnimation_Alpha);
								}
							}, 1000);
						}

					}

					@Override
					public void getFailContent(String result) {
						// This message is shown even when the digest refresh succeeded, since only
						// this callback reports a failure.
						mPullRefreshListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
								m_refesh_result.setVisibility(View.VISIBLE);
								m_refesh_result.setText("无法连接到网络，请检查网路设置");
								myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
								myAnimation_Alpha.setDuration(2000);
								myAnimation_Alpha.setFillBefore(false);
								myAnimation_Alpha.setFillAfter(true);
								m_refesh_result
										.startAnimation(myAnimation_Alpha);
							}
						}, 1000);
					}

				});
	}
	//加载更多 
	private void getAddMoreDatas() {
		// Fetches page count + 1 and appends it to newsList and docidList. lastSize is taken
		// before the request so the callback can tell whether anything was appended.
		lastSize = newsList.size(); // 获取加载前条目
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageIndex", ((count + 1) + ""));
		params.addBodyParameter("pageSize", "4");
		// The page, size and channel go into the query string. The params object built above is not
		// passed to this request overload.
		String url_str=url + "?pageIndex=" + (count+1)
				+ "&pageSize=4&channel=" + GBK_utf8.hanZiUtf8(channel);
		Log.e("url要闻", url_str);
		XutilsRequestUtil.requestParamsData(url_str,
				new CallBackResponseContent() {

					@Override
					public void getResponseContent(String result)
							throws Exception {
						JSONObject json = new JSONObject(result);
						// A msgcode of -1 is handled as an error. Nothing is appended and count
						// stays the same, so the next pull-up asks for the same page.
						if ("-1".equals(json.getString("msgcode"))) {
							Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
							// onRefreshComplete is posted rather than called directly, so it runs
							// on a later pass of the view's message queue.
							mPullRefreshListView
									.postDelayed(new Runnable() {
										@Override
										public void run() {
											mPullRefreshListView
													.onRefreshComplete();
										}
									}, 0);
						} else {
							JSONArray array = json.getJSONArray("data");

							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = (JSONObject) array
										.get(i);
								XinWenListViewBean xinWenListViewBean = new XinWenListViewBean();
								ArrayList<String> urlList = new ArrayList<String>();
								xinWenListViewBean.setAppPic3(jsonObject
										.getString("appPic3"));
								xinWenListViewBean.setClassify(jsonObject
										.getString("classify"));
								xinWenListViewBean.setAppPic2(jsonObject
										.getString("appPic2"));
								xinWenListViewBean.setAppPic1(jsonObject
										.getString("appPic1"));
								xinWenListViewBean.setId(jsonObject
										.getString("id"));
								xinWenListViewBean.setTitle(jsonObject
										.getString("title"));
								xinWenListViewBean
										.setTopicColumn(jsonObject
												.getString("topicColumn"));
								xinWenListViewBean.setPubtime(jsonObject
										.getString("pubtime"));
								xinWenListViewBean.setShowType(jsonObject
										.getString("showType"));
								xinWenListViewBean.setTopicName(jsonObject
										.getString("topicName"));
								xinWenListViewBean.setTitleStyle(jsonObject
										.getString("titleStyle"));
								xinWenListViewBean.setSource(jsonObject
										.getString("source"));
								xinWenListViewBean.setReadCount(jsonObject
										.getString("readCount"));
								xinWenListViewBean.setPicture(jsonObject
										.getString("picture"));
								xinWenListViewBean.setVideo(jsonObject.getString("video"));
								xinWenListViewBean.setIsLinked(jsonObject.getString("isLink"));
								xinWenListViewBean.setIsLive(jsonObject.getString("isLive"));
								xinWenListViewBean.setPicCount(jsonObject.getString("picCount"));
								docidList.add(jsonObject.getString("id"));
								newsList.add(xinWenListViewBean);

							}

							// Example: 4 rows before and a 4-item page give nowSize 8, which is
							// greater than lastSize 4, so the adapter is notified and count moves
							// from 1 to 2. An empty page leaves nowSize equal to lastSize and
							// shows the no-more-articles toast.
							nowSize = newsList.size();
							if (nowSize > lastSize) {
								mAdapter.notifyDataSetChanged();
								count++;
								mPullRefreshListView
										.postDelayed(new Runnable() {
											@Override
											public void run() {
												mPullRefreshListView
														.onRefreshComplete();
											}
										}, 0);
							} else {
								Toast.makeText(activity, "没有更多文章",
										Toast.LENGTH_SHORT).show();
								mPullRefreshListView
										.postDelayed(new Runnable() {
											@Override
											public void run() {
												mPullRefreshListView
														.onRefreshComplete();
											}
										}, 0);
							}
						}
					}

					@Override
					public void getFailContent(String result) {
						// A failed request leaves the rows and count unchanged.
						Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
						mPullRefreshListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
							}
						}, 0);

					}
				});
	}

	// item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The pull-to-refresh list puts its own loading header at position 0 and the carousel
		// header (none while its request has not answered or failed) after it, so news rows map
		// back into newsList past the header rows. A click on a header opens nothing.
		int index = position - topList.getHeaderViewsCount();
		// Example: with the loading header and a carousel attached, the header count is 2, so
		// position 2 is the first row (index 0) and positions 0 and 1 return here.
		if (index < 0) {
			return;
		}
		// Each branch below passes the row's id. The sp branch also passes the video value, and
		// the zt branch passes isLink and a fixed type of zt. Codes tp and hm only show a toast,
		// and any unmatched code opens the article screen.
		String classify = newsList.get(index).getClassify();

		if ("zw".equals(classify)) {
			
			// This test uses the raw list position, not index. Example: position 7 gives 6 % 6 ==
			// 0 and opens the image screen, while position 8 opens the article screen.
			if((position-1)%6==0){
				Intent intent = new Intent(activity,
						ImgXinWenDetailsActivity.class);
				intent.putExtra("id", newsList.get(index).getId());
				startActivity(intent);
			}else{
				// 文章
				Intent intent = new Intent(activity,
						XinWenDetailsActivity.class);
				intent.putExtra("id", newsList.get(index).getId());
				startActivity(intent);
			}

		} else if ("pic".equals(classify)) {
			// 图片
			Intent intent = new Intent(activity,
					ImgXinWenDetailsActivity.class);
			intent.putExtra("id", newsList.get(index).getId());
			startActivity(intent);
		} else if ("sp".equals(classify)) {
			// 视频
			Intent intent = new Intent(activity,
					VideoXinWenDetailsActivity.class);
			intent.putExtra("id", newsList.get(index).getId());
			intent.putExtra("video", newsList.get(index).getVideo());
			startActivity(intent);
		} else if ("zb".equals(classify)) {
			// 直播(视频直播)
			Intent intent = new Intent(activity, XinWenLiveActivity.class);
			intent.putExtra("id", newsList.get(index).getId());
			startActivity(intent);
		} else if ("zt".equals(classify)) {
			// 专题
			Intent intent = new Intent(activity, XinWenZTDetailsActivity.class);
			intent.putExtra("id", newsList.get(index).getId());
			intent.putExtra("isLink", newsList.get(index).getIsLinked());
			intent.putExtra("type", "zt");
			startActivity(intent);
		} else if ("tp".equals(classify)) {
			// 投票新闻
			Toast.makeText(activity, "投票新闻", Toast.LENGTH_LONG).show();
		} else if ("hm".equals(classify)) {
			// 华媒新闻
			Toast.makeText(activity, "华媒新闻", Toast.LENGTH_LONG).show();
		} else {
			// 文章
			Intent intent = new Intent(activity,
					XinWenDetailsActivity.class);
			intent.putExtra("id", newsList.get(index).getId());
			startActivity(intent);
		}
	}

	/**
	 * Fetches a last-modified text from an address derived from url by replacing documents.json
	 * with lmt.txt, then lets requsetData choose between cache and network. On failure it reads
	 * the digest cache under the bare url and the carousel cache under the feed address without a
	 * channel, and parses them when a digest row comes back.
	 */
	private void requestTime() {
		String timeUrl = url.replace("documents.json", "lmt.txt");
		XutilsRequestUtil.requestParamsData(timeUrl,
				new CallBackResponseContent() {

					@Override
					public void getResponseContent(String result)
							throws Exception {
						if (result != null) {
							// The server text becomes the stamp saved with later cache writes, so
							// each cache row records the server time it was fetched under.
							refreshTime = result;
							requsetData(refreshTime);
						}
					}

					@Override
					public void getFailContent(String result) {
						// 网络请求失败，读取缓存
						newsBean = mNewsManage.getNewsFromDB(url);
						topNewsBean = mTopNewsManage
								.getNewsFromDB("http://news-api.example/feed/newsTruns.json");
						if (newsBean != null) {
							try {
								// An exception from the first parse ends the try block, so a bad
								// digest cache means the carousel cache is not read.
								getCacheData(newsBean.getJson());
								getTopCacheData(topNewsBean.getJson());
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastFactory.getToast(activity,
									"网络不给力，检查网络！").show();

						}
					}
				});
	}

	// 获取缓存数据

	private void getCacheData(String json) throws Exception {
		// Replaces newsList and docidList with the rows in the cached JSON. Parse errors reach the
		// caller.
		newsList = new ArrayList<XinWenListViewBean>();
		docidList = new ArrayList<String>();

		JSONObject object = new JSONObject(json);
		JSONArray array = object.getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonObject = (JSONObject) array.get(i);
			XinWenListViewBean xinWenListViewBean = new XinWenListViewBean();
			ArrayList<String> urlList = new ArrayList<String>();
			xinWenListViewBean.setAppPic3(jsonObject.getString("appPic3"));
			xinWenListViewBean.setClassify(jsonObject.getString("classify"));
			xinWenListViewBean.setAppPic2(jsonObject.getString("appPic2"));
			xinWenListViewBean.setAppPic1(jsonObject.getString("appPic1"));
			xinWenListViewBean.setId(jsonObject.getString("id"));
			xinWenListViewBean.setTitle(jsonObject.getString("title"));
			xinWenListViewBean.setTopicColumn(jsonObject
					.getString("topicColumn"));
			xinWenListViewBean.setPubtime(jsonObject.getString("pubtime"));
			xinWenListViewBean.setShowType(jsonObject.getString("showType"));
			xinWenListViewBean.setTopicName(jsonObject.getString("topicName"));
			xinWenListViewBean.setTitleStyle(jsonObject.getString("titleStyle"));
			xinWenListViewBean.setSource(jsonObject.getString("source"));
			xinWenListViewBean.setReadCount(jsonObject.getString("readCount"));
			xinWenListViewBean.setPicture(jsonObject.getString("picture"));
			xinWenListViewBean.setVideo(jsonObject.getString("video"));
			xinWenListViewBean.setIsLinked(jsonObject.getString("isLink"));
			xinWenListViewBean.setIsLive(jsonObject.getString("isLive"));
			xinWenListViewBean.setPicCount(jsonObject.getString("picCount"));

			docidList.add(jsonObject.getString("id"));
			newsList.add(xinWenListViewBean);

		}
	}

	private void getTopCacheData(String json) throws Exception {
		// Replaces lbList with the cached slides, resets docidList, and attaches a new carousel
		// header built from them.
		lbList = new ArrayList<XinWenTopsLunBoBean>();
		docidList = new ArrayList<String>();
		JSONObject object = new JSONObject(json);
		JSONArray arrayTop = object.getJSONArray("data");

		for (int i = 0; i < arrayTop.length(); i++) {
			JSONObject jsonObject = arrayTop.getJSONObject(i);
			XinWenTopsLunBoBean topsLunBoBean = new XinWenTopsLunBoBean();
			topsLunBoBean.setDocid(jsonObject.getString("id"));
			topsLunBoBean.setTitle(jsonObject.getString("title"));
			topsLunBoBean.setImgUrl(jsonObject.getString("picture"));
			topsLunBoBean.setType(jsonObject.getString("type"));
			topsLunBoBean.setLink(jsonObject.getString("link"));
			lbList.add(topsLunBoBean);
		}
		header = new HeadlinesView(activity);
		header.initData(lbList);
		topList.addHeaderView(header);

	}

	private void requsetData(String time) throws Exception {
		// Compares the server stamp with the one stored in the digest cache under the bare url.
		// Equal stamps load from cache. Different ones reload both feeds from the network,
		// including a missing stored stamp, since equals on null is false.
		this.newsBean = mNewsManage.getNewsFromDB(url);
		String local_time = this.newsBean.getTime();

		if (time.equals(local_time)) {
			// 时间未变，读取缓存
			XinWenNewsSaveBean newsBean = mNewsManage.getNewsFromDB(url);

			XinWenNewsSaveBean topNewsBean = mTopNewsManage
					.getNewsFromDB("http://news-api.example/feed/newsTruns.json");

			// 获取数据，赋值到列表
			if (newsBean != null) {
				getCacheData(newsBean.getJson());
				getTopCacheData(topNewsBean.getJson());
			} else {
				// 首次缓存
				initDatas();
				initTopDatas();
			}
		} else {
			// 数据已更新
			// 新数据返回
			initDatas();
			initTopDatas();

		}

	}

	private void channel_bt_trabslate_up() {

		// Slides the list up by a tenth of its own height over one second, and fillAfter keeps it
		// at that offset after the animation ends.
		TranslateAnimation myAnimation_Translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -0.1f);
		myAnimation_Translate.setDuration(1000);
		myAnimation_Translate.setFillBefore(false);
		myAnimation_Translate.setFillAfter(true);
		mPullRefreshListView.startAnimation(myAnimation_Translate);
	}

}
