/*
 * Loads one upcoming course's details from the URL in the "url" intent extra, shows them, and
 * counts down to the start time. The success callback copies fields from the "datas" JSON object,
 * including the chat URL, and calls showView. showView fills the views and schedules a Runnable on
 * the Handler. The Runnable recomputes the remaining seconds, formats them into days, hours,
 * minutes and seconds, and reposts itself every second until onDestroy removes it. shareToWX opens
 * WeiKeLiveActivity with the chat URL.
 */
package com.calbedor.bj.zxs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.bean.WeiKeDetailBean;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.SuperDateUtils;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;

import org.json.JSONObject;

public class WeiKeDetailLatestActivity extends BaseActivity {
	@ViewInject(R.id.tv_wk_detail_title)
	TextView tv_wk_detail_title ;
	
	@ViewInject(R.id.tv_wk_det_title)
	TextView tv_wk_det_title ;
	
	@ViewInject(R.id.tv_wk_detail_author)
	TextView tv_wk_detail_author ;
	
    @ViewInject(R.id.tv_wk_author_detail)
	TextView tv_wk_author_detail ;
    
    @ViewInject(R.id.tv_wk_coming_date)
	TextView tv_wk_coming_date ;
    
    @ViewInject(R.id.tv_wk_coming_time)
	TextView tv_wk_coming_time ;
    
    @ViewInject(R.id.tv_wk_students_num)
	TextView tv_wk_students_num;
	
    @ViewInject(R.id.tv_wk_class_introduce)
	TextView tv_wk_class_introduce;
	
	@ViewInject(R.id.iv_wk_pic)
	ImageView iv_wk_pic ;
	
	@ViewInject(R.id.tv_wk_time_remain)
	TextView tv_wk_time_remain ;
	
	private String title ;
	private String author ;
	private String authorDetail ;
	private String timeComing ;
	private String dateComing ;
	private int num ;
	private String introduce ;
	
	private String picurl ;

	/**
	 * Read from "chatsurl" and passed on by shareToWX; it is null until the response has been
	 * handled.
	 */
	private String chatUrl;

	private PopupWindow fontDialog ;

	private SeekBar seek ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weike_activity_detail);
		setNeedBackGesture(true);
		ViewUtils.inject(this);
	
		initData() ;
	}

	private void initData() {
		String wkUrl = getIntent().getStringExtra("url") ;

		// The failure callback is empty, so on failure no views are filled and the countdown never
		// starts.
		XutilsRequestUtil.requestParamsData(wkUrl, new CallBackResponseContent() {
			@Override
			@SuppressLint("NewApi")
			public void getResponseContent(String result) throws Exception {
				// Any missing key, including "chatsurl", makes getString throw, so showView is not
				// reached and no countdown runs.
				JSONObject obj = new JSONObject(result) ;
				JSONObject object = obj.getJSONObject("datas") ;
				WeiKeDetailBean entity = new WeiKeDetailBean() ;
				entity.setDocid(object.getString("docid"));
				entity.setTitle(object.getString("title"));
				entity.setCid(object.getString("1cid"));
				entity.setCname(object.getString("cname"));
				entity.setType(object.getString("type"));
				entity.setImgUrl(object.getString("imgurl"));
				entity.setUrl(object.getString("url"));
				entity.setApplycount(object.getString("applaycount"));
				entity.setDate(object.getString("date"));
				entity.setStart(object.getString("start"));
				entity.setEnd(object.getString("end"));
				entity.setSpeaker(object.getString("speaker"));
				entity.setHost(object.getString("host"));
				entity.setCoursedesc(object.getString("coursedesc"));
				entity.setSpeakerdesc(object.getString("speakerdesc"));	
				entity.setShareimg(object.getString("shareimg"));
				entity.setShareLink(object.getString("shareLink"));
				entity.setChatUrl(object.getString("chatsurl"));

				

				if(entity != null){
				    picurl = entity.getImgUrl() ;
				    title = StringUtil.replace(entity.getTitle()) ;
				    author = entity.getSpeaker() ;
				    // The description is prefixed with two spaces before it is shown.
				    authorDetail ="  "+ StringUtil.replace(entity.getSpeakerdesc()) ;
				    timeComing = entity.getStart() ;

					dateComing = entity.getDate() ;
				    num = Integer.valueOf(entity.getApplycount()) ;
				    chatUrl = entity.getChatUrl();
				    if(entity.getCoursedesc() != null && !entity.getCoursedesc().isEmpty())
				    introduce = StringUtil.replace(entity.getCoursedesc()) ;

				    showView() ;
				}
			}
			@Override
			public void getFailContent(String result) {
			}
		});

	}


	private void showView() {
		tv_wk_detail_title.setText("微课");
		UniversalImageLoadTool.disPlay(picurl, iv_wk_pic, activity);
		tv_wk_detail_title.setText(title);
		tv_wk_detail_author.setText("主讲人 : "+ author);
		tv_wk_author_detail.setText(authorDetail);
		tv_wk_coming_time.setText(timeComing);
		tv_wk_coming_date.setText(dateComing);
		tv_wk_students_num.setText(num+"人");
		tv_wk_class_introduce.setText(introduce);
        // The first tick comes one second after the views are filled; from then on the Runnable
        // schedules its own next tick.
        handler.postDelayed(runnable, 1000) ;//每1s执行一次
        
	}
 
	
	/**
	 * A Handler made with the no-argument constructor posts to the looper of the thread that
	 * creates it, here the thread constructing the activity.
	 */
	Handler handler = new Handler() ;
	// 倒计时：计算距开课的剩余时间，每秒刷新一次
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Builds the start moment in the same "yyyy-MM-dd HH:mm:ss" layout used for curDate,
			// by appending ":00" to the start value.
			String comming = dateComing + " " +timeComing+":00" ;
			String curDate = SuperDateUtils.getCurrDate("yyyy-MM-dd HH:mm:ss");
			// The arithmetic below treats secondsLeft as whole seconds until the start: 90061 shows
			// "01天 01时 01分 01秒".
			long secondsLeft = SuperDateUtils.timeSub(curDate,comming) ;
			
			   String days ;
			   // Values below 10 are zero-padded to two digits; larger ones are shown as they are,
			   // for example 12 days gives "12".
			   if(secondsLeft/(24*60*60)<10){
				   int day =(int) secondsLeft/(24*60*60);
				   days = "0"+ day+"" ;
			   }else{
				   
				   int day =(int) secondsLeft/(24*60*60);
				   days = ""+ day+"" ;
			   }
			   
				   
				   String hours ;
				   // Each unit is what is left after subtracting the larger units. For 3725
				   // seconds: 0 days, 3725/3600 = 1 hour, (3725-3600)/60 = 2 minutes, and 5
				   // seconds, shown as "00天 01时 02分 05秒".
				   long day = secondsLeft/(24*60*60);
				   if((secondsLeft - day*24*60*60)/3600<10){
					   long hour = (secondsLeft - day*24*60*60)/3600;
					   hours = "0" +hour+ ""; 
				   }else{
					   
					   long hour = (secondsLeft - day*24*60*60)/3600;
					   hours = ""+ hour+""; 
				   }
				   
				   String minutes ;
				   long hour = (secondsLeft - day*24*60*60)/3600;
				   if((secondsLeft - day*24*60*60 - hour*60*60)/60<10){
					   long minute = (secondsLeft - day*24*60*60 - hour*60*60)/60;				   
				       minutes = "0"+minute +""; 
				   }else{
					   
					   long minute = (secondsLeft - day*24*60*60 - hour*60*60)/60;				   
				       minutes = minute + ""; 
				   }
				   
				   String seconds ;
				   long minute = (secondsLeft - day*24*60*60 - hour*60*60)/60;

				   
				   if((secondsLeft - day*24*60*60 - hour*60*60 - minute*60)<10){
					   
					   long second = secondsLeft - day*24*60*60 - hour*60*60 - minute*60;
					   seconds = "0"+ second +"";
				   }else{
					   long second = secondsLeft - day*24*60*60 - hour*60*60 - minute*60;
					   seconds = second +"";
				   }
				   tv_wk_time_remain.setText(days+"天 "+hours+"时 "+minutes+"分 "+ seconds+"秒");
				   // Reposting here keeps the countdown running; the only place the chain is
				   // removed is onDestroy.
				   handler.postDelayed(runnable, 1000) ;//每1s执行一次
			}  
	};
	
	  /**
		 * 设置屏幕的背景透明度
		 * 
		 * @param alpha float
		 *            屏幕透明度0.0-1.0 1表示完全不透明
		 */
	  
	public void setAlpha(float alpha){
		// Window attributes only take effect once they are passed back through setAttributes.
		WindowManager.LayoutParams lp = getWindow().getAttributes() ;
		lp.alpha = alpha ;
		getWindow().setAttributes(lp) ;
	}
	
	public void shareToWX(View view){
		// If the response has not arrived yet, the "url" extra passed here is null.
		Intent intent = new Intent(this,WeiKeLiveActivity.class);
		intent.putExtra("url", chatUrl);
		startActivity(intent);
	}

	public void moreClick(View v) {
		Toast.makeText(activity, "更多功能敬请期待", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending tick stops the Runnable from touching views, or keeping a reference
		// to the activity, after it has been destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
}
