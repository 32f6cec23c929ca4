/*
 * Shows a pull-to-refresh list of videos from a paged JSON feed and plays one of them inline
 * inside its own row. initDatas loads the first page of 20, a pull down reloads page 1 through
 * getRefreshDatas, and a pull up appends the next page through getAddMoreDatas, all filling mList,
 * which myAdapter reads. Tapping a row's play button records currentIndex and redraws the list;
 * getView then stops any earlier playback, takes over that row's VideoView and starts it once
 * prepared, together with a background loop that feeds the seek bar through a Handler. The scroll
 * listener pauses the video when its row leaves the screen, and completion clears currentIndex so
 * every row shows its thumbnail again. Playback state lives in fields shared by the fragment, the
 * adapter and their listeners, plus the static Constants.playPosition used to resume after a
 * pause.
 */
package com.calbedor.bj.zxs.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.cns.mc.activity.exploreexpress.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.activity.VideoXinWenDetailsActivity;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.bean.VideoListBean;
import com.calbedor.bj.zxs.bean.YXVideoListBean;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.view.ZXSVideoView;
import com.calbedor.bj.zxs.view.video.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YingXiangVideoFragment extends BaseFragment {
    private VideoListBean video;
    private VideoView mVideoView;
    /**
     * Rows shown by myAdapter, read by index in getView and its click listeners; a refresh clears
     * and refills it, a load-more appends to it.
     */
    private List<YXVideoListBean> mList = new ArrayList<YXVideoListBean>();
    private PullToRefreshListView mPullRefreshListView;
    private SeekBar seekBar;
    private int video_play_position;
    private myAdapter mAdapter;
    /**
     * Size of mList after the last successful load-more response, compared with lastSize to tell
     * whether that page added anything.
     */
    public static int nowSize;
    int news_size_old;
    private int lastSize;
    /**
     * Number of the last page loaded: starts at 1, a pull down resets it to 1, and a load-more
     * asks for count + 1 and advances it only when rows were added.
     */
    private int count = 1;
    /**
     * Adapter position of the row whose video is active, or -1 when none; getView shows the player
     * only in that row.
     */
    private int currentIndex = -1;
    /**
     * Keeps the progress loop alive; set true when the video is prepared or resumed by the pause
     * button, false on pause, completion, scrolling off, rebinding and leaving.
     */
    private boolean seekBarAutoFlag = false;
    /**
     * -1 means a fresh start was requested, so getView loads the path instead of resuming.
     * Otherwise it holds the place of the active video, kept when its row is rebound.
     */
    private int playPosition = -1;
    private boolean isPaused = false;
    private boolean isPlaying = false;

    /**
     * Read and written only by the scroll listener, alongside isScrollPaused; both start false.
     */
    private boolean isStart = false;

    private boolean isScrollPaused = false;

    /**
     * Current-time and total-time labels of the active row, looked up again each time that row is
     * bound.
     */
    private TextView vedioTiemTextView, vedioTotalTimeTextView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weike_frangment_history, null,
                false);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_grid);
        // BOTH enables the header pull (refresh) and the footer pull (load more) that initRefresh
        // handles.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Nothing is done on reaching idle. mList is made with the field, so isEmpty is
                    // safe before the first answer.
                    if (!mList.isEmpty()) {
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // mVideoView is null until some row has been bound as active, so nothing happens
                // here before the first play.
                if (mList != null && !mList.isEmpty() && mVideoView != null) {
                    // The row counts as off screen when it lies above or below the visible range.
                    // Example: firstVisibleItem 5 and 4 visible rows give 4 > videoPosition and 8
                    // <= videoPosition, so position 3 or 8 is off screen, while position 4 fails
                    // both tests and keeps playing.
                    if (firstVisibleItem - 1 > videoPosition || firstVisibleItem + visibleItemCount - 1 <= videoPosition) {
                        // isScrollPaused alternates on each off-screen callback. Only the first callback
                        // after it was false saves the position and pauses; the next one flips the
                        // flags back without touching the video.
                        if(isScrollPaused == false){
                            isScrollPaused = true;
                            isStart = false;
                            // Saved in the shared static so the pause button can later resume from
                            // this place.
                            Constants.playPosition = mVideoView.getCurrentPosition();
                            // The progress thread ends with the playback; the row's rebind starts
                            // both again.
                            seekBarAutoFlag = false;
                            mVideoView.pause();
                        }else {
                            if(isStart == false){
                                isStart = true;
                                isScrollPaused = false;
                            }

                        }

                    }
                }
            }
        });

        // Each call needs mPullRefreshListView found above. initDatas returns before its response,
        // so the adapter is set later, inside its callback.
        initIndicaters();
        initDatas();
        initRefresh();

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the fragment ends the progress thread, which would otherwise spin on.
        seekBarAutoFlag = false;
    }

    /**
     * Labels the header loader (pull down) and the footer loader (pull up) separately. The
     * last-updated label carries the time this view was created, since nothing here updates it on
     * later refreshes.
     */
    private void initIndicaters() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String dateStr = format.format(new Date());
        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                "上次刷新时间" + dateStr);
        ILoadingLayout proxy = mPullRefreshListView.getLoadingLayoutProxy(true,
                false);
        proxy.setPullLabel("下拉刷新");
        proxy.setRefreshingLabel("正在加载...");
        proxy.setReleaseLabel("松开刷新数据");
        ILoadingLayout endproxy = mPullRefreshListView.getLoadingLayoutProxy(
                false, true);
        endproxy.setPullLabel("加载更多");
        endproxy.setRefreshingLabel("正在加载...");
        endproxy.setReleaseLabel("松开载入更多");
    }

    /**
     * Registers both pull directions. Each hides its spinner after a fixed 1000 ms, whether or not
     * the response has arrived by then.
     */
    private void initRefresh() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getRefreshDatas();
                // Reset right away, before the response, so the next load-more asks for page 2
                // again.
                count = 1;
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                mPullRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshListView.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getAddMoreDatas();
                mPullRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshListView.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Requests page 1 with 20 rows of the "sp" channel as body parameters. The response must be an
     * object whose "data" array holds the items.
     */
    private void initDatas() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageIndex", "1");
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("pvSign", "sp");

        XutilsRequestUtil.requestParamsData(params, "http://feed.example/portal/getPvChannel.json", new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {
                // The empty list made with the field is replaced here. Any getString on a missing
                // key throws out of this callback before the adapter is set.
                mList = new ArrayList<YXVideoListBean>();

                JSONObject object = new JSONObject(result);
                JSONArray jsonArray = object.getJSONArray("data");
                // Each item must carry all seven keys: getString throws on a missing key and
                // returns a numeric value such as readCount in its string form.
                for (int i = 0; i < jsonArray.length(); i++) {
                    YXVideoListBean entity = new YXVideoListBean();
                    JSONObject itemObj = (JSONObject) jsonArray.get(i);
                    String pubtime = itemObj.getString("pubtime");
                    String pvSign = itemObj.getString("pvSign");
                    String id = itemObj.getString("id");
                    String video = itemObj.getString("video");
                    String title = itemObj.getString("title");
                    String readCount = itemObj.getString("readCount"); //阅读数
                    String img = itemObj.getString("img");

                    entity.setPubtime(pubtime);
                    entity.setPvSign(pvSign);
                    entity.setId(id);
                    entity.setVideo(video);
                    entity.setTitle(title);
                    entity.setReadCount(readCount);
                    entity.setImg(img);
                    mList.add(entity);
                }

                // The adapter is created only once data exists, so until this point mAdapter is
                // null and the list has no adapter.
                mAdapter = new myAdapter();
                mPullRefreshListView.setAdapter(mAdapter);

            }

            @Override
            public void getFailContent(String result) {

            }
        });
    }


    /**
     * Reloads page 1 and replaces the rows; news_size_old records the size before the request.
     */
    private void getRefreshDatas() {
        if (mList != null)
            news_size_old = mList.size();
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageIndex", "1");
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("pvSign", "sp");

        XutilsRequestUtil.requestParamsData(params, "http://feed.example/portal/getPvChannel.json", new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {
                JSONObject object = new JSONObject(result);
                JSONArray jsonArray = object.getJSONArray("data");
                // mList is cleared in place only after the array is known to be non-empty, so an
                // empty response keeps the rows already shown. The refill then gets a new adapter
                // rather than a notify.
                if (jsonArray.length() != 0) {
                    mList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        YXVideoListBean entity = new YXVideoListBean();
                        JSONObject itemObj = (JSONObject) jsonArray.get(i);
                        String pubtime = itemObj.getString("pubtime");
                        String pvSign = itemObj.getString("pvSign");
                        String id = itemObj.getString("id");
                        String video = itemObj.getString("video");
                        String title = itemObj.getString("title");
                        String readCount = itemObj.getString("readCount"); //阅读数
                        String img = itemObj.getString("img");

                        entity.setPubtime(pubtime);
                        entity.setPvSign(pvSign);
                        entity.setId(id);
                        entity.setVideo(video);
                        entity.setTitle(title);
                        entity.setReadCount(readCount);
                        entity.setImg(img);
                        mList.add(entity);
                    }

                    mAdapter = new myAdapter();
                    mPullRefreshListView.setAdapter(mAdapter);
                }
            }

            @Override
            public void getFailContent(String result) {

            }
        });
    }


    /**
     * Appends the page after count. lastSize, taken before the request, is compared with the size
     * afterwards; with count 1 the first pull up asks for page 2.
     */
    private void getAddMoreDatas() {

        if (mList != null) {
            lastSize = mList.size();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageIndex", "" + (count + 1));
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("pvSign", "sp");

        XutilsRequestUtil.requestParamsData(params, "http://feed.example/portal/getPvChannel.json", new CallBackResponseContent() {
            @Override
            public void getResponseContent(String result) throws Exception {
                Log.e("result+******", result);
                JSONObject response = new JSONObject(result);
                // Unlike the other two loads, this one needs a "msgcode" field; without one
                // getString throws out of the callback and nothing is appended.
                String msg_code = response.getString("msgcode");

                if ("-1".equals(msg_code)) {
                    Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 0);
                } else {

                    JSONArray jsonArray = response.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        YXVideoListBean entity = new YXVideoListBean();
                        JSONObject itemObj = (JSONObject) jsonArray.get(i);
                        String pubtime = itemObj.getString("pubtime");
                        String pvSign = itemObj.getString("pvSign");
                        String id = itemObj.getString("id");
                        String video = itemObj.getString("video");
                        String title = itemObj.getString("title");
                        String readCount = itemObj.getString("readCount"); //阅读数
                        String img = itemObj.getString("img");

                        entity.setPubtime(pubtime);
                        entity.setPvSign(pvSign);
                        entity.setId(id);
                        entity.setVideo(video);
                        entity.setTitle(title);
                        entity.setReadCount(readCount);
                        entity.setImg(img);
                        mList.add(entity);
                    }

                    nowSize = mList.size();
                    // Example: lastSize 20 and a page of 20 rows give nowSize 40, so the list
                    // redraws and count goes to 2, making the next pull ask for page 3. An empty
                    // page leaves nowSize 20 and takes the else branch.
                    if (nowSize > lastSize) {
                        mAdapter.notifyDataSetChanged();
                        count += 1;
                        mPullRefreshListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPullRefreshListView.onRefreshComplete();
                            }
                        }, 0);
                    } else {
                        // count stays unchanged here, so the next pull up asks for the same page
                        // again.
                        Toast.makeText(activity, "没有更多文章", Toast.LENGTH_SHORT).show();
                        mPullRefreshListView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mPullRefreshListView.onRefreshComplete();
                            }
                        }, 0);
                    }
                }
            }

            @Override
            public void getFailContent(String result) {
                Log.e("ERROR：", result);
                Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
                mPullRefreshListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPullRefreshListView.onRefreshComplete();
                    }
                }, 0);
            }
        });

    }

    private ImageView button_pause;
    private int videoPosition;

    /**
     * Views of one inflated row, found once and kept in the row's tag so a recycled row skips the
     * lookups.
     */
    static class ViewHolder {
        ImageView videoImage;
        TextView videoNameText;
        ImageView videoPlayBtn;
        ProgressBar mProgressBar;
        LinearLayout seekbar_lin;
        View videobutton;
        TextView tv_time;
        TextView tv_radCount;

    }

    /**
     * holder is one field for the whole adapter, so it refers to the row bound most recently; the
     * progress loop and the completion listener read it when they run, not as it was when they
     * were created.
     */
    class myAdapter extends BaseAdapter {
        ViewHolder holder;

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so they describe a different item once a refresh replaces
            // the rows.
            return position;
        }

        /**
         * This loop sends a progress message as fast as it can while seekBarAutoFlag is true.
         * Clearing the flag (completion, pause, scrolling off, rebind, leaving) is the only way
         * the thread ends. It runs off the main thread, so the seek bar is updated through the
         * handler.
         */
        public Runnable runnable = new Runnable() {
            @Override
            public void run() {

                try {
                    while (seekBarAutoFlag) {
                        holder.mProgressBar.setVisibility(View.GONE);
                        Message msg = new Message();
                        msg.what = 2;
                        Bundle bundle = new Bundle();
                        bundle.putString("progress", mVideoView.getCurrentPosition() + "");
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Only a new row inflates the layout; a recycled one brings its ViewHolder back from
            // the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.activity_surface_view_test, null);
                holder = new ViewHolder();
                holder.videoImage = (ImageView) convertView.findViewById(R.id.video_slt);
                holder.videoNameText = (TextView) convertView.findViewById(R.id.video_list_item_title);
                holder.videoPlayBtn = (ImageView) convertView.findViewById(R.id.button_play);
                holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                holder.seekbar_lin = (LinearLayout) convertView.findViewById(R.id.seekbar_lin);
                holder.videobutton = convertView.findViewById(R.id.videobutton);
                // Kept in the fragment field, not the holder; the active-row branch looks the
                // button up again locally.
                button_pause = (ImageView) convertView.findViewById(R.id.button_pause);
                holder.tv_time = (TextView) convertView.findViewById(R.id.yingxiang_list_time);
                holder.tv_radCount = (TextView) convertView.findViewById(R.id.yingxiang_list_readcount);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A recycled row still shows its previous item, so every bind sets image, texts and
            // visibilities again below.
            UniversalImageLoadTool.disPlay(mList.get(position).getImg(), holder.videoImage, activity);
            holder.videoNameText.setText(mList.get(position).getTitle());
            // Only the title opens the detail screen, passing the item's id and its video string
            // as stored, including any part after a "|".
            holder.videoNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, VideoXinWenDetailsActivity.class);
                    intent.putExtra("id", mList.get(position).getId());
                    intent.putExtra("video", mList.get(position).getVideo());
                    startActivity(intent);
                }
            });


            String time_str = TimeUtil.getTime(mList.get(position).getPubtime());
            holder.tv_time.setText(time_str);

            String readCount = TimeUtil.getReadCount(mList.get(position).getReadCount());
            holder.tv_radCount.setText(readCount);

            holder.videoPlayBtn.setVisibility(View.VISIBLE);
            holder.videoImage.setVisibility(View.VISIBLE);
            holder.videoNameText.setVisibility(View.VISIBLE);

            if (currentIndex == position) { //正在播放视频
                holder.videoPlayBtn.setVisibility(View.INVISIBLE);
                holder.videoImage.setVisibility(View.INVISIBLE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.seekbar_lin.setVisibility(View.VISIBLE);

                // Any playback already running is stopped before this row's VideoView is taken
                // over. Otherwise two surfaces could play at once. A rebind of the active row
                // (playPosition not -1) first keeps the place reached, and the progress thread ends
                // with the playback.
                if (isPlaying || playPosition == -1) { //正在播放或停止状态下,当前播放停止
                    if (mVideoView != null) {
                        if (playPosition != -1) {
                            playPosition = mVideoView.getCurrentPosition();
                        }
                        seekBarAutoFlag = false;
                        mVideoView.setVisibility(View.GONE);
                        mVideoView.stopPlayback();
                    }
                }
                // The seek bar and time labels are fields, so the handler and the prepared
                // listener update the row bound as active most recently.
                seekBar = (SeekBar) convertView.findViewById(R.id.seekbar);
                vedioTiemTextView = (TextView) convertView.findViewById(R.id.textView_showTime);
                vedioTotalTimeTextView = (TextView) convertView.findViewById(R.id.textView_totalTime);

                mVideoView = (ZXSVideoView) convertView.findViewById(R.id.surface_view);
                mVideoView.setVisibility(View.VISIBLE);
                mVideoView.requestFocus();

                if (playPosition > 0 && isPaused) { //播放位置大于0，播放暂停过
                    seekBar.setProgress(0);
                    mVideoView.start();
                    isPaused = false;
                    isPlaying = true;
                    holder.mProgressBar.setVisibility(View.GONE);
                } else {
                    String video = mList.get(position).getVideo();
                    // Only the part before the first "|" is played: "a.mp4|b.mp4" becomes "a.mp4",
                    // and a string without "|" is used whole.
                    if (video.contains("|")) {
                        int index = video.indexOf("|");
                        video = video.substring(0, index);
                    }
                    mVideoView.setVideoPath(video);
                    // A tap (playPosition -1) plays from the start, a rebind from the place kept
                    // above.
                    playPosition = Math.max(playPosition, 0);
                    // VideoView keeps a seek requested before preparation and applies it once
                    // prepared, so this place takes effect when the prepared listener starts
                    // playback.
                    mVideoView.seekTo(playPosition);
                    isPaused = false;
                    isPlaying = true;
                    holder.mProgressBar.setVisibility(View.GONE);
                }

                //播放完成
                mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        // Clearing currentIndex and redrawing makes every row, this one too, show
                        // its thumbnail and play button again. playPosition keeps its value until
                        // the next tap sets it to -1.
                        if (mVideoView != null) {
                            mVideoView.seekTo(0);
                            mVideoView.stopPlayback();
                            currentIndex = -1;
                            isPaused = false;
                            isPlaying = false;
                            seekBarAutoFlag = false;
                            holder.mProgressBar.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });

                // Runs once the path is prepared. The seek bar's max is the duration in
                // milliseconds, so the loop's getCurrentPosition values fit it directly; a 95000
                // ms video shows "01:35" as its total. The flag is set before the thread starts,
                // otherwise its loop would end at once.
                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        vedioTiemTextView.setText("00:00:00");
                        vedioTotalTimeTextView.setText(getShowTime(mVideoView.getDuration()));
                        seekBarAutoFlag = true;
                        seekBar.setMax(mVideoView.getDuration());
                        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
                        mVideoView.start();
                        holder.mProgressBar.setVisibility(View.GONE);
                        new Thread(runnable).start();
                    }
                });

                // The playing row's own pause button; the field holds the last inflated row's.
                final ImageView button_pause = (ImageView) convertView.findViewById(R.id.button_pause);
                // A tap while playing saves the place and pauses. A tap while paused resumes 1000
                // ms earlier, so a pause at 35000 ms seeks to 34000, then marks the saved place -1
                // so further taps while stopped do nothing until another pause saves one. A scroll
                // pause saves the place too, so this button also resumes after scrolling.
                button_pause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mVideoView.isPlaying()) {
                            Constants.playPosition = mVideoView.getCurrentPosition();

                            seekBarAutoFlag = false;
                            mVideoView.pause();
                        } else if (Constants.playPosition >= 0) {
                            seekBarAutoFlag = true;
                            mVideoView.seekTo(Constants.playPosition - 1000);
                            mVideoView.start();
                            new Thread(runnable).start();
                            Constants.playPosition = -1;
                            holder.seekbar_lin.setVisibility(View.GONE);
                            button_pause.setVisibility(View.GONE);


                        }
                    }
                });

            } else { //无视频正在播放
                // Rows other than the active one hide the progress bar and seek bar row, which a
                // recycled row may still show from when it was active.
                holder.videoPlayBtn.setVisibility(View.VISIBLE);
                holder.videoImage.setVisibility(View.VISIBLE);
                holder.videoNameText.setVisibility(View.VISIBLE);
                holder.mProgressBar.setVisibility(View.GONE);
                holder.seekbar_lin.setVisibility(View.GONE);

            }

            // A tap only records state and redraws; the switch of players happens in the
            // currentIndex branch of getView for this position. playPosition -1 asks for a start
            // from zero, and videoPosition lets the scroll listener track this row.
            holder.videoPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentIndex = position;

                    playPosition = -1;
                    videoPosition = position;
                    mAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        @SuppressLint("SimpleDateFormat")
        public String getShowTime(long milliseconds) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliseconds);
            SimpleDateFormat dateFormat = null;
            if ((milliseconds / 60000) > 60) { //单位是毫秒 大于60分钟,时:分:秒
                dateFormat = new SimpleDateFormat("hh:mm:ss");
            } else {
                dateFormat = new SimpleDateFormat("mm:ss");
            }
            // UTC keeps the device's time zone offset out of a value that is a length, not a
            // moment.
            dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return dateFormat.format(calendar.getTime());
        }

        /**
         * Bound to the looper of the thread that creates the adapter. Message 1 sets the
         * current-time label and message 2 the seek bar, whose progress arrives as a string and is
         * parsed back.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        String time = msg.getData().getString("time");
                        vedioTiemTextView.setText(time);
                        break;
                    case 2:
                        String progress = msg.getData().getString("progress");
                        seekBar.setProgress(Integer.valueOf(progress));
                        break;

                    default:
                        break;
                }
            }
        };


        /**
         * Starting and stopping a drag do nothing; all work happens on each progress change.
         */
        private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // This also fires for the loop's own setProgress calls; only changes with fromUser
                // seek the video, so the loop's updates never trigger a seek. The time label is
                // set directly and through a message 1 as well.
                if (progress >= 0) {
                    if (fromUser) {
                        mVideoView.seekTo(progress);
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("time", getShowTime(progress));
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    vedioTiemTextView.setText(getShowTime(progress));

                }
            }

        }

    }
}
