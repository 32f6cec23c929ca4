/*
 * Shows one news channel as a pull-to-refresh list with a headline carousel or a search bar row on
 * top, backed by a database cache. On attach the channel comes from the fragment arguments;
 * onCreateView then either rebuilds the list and carousel from cached JSON when there is no
 * network, or requests the first page and the carousel and writes successful responses back to the
 * cache. Pulling down reloads page one and the carousel and reports how many ids are new. Pulling
 * up appends the next page and advances the page counter count. newsList, lbList and the
 * ListView's single header row are shared by all these callbacks, and openItem turns a tapped row
 * into the detail screen its classify value calls for.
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
import com.calbedor.bj.zxs.adapter.XinWenListDetailsAdapterSH;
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

public class XinWenListFragmentSH extends BaseFragment {

	public static final int SET_NEWSLIST = 0;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Rows behind the list. It is null until initDatas or noNetState creates it, is cleared and
	 * refilled by a pull-down refresh that returns rows, and is grown in place by load-more.
	 */
	private ArrayList<XinWenListViewBean> newsList = null;
	private List<XinWenTopsLunBoBean> mHeadImageList = null;
	/**
	 * Carousel items. A non-empty list gets a HeadlinesView header, and an empty one gets the
	 * search bar row instead.
	 */
	private List<XinWenTopsLunBoBean> lbList;
	private ArrayList<String> docidList;
	private String url;
	private String channel;
	/**
	 * Number of the last page loaded. It is reset to 1 on pull-down and raised only when a
	 * load-more actually adds rows, so load-more always asks for page count+1.
	 */
	private int count = 1;
	/**
	 * Cache row for the first page of this channel. Its url, time and json being all non-null
	 * decides between updating the row and inserting a new one.
	 */
	private XinWenNewsSaveBean newsBean = null;
	/**
	 * Same role as newsBean, for the carousel cache row.
	 */
	private XinWenNewsSaveBean topNewsBean = null;
	private NewsManage mNewsManage;
	private TopNewsManage mTopNewsManage;
	/**
	 * Fixed value written as the saved time whenever either cache row is saved or updated; nothing
	 * in this class changes it.
	 */
	private String refreshTime = "1212121212";
	/**
	 * Fallback header row shown when there are no carousel items; tapping it opens the search
	 * screen.
	 */
	private LinearLayout hearderViewLayout;
	private ListView topList;
	/**
	 * Current carousel header. It is rebuilt on each carousel load, so the old instance can be
	 * removed from the list first.
	 */
	private HeadlinesView header;
	/**
	 * Label that reports the outcome of a pull-down refresh and then fades out.
	 */
	private TextView m_refesh_result;
	private AlphaAnimation myAnimation_Alpha;
	
	private AnimationSet mAnimationSet;
	private String uid ; // 用户id
	private String token; // 用户token
	private ArrayList<String> commentNums;

	@Override
	public void onAttach(Activity activity) {
		// uid and token are read here so getCommentNum can send them later, and both DAO managers
		// use the application's SQL helper.
		super.onAttach(activity);
		//获取用户id   
		uid = SharePreferences.getUserId(activity, "userId").toString();
		//获取用户令牌
		token = SharePreferences.getToken(activity, "token").toString();
		mNewsManage = NewsManage.getManage(AppApplication.getApp().getSQLHelper());
		mTopNewsManage = TopNewsManage.getManage(AppApplication
				.getApp().getSQLHelper());
		// Without arguments the channel is the empty string, which still becomes part of every
		// request and cache key.
		Bundle args = getArguments();
		url = "http://news.example/newsapp/getNewsList.json";
		if (args != null) {
			channel = args.getString("channel");
		}else{
			channel = "";
		} 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xinwen_list_fragment, container,
				false);
		// Inflated once and reused, which is why the refresh paths remove it before adding it
		// again.
		hearderViewLayout = (LinearLayout) LayoutInflater.from(this.activity)
				.inflate(R.layout.headview, null);
		hearderViewLayout
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						XinWenSearchActivity.class);
				activity.startActivity(intent);
			}
		});
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.xw_pull_list);
		m_refesh_result=(TextView) view.findViewById(R.id.xw_refesh);
		// BOTH enables the pull-down refresh handler and the pull-up load-more handler set below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		initIndicaters();
		topList = mPullRefreshListView.getRefreshableView();
		// newsList is usually still null here. initDatas, noNetState and the pull-down refresh
		// each set a new adapter once rows exist.
		mAdapter = new XinWenListDetailsAdapterSH(getActivity(), newsList);
		mPullRefreshListView.setAdapter(mAdapter);
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The offset of 2 skips the two rows the ListView places ahead of the first news
				// row, so that row maps to index 0 of newsList.
				openItem(activity, newsList, position - 2);
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Both requests are asynchronous, so the counter reset and notify below run before
				// any new data arrives. The delayed onRefreshComplete closes the indicator after
				// one second, even when the list response has no rows.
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
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The label from an earlier pull-down is hidden so it does not stay over the list
				// while more rows load.
				m_refesh_result.setVisibility(View.GONE);
				getAddMoreDatas();
			}
		});
		// A state of 0 takes the cache-only path; any other value loads from the network.
		int net_state = NetUtil.getNetworkState(activity);
		if(net_state==0){
			noNetState();//网络不可用
		}else{
			initDatas();
			initTopDatas();
		}

		return view;
	}

	/**
	 * 按新闻类型打开列表中的一条（社会、北京、时政、财经列表共用）
	 */
	static void openItem(Activity activity, List<XinWenListViewBean> newsList, int index) {
		// classify picks the screen. For example, "pic" starts ImgXinWenDetailsActivity with the
		// row's id, and "tp" and "hm" only show a toast. Any unlisted value opens
		// XinWenDetailsActivity like "zw" does, but also shows a toast.
		String classify = newsList.get(index).getClassify();
		if ("zw".equals(classify)) {		//正文模板
			Intent intent = new Intent(activity,
					XinWenDetailsActivity.class);
			intent.putExtra("id", newsList.get(index).getId());
			activity.startActivity(intent);
		}else if("pic".equals(classify)){	//图集模板
			Intent intent = new Intent(activity,
					ImgXinWenDetailsActivity.class);
			intent.putExtra("id", newsList.get(index).getId());
			activity.startActivity(intent);
		}else if("sp".equals(classify)){	//视频模板
			Intent intent = new Intent(activity, VideoXinWenDetailsActivity.class);
			intent.putExtra("id", newsList.get(index).getId());
			// Video rows also pass the video field, so the player screen gets it alongside the id.
			intent.putExtra("video", newsList.get(index).getVideo());
			activity.startActivity(intent);
			Toast.makeText(activity, "视频新闻", Toast.LENGTH_LONG).show();
		}else if("zb".equals(classify)){	//直播新闻
			Intent intent = new Intent(activity, XinWenLiveActivity.class);
			intent.putExtra("id", newsList.get(index).getId());
			activity.startActivity(intent);
			Toast.makeText(activity, "直播新闻", Toast.LENGTH_LONG).show();
		}else if("zt".equals(classify)){	//专题新闻
			Intent intent = new Intent(activity, XinWenZTDetailsActivity.class);
			intent.putExtra("id", newsList.get(index).getId());
			// Topic rows pass the link flag and a fixed type of zt along with the id.
			intent.putExtra("isLink", newsList.get(index).getIsLinked());
			intent.putExtra("type", "zt");
			Log.e("isLink"+newsList.get(index).getTitle(), newsList.get(index).getIsLinked()+"(?????");
			activity.startActivity(intent);
			Toast.makeText(activity, "专题新闻", Toast.LENGTH_LONG).show();
		}else if("tp".equals(classify)){	//投票新闻
			Toast.makeText(activity, "投票新闻", Toast.LENGTH_LONG).show();
		}else if("hm".equals(classify)){	//华媒新闻
			Toast.makeText(activity, "华媒新闻", Toast.LENGTH_LONG).show();
		}else{		//普通模板
			Intent intent = new Intent(activity,
					XinWenDetailsActivity.class);
			intent.putExtra("id", newsList.get(index).getId());
			activity.startActivity(intent);
			Toast.makeText(activity, "普通新闻", Toast.LENGTH_LONG).show();
		}
	}

	/*
	 * 隐藏刷新结果提示
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Hidden on each resume, so a refresh result from before the fragment was paused is not
		// shown again.
		m_refesh_result.setVisibility(View.GONE);
	}

	/**
	 * 无网络状态加载缓存数据
	 * 
	 */
	private void noNetState() {
		newsList = new ArrayList<XinWenListViewBean>();
		lbList = new ArrayList<XinWenTopsLunBoBean>();
		// The cache key uses the raw channel, the same key initDatas saves under, while the live
		// request uses the converted channel.
		newsBean = mNewsManage.getNewsFromDB(url+"?pageSize=20&searchType=1&channel="+channel);
		String newsBeanJson = newsBean.getJson();
		Log.e("newsBeanJson", newsBeanJson+"***");
		try {
		// With no cached JSON the list stays empty and a toast asks the user to go online. A
		// JSONException keeps whatever rows were parsed before it.
		if (newsBeanJson != null) {
				JSONObject json = new JSONObject(newsBeanJson);
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					XinWenListViewBean entity = new XinWenListViewBean();
					ArrayList<String> imgUrlsList = new ArrayList<String>();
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
		// A new adapter is set even when the list is empty, so the ListView never keeps rows from
		// an earlier adapter.
		mAdapter = new XinWenListDetailsAdapterSH(getActivity(), newsList);
		mPullRefreshListView.setAdapter(mAdapter);
		// The carousel cache key has no pageSize, which matches the key initTopDatas saves under.
		topNewsBean = mTopNewsManage.getNewsFromDB("http://news.example/newsapp/newsTruns.json?channel="+channel);
		String topBeansJson = topNewsBean.getJson();
		Log.e("topBeansJson", topBeansJson+"***");
		try {
			if (topBeansJson != null) {
				JSONObject json = new JSONObject(topBeansJson);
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
			} else {
				Toast.makeText(activity, "暂无缓存，请联网", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// One header row is added here: the carousel, or the search bar when no cached carousel
		// items were parsed.
		if (lbList != null && lbList.size() != 0) {
			header = new HeadlinesView(activity);
			header.initData(lbList);
			topList.addHeaderView(header);
		} else {
			topList.addHeaderView(hearderViewLayout);
		}
	}

	private void initIndicaters() {
		// The last-updated label gets the time of view creation and is not updated later.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		String time = formatter.format(new Date());
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新:"+time);
		// (true, false) addresses only the pull-down indicator; (false, true) below addresses only
		// the pull-up one.
		ILoadingLayout startLabels = mPullRefreshListView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载");// 刷新时
		startLabels.setReleaseLabel("释放刷新");// 下拉达到一定距离时，显示的提示
		// 设置下拉刷新文本

		ILoadingLayout endLabels = mPullRefreshListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉获取更多");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载更多");// 刷新时
		endLabels.setReleaseLabel("松开载入更多");// 上拉达到一定距离时，显示的提示
		// 设置上拉刷新文本
	}



	private void initDatas() {
		// The cached row is read before the request, so the callback knows whether to update or
		// insert.
		newsBean = mNewsManage.getNewsFromDB(url+"?pageSize=20&searchType=1&channel="+channel);
		newsList = new ArrayList<XinWenListViewBean>();
		docidList = new ArrayList<String>();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("searchType", "1");
		// The request URL carries the channel after GBK_utf8.hanZiUtf8, while the cache key built
		// in the callback keeps the raw channel.
		String channel_str = GBK_utf8.hanZiUtf8(channel);
		params.addBodyParameter("channel", channel_str);
		String url_str = url+"?pageSize=20&searchType=1&channel="+channel_str;
		XutilsRequestUtil.requestParamsData(url_str,
				new CallBackResponseContent() {
			@Override
			public void getResponseContent(String result) throws Exception {
				// A missing data array or field makes getString or getJSONArray throw
				// JSONException out of this callback, so the adapter and cache stay untouched.
				JSONObject json = new JSONObject(result);
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);			
					XinWenListViewBean entity = new XinWenListViewBean();
					ArrayList<String> imgUrlsList = new ArrayList<String>();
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
				mAdapter = new XinWenListDetailsAdapterSH(activity, newsList);
				mPullRefreshListView.setAdapter(mAdapter);
				// An existing cache row is updated with the raw response. Otherwise a new row is
				// built under the same key and saved.
				if(newsBean.getUrl() != null&&newsBean.getTime() != null&&newsBean.getJson() != null){
					mNewsManage.updateNewsData(result,refreshTime,url+"?pageSize=20&searchType=1&channel="+channel);
				}else{
					newsBean = new XinWenNewsSaveBean();
					newsBean.setUrl(url+"?pageSize=20&searchType=1&channel="+channel);
					newsBean.setTime(refreshTime);
					newsBean.setJson(result);
					mNewsManage.saveNewsToDB(newsBean);
				}

			}

			@Override
			public void getFailContent(String result) {
				Log.e("ERROR：", result);

			}
		});
	}

	private void initTopDatas() {
		// Five carousel items are requested. The cache row is read first so the callback can
		// choose between update and insert.
		topNewsBean = mTopNewsManage.getNewsFromDB("http://news.example/newsapp/newsTruns.json?channel="+channel);
		lbList = new ArrayList<XinWenTopsLunBoBean>();
		String channel_str = GBK_utf8.hanZiUtf8(channel);
		String url_str = "http://news.example/newsapp/newsTruns.json?pageSize=5&searchType=1&channel="+channel_str;
		XutilsRequestUtil.requestParamsData(url_str,
				new CallBackResponseContent() {

					@Override
					public void getResponseContent(String result)
							throws Exception {
						JSONObject json = new JSONObject(result);
						// msgcode 1 marks a usable response. Any other code, and a failed request,
						// fall back to the search bar header, so each outcome adds exactly one
						// header row.
						if("1".equals(json.getString("msgcode"))){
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
							if (lbList != null && lbList.size() != 0) {
									header = new HeadlinesView(activity);
									header.initData(lbList);
									topList.addHeaderView(header);
							}else{
								topList.addHeaderView(hearderViewLayout);
							}
							// Only responses with msgcode 1 reach the cache.
							if(topNewsBean.getUrl() != null&&topNewsBean.getTime() != null&&topNewsBean.getJson() != null){
								mTopNewsManage.updateNewsData(result,refreshTime,"http://news.example/newsapp/newsTruns.json?channel="+channel);
							}else{
								topNewsBean = new XinWenNewsSaveBean();
								topNewsBean.setUrl("http://news.example/newsapp/newsTruns.json?channel="+channel);
								topNewsBean.setTime(refreshTime);
								topNewsBean.setJson(result);
								mTopNewsManage.saveNewsToDB(topNewsBean);
							}
						}else{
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

	/**
	 * 获取评论数目
	 * @param arrayList 文章id列表
	 */
	private void getCommentNum(final ArrayList<String> arrayList) {
		// commentNums starts empty on every call. The response is only checked for a result of
		// "true", and any other value shows a toast.
		commentNums = new ArrayList<String>();
		// ArrayList.toString gives "[a, b]", so stripping the brackets leaves ids separated by a
		// comma and a space; for example, ids 11 and 12 become "11, 12".
		String docids = arrayList.toString().replace("[", "").replace("]","");
		// 评论获取url
		RequestParams pComment = new RequestParams();
		pComment.addBodyParameter("uid", uid);
		pComment.addBodyParameter("token", token);
		pComment.addBodyParameter("docids", docids);
		XutilsRequestUtil.requestParamsData(pComment,"http://comments.example/app.php?s=/Comment/listCount/",new CallBackResponseContent() {

					@Override
					public void getResponseContent(String result)
							throws Exception {
						JSONObject json = new JSONObject(result);
						if (!json.getString("result").equals("true")) {
							ToastFactory.getToast(activity, "获取失败").show();
						}
					}

					@Override
					public void getFailContent(String result) {
						Log.e("评论数目----", result);
					}
				});
	}

	ArrayList<String> news_ids_old = new ArrayList<String>();
	/**
	 * 下拉刷新数据
	 */
	private void getRefreshDatas() {
		// The ids taken before the refresh cover both the news rows and the headline items, so
		// the "updated N items" figure counts the items of either list that were not there before.
		news_ids_old = new ArrayList<String>();
		for (XinWenListViewBean bean : newsList) news_ids_old.add(bean.getId());
		for (XinWenTopsLunBoBean slide : lbList) news_ids_old.add(slide.getId());
		// The ids are captured before the request because the callback clears newsList before
		// refilling it.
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
					public void getResponseContent(String result)throws Exception {

						JSONObject json = new JSONObject(result);
						JSONArray array = json.getJSONArray("data");
						// An empty data array leaves the list and the label unchanged. The
						// pull-down handler's own delayed call still closes the indicator.
						if (array.length() != 0) {
							newsList.clear();
							docidList = new ArrayList<String>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = (JSONObject) array.get(i);			
								XinWenListViewBean entity = new XinWenListViewBean();
								ArrayList<String> imgUrlsList = new ArrayList<String>();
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
							mAdapter = new XinWenListDetailsAdapterSH(activity, newsList);
							mPullRefreshListView.setAdapter(mAdapter);
							// Example: the same 20 news come back and the headlines have not yet
							// been refreshed, so no item is new and "已是最新" is shown.
							int fresh = 0;
							// Worked case: old ids a, b, c and a new page d, a, b give fresh = 1,
							// so the label reads 更新了1条新内容. lbList is counted as it stands at this
							// moment, because the carousel refresh runs as a separate request.
							for (XinWenListViewBean bean : newsList) if (!news_ids_old.contains(bean.getId())) fresh++;
							for (XinWenTopsLunBoBean slide : lbList) if (!news_ids_old.contains(slide.getId())) fresh++;
							final int news_size_new = fresh;
							if(news_size_new!=0){
								mPullRefreshListView.postDelayed(new Runnable() {
									@Override
									public void run() {
										mPullRefreshListView.onRefreshComplete();
										m_refesh_result.setVisibility(View.VISIBLE);
										m_refesh_result.setText("更新了"+news_size_new+"条新内容");
										// The label fades from opaque to transparent over two
										// seconds. fillAfter keeps it transparent afterwards while
										// its visibility stays VISIBLE, until onResume or a
										// pull-up hides it.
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
						// A failed request shows the network message in the same fading label
						// after one second and leaves newsList unchanged.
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
								m_refesh_result.startAnimation(myAnimation_Alpha);
								Log.e("ERROR：", "请求数据不成功");
							}
						}, 1000);

					}
				});
	}

	/**
	 * 下拉刷新置顶数据
	 */
	private void getRefreshTopDatas() {
		String channel_str = GBK_utf8.hanZiUtf8(channel);
		String url_str = "http://news.example/newsapp/newsTruns.json?pageSize=5&searchType=1&channel="+channel_str;
		XutilsRequestUtil.requestParamsData(url_str,
				new CallBackResponseContent() {

					@Override
					public void getResponseContent(String result)
							throws Exception {
						JSONObject json = new JSONObject(result);
						// msgcode 1 with an empty data array keeps the current header and lbList
						// as they are.
						if("1".equals(json.getString("msgcode"))){
							JSONArray arrayTop = json.getJSONArray("data");
							if (arrayTop.length() != 0) {
								// lbList is cleared only once replacement items are known to
								// exist.
								lbList.clear(); 
								// The old carousel or the search bar layout is removed before a new
								// one is added, so only one header row exists.
								topList.removeHeaderView(header);
								topList.removeHeaderView(hearderViewLayout);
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
								if (lbList != null && lbList.size() != 0) {
									header = new HeadlinesView(activity);
									header.initData(lbList);
									topList.addHeaderView(header);
								}else{
									topList.addHeaderView(hearderViewLayout);
								}
							}
						}else{
							// Removing before re-adding keeps the search bar layout from being
							// attached twice, which would throw because the view already has a
							// parent, and the carousel goes so that only one header row exists.
							topList.removeHeaderView(header);
							topList.removeHeaderView(hearderViewLayout);
							topList.addHeaderView(hearderViewLayout);
						}
					}

					@Override
					public void getFailContent(String result) {
						// A failed carousel refresh replaces whatever header is shown with the
						// search bar row.
						topList.removeHeaderView(header);
						topList.removeHeaderView(hearderViewLayout);
						topList.addHeaderView(hearderViewLayout);

					}
				});

	}	
	/**
	 * Row count after the latest load-more. It is static, so all instances of this class share one
	 * value.
	 */
	public static int nowSize;
	/**
	 * Row count before the latest load-more, compared with nowSize to tell whether the page added
	 * anything.
	 */
	private int lastSize;
	/**
	 * 加载更多
	 */
	private void getAddMoreDatas() {
		// lastSize is taken before the request so the callback can compare sizes after appending.
		lastSize = newsList.size();
		String nextUrl = url.replace("documents", "next_"+count);
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageIndex", count+1+"");
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("searchType", "1");
		params.addBodyParameter("channel", channel);
		// Example: after the first page count is 1, so this asks for pageIndex=2. If rows arrive,
		// count becomes 2 and the next pull-up asks for page 3. This URL carries the raw channel.
		String url_str = url+"?pageIndex="+(count+1)+"&pageSize=20&searchType=1&channel="+channel;
		Log.e("url", url_str);
		XutilsRequestUtil.requestParamsData(url_str,
				new CallBackResponseContent() {

					@Override
					public void getResponseContent(String result) throws Exception {
						Log.e("result", result);
						JSONObject json = new JSONObject(result);
						// msgcode -1 means there is no further page, so nothing is appended and
						// count stays as it is.
						if("-1".equals(json.getString("msgcode"))){
							Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 0);
						}else{
							JSONArray array = json.getJSONArray("data");
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = (JSONObject) array.get(i);			
								XinWenListViewBean entity = new XinWenListViewBean();
								ArrayList<String> imgUrlsList = new ArrayList<String>();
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
							
							// An empty data array leaves nowSize equal to lastSize, so the 没有更多文章
							// toast is shown and count is not advanced.
							nowSize = newsList.size();
							if(nowSize>lastSize){
								// notifyDataSetChanged is enough here because the rows were
								// appended to the same list the current adapter holds.
								mAdapter.notifyDataSetChanged();
								count++;
								mPullRefreshListView.postDelayed(new Runnable() {
									@Override
									public void run() {
										mPullRefreshListView.onRefreshComplete();
									}
								}, 0);
							}else{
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
						// A failed load-more leaves newsList and count unchanged, so the next
						// pull-up asks for the same page again.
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


	/**
	 * Adapter over newsList. It is replaced whenever newsList is rebuilt and notified in place
	 * when load-more appends.
	 */
	private XinWenListDetailsAdapterSH mAdapter;

}
