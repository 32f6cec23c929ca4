/*
 * Shows the posts of the live room whose id the hosting Activity received as the "id" intent
 * extra, in a list that only supports pulling from the end. The id is read in onCreateView before
 * the first initDatas call, and each pull-up calls initDatas again. Every response replaces the
 * list with a new one built from the "data" array. Both the success and failure callbacks end the
 * refresh, so the footer indicator stays until the request answers.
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
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

public class ZhiBoZBJFragment extends Fragment  {
	private List<ZhiboZBJListBean> mList;
	private ZhiBoZBJAdapter mAdapter;
	private PullToRefreshListView zhibo_ls_zbj;
	/**
	 * Stays empty until onCreateView; getStringExtra gives null if the intent has no "id" extra.
	 */
	private String docId="";

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.zhibo_fragment_zbj, null, false);
		zhibo_ls_zbj = (PullToRefreshListView) view.findViewById(R.id.zhibo_ls_zbj);
		// Only pull-up is enabled: it fetches the room's posts again, newer ones coming at the end.
		zhibo_ls_zbj.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		zhibo_ls_zbj.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// Left empty because PULL_FROM_END never triggers a pull from the start.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				initDatas();
			}
		});
		// Must be read before initDatas below, which sends docId as the room id.
		docId= getActivity().getIntent().getStringExtra("id");

		// Only the end labels are set, matching the single enabled mode.
		initIndicaters();
		initDatas();
		return view;
	}
	/**
	 * 上拉加载更多的标签
	 */
	private void initIndicaters() {
		// 设置加载更多的标签
		ILoadingLayout endLabels = zhibo_ls_zbj.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("获取更多");
		endLabels.setRefreshingLabel("正在加载更多");
		endLabels.setReleaseLabel("松开载入更多");// 超过刷新
	}
	private void initDatas() {

		RequestParams mRequestParam = new RequestParams();//请求参数的实体对象
		mRequestParam.addBodyParameter("id", docId);//参数
		// No page or offset is sent, so each pull-up repeats the same request with pageSize 20.
		mRequestParam.addBodyParameter("pageSize","20");//参数
		XutilsRequestUtil.requestParamsData(mRequestParam,"http://live.example/api/newsLiveRoom?", new CallBackResponseContent() {
			@Override
			public void getResponseContent(String result) throws Exception
			{
				// Done before parsing so the indicator is cleared even if the JSON below throws.
				zhibo_ls_zbj.onRefreshComplete();
				mList=new ArrayList<ZhiboZBJListBean>();
				JSONArray ja=new JSONObject(result).getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					ZhiboZBJListBean entity =new ZhiboZBJListBean();
					ArrayList<String> cimgslist=new ArrayList<String>(); //栏目图片
					JSONObject jo=(JSONObject) ja.get(i);
					entity.setSummary(jo.getString("summary"));
					entity.setImg(jo.getString("img"));
					// Unlike ZBJFragment, name and link are also read; a missing key makes
					// getString throw.
					entity.setName(jo.getString("name"));
					entity.setPicCount(jo.getString("picCount"));
					entity.setTitle(jo.getString("title"));
					entity.setLink(jo.getString("link"));
					entity.setPubtime(jo.getString("pubtime"));
					entity.setIsTop(jo.getString("isTop"));
					JSONArray dataPics = new JSONArray(jo.getString("dataPics"));
					// Every element of dataPics is copied, however many picCount says, and the row's
					// layout follows the pictures copied.
					for(int j=0;j<dataPics.length();j++){
						cimgslist.add(dataPics.get(j).toString());
					}	
					entity.setCimgslist(cimgslist);	
					// Overwrites the server's count: picCount "5" with three dataPics entries
					// becomes "3".
					entity.setPicCount(String.valueOf(cimgslist.size()));
					mList.add(entity);
				}
						mAdapter =new ZhiBoZBJAdapter(mList, getActivity());
						zhibo_ls_zbj.setAdapter(mAdapter);
						
			}

			@Override
			public void getFailContent(String result)
			{
				// A failure also ends the refresh, so the footer does not stay in its loading
				// state.
				zhibo_ls_zbj.onRefreshComplete();
				Log.e("请求失败", "result");
			}
		});

	}

}
