/*
 * Shows a two-way pull-to-refresh grid of reading items loaded from the URL passed in the
 * fragment's arguments under "url". initDatas starts from onAttach, before the view exists, and
 * runs again on every pull. Each run builds a fresh bean list from the response's "list_datas"
 * array and installs a new adapter on the grid created in onCreateView. Pulling either way fetches
 * the same URL again and replaces the grid's contents rather than adding to them.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cns.mc.activity.exploreexpress.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calbedor.bj.zxs.adapter.YueDuGridAdapter;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.bean.YueDuListViewBean;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gridview
 */
public class YueDuGridFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<GridView>{
	private PullToRefreshGridView mPullRefreshGridView;
	private YueDuGridAdapter mAdapter;
	private List<YueDuListViewBean> mList = null;

	@Override
	public void onAttach(Activity activity) {
		// Runs before super.onAttach; getArguments() already holds the Bundle here, so it must
		// contain a "url" string.
		initDatas();
		super.onAttach(activity);
	}
	
	private int count = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yuede_list_frangment, container, false);
		mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
		// BOTH enables pulling from the top and from the bottom, which lead to onPullDownToRefresh
		// and onPullUpToRefresh respectively.
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshGridView.setOnRefreshListener(this);
		initIndicaters();
		return view;
	}
	
	private void initIndicaters() {
		// 设置上次更新事件标签
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		// The last-updated label is set only here, so it shows the time the view was created, e.g.
		// 14:05:09, and later refreshes do not change it.
		String time = sdf.format(new Date());
		mPullRefreshGridView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间"+time);
		// 设置下拉刷新的标签
		ILoadingLayout startLabels = mPullRefreshGridView
				.getLoadingLayoutProxy(true, false);// 顶部(true,false)
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在加载...");
		startLabels.setReleaseLabel("松开刷新数据");

		// 设置加载更多的标签
		ILoadingLayout endLabels = mPullRefreshGridView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("加载更多");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("松开载入更多");// 超过刷新
	}

	private void initDatas() {
		String url = getArguments().getString("url");
		// A new list on each call means a refresh shows only the latest response's items.
		mList = new ArrayList<YueDuListViewBean>();
		XutilsRequestUtil.requestParamsData(url,new  CallBackResponseContent() {
	
			@Override
			public void getResponseContent(String result) throws Exception {
				// Expects {"list_datas":[...]}; getString throws if any key read below is missing,
				// which ends the parse before a new adapter is set.
				JSONArray jsonArray = new JSONObject(result).getJSONArray("list_datas");
				for (int i = 0; i < jsonArray.length(); i++) {
					YueDuListViewBean entity=new YueDuListViewBean();
					JSONObject object=jsonArray.getJSONObject(i);
					entity.setDocid(object.getString("docid"));
					entity.setTitle(object.getString("short_title"));
					entity.setCid(object.getString("cid"));
					entity.setCname(object.getString("cname"));
					entity.setType(object.getString("type"));
					entity.setAuthor(object.getString("author"));
					entity.setImgUrl(object.getString("list_img"));
					entity.setPublisher(object.getString("publisher"));
					entity.setUrl(object.getString("url"));
					mList.add(entity);
				}
				// Each successful response installs a new adapter built on that list, replacing
				// whatever the grid showed.
				mAdapter = new YueDuGridAdapter(mList, getActivity());
				mPullRefreshGridView.setAdapter(mAdapter);
			}
			
			// Failures are ignored, so the grid keeps its previous contents.
			@Override
			public void getFailContent(String result) {
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// 下拉刷新数据
		initDatas();
		// Called as soon as initDatas returns, not from the response callback, so the indicator is
		// dismissed regardless of when the data arrives.
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// 上拉重新加载数据
		initDatas();
		// Same reload as pull-down: the same URL is fetched again, so no further page is appended.
		refreshView.onRefreshComplete();
	}
}
