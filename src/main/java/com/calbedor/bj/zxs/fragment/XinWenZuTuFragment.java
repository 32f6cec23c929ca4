/*
 * Shows a pull-to-refresh list of photo-gallery news items for one channel, whose endpoint comes
 * from the fragment argument "channel_url". onCreateView wires the list, sets the indicator labels
 * and starts the first load, and every later pull in either direction calls the same loader again.
 * Each load fetches the endpoint, turns every entry of the JSON array "list_datas" into a bean,
 * and installs a fresh adapter over the new list, or shows the not_datas view when that adapter
 * reports empty.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cns.mc.activity.exploreexpress.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbedor.bj.zxs.adapter.XinWenZuTuAdapter;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.bean.XinWenListViewBean;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻页面组图列表
 */
public class XinWenZuTuFragment extends BaseFragment {
	private XinWenZuTuAdapter mAdapter;
	/**
	 * Replaced by a new empty list at the start of each load, so a pull-up requests the same url
	 * again and its result replaces, rather than extends, the items shown.
	 */
	private List<XinWenListViewBean> mList;
	private String url; // 接口地址
	private PullToRefreshListView mPullRefreshListView; // 上拉刷新的ListView
	/**
	 * Kept as a field so the asynchronous callback can find the not_datas view.
	 */
	private View view;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.xinwen_video_fragment, container, false);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.xw_pull_list);
		// BOTH enables pull-down and pull-up, so both indicator label sets set up below are shown;
		// either pull loads the list again.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initDatas();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				initDatas();
			}
		});
		initIndicaters();

		Bundle args = getArguments();
		// Without arguments the url is a single space, and with arguments but no "channel_url"
		// entry it is null. It must be set before initDatas, which reads this field.
		url = args != null ? args.getString("channel_url") : " ";
		initDatas();
		return view;
	}

	/**
	 * 标记指示器
	 */
	private void initIndicaters() {
		// The time is taken only here, when the view is created, so later refreshes leave the
		// last-updated label unchanged.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = formatter.format(curDate);
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间" + time);
		// 标记指示器的提示文字
		ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false); // 显示下拉刷新的各种状态label标签控件
		startLabels.setPullLabel("下拉刷新");// 下拉刷新
		startLabels.setRefreshingLabel("正在加载...");// 刷新时
		startLabels.setReleaseLabel("松开刷新数据");// 释放后

		// (false, true) targets only the pull-up end, mirroring the pull-down labels set above.
		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("加载更多");// 上拉加载
		endLabels.setRefreshingLabel("正在加载...");// 刷新时
		endLabels.setReleaseLabel("松开载入更多");// 释放后

	}

	/**
	 * 请求网络获取数据
	 */
	private void initDatas() {
		mList = new ArrayList<XinWenListViewBean>();

		XutilsRequestUtil.requestParamsData(url, new CallBackResponseContent() {

			@Override
			public void getResponseContent(String content) throws Exception {
				// Called first so the refresh indicator stops even if the parsing below throws.
				mPullRefreshListView.onRefreshComplete();
				Log.e("FFFF", content);
				JSONObject jsonObject = new JSONObject(content);
				// getJSONArray and each getString throw JSONException when the key is absent, so
				// one entry missing any of these fields stops parsing before any adapter is set.
				JSONArray array = jsonObject.getJSONArray("list_datas");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);

					XinWenListViewBean bean = new XinWenListViewBean();

					bean.setAppPic3(object.getString("appPic3"));
					bean.setClassify(object.getString("classify"));

					bean.setAppPic2(object.getString("appPic2"));
					bean.setAppPic1(object.getString("appPic1"));
					bean.setId(object.getString("id"));
					bean.setTitle(object.getString("title"));
					bean.setTopicColumn(object.getString("topicColumn"));
					bean.setPubtime(object.getString("pubtime"));
					bean.setShowType(object.getString("showType"));
					bean.setTopicName(object.getString("topicName"));
					bean.setTitleStyle(object.getString("titleStyle"));
					bean.setSource(object.getString("source"));
					bean.setReadCount(object.getString("readCount"));
					bean.setPicture(object.getString("picture"));
					
					mList.add(bean);
				}

				// A new adapter is built over the new list on every load. When it reports no
				// items, any earlier adapter stays on the list and the not_datas view is made
				// visible.
				mAdapter = new XinWenZuTuAdapter(mList, getActivity());
				if (mAdapter.isEmpty() || mAdapter == null) {
					view.findViewById(R.id.not_datas).setVisibility(View.VISIBLE);
				} else {
					Log.e("得到的数据", mList.toString());
					mPullRefreshListView.setAdapter(mAdapter);
				}
			}

			@Override
			public void getFailContent(String content) {
				// A failure only ends the refresh and is logged; the list and the empty-data
				// placeholder both stay as they were.
				mPullRefreshListView.onRefreshComplete();
				Log.e("ERROR：", "请求数据不成功");
			}
		});
	}
}
