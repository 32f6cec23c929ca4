/*
 * Shows the signed-in user's saved favourites in a pull-to-refresh list. onCreate wires the list
 * and then calls initData, which posts the stored token and user id to the favourites endpoint.
 * The callback hides the first-load spinner, stops the list's refresh header through onLoad and
 * passes the body to processData, which parses it and creates or updates the adapter. A pull-down
 * runs onRefresh, which repeats initData without the spinner. clearDialog confirms a removal, and
 * clearRequest posts the cancel for one entry and then drops that entry from the shared list.
 */
package com.calbedor.bj.zxs.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.adapter.MineCollectAdapter;
import com.calbedor.bj.zxs.bean.MineColletBean;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.CustomDialog;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/***
 * 我的收藏
 */
public class UserMineCollectActivity extends Activity implements MyListView.IXListViewListener, AdapterView.OnItemLongClickListener{
	private MyListView lvCollect;
	/**
	 * Latest parsed entries. They are shared with the adapter and with clearRequest, which removes
	 * from this list by index after a successful cancel.
	 */
	public  List<MineColletBean.CollectBean> list;
	/**
	 * Configured in initView with a date format, but parserJson builds its own default Gson
	 * instead of using this one.
	 */
	private Gson gson;
	private MineCollectAdapter mineCollectAdapter;
	
	/**
	 * True until the first list response or failure arrives. It gates the spinner so that only the
	 * initial load shows it.
	 */
	private boolean isFirstEnter = true;
	/**
	 * Created lazily by initData on the first load and reused afterwards.
	 */
	ProgressDialog dialog = null;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_mine_collect);
		initView();
		initData();
	}
	/**
	 * The dialog is cancellable, so the user can dismiss the spinner with back while the request
	 * is still pending.
	 */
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
		titleTextView.setText("我的收藏");
		lvCollect = (MyListView) findViewById(R.id.mlv_collect);
		
		// Only pull-down refresh is enabled here; onLoadMore has an empty body.
		lvCollect.setPullLoadEnable(false);
		lvCollect.setPullRefreshEnable(true);
		lvCollect.setXListViewListener(this);
	}
	public void initData() {
		if(isFirstEnter) {
			if (dialog == null) {  
			    dialog = getProgressBar();  
			}
			dialog.show(); 
		}
		
		RequestParams params = new RequestParams();
		// Both values are read from SharePreferences, with an empty string as the default when
		// nothing is stored.
		params.addBodyParameter("token", SharePreferences.getToken(this, ""));
		params.addBodyParameter("uid", SharePreferences.getUserId(this, ""));
		XutilsRequestUtil.requestParamsData(params, "http://wx.appserver.example/app.php?s=/Favorite/getlist/", new CallBackResponseContent() {
			@Override
			public void getResponseContent(final String result)throws Exception {
				// Cleared in both callbacks, so later refreshes skip the spinner even when the
				// first load failed.
				isFirstEnter=false;
				if(dialog != null && dialog.isShowing()) {
					 dialog.dismiss();  
				}
				
				System.out.println("result---------------"+result);
				// onLoad runs before parsing, so the refresh header is already stopped if
				// processData throws.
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
			}
		});
	}

	/**
	 * The whole parsed data list replaces the field. The adapter is built once on the first
	 * response; later responses go through updateData so the ListView keeps the same adapter
	 * instance.
	 */
	protected void processData(String result) {
		MineColletBean bean = parserJson(result);
		list = bean.data;
		if(mineCollectAdapter==null){
			mineCollectAdapter = new MineCollectAdapter(list, this);
			lvCollect.setAdapter(mineCollectAdapter);
		}else{
			mineCollectAdapter.updateData(list);
		}
	}
	private MineColletBean parserJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, MineColletBean.class);
	}
	
	/*** 返回 **/
	public void backClick(View v) {
		// Goes straight to the superclass back handling, which closes this screen the same way as
		// the back key.
		UserMineCollectActivity.super.onBackPressed();
	}
	@Override
	public void onRefresh() {
		// By now isFirstEnter is normally false, so a refresh reloads without showing the spinner.
		System.out.println("isFirstEnter---------------"+isFirstEnter);
		
		initData();
	}
	@Override
	public void onLoadMore() {
	}
	/*** 停止加载用 **/
	private void onLoad() {
		lvCollect.stopRefresh();
		lvCollect.stopLoadMore();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String time = dateFormat.format(new Date());
		lvCollect.setRefreshTime(time);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		return false;
	}
	
	private void clearRequest(final int position) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SharePreferences.getToken(this, ""));
		params.addBodyParameter("uid", SharePreferences.getUserId(this, ""));
		// position is treated as one past the list index, so position 1 reads list.get(0). The
		// same offset is used again on removal at success.
		params.addBodyParameter("docid", list.get(position-1).getDocid());
	
		XutilsRequestUtil.requestParamsData(params,
				"http://wx.appserver.example/app.php?s=/Favorite/cancel/",
				new CallBackResponseContent() {
					@Override
					public void getResponseContent(final String result)throws Exception {
						System.out.println("result-------------------------" + result);
						// The body is expected to be a JSON object with a boolean "result" and, on
						// false, a "msg" string shown as a toast. A missing key makes getBoolean
						// or getString throw out of this callback.
						JSONObject object = new JSONObject(result);
						if (object.getBoolean("result")) {
							list.remove(position-1);
							// The adapter receives the same list object, now one entry shorter.
							mineCollectAdapter.updateData(list);
						} else {
							Toast.makeText(UserMineCollectActivity.this, object.getString("msg"),Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void getFailContent(String result) {
						Toast.makeText(UserMineCollectActivity.this, "failed",Toast.LENGTH_SHORT).show();

					}
				});
	}

	/**
	 * Builds a confirmation dialog. The positive button sends clearRequest for the given position
	 * and then closes; the negative button only closes.
	 */
	private void clearDialog(final int position) {
		CustomDialog.Builder builder = new CustomDialog.Builder(
		UserMineCollectActivity.this);
			builder.setTitle("收藏").setMessage("取消收藏？");
			builder.setPositiveButton(
							"确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									clearRequest(position);
									dialog.dismiss();
								}
							})
					.setNegativeButton(
							"取消",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {

									dialog.dismiss();
								}
							});
	
			CustomDialog dialog = builder.create();
			// Touching outside the dialog does not close it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
					// Any key event closes the dialog and is consumed by returning true, including
					// back.
					dialog.dismiss();
					return true;
				}
			});
			
			dialog.show();
	}
}
