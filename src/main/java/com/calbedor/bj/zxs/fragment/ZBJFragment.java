/*
 * Shows the posts of one fixed live room in a plain list. onCreateView inflates the layout, takes
 * the ListView wrapped inside the pull-to-refresh view, and starts a single request for room 635
 * with a page size of 20. The response's "data" array becomes beans, each with its own list of
 * picture URLs, which a new adapter then shows. No refresh listener is attached, so data loads
 * once per view creation.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cns.mc.activity.exploreexpress.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.adapter.ZhiBoZBJAdapter;
import com.calbedor.bj.zxs.bean.ZhiboZBJListBean;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播间
 */
public class ZBJFragment extends Fragment {
	private List<ZhiboZBJListBean> mList;
	private ZhiBoZBJAdapter mAdapter;
	private ListView zhibo_ls_zbj;

	/**
	 * Android recreates fragments through a public no-argument constructor.
	 */
	public ZBJFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zhibo_fragment_zbj, null, false);
		// getRefreshableView returns the inner ListView, so the adapter is set on it directly and
		// the pull-to-refresh wrapper is left unconfigured.
		zhibo_ls_zbj = ((PullToRefreshListView) view.findViewById(R.id.zhibo_ls_zbj)).getRefreshableView();

		initDatas();
		return view;
	}

	private void initDatas() {

		RequestParams mRequestParam = new RequestParams();// 请求参数的实体对象
		mRequestParam.addBodyParameter("id", "635");// 参数
		mRequestParam.addBodyParameter("pageSize", "20");// 参数
		XutilsRequestUtil.requestParamsData(
				mRequestParam,
				"http://live.example/api/newsLiveRoom?",
				new CallBackResponseContent() {
					@Override
					public void getResponseContent(String result)
							throws Exception {
						// Logs the full raw response under the tag BBB.
						Log.e("BBB", result);
						mList = new ArrayList<ZhiboZBJListBean>();
						JSONArray ja = new JSONObject(result)
								.getJSONArray("data");
						for (int i = 0; i < ja.length(); i++) {
							ZhiboZBJListBean entity = new ZhiboZBJListBean();
							ArrayList<String> cimgslist = new ArrayList<String>(); // 栏目图片
							JSONObject jo = (JSONObject) ja.get(i);
							entity.setSummary(jo.getString("summary"));
							entity.setPubtime(jo.getString("pubtime"));
							entity.setPicCount(jo.getString("picCount"));
							entity.setImg(jo.getString("img"));
							entity.setIsTop(jo.getString("isTop"));
							entity.setTitle(jo.getString("title"));
							// With Android's org.json, getString returns the JSON text of a nested
							// array, so this parses whether dataPics arrives as an array or as a
							// string holding one.
							JSONArray dataPics = new JSONArray(jo
									.getString("dataPics"));
							for (int j = 0; j < dataPics.length(); j++) {
								// Each element is stored through toString, so a non-string element
								// is kept as its JSON text.
								cimgslist.add(dataPics.get(j).toString());
							}
							entity.setCimgslist(cimgslist);
							mList.add(entity);
						}
						mAdapter = new ZhiBoZBJAdapter(mList, getActivity());
						zhibo_ls_zbj.setAdapter(mAdapter);
					}

					@Override
					public void getFailContent(String result) {
						// Both log arguments are fixed strings; the failure text passed in is not
						// logged.
						Log.e("请求失败", "result");
					}
				});

	}

}
