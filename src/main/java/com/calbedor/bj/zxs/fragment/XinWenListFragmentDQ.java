/*
 * Shows one channel's news as a pull-to-refresh list with a carousel header. When there is no
 * network, both parts come from a local database cache; otherwise they come from the network, and
 * each answer is written back to that cache. onAttach sets up the user fields, database managers,
 * base url and channel. onCreateView wires the list and picks the cache path (noNetState) or the
 * network path (initDatas, initTopDatas). Pull-down reloads page one and the carousel, then
 * reports how many ids are new against a baseline. Pull-up fetches the page after count and
 * appends it. All the callbacks share newsList, lbList, header and count, so a callback sees
 * whatever the others last left there.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.adapter.XinWenListDetailsAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.bean.XinWenListViewBean;
import com.calbedor.bj.zxs.bean.XinWenNewsSaveBean;
import com.calbedor.bj.zxs.bean.XinWenTopsLunBoBean;
import com.calbedor.bj.zxs.dao.NewsManage;
import com.calbedor.bj.zxs.dao.TopNewsManage;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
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
 * Rows and carousel items live in newsList and lbList. The adapter and the carousel header view
 * are rebuilt from them whenever those lists are replaced rather than filled in place.
 */
public class XinWenListFragmentDQ extends BaseFragment {
	private XinWenListDetailsAdapter mAdapter;
	/**
	 * Still null when onCreateView first builds the adapter. initDatas and noNetState replace it
	 * with a new list and bind a new adapter to it.
	 */
	private ArrayList<XinWenListViewBean> newsList = null;
	private List<XinWenTopsLunBoBean> mHeadImageList = null;
	/**
	 * Filled by initTopDatas, noNetState and getTopCacheData as a new list. getRefreshTopDatas
	 * clears and refills it in place.
	 */
	private List<XinWenTopsLunBoBean> lbList;
	private NewsManage mNewsManage;
	private TopNewsManage mTopNewsManage;

	/**
	 * The carousel view most recently added to topList. Every add first assigns a new view here,
	 * so getRefreshTopDatas can remove the current one by this reference.
	 */
	private HeadlinesView header;
	private ListView topList;
	/**
	 * The last page loaded. Pull-up asks for page count + 1 and increments count only when rows
	 * were added; pull-down resets it to 1.
	 */
	private int count = 1;
	/**
	 * Cache record for the news list, read before a request. Whether its url, time and json are
	 * all set decides between updating and inserting.
	 */
	private XinWenNewsSaveBean newsBean = null;
	private XinWenNewsSaveBean topNewsBean = null;
	/**
	 * Stored as the time of every cache record written here. requestTime replaces it with the
	 * server's answer.
	 */
	private String refreshTime = "1212121212";
	/**
	 * Reset to a new empty list by initDatas, getRefreshDatas and both cache parsers, and passed
	 * as a parameter to getCommentNum.
	 */
	private ArrayList<String> docidList;
	private ArrayList<String> commentNums;
	/**
	 * Label that reports the refresh outcome and then fades out.
	 */
	private TextView m_refesh_result;
	/**
	 * Static, so the size after the last appended page is shared by every instance of this
	 * fragment.
	 */
	public static int nowSize;
	/**
	 * List size before a pull-up, kept so the answer can tell whether any row was appended.
	 */
	private int lastSize;
	/**
	 * Sent as a request parameter and built into every cache key, so one cached record is kept per
	 * channel.
	 */
	private String channel;
	private String url;
	private PullToRefreshListView mPullRefreshListView;
	public static final int SET_NEWSLIST = 0;
	/**
	 * uid and token are read from preferences and sent only with the comment-count request.
	 */
	private String uid;
	private String token;
	private AlphaAnimation myAnimation_Alpha;
	private AnimationSet mAnimationSet;

	@Override
	public void onAttach(Activity activity) {
		// Runs before onCreateView, so the managers, url and channel are set before any cache
		// lookup or request uses them.
		super.onAttach(activity);
		uid = SharePreferences.getUserId(activity, "userId").toString();
		token = SharePreferences.getToken(activity, "token").toString();
		// Both managers share the application's SQL helper: one stores the list answers, the other
		// the carousel answers.
		mNewsManage = NewsManage.getManage(AppApplication.getApp().getSQLHelper());
		mTopNewsManage = TopNewsManage.getManage(AppApplication.getApp().getSQLHelper());
		Bundle bundle = getArguments();

		// 导航列表的url
		url = "http://feed.example/app/getNewsList.json";

		// Without arguments the channel is the empty string, so cache keys end in "channel=" with
		// nothing after it.
		channel = bundle != null ? bundle.getString("channel") : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xinwen_list_fragment, container, false);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.xw_pull_list);
		m_refesh_result = (TextView) view.findViewById(R.id.xw_refesh);
		// BOTH turns on pull-down and pull-up, which arrive as onPullDownToRefresh and
		// onPullUpToRefresh below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		initIndicaters();
		// The inner ListView. Carousel headers are added to it directly, and click positions count
		// those headers.
		topList = mPullRefreshListView.getRefreshableView();
		// newsList may still be null here; initDatas or noNetState rebinds the list before rows
		// appear.
		mAdapter = new XinWenListDetailsAdapter(getActivity(), newsList);
		mPullRefreshListView.setAdapter(mAdapter);
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The carousel header is added only when its request answers, so the offset is the
				// current header count (pull-to-refresh header plus carousel).
				XinWenListFragmentSH.openItem(activity, newsList, position - topList.getHeaderViewsCount());
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both requests start and return at once. The refresh counts are worked out later,
				// in the carousel callback.
				getRefreshDatas();
				getRefreshTopDatas();
				// Reset so that the next pull-up asks for page 2 again after page one is reloaded.
				count = 1;
				mAdapter.notifyDataSetChanged();
				// Closes the indicator after one second whether or not the answers have come.
				// getRefreshTopDatas also closes it when it shows its message.
				mPullRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Hides any earlier refresh message while more rows load.
				m_refesh_result.setVisibility(View.GONE);
				getAddMoreDatas();
			}

		});

		// A state of 0 takes the cache path; any other value requests both lists from the network.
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
		m_refesh_result.setVisibility(View.GONE);
		// Offsets the list content by 160 pixels vertically. The refresh callbacks apply the same
		// offset.
		topList.scrollTo(0, 160);
	}

	/**
	 * 无网络读取缓存
	 */
	private void noNetState() {
		// Both lists are created new, so a missing cache still leads to an adapter and a header
		// with no items.
		newsList = new ArrayList<XinWenListViewBean>();
		lbList = new ArrayList<XinWenTopsLunBoBean>();
		// The lookup key must match the one written by initDatas, so the city is read the same way
		// first.
		location = (String) SharePreferences.get(activity, "cityName", "北京");
		// With channel "" and the default city, the key ends in "&channel=&localword=北京", exactly
		// as initDatas saves it.
		newsBean = mNewsManage.getNewsFromDB(url + "?pageSize=20&searchType=1&channel=" + channel + "&localword="
				+ location);
		// A null json means nothing is cached under this key; the list then stays empty and a
		// toast asks the user to go online.
		String newsBeanJson = newsBean.getJson();
		Log.e("newsBeanJson", newsBeanJson + "***");
		try {
			if (newsBeanJson != null) {

				// Each element must carry every named key, because getString throws JSONException
				// on a missing one. Rows parsed before the bad element stay in the list.
				JSONArray array = new JSONObject(newsBeanJson).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					XinWenListViewBean entity = new XinWenListViewBean();
					ArrayList<String> slideptList = new ArrayList<String>();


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

					newsList.add(entity);

				}
			} else {

				Toast.makeText(activity, "暂无缓存，请联网", Toast.LENGTH_LONG).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Rebound after parsing so the cached rows appear.
		mAdapter = new XinWenListDetailsAdapter(getActivity(), newsList);
		mPullRefreshListView.setAdapter(mAdapter);

		// Same carousel key that initTopDatas writes: the newsTruns address with "?channel=" and
		// the channel appended.
		topNewsBean = mTopNewsManage.getNewsFromDB("http://feed.example/app/newsTruns.json?channel="
				+ channel);
		String topBeansJson = topNewsBean.getJson();
		Log.e("topBeansJson", topBeansJson + "***");
		try {
			if (topBeansJson != null) {
				JSONArray arrayTop = new JSONObject(topBeansJson).getJSONArray("data");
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
			} else {
				Toast.makeText(activity, "暂无缓存，请联网", Toast.LENGTH_LONG).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The header is added even when lbList is empty.
		header = new HeadlinesView(activity);
		header.initData(lbList);
		topList.addHeaderView(header);
	}

	/**
	 * 指示器
	 */
	private void initIndicaters() {
		// Set once, when the view is built, to the current time in HH:mm:ss, for example
		// "最后更新:09:05:30".
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		// 更新时间
		Date date = new Date();
		String time = format.format(date);
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新:" + time);

		// 这是下拉刷新
		ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在加载");
		startLabels.setReleaseLabel("释放刷新");

		// 这是上拉获取更多
		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉获取更多");
		endLabels.setRefreshingLabel("正在加载更多");
		endLabels.setReleaseLabel("松开载入更多");
	}

	/*********************************************************************************
	 * 网络状态好的时候初始化数据
	 * *******************************************************************************
	 */
	String location = "";

	/**
	 * 初始化新闻列表数据
	 */
	private void initDatas() {
		// Kept in the location field so the response callback builds the cache key from the same
		// city.
		location = (String) SharePreferences.get(activity, "cityName", "北京");
		// Read before the request; the callback uses this record to choose between updating and
		// inserting.
		newsBean = mNewsManage.getNewsFromDB(url + "?pageSize=20&searchType=1&channel=" + channel + "&localword="
				+ location);
		newsList = new ArrayList<XinWenListViewBean>();
		// The adapter from onCreateView holds the earlier null list, so it is bound to the new
		// one at once: a refresh or next page fills this list even when the first page fails.
		mAdapter = new XinWenListDetailsAdapter(activity, newsList);
		mPullRefreshListView.setAdapter(mAdapter);
		docidList = new ArrayList<String>();
		RequestParams params = new RequestParams();
		// Asks for page 1 of 20 rows for this channel and city.
		params.addBodyParameter("pageIndex", "1");
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("searchType", "1");
		params.addBodyParameter("channel", channel);
		params.addBodyParameter("localWord", location);

		// The response is parsed into newsList, bound to a new adapter and written to the cache.
		XutilsRequestUtil.requestParamsData(params, url, new CallBackResponseContent() {
			@Override
			public void getResponseContent(String result) throws Exception {
				// A JSONException from a missing key or a missing "data" leaves the rows parsed so
				// far in newsList.
				JSONArray array = new JSONObject(result).getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					XinWenListViewBean entity = new XinWenListViewBean();
					ArrayList<String> slideptList = new ArrayList<String>();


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

					// 保存文章数据
					newsList.add(entity);
				}
				// Rebound after parsing, which shows the new rows.
				mAdapter = new XinWenListDetailsAdapter(activity, newsList);
				mPullRefreshListView.setAdapter(mAdapter);
				// 已有缓存则更新，否则新存入数据库
				if (newsBean.getUrl() != null && newsBean.getTime() != null && newsBean.getJson() != null) {
					// The key is rebuilt from the current location and channel, and refreshTime is
					// stored as the record time.
					mNewsManage.updateNewsData(result, refreshTime, url + "?pageSize=20&searchType=1&channel="
							+ channel + "&localword=" + location);
				} else {

					// The field now holds the saved record, so a later check in this fragment sees
					// a cache entry.
					newsBean = new XinWenNewsSaveBean();
					newsBean.setUrl(url + "?pageSize=20&searchType=1&channel=" + channel + "&localword=" + location);
					newsBean.setTime(refreshTime);
					newsBean.setJson(result);
					mNewsManage.saveNewsToDB(newsBean);
				}
			}

			@Override
			public void getFailContent(String result) {
				// On failure only a log entry is written; the empty list bound above stays on
				// screen.
				Log.e("ERROR：", result);
			}
		});

	}

	/**
	 * 初始化顶部轮播图
	 */
	private void initTopDatas() {
		// Read first; the callback uses it to choose between update and insert, as for the news
		// list.
		topNewsBean = mTopNewsManage.getNewsFromDB("http://feed.example/app/newsTruns.json?channel="
				+ channel);
		lbList = new ArrayList<XinWenTopsLunBoBean>();
		RequestParams params = new RequestParams();
		params.addBodyParameter("channel", channel);
		XutilsRequestUtil.requestParamsData(params, "http://feed.example/app/newsTruns.json",
				new CallBackResponseContent() {
					@Override
					public void getResponseContent(String result) throws Exception {

						JSONArray arrayTop = new JSONObject(result).getJSONArray("data");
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
						// The header is created from the parsed items and added only once this
						// answer arrives.
						header = new HeadlinesView(activity);
						header.initData(lbList);
						topList.addHeaderView(header);

						// A record counts as cached only when its url, time and json are all
						// non-null; otherwise a new record is inserted.
						if (topNewsBean.getUrl() != null && topNewsBean.getTime() != null
								&& topNewsBean.getJson() != null) {
							mTopNewsManage.updateNewsData(result, refreshTime,
									"http://feed.example/app/newsTruns.json?channel=" + channel);
						} else {
							topNewsBean = new XinWenNewsSaveBean();
							topNewsBean.setUrl("http://feed.example/app/newsTruns.json?channel=" + channel);
							topNewsBean.setTime(refreshTime);
							topNewsBean.setJson(result);
							mTopNewsManage.saveNewsToDB(topNewsBean);
						}

					}

					@Override
					public void getFailContent(String result) {
						// On failure nothing is added, so the list has no carousel header.
						Log.e("ERROR：", "请求数据不成功");
					}
				});
	}

	/*********************************************************************************
	 * 评论数量
	 * *******************************************************************************
	 */
	/**
	 * 获取新闻列表的评论数量
	 * 
	 * @param docidList
	 */
	private void getCommentNum(ArrayList<String> docidList) {
		// Replaced with an empty list on each call.
		commentNums = new ArrayList<String>();
		// ArrayList.toString gives "[a, b]", so stripping the brackets turns ids 12 and 34 into
		// "12, 34" for the docids field.
		String docids = docidList.toString();
		docids = docids.replace("[", "");
		docids = docids.replace("]", "");

		RequestParams pComment = new RequestParams();
		// The user id and token from onAttach go with the request.
		pComment.addBodyParameter("uid", uid);
		pComment.addBodyParameter("token", token);
		pComment.addBodyParameter("docids", docids);
		XutilsRequestUtil.requestParamsData(pComment, "http://comments.example/app.php?s=/Comment/listCount/",
				new CallBackResponseContent() {

					@Override
					public void getResponseContent(String result) throws Exception {
						JSONObject jsonObj = new JSONObject(result);
						// The result field is compared as the string "true"; any other value shows
						// a failure toast.
						if (jsonObj.getString("result").equals("true")) {

						} else {
							ToastFactory.getToast(activity, "获取失败").show();
						}
					}

					@Override
					public void getFailContent(String result) {
						Log.e("评论数目----", result);
					}
				});
	}

	/*********************************************************************************
	 * 下拉刷新
	 * *******************************************************************************
	 */
	/**
	 * 刷新文章列表数据
	 */
	ArrayList<String> news_ids_old = new ArrayList<String>();

	private void getRefreshDatas() {
		// The baseline holds the ids of the list rows and carousel items. The count shown after
		// refresh is measured against it, so it must be taken before either request can clear and
		// refill the lists.
		news_ids_old = new ArrayList<String>();
		for (XinWenListViewBean bean : newsList) news_ids_old.add(bean.getId());
		for (XinWenTopsLunBoBean slide : lbList) news_ids_old.add(slide.getId());
		// Unlike initDatas, no city is sent and nothing is written to the cache.
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageIndex", "1");
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("searchType", "1");
		params.addBodyParameter("channel", channel);
		XutilsRequestUtil.requestParamsData(params, url, new CallBackResponseContent() {
			@Override
			public void getResponseContent(String result) throws Exception {
				JSONObject json = new JSONObject(result);
				JSONArray array = json.getJSONArray("data");
				// An empty data array keeps the current rows. Otherwise the list is cleared in
				// place, so the bound adapter only needs a notify.
				if (array.length() != 0) {
					newsList.clear();
					// Reset with the rows, though nothing in this method adds ids to it.
					docidList = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						XinWenListViewBean entity = new XinWenListViewBean();
						ArrayList<String> slideptList = new ArrayList<String>();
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

						newsList.add(entity);
					}
					mAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void getFailContent(String result) {
			}
		});
	}

	private void getRefreshTopDatas() {

		// The carousel is requested with the channel alone, and the answer is not written to the
		// cache.
		RequestParams params = new RequestParams();
		params.addBodyParameter("channel", channel);
		XutilsRequestUtil.requestParamsData(params, "http://feed.example/app/newsTruns.json",
				new CallBackResponseContent() {
					@Override
					public void getResponseContent(String result) throws Exception {
						JSONArray arrayTop = new JSONObject(result).getJSONArray("data");
						// An empty carousel answer keeps the current header and items.
						if (arrayTop.length() != 0) {
							lbList.clear();
							// The old header is removed before the new one is added, so a refresh
							// replaces the carousel instead of adding a second one.
							topList.removeHeaderView(header);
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
							header = new HeadlinesView(activity);
							header.initData(lbList);
							topList.addHeaderView(header);
						}

						// Both lists are counted here, as in the baseline: the items whose id was
						// not there before. For example, the same 20 articles and 5 carousel items
						// plus one new carousel item reads "更新了1条新内容".
						int fresh = 0;
						for (XinWenListViewBean bean : newsList) if (!news_ids_old.contains(bean.getId())) fresh++;
						for (XinWenTopsLunBoBean slide : lbList) if (!news_ids_old.contains(slide.getId())) fresh++;
						final int news_size_new = fresh;
						// Either branch posts, one second later, the close of the indicator and a
						// message that fades from opaque to clear over two seconds.
						// setFillAfter(true) keeps it clear afterwards.
						if (news_size_new != 0) {
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
									m_refesh_result.setVisibility(View.VISIBLE);
									m_refesh_result.setText("更新了" + news_size_new + "条新内容");
									myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
									myAnimation_Alpha.setDuration(2000L);
									myAnimation_Alpha.setFillBefore(false);
									myAnimation_Alpha.setFillAfter(true);
									m_refesh_result.startAnimation(myAnimation_Alpha);
								}

							}, 1000);
							// The scroll happens at once, before the posted message appears.
							topList.scrollTo(0, 160);
						} else {
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
									m_refesh_result.setVisibility(View.VISIBLE);
									m_refesh_result.setText("已是最新");
									myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
									myAnimation_Alpha.setDuration(2000L);
									myAnimation_Alpha.setFillBefore(false);
									myAnimation_Alpha.setFillAfter(true);
									m_refesh_result.startAnimation(myAnimation_Alpha);
								}

							}, 1000);
							topList.scrollTo(0, 160);
						}

					}

					@Override
					public void getFailContent(String result) {
						// A failed carousel request shows the network message in the same fading
						// way and leaves the old carousel in place.
						mPullRefreshListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
								m_refesh_result.setVisibility(View.VISIBLE);
								m_refesh_result.setText("无法连接到网络，请检查网路设置");
								myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
								myAnimation_Alpha.setDuration(2000L);
								myAnimation_Alpha.setFillBefore(false);
								myAnimation_Alpha.setFillAfter(true);
								m_refesh_result.startAnimation(myAnimation_Alpha);
								Log.e("ERROR：", "请求数据不成功");
							}

						}, 1000);
						topList.scrollTo(0, 160);
					}
				});
	}

	/*********************************************************************************
	 * 上拉加载
	 * *******************************************************************************
	 */
	/**
	 * 加载更多的数据
	 */
	private void getAddMoreDatas() {
		// Taken before the request, so the answer can tell whether it appended any rows.
		lastSize = newsList.size();
		String url_str = url.replace("documents", "next_" + count);
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageIndex", count + 1 + "");
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("searchType", "1");
		params.addBodyParameter("channel", channel);
		// The page goes in the query string: with count 1 this asks pageIndex=2, and after two
		// successful pull-ups (count 3) it asks pageIndex=4.
		url_str = url + "?pageIndex=" + (count + 1) + "&pageSize=20&searchType=1&channel=" + channel;
		Log.e("url", url_str);
		XutilsRequestUtil.requestParamsData(url_str, new CallBackResponseContent() {
			@Override
			public void getResponseContent(String result) throws Exception {
				Log.e("result", result);
				JSONObject json = new JSONObject(result);
				String msgcode = json.getString("msgcode");
				// A msgcode of "-1" is handled as a failure: a toast, the indicator closed and
				// count unchanged, so the next pull-up retries the same page.
				if ("-1".equals(msgcode)) {
					Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 0);
				} else {
					// Rows are appended to the list the adapter already holds.
					JSONArray array = json.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						XinWenListViewBean entity = new XinWenListViewBean();
						ArrayList<String> slideptList = new ArrayList<String>();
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
						newsList.add(entity);
					}
					// Stored in the static field before the comparison below.
					nowSize = newsList.size();
					// Only growth advances count. For example, lastSize 40 with an empty data
					// array gives nowSize 40, the "no more articles" toast, and no change to
					// count.
					if (nowSize > lastSize) {
						mAdapter.notifyDataSetChanged();
						count++;
						// Posted with no delay, so the close runs from the view's message queue
						// after this callback returns.
						mPullRefreshListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
							}
						}, 0);
					} else {
						Toast.makeText(activity, "没有更多文章", Toast.LENGTH_SHORT).show();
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
				Log.e("ERROR：", result);
				// On a failed request count stays the same and a toast reports the network as
				// unavailable.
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

	/*********************************************************************************
	 * 数据为缓存更新数据
	 * *******************************************************************************
	 */
	private void getLoadingData() {
		NetUtil.getNetworkState(activity);
		// These keys are the bare list and carousel addresses, without channel or city, so only
		// records saved under exactly those strings are found.
		newsBean = mNewsManage.getNewsFromDB(url);
		topNewsBean = mTopNewsManage.getNewsFromDB("http://feed.example/app/newsTruns.json");

		// The carousel cache is tried only when a list record exists; otherwise a toast asks for a
		// connection.
		if (newsBean != null) {
			try {
				getCacheData(newsBean.getJson());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (topNewsBean != null) {
				try {
					getTopCacheData(topNewsBean.getJson());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastFactory.getToast(activity, "暂无缓存请联网").show();
			}
		} else {
			ToastFactory.getToast(activity, "暂无缓存请联网").show();
		}

	}

	/**
	 * 获取时间戳
	 */
	private void requestTime() {
		String timeUrl = url.replace("documents.json", "lmt.txt");
		XutilsRequestUtil.requestParamsData(timeUrl, new CallBackResponseContent() {
			@Override
			public void getResponseContent(String result) throws Exception {
				// A non-null answer becomes refreshTime, which requsetData compares with the
				// cached time and which later cache writes store.
				if (result != null) {
					refreshTime = result;
					// 按时间加载
					requsetData(refreshTime);
				}
			}

			@Override
			public void getFailContent(String result) {
				Log.e("刷新栏目时间戳----", result);
				// 无网络或网络错误情况下读取缓存
				newsBean = mNewsManage.getNewsFromDB(url);
				topNewsBean = mTopNewsManage.getNewsFromDB("http://feed.example/app/newsTruns.json");
				if (newsBean != null) {
					try {
						// A parse error in either cached answer is caught here, so the other part
						// may or may not have loaded.
						getCacheData(newsBean.getJson());
						getTopCacheData(topNewsBean.getJson());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastFactory.getToast(activity, "网络不给力，检查网络！").show();
				}
			}
		});
	}

	private void getCacheData(String newsBeanJson) throws Exception {
		// Replaces newsList with a new list. Parse errors go to the caller, which catches
		// Exception.
		newsList = new ArrayList<XinWenListViewBean>();
		docidList = new ArrayList<String>();
		JSONArray array = new JSONObject(newsBeanJson).getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = (JSONObject) array.get(i);
			XinWenListViewBean entity = new XinWenListViewBean();
			ArrayList<String> slideptList = new ArrayList<String>();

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

			newsList.add(entity);
		}
		Log.e("JJJJJ", newsList.size() + "");

	}

	private void getTopCacheData(String topNewsBeanJson) throws Exception {
		// Replaces lbList, then builds and adds a new header from it, as initTopDatas does.
		lbList = new ArrayList<XinWenTopsLunBoBean>();
		docidList = new ArrayList<String>();
		JSONArray arrayTop = new JSONObject(topNewsBeanJson).getJSONArray("data");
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
		header = new HeadlinesView(activity);
		header.initData(lbList);

		topList.addHeaderView(header);
		Log.e("BBBB", "GGGGGGGG" + "\t");

	}

	private void requsetData(String req_time) throws Exception {
		// The cached time is read by the bare list address and compared with the server time.
		newsBean = mNewsManage.getNewsFromDB(url);
		String local_time = newsBean.getTime();
		Log.e("TAG", local_time + "==" + req_time);
		// Equal times take the cached copies; otherwise both parts come from the network. There,
		// initDatas and initTopDatas store refreshTime, which holds req_time at this point.
		if (req_time.equals(local_time)) {
			// These locals shadow the fields, so the fields keep the record read just above.
			XinWenNewsSaveBean newsBean = mNewsManage.getNewsFromDB(url);
			XinWenNewsSaveBean topNewsBean = mTopNewsManage
					.getNewsFromDB("http://feed.example/app/newsTruns.json");
			if (newsBean != null) {
				Log.e("TAG", "nnnnnn");
				getCacheData(newsBean.getJson());
				getTopCacheData(topNewsBean.getJson());
			} else {
				initDatas();
				initTopDatas();
				Log.e("TAG", "GGGGGGGGGGG");
			}
		} else {

			initDatas();
			Log.e("requestData", "%%%%%%%%%%%%%%%%%%%%");
			initTopDatas();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
