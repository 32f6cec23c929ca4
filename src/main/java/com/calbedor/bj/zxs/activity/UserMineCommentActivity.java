/*
 * Shows the user's own comments in a list that supports both pull-down refresh and pull-up
 * load-more, reusing the favourites layout with the clear button shown. initData posts the token,
 * user id and a growing limit; the response goes through onLoad and then processData, which
 * creates the adapter once and afterwards only updates it. Load-more does not ask for a next page:
 * it raises limitCount by 10 and requests the whole list again, replacing what the adapter holds.
 * The spinner appears only until the first response or failure.
 */
package com.calbedor.bj.zxs.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.adapter.MineCommentAdapter;
import com.calbedor.bj.zxs.bean.MineCollectDataBean;
import com.calbedor.bj.zxs.bean.MineCommentBean;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 我的评论
 */
public class UserMineCommentActivity extends Activity implements MyListView.IXListViewListener{
	private MyListView lvCollect;
	private List<MineCollectDataBean> dataCollectList = new ArrayList<MineCollectDataBean>();
	private Gson gson;
	private String token;
	private Button btnClear;
	private MineCommentAdapter commentAdapter;
	/**
	 * Number of comments requested. It starts at 10 and grows by 10 per load-more, so after two
	 * pull-ups the request asks for 30.
	 */
	private int limitCount = 10;
	/**
	 * Cleared by either callback; later refresh and load-more requests run without the spinner.
	 */
	private boolean isFirstEnter = true;
	ProgressDialog dialog = null;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_mine_collect);
		initView();
		initData();
	}
	private ProgressDialog getProgressBar(){  
        ProgressDialog mypDialog=new ProgressDialog(this);      
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
        mypDialog.setMessage("页面加载中，请稍后..");      
        mypDialog.setIndeterminate(false);      
        mypDialog.setCancelable(true);  
        return mypDialog;  
    } 
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initView() {
		gson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create( );
		TextView titleTextView=(TextView) findViewById(R.id.tv_usual_activity_head);
		titleTextView.setText("我的评论");
		lvCollect = (MyListView) findViewById(R.id.mlv_collect);
		btnClear = (Button) findViewById(R.id.btn_clear);
		btnClear.setVisibility(View.VISIBLE);

		// Load-more is enabled here because onLoadMore drives limitCount.
		lvCollect.setPullLoadEnable(true);
		lvCollect.setPullRefreshEnable(true);
		lvCollect.setXListViewListener(this);
		btnClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	public void initData() {
		if(isFirstEnter) {
			if (dialog == null) {  
			    dialog = getProgressBar();  
			}
			dialog.show(); 
		}
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SharePreferences.getToken(this, ""));
		params.addBodyParameter("uid", SharePreferences.getUserId(this, ""));
		// Sent as a decimal string, for example "20" after one load-more.
		params.addBodyParameter("limit", ""+limitCount);
		System.out.println("COMMENT_URL--------------------http://wx.appserver.example/app.php?s=/Comment/getlist/");
		XutilsRequestUtil.requestParamsData(params, "http://wx.appserver.example/app.php?s=/Comment/getlist/", new CallBackResponseContent() {
			@Override
			public void getResponseContent(final String result)throws Exception {
				isFirstEnter=false;
				if(dialog != null && dialog.isShowing()) {
				 dialog.dismiss();  
				}
				// Stops both list animations before parsing, so the header resets even if parsing
				// fails.
				onLoad();
				processData(result.toString());
			}
			@Override
			public void getFailContent(String result) {
				isFirstEnter=false;
				if(dialog != null && dialog.isShowing()) {
					 dialog.dismiss();  
				}
				onLoad();
				// On failure only the raw body is logged; the list keeps whatever it showed
				// before.
				System.out.println("result-----------------------" + result);

			}
		});
	}

	/**
	 * bean.data goes straight to the adapter and is not kept in a field of this activity.
	 */
	protected void processData(String result) {
		MineCommentBean bean = parserJson(result);
		if(commentAdapter==null){
			commentAdapter = new MineCommentAdapter(bean.data, this);
			lvCollect.setAdapter(commentAdapter);
		}else{
			commentAdapter.updateData(bean.data);
		}
	}
	private MineCommentBean parserJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, MineCommentBean.class);
	}
	
	/*** 返回 **/
	public void backClick(View v) {
		UserMineCommentActivity.super.onBackPressed();
	}
	@Override
	public void onRefresh() {
		initData();
	}
	@Override
	public void onLoadMore() {
		// Enlarges the window instead of paging: the next response carries the first limitCount
		// comments and replaces the adapter's data.
		limitCount += 10;
		initData();
	}
	/*** 停止加载用 **/
	private void onLoad() {
		lvCollect.stopRefresh();
		lvCollect.stopLoadMore();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String time = dateFormat.format(new Date());
		lvCollect.setRefreshTime(time);
	}
}
