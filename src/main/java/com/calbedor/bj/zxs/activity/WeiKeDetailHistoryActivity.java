/*
 * Loads one course's details from the URL in the "url" intent extra, shows them, and plays its
 * audio. The success callback copies fields from the "datas" JSON object into this screen's fields
 * and then calls showView. showView fills the views and calls playMp3, which builds the Player,
 * binds the audio seek bar and registers a call-state listener. A single button switches playback
 * using the isPaused and isfirst flags. The "more" button opens a bottom popup whose seek bar
 * snaps text size to one of three steps. Back, or destroy when not finishing, stops the player.
 */
package com.calbedor.bj.zxs.activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.bean.WeiKeLishiDetailBean;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.view.Player;

import org.json.JSONObject;

/**
 * The activity is itself the listener for the font seek bar in the popup; the audio seek bar uses
 * the separate SeekBarChangeEvent instead.
 */
public class WeiKeDetailHistoryActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener  {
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
	
	@ViewInject(R.id.tv_mp3_name)
	TextView tv_mp3_name;
	
	@ViewInject(R.id.btn_playmp3)
	Button playmp3 ;
	
	@ViewInject(R.id.seek_mp3)
	SeekBar seek_mp3 ;
	
	/**
	 * Created only in playMp3, after the response has been handled, so it stays null if loading
	 * never succeeds; onBackPressed and onDestroy check for that.
	 */
	Player player ;
	
	@ViewInject(R.id.tv_mp3_total)
	TextView tv_mp3_total ;
	
	@ViewInject(R.id.tv_mp3_remain)
	TextView tv_mp3_remain ;
	
	private String title ;
	private String author ;
	private String authorDetail ;
	private String timeComing ;
	private String dateComing ;
	private int num ;
	private String introduce ;
	private String picurl ;
    private String mp3url ;

	
	private String mp3length;

	private String mp3picurl;

	private PopupWindow fontDialog ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weike_activity_history_detail);
		setNeedBackGesture(true);
		ViewUtils.inject(this);
	
		initData() ;
	}

	/**
	 * Fields are set, and showView is reached, only from the success callback; the failure
	 * callback is empty, so on failure the views are left as they are and no player exists.
	 */
	private void initData() {
		Intent intent = getIntent() ;
		String url = intent.getStringExtra("url") ;

		XutilsRequestUtil.requestParamsData(url, new CallBackResponseContent() {
			@Override
			@SuppressLint("NewApi")
			public void getResponseContent(String result) throws Exception {
				// getString throws JSONException when a key is absent, so every key read here,
				// spelled as written (including "1cid" and "applaycount"), must be present in
				// "datas" or nothing after it runs.
				JSONObject obj = new JSONObject(result) ;
				JSONObject object = obj.getJSONObject("datas") ;
				WeiKeLishiDetailBean entity = new WeiKeLishiDetailBean() ;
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

				if(entity != null){
				    picurl = entity.getImgUrl() ;
				    title = StringUtil.replace(entity.getTitle()) ;
				    author = entity.getSpeaker() ;
				    authorDetail = StringUtil.replace(entity.getSpeakerdesc()) ;
				    timeComing = entity.getStart() ;
				    dateComing = entity.getDate() ;
				    // A non-numeric count throws NumberFormatException here, before showView is
				    // called.
				    num = Integer.valueOf(entity.getApplycount()) ;
				    mp3url = entity.getMp3Url() == "" ?"http://203.0.113.10/zjzsapp/xm.mp3" : entity.getMp3Url() ;
				    // When the course description is null or empty, introduce keeps its previous
				    // value, which is null on first load; setText(null) then shows empty text.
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
        tv_mp3_name.setText(title);
        
        // The player is built last, so mp3url has already been set when the Player receives it.
        playMp3() ;
	}
   /**
    * isPaused is true while audio is playing: the click handler sets it after starting playback
    * and clears it after pausing.
    */
   boolean isPaused = false ;
   /**
    * Stays true until the first pause. While it is true, a press calls play(); after that, presses
    * call start().
    */
   boolean isfirst = true ;
   private MyPhoneListener phoneListener ;
private void playMp3() {
	 player = new Player(mp3url, seek_mp3, tv_mp3_total, tv_mp3_remain);
    seek_mp3.setOnSeekBarChangeListener(new SeekBarChangeEvent());
    TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
    phoneListener = new MyPhoneListener();
    // The listener is removed again in onDestroy with LISTEN_NONE.
    tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	    
	
	playmp3.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Trace: first press (false, true) calls play() and sets isPaused. Second press
			// pauses, clears isPaused and clears isfirst. Third press calls start().
			if(isPaused ){
				isPaused = false ;
				playmp3.setBackgroundResource(R.drawable.playimage);
				player.pause() ;
				isfirst = false ;
			}
			else{
				playmp3.setBackgroundResource(R.drawable.pause);
				if(isfirst){
					player.play();
				}else{
					player.start() ;
				}
				isPaused = true ;

			}
          
		}
	});
    
}
/**
 * Only ringing and idle are handled; any other state, such as off-hook, leaves the player
 * unchanged.
 */
private final class MyPhoneListener extends PhoneStateListener {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
        case TelephonyManager.CALL_STATE_RINGING:
            player.callIsComing();//来电停止播放
            break;
        case TelephonyManager.CALL_STATE_IDLE:
            player.callIsDown();//通话结束也就是空闲状态了
            break;
        }
    }
}

/**
 * The popup is built once and reused. The window is dimmed to 0.7 while it shows and restored by
 * the popup's dismiss listener.
 */
public void moreClick(View v){
	Toast.makeText(activity, "修改字体", Toast.LENGTH_SHORT).show();

	if(fontDialog == null){
		changeFont() ;
	}
	setAlpha(0.7f) ;
	fontDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

}

@Override
public void doBack(View view) {
	onBackPressed() ;
}

public void changeFont(){
	View view = getLayoutInflater().inflate(R.layout.dialog_change_font, null) ;
	// The width is the full display width and the height wraps the inflated layout.
	fontDialog = new PopupWindow(view, getWindowManager().getDefaultDisplay().getWidth(), LayoutParams.WRAP_CONTENT) ;
    seek = (SeekBar) view.findViewById(R.id.sk_font)  ;
	seek.setOnSeekBarChangeListener(this) ;
	fontDialog.setFocusable(true) ;
	fontDialog.setOutsideTouchable(true) ;
	fontDialog.setBackgroundDrawable(new BitmapDrawable(getResources()));
	fontDialog.setOnDismissListener(new OnDismissListener() {
		@Override
		public void onDismiss() {
			// Restoring full opacity here is what undoes the 0.7 dim set in moreClick.
			setAlpha(1.0f) ;

		}
	});
}


 
/**
 * Window attributes only take effect once they are passed back through setAttributes.
 */
public void setAlpha(float alpha){
	WindowManager.LayoutParams lp = getWindow().getAttributes() ;
	lp.alpha = alpha ;
	getWindow().setAttributes(lp) ;
	
}
/**
 * Assigned only in changeFont; it is the font bar inside the popup.
 */
private SeekBar seek ;

@Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	
	// Bands: 0–33 gives size 16 and snaps to 0, 34–66 gives 18 and snaps to 50, 67–100 gives 20
	// and snaps to 100. For example, 40 sets 18 and calls setProgress(50). That call re-enters
	// this method with 50, which sets 50 again; an unchanged value triggers no further callback.
	int barProgress = seek.getProgress();
	if(barProgress>=0&&barProgress<=33){
		//小号
		tv_wk_author_detail.setTextSize(16);
		tv_wk_students_num.setTextSize(16);
		tv_wk_class_introduce.setTextSize(16);
		seek.setProgress(0);//将进度设置为0
	}
	if(33<barProgress&&barProgress<=66){
		//中号  18
		tv_wk_author_detail.setTextSize(18);
		tv_wk_students_num.setTextSize(18);
		tv_wk_class_introduce.setTextSize(18);
		seek.setProgress(50);//将进度设置为50
	}
	if(66<barProgress&&barProgress<=100){
		//大号  20
		tv_wk_author_detail.setTextSize(20);
		tv_wk_students_num.setTextSize(20);
		tv_wk_class_introduce.setTextSize(20);
		seek.setProgress(100);//将进度设置为100
	}
	
}

@Override
public void onStartTrackingTouch(SeekBar seekBar) {
	// Applies the same banding when a touch begins, so the sizes match the bar's position before
	// any drag.
	int barProgress = seek.getProgress();
	if(barProgress>=0&&barProgress<=33){
		//小号
		tv_wk_author_detail.setTextSize(16);
		tv_wk_students_num.setTextSize(16);
		tv_wk_class_introduce.setTextSize(16);
		seek.setProgress(0);//将进度设置为0
	}
	if(33<barProgress&&barProgress<=66){
		//中号  18
		tv_wk_author_detail.setTextSize(18);
		tv_wk_students_num.setTextSize(18);
		tv_wk_class_introduce.setTextSize(18);
		seek.setProgress(50);//将进度设置为50
	}
	if(66<barProgress&&barProgress<=100){
		//大号  20
		tv_wk_author_detail.setTextSize(20);
		tv_wk_students_num.setTextSize(20);
		tv_wk_class_introduce.setTextSize(20);
		seek.setProgress(100);//将进度设置为100
	}
	
}

@Override
public void onStopTrackingTouch(SeekBar seekBar) {
	// Applies the banding on release, so the final text size agrees with the snapped position.
	int barProgress = seek.getProgress();
	if(barProgress>=0&&barProgress<=33){
		//小号
		tv_wk_author_detail.setTextSize(16);
		tv_wk_students_num.setTextSize(16);
		tv_wk_class_introduce.setTextSize(16);
		seek.setProgress(0);//将进度设置为0
	}
	if(33<barProgress&&barProgress<=66){
		//中号  18
		tv_wk_author_detail.setTextSize(18);
		tv_wk_students_num.setTextSize(18);
		tv_wk_class_introduce.setTextSize(18);
		seek.setProgress(50);//将进度设置为50
	}
	if(66<barProgress&&barProgress<=100){
		//大号  20
		tv_wk_author_detail.setTextSize(20);
		tv_wk_students_num.setTextSize(20);
		tv_wk_class_introduce.setTextSize(20);
		seek.setProgress(100);//将进度设置为100
	}
}
/**
 * Converts a bar position into a media position in milliseconds. For example, with max 100 and a
 * duration of 200000 ms, progress 25 gives 25 * 200000 / 100 = 50000.
 */
class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
    int progress;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {

        this.progress = progress * player.mediaPlayer.getDuration()
                / seekBar.getMax();

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens only on release, using the last value computed while dragging.
        player.mediaPlayer.seekTo(progress);
    }

}

@Override
public void onBackPressed() {
	// Null when the details never loaded, since playMp3 is never reached.
	if(player != null){
		player.stop() ;
	}
	super.onBackPressed();
}

@Override
protected void onDestroy() {
	// The call listener goes with the screen; back has already stopped the player, any other end
	// (a recreation, the system closing it) stops it here.
	if(player != null){
		((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		if(!isFinishing()){
			player.stop() ;
		}
	}
	super.onDestroy();
}

}
