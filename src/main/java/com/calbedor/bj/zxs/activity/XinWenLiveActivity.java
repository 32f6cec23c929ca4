/*
 * Shows one live item and plays its video. It reads an id from the launching intent and posts it
 * to a live-info endpoint. From the JSON reply it fills the title, summary, viewer count and three
 * images, and takes the first address as the video source. Once both the data and the surface
 * exist, playVideo prepares a MediaPlayer asynchronously; onPrepared then sets up the seek bar and
 * time label, starts playback and launches a thread that copies the position into the seek bar
 * while seekBarAutoFlag is true. Destroying the surface clears that flag and releases the player.
 */
package com.calbedor.bj.zxs.activity;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.bean.XinWenLiveHeadBean;
import com.calbedor.bj.zxs.fragment.XinWenListFragmentSH;
import com.calbedor.bj.zxs.fragment.ZhiBoZBJFragment;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.view.video.Constants;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The activity is its own listener for the player's completion, preparation, error and buffering
 * events, and for view clicks; playVideo registers it on each new player.
 */
public class XinWenLiveActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, View.OnClickListener {


    @ViewInject(R.id.live_textView_showTime)
    TextView live_textView_showTime;
    @ViewInject(R.id.live_button_replay)
    Button live_button_replay;
    @ViewInject(R.id.live_button_play)
    ImageView live_button_play;
    @ViewInject(R.id.live_button_pause)
    ImageView live_button_pause;
    @ViewInject(R.id.tv_live_title)
    TextView tv_live_title;
    @ViewInject(R.id.live_tv_content)
    TextView live_tv_content;
    @ViewInject(R.id.live_seekbar)
    SeekBar live_seekbar;
    @ViewInject(R.id.tv_live_persons_number)
    TextView tv_live_persons_number;
    @ViewInject(R.id.live_textView_totalTime)
    TextView live_textView_totalTime;
    @ViewInject(R.id.live_pic1)
    ImageView live_pic1;
    @ViewInject(R.id.live_pic2)
    ImageView live_pic2;
    @ViewInject(R.id.live_pic3)
    ImageView live_pic3;
    @ViewInject(R.id.iv_live_toggle_title)
    ImageView iv_live_toggle_title;
    @ViewInject(R.id.live_ll_pics)
    LinearLayout live_ll_pics;
    @ViewInject(R.id.live_seekbar_lin)
    LinearLayout live_seekbar_lin;
    @ViewInject(R.id.live_progressBar)
    ProgressBar live_progressBar;
    @ViewInject(R.id.live_video_slt)
    ImageView live_video_slt;
    @ViewInject(R.id.rb_live_room)
    RadioButton rb_live_room;
    @ViewInject(R.id.rb_chat_room)
    RadioButton rb_chat_room;
    @ViewInject(R.id.rg_live_chat_room)
    RadioGroup rg_live_chat_room;
    @ViewInject(R.id.fl_live_chat_room)
    FrameLayout fl_live_chat_room;
    @ViewInject(R.id.live_surfaceView)
    SurfaceView live_surfaceView;


    /**
     * Taken from the SurfaceView in initView; later used to register the surface callback, as the
     * player's display and to keep the screen on.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * A new player is made on each playVideo call; surfaceDestroyed releases it and sets this to
     * null, which the position loop checks.
     */
    private MediaPlayer mediaPlayer;
    private String url;
    private int playPosition = -1;
    /**
     * Keeps the position-copy loop running: onPrepared sets it true, and completion or surface
     * destruction sets it false, which ends the loop.
     */
    private boolean seekBarAutoFlag = false;

    private String id;
    /**
     * Duration in milliseconds, set from getDuration in onPrepared; it stays 0 until the player is
     * prepared.
     */
    private long videoTimeLong;
    private String videoTimeString;//视频总时长


    private int screenWidth;
    private int screenHeight;

    /**
     * The adds1 value of the reply; it is null until fillDatas runs, and surfaceCreated hands it
     * to playVideo.
     */
    private String video;

    private XinWenLiveHeadBean liveHeadBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        ViewUtils.inject(this);
        initView();
        initFragments();
        initData();
    }

    private void initView() {
        surfaceHolder = live_surfaceView.getHolder();
        // Older Android releases need this buffer type for video output; newer ones set it
        // automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Registers this activity for four player events and prepares asynchronously, so the network
     * stream is not fetched on the UI thread; playback itself begins in onPrepared. If
     * setDataSource throws IOException, a long toast is shown and the player is never prepared.
     */
    public void playVideo(String video) {
        Log.e("222222playview", "playvideo");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);


        Uri uri = Uri.parse(video);

        try {
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "获取失败", Toast.LENGTH_LONG).show();
        }

    }

    private void initData() {
        // The id is the only input of the request and comes from the intent extra "id".
        id = getIntent().getStringExtra("id");
        url = "http://dw.portal.example/media/liveInfo";
        getWebData(url, id);

    }

    /**
     * Sends the id as a body parameter. A reply whose msgcode is "0" is parsed field by field into
     * a bean and shown; any other code shows a toast that includes the reply's message field. A
     * failed request shows a toast that includes the failure text.
     */
    private void getWebData(String url, final String id) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        XutilsRequestUtil.requestParamsData(params, url, new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {
                JSONObject all = new JSONObject(result);
                if (all.getString("msgcode").equals("0")) {
                    JSONObject data = all.getJSONObject("data");
                    liveHeadBean = new XinWenLiveHeadBean();
                    // Data is an inner class of the bean, so it has to be created through a bean
                    // instance.
                    XinWenLiveHeadBean.Data liveData = liveHeadBean.new Data();
                    liveData.setTitle(data.getString("title"));
                    liveData.setSummary(data.getString("summary"));
                    liveData.setPic1(data.getString("pic1"));
                    liveData.setPic2(data.getString("pic2"));
                    liveData.setPic3(data.getString("pic3"));
                    liveData.setAdds1(data.getString("adds1"));
                    liveData.setAdds2(data.getString("adds2"));
                    liveData.setAdds3(data.getString("adds3"));
                    // Read as an int, unlike the other fields, which are read as strings.
                    liveData.setCount(data.getInt("count"));
                    fillDatas(liveData);
                } else {
                    ToastFactory.getToast(XinWenLiveActivity.this, "获取直播信息失败," + all.getString("message")).show();
                }
            }

            @Override
            public void getFailContent(String result) {
                ToastFactory.getToast(XinWenLiveActivity.this, "获取直播信息失败," + result.toString()).show();
            }
        });
    }

    /**
     * Runs inside the request callback, and the surface callback is registered only at its end, so
     * the player starts only once video has been set here.
     */
    private void fillDatas(XinWenLiveHeadBean.Data bean) {
        Log.e("获取的数据",bean.toString());
        tv_live_title.setText(bean.getTitle());
        live_tv_content.setText(bean.getSummary()+"\u7279\u522b\u957f\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u8f66\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u64e6\u8f66");
        // Prepending an empty string turns the int into text, so setText treats it as a string
        // instead of as a resource id.
        tv_live_persons_number.setText("" + bean.getCount());
        video = bean.getAdds1();

        // pic1 is loaded twice: once as the video thumbnail and once as the first picture.
        UniversalImageLoadTool.disPlay(bean.getPic1(),live_video_slt,this);
        UniversalImageLoadTool.disPlay(bean.getPic1(),live_pic1,this);
        UniversalImageLoadTool.disPlay(bean.getPic2(),live_pic2,this);
        UniversalImageLoadTool.disPlay(bean.getPic3(),live_pic3,this);

        // The surface callback is registered only here, after the data has arrived and video has
        // been set above. surfaceCreated then starts playback, so the player never starts without
        // a URL. A surface made before the data arrived gets no surfaceCreated, so it plays now.
        surfaceHolder.addCallback(new SurfaceCallback());
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            playVideo(video);
        }
        rb_live_room.setChecked(true);

    }

    /**
     * Each tab check swaps the container's content: the tab just chosen gets white text and the
     * other red, then the current fragment is removed before the new one is put in. The room tab
     * goes through getFragmentManager and the chat tab through getSupportFragmentManager, so each
     * branch removes through the other manager.
     */
    private void initFragments() {
        // Puts the live item's room posts into the tab container; the chat tab loads the list fragment
        // in their place.
        getFragmentManager().beginTransaction().replace(R.id.fl_live_chat_room, new ZhiBoZBJFragment()).commit();
        // Checked before the listener is registered, so no change event fires for the starting
        // state; the starting fragment was added directly just above.
        rb_live_room.setChecked(true);
        rg_live_chat_room.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_live_room) {
                    rb_live_room.setTextColor(Color.WHITE);
                    rb_chat_room.setTextColor(Color.RED);
                    getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.fl_live_chat_room)).commit();
                    getFragmentManager().beginTransaction().replace(R.id.fl_live_chat_room, new ZhiBoZBJFragment()).commit();

                } else {
                    rb_live_room.setTextColor(Color.RED);
                    rb_chat_room.setTextColor(Color.WHITE);
                    getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(R.id.fl_live_chat_room)).commit();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_live_chat_room, new XinWenListFragmentSH()).commit();

                }
            }
        });

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Moves the bar to its end. The long duration becomes an int through its decimal text, so
        // 90000 becomes 90000. Clearing the flag then ends the position loop.
        live_seekbar.setProgress(Integer.parseInt(String.valueOf(videoTimeLong)));
        seekBarAutoFlag = false;


    }

    /**
     * Shows one toast for a recognised what code and another for a recognised extra code;
     * unrecognised codes show nothing. Returning false marks the error as unhandled, so
     * MediaPlayer then calls onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Toast.makeText(this, "MEDIA_ERROR_SERVER_DIED", Toast.LENGTH_SHORT)
                        .show();
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Toast.makeText(this, "MEDIA_ERROR_UNKNOWN", Toast.LENGTH_SHORT)
                        .show();
                break;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                Toast.makeText(this, "MEDIA_ERROR_IO", Toast.LENGTH_SHORT).show();
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Toast.makeText(this, "MEDIA_ERROR_MALFORMED", Toast.LENGTH_SHORT)
                        .show();
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Toast.makeText(this,
                        "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK",
                        Toast.LENGTH_SHORT).show();
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Toast.makeText(this, "MEDIA_ERROR_TIMED_OUT", Toast.LENGTH_SHORT)
                        .show();
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Toast.makeText(this, "MEDIA_ERROR_UNSUPPORTED", Toast.LENGTH_SHORT)
                        .show();
                break;
        }
        return false;

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        live_progressBar.setVisibility(View.GONE);
        // A stored resume position of 0 or more is applied once and then reset to -1, so later
        // preparations start from the beginning.
        if (Constants.playPosition >= 0) {
            mediaPlayer.seekTo(Constants.playPosition);
            Constants.playPosition = -1;
        }


        seekBarAutoFlag = true;
        // The bar's maximum is the duration in milliseconds, so progress values are positions in
        // milliseconds throughout.
        live_seekbar.setMax(mediaPlayer.getDuration());


        videoTimeLong = mediaPlayer.getDuration();

        // For example, a duration of 90000 ms is formatted as 01:30.
        videoTimeString = getShowTime(videoTimeLong);

        live_textView_showTime.setText("00:00:00/" + videoTimeString);


        live_seekbar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        live_button_replay.setOnClickListener(this);
        live_button_play.setOnClickListener(this);


        mediaPlayer.start();
        mediaPlayer.setDisplay(surfaceHolder);
        // The loop starts after the flag has been set true above; if it started first, it would
        // find the flag false and end at once.
        new Thread(runnable).start();

        mediaPlayer.setScreenOnWhilePlaying(true);
        surfaceHolder.setKeepScreenOn(true);


    }


    /**
     * Spins until seekBarAutoFlag turns false, and on each pass copies the current position into
     * the bar while the player exists and is playing. Any exception is printed and ends the loop.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                while (seekBarAutoFlag) {

                    if (null != mediaPlayer && mediaPlayer.isPlaying()) {

                        live_seekbar.setProgress(mediaPlayer.getCurrentPosition());

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Picks the pattern by whole minutes, using integer division. For 90000 ms: 90000/1000/60 = 1,
     * which is not above 60, so mm:ss gives 01:30. For 3900000 ms: 65 minutes is above 60, so
     * HH:mm:ss gives 01:05:00.
     */
    public String getShowTime(long videoLong) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(videoLong);
        SimpleDateFormat formatter;
        if (videoLong/1000/60>60)
        {
            formatter = new SimpleDateFormat("HH:mm:ss");
        }else {
            formatter = new SimpleDateFormat("mm:ss");
        }
        // a duration, not a wall-clock time: format without a local offset
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(calendar.getTime());

    }


    /**
     * Does the same as the system Back key.
     */
    public void backClick(View view) {
        onBackPressed();
    }

    /**
     * Every surface creation starts a fresh player from video. On destruction, the flag is cleared
     * first so the position loop stops, then the player is released and set to null so later null
     * checks skip it.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            playVideo(video);

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

            seekBarAutoFlag = false;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Progress is in milliseconds because onPrepared set the maximum to the duration.
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if (progress >= 0) {
                // Only drags by the user seek the player; updates from the position loop only
                // refresh the label. For example, progress 65000 shows 01:05 followed by the
                // total.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);

                }
                live_textView_showTime.setText(getShowTime(progress) + "/" + videoTimeString);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

}
