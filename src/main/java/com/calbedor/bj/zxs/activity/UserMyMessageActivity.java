/*
 * Fetches one batch of messages from a news listing endpoint and shows them in a plain ListView.
 * onCreate binds the list and fires a single request with fixed searchType and pageSize values.
 * The response is parsed by hand with org.json into UserMyMessageBean objects; msgcode "0" is the
 * only success case, and any other code or a request failure shows a "no messages" toast. The
 * adapter receives the inherited activity field as its context.
 */
package com.calbedor.bj.zxs.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.cns.mc.activity.exploreexpress.R;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.adapter.UserMyMessageAdapter;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.bean.UserMyMessageBean;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 我的消息 **/
public class UserMyMessageActivity extends BaseActivity {
	private ListView myList;
	List<UserMyMessageBean> list;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_mine_message);
		
		myList = (ListView)findViewById(R.id.mlv_message);
		initData();
		
	}
	private void initData(){
		RequestParams params = new RequestParams();
		params.addBodyParameter( "searchType", "12");
		params.addBodyParameter( "pageSize", "20");
		XutilsRequestUtil.requestParamsData(params, "http://dw.newsserver.example/newsserver/getNewsList", new CallBackResponseContent() {
			
			@Override
			public void getResponseContent(String result) throws Exception {
				Gson gson=new Gson();
				JSONObject object=new JSONObject(result);
				String msgcode = object.getString("msgcode");
				// getString throws if "msgcode" is absent, so a body without it escapes this
				// callback. A code other than "0" takes the toast branch.
				if(msgcode != null && msgcode.equals("0")){
					JSONArray array = object.getJSONArray("data");
					// A fresh list is built on every response, so a repeat call never appends to
					// older data.
					list = new ArrayList<UserMyMessageBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject data = (JSONObject)array.get(i);
						UserMyMessageBean messageBean = new UserMyMessageBean();
						messageBean.setId(data.getString("id"));
						// The picture is set only when the string is non-empty; otherwise the
						// bean's picture is left unset.
						if(!data.getString("picture").equals("")){
							messageBean.setPicture(data.getString("picture"));
						}
						messageBean.setPubtime(data.getString("pubtime"));
						messageBean.setTitle(data.getString("title"));
						list.add(messageBean);
						Log.e("数据呢???", data.getString("title"));
					}
					Log.e("数据呢???", list.toString());
					// A new adapter is attached per successful response, replacing any previous
					// one.
					UserMyMessageAdapter myMessageAdapter = new UserMyMessageAdapter(list, activity);
					myList.setAdapter(myMessageAdapter);
				}else {
					ToastFactory.getToast(activity, "暂无消息").show();
				}
				
			}
			
			@Override
			public void getFailContent(String result) {
				ToastFactory.getToast(activity, "暂无消息").show();
				Log.e("get myMessage error",result);
			}
		});
	}
	public void backClick(View v){
		onBackPressed();
	}

}
