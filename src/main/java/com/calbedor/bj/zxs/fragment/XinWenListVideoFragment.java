/*
 * Shows a pull-to-refresh list of videos loaded from a JSON endpoint and plays the chosen row's
 * video inside that row. Three request methods share the list mList: the first load and a
 * pull-down replace its contents and install a new adapter, while a pull-up appends the next page
 * and advances the page counter count. Tapping a row's play button records currentIndex and
 * rebinds the list, and getView then binds the shared ZXSVideoView to that row, starts it and
 * spawns a thread that posts progress to a Handler. Playback state lives in fields shared by the
 * adapter, the scroll listener and onPause: the flags, playPosition here and
 * Constants.playPosition, which pause paths write and the pause button reads back.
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

import com.cns.mc.activity.exploreexpress.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.VideoXinWenDetailsActivity;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.bean.VideoListBean;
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

public class XinWenListVideoFragment extends BaseFragment
{

	/**
	 * Mode.BOTH enables both the pull-down header and the pull-up footer, whose texts
	 * initIndicaters sets.
	 */
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Replaced by a new instance on each first load and on each non-empty pull-down result, so a
	 * held reference stays current only until the next replacement.
	 */
	private myAdapter mAdapter;
	/**
	 * Rows behind the adapter: initDatas swaps in a new list, getRefreshDatas clears and refills
	 * it in place, and getAddMoreDatas appends to it.
	 */
	private List<VideoListBean> mList = new ArrayList<VideoListBean>();
	/**
	 * Size of mList taken when a pull-down refresh starts.
	 */
	int news_size_old;
	/**
	 * Loop condition of the progress thread. It is set true when playback starts in onPrepared or
	 * on a pause-button resume, and false on every pause, stop or completion.
	 */
	private boolean seekBarAutoFlag = false;
	/**
	 * Video view of the row bound as active. getView reassigns it each time that row is bound, and
	 * it stays null until the first play tap.
	 */
	private ZXSVideoView mVideoView;
	private TextView vedioTiemTextView, vedioTotalTimeTextView;
	/**
	 * Active row's seek bar. Its max is set to the duration in milliseconds, so each progress
	 * value is a playback position in ms.
	 */
	private SeekBar seekBar;
	/**
	 * Last page loaded. A pull-down resets it to 1, and a pull-up requests count + 1 and
	 * increments it only when the list actually grew.
	 */
	private int count = 1;
	/**
	 * Adapter position of the row showing the player, or -1 for none. A play tap sets it and
	 * completion resets it.
	 */
	private int currentIndex = -1;
	/**
	 * Position in ms to restore when the active row is rebound; -1 marks a fresh tap that starts
	 * from zero.
	 */
	private int playPosition = -1;
	/**
	 * Adapter position of the tapped row; onScroll compares it with the visible range.
	 */
	private int videoPosition;
	private int videoPlayPosition;
	private boolean isPaused = false;
	private boolean isPlaying = false;
	private boolean isStart = false;
	private boolean isScrollPaused = false;
	private VideoListBean video;
	private ImageView button_pause;
	/**
	 * List size before a pull-up append; nowSize is the size after it, and growth between the two
	 * decides whether count advances.
	 */
	private int lastSize;
	public static int nowSize;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	/**
	 * Inflates the layout, wires the scroll-out pause, the labels and the refresh listeners, then
	 * sends the first request. The list has no adapter until that asynchronous response arrives.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.weike_frangment_history, null,
				false);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_grid);

		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				if (scrollState == SCROLL_STATE_IDLE && !mList.isEmpty())
				{
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				// mVideoView stays null until the first play tap, so nothing is paused before
				// then. Worked check with videoPosition 3: a first visible item of 5 counts as
				// gone above (5 - 1 > 3), and a first item of 0 with 4 visible counts as gone
				// below (0 + 4 - 1 <= 3).
				if (mList != null && !mList.isEmpty() && mVideoView != null)
				{
					// 正在播放的条目滑出屏幕时暂停播放
					if (firstVisibleItem - 1 > videoPosition
							|| firstVisibleItem + visibleItemCount - 1 <= videoPosition)
					{
						// isScrollPaused makes the pause run once per exit from view; on the next
						// off-screen scroll event the flags swap instead, so off-screen events
						// alternate between pausing and flag swapping.
						if (isScrollPaused == false)
						{
							isScrollPaused = true;
							isStart = false;
							// The pause button's resume path later seeks back to this saved
							// position.
							Constants.playPosition = mVideoView
									.getCurrentPosition();
							// The progress thread ends with the playback; the row's rebind starts both again.
							seekBarAutoFlag = false;
							mVideoView.pause();
						}
						else
						{
							if (isStart == false)
							{
								isStart = true;
								isScrollPaused = false;
							}
						}
					}
				}
			}
		});

		// Order matters: labels and the scroll listener are in place before the request is sent,
		// and the refresh listener is attached last; the response can only arrive after this
		// method returns the view.
		initIndicaters();
		initDatas();
		initRefresh();

		return view;
	}

	/**
	 * The last-updated label is stamped once, with the 24-hour time at view creation, on both
	 * loading layouts. The header proxy (true, false) and the footer proxy (false, true) then each
	 * get their own pull, refreshing and release texts.
	 */
	private void initIndicaters()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String time = dateFormat.format(new Date());
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"上次刷新时间" + time);
		ILoadingLayout startLabels = mPullRefreshListView
				.getLoadingLayoutProxy(true, false);// 得到下拉刷新的时候的布局
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载...");// 刷新时
		startLabels.setReleaseLabel("松开刷新数据");// 下来到一定的时候，显示松开刷新

		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("加载更多");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 刷新时
		endLabels.setReleaseLabel("松开载入更多");// 上拉达到一定距离时，显示的提示
	}

	private void initRefresh()
	{
		// OnRefreshListener2 gives the two pull directions separate callbacks. Each one hides its
		// indicator after a fixed delay, without waiting for its response.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				// 刷新数据的方法
				getRefreshDatas();
				// Reset before the response arrives, so the next pull-up asks for page 2.
				count = 1;
				// 更新适配器
				if (mAdapter != null)
				{
					// Redraws the rows already held; the refreshed rows appear only when the
					// response installs a new adapter.
					mAdapter.notifyDataSetChanged();
				}

				mPullRefreshListView.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						mPullRefreshListView.onRefreshComplete();
					}
				}, 1000L);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				// Each response branch of getAddMoreDatas also posts onRefreshComplete, in
				// addition to this timed call.
				getAddMoreDatas();
				mPullRefreshListView.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						mPullRefreshListView.onRefreshComplete();
					}
				}, 1000L);
			}
		});
	}

	/**
	 * First-page request, sending only pageSize 20 with no pageIndex or searchType. getString
	 * throws JSONException on any missing key, and the callback declares Exception, so one
	 * malformed item ends the parse before the adapter is set.
	 */
	private void initDatas()
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageSize", "20");
		XutilsRequestUtil
				.requestParamsData(
						params,
						"http://video-api.example/app/getVidList.json",
						new CallBackResponseContent()
						{
							@Override
							public void getResponseContent(String result)
									throws Exception
							{
								// A new list instead of clear(). The adapter reads the mList field
								// on every call, so it sees whichever list the field currently
								// holds.
								mList = new ArrayList<VideoListBean>();
								JSONObject json = new JSONObject(result);
								JSONArray array = json.getJSONArray("data");

								for (int i = 0; i < array.length(); i++)
								{
									VideoListBean entity = new VideoListBean();
									JSONObject object = (JSONObject) array
											.get(i);
									entity.setPubtime(object
											.getString("pubtime"));
									entity.setTitle(object.getString("title"));
									entity.setId(object.getString("id"));
									entity.setVideo(object.getString("video"));
									entity.setTitle(object.getString("title"));
									entity.setReadCount(object
											.getString("readCount"));
									entity.setPicture(object
											.getString("picture"));
									mList.add(entity);
								}

								// Setting the adapter only after the loop completes means the list
								// view never shows a partly built page.
								mAdapter = new myAdapter();
								mPullRefreshListView.setAdapter(mAdapter);

							}

							@Override
							public void getFailContent(String result)
							{
							}
						});
	}

	/**
	 * Pull-down request with searchType 2. It replaces the rows only when the response has data,
	 * so an empty result keeps what is already shown.
	 */
	private void getRefreshDatas()
	{
		if (null != mList)
		{
			news_size_old = mList.size();
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("searchType", "2");
		XutilsRequestUtil
				.requestParamsData(
						params,
						"http://video-api.example/app/getVidList.json",
						new CallBackResponseContent()
						{
							@Override
							public void getResponseContent(String result)
									throws Exception
							{
								JSONObject json = new JSONObject(result);
								JSONArray array = json.getJSONArray("data");
								// With an empty data array, the current rows and adapter are left
								// untouched.
								if (array.length() != 0)
								{
									if (null != mList)
									{
										// Cleared in place, and a new adapter is installed once
										// the list is refilled.
										mList.clear();
									}
									else
									{
										mList = new ArrayList<VideoListBean>();
									}

									for (int i = 0; i < array.length(); i++)
									{
										VideoListBean entity = new VideoListBean();
										JSONObject object = (JSONObject) array
												.get(i);
										entity.setPubtime(object
												.getString("pubtime"));
										entity.setTitle(object
												.getString("title"));
										entity.setId(object.getString("id"));
										entity.setVideo(object
												.getString("video"));
										entity.setTitle(object
												.getString("title"));
										entity.setReadCount(object
												.getString("readCount"));
										entity.setPicture(object
												.getString("picture"));
										mList.add(entity);
									}
									mAdapter = new myAdapter();
									mPullRefreshListView.setAdapter(mAdapter);

								}
							}

							@Override
							public void getFailContent(String result)
							{

							}
						});
	}

	/**
	 * Sends pageIndex count + 1. Example: with count 1 and 20 rows, page 2 is requested; if 20
	 * rows come back, nowSize 40 > lastSize 20 and count becomes 2, so the next request asks for
	 * page 3. An empty page leaves the sizes equal, shows a toast and keeps count.
	 */
	private void getAddMoreDatas()
	{
		// mList is never set to null in this class. The size is captured before the request, so
		// growth is measured only across this response.
		lastSize = mList.size();
		RequestParams params = new RequestParams();
		// 页数+1
		params.addBodyParameter("pageIndex", "" + (count + 1));
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("searchType", "2");
		XutilsRequestUtil
				.requestParamsData(
						params,
						"http://video-api.example/app/getVidList.json",
						new CallBackResponseContent()
						{
							@Override
							public void getResponseContent(String result)
									throws Exception
							{
								Log.e("result+******", result);
								JSONObject json = new JSONObject(result);
								// msgcode "-1" ends the load with a toast and no rows added. A
								// response without msgcode makes getString throw before any row is
								// parsed.
								if ("-1".equals(json.getString("msgcode")))
								{
									Toast.makeText(activity, "没有更多了",
											Toast.LENGTH_SHORT).show();
									// A zero delay still hands the completion to the view's
									// message queue instead of running it inside this callback.
									mPullRefreshListView.postDelayed(
											new Runnable()
											{
												@Override
												public void run()
												{
													mPullRefreshListView
															.onRefreshComplete();
												}
											}, 0L);
									return;
								}
								else
								{
									JSONArray array = json.getJSONArray("data");
									for (int i = 0; i < array.length(); i++)
									{
										VideoListBean entity = new VideoListBean();
										JSONObject object = (JSONObject) array
												.get(i);
										entity.setPubtime(object
												.getString("pubtime"));
										entity.setTitle(object
												.getString("title"));
										entity.setId(object.getString("id"));
										entity.setVideo(object
												.getString("video"));
										entity.setTitle(object
												.getString("title"));
										entity.setReadCount(object
												.getString("readCount"));
										entity.setPicture(object
												.getString("picture"));
										mList.add(entity);

									}

									// nowSize is a public static, so it holds the size after the
									// last append of any instance.
									nowSize = mList.size();
									if (nowSize > lastSize)
									{
										// 列表刷新
										mAdapter.notifyDataSetChanged();
										// 页数+1
										count++;
										mPullRefreshListView.postDelayed(
												new Runnable()
												{
													@Override
													public void run()
													{
														mPullRefreshListView
																.onRefreshComplete();
													}
												}, 0L);
									}
									else
									{
										Toast.makeText(activity, "没有更多文章",
												Toast.LENGTH_SHORT).show();
										mPullRefreshListView.postDelayed(
												new Runnable()
												{
													@Override
													public void run()
													{
														mPullRefreshListView
																.onRefreshComplete();
													}
												}, 0L);
									}
								}
							}

							@Override
							public void getFailContent(String result)
							{
								// A failed request leaves mList and count unchanged, so the next
								// pull-up asks for the same page again.
								Log.e("ERROR：", result);
								Toast.makeText(activity, "网络不可用",
										Toast.LENGTH_SHORT).show();
								mPullRefreshListView.postDelayed(
										new Runnable()
										{
											@Override
											public void run()
											{
												mPullRefreshListView
														.onRefreshComplete();
											}
										}, 0L);
							}
						});
	}

	@Override
	public void onPause() {
		super.onPause();
		// The position is saved before pausing so playback can resume from where it stopped; the
		// progress thread ends with the playback (the pause button starts both again).
		if(mVideoView !=null){
		  Constants.playPosition=mVideoView.getCurrentPosition();
		  seekBarAutoFlag = false;
	      mVideoView.pause();
	    }
	  }

	
	/**
	 * Reads the fragment's mList on every call. holder is one field shared by all rows, and the
	 * listeners and progress thread created in getView read whichever holder was bound last.
	 */
	class myAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return mList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The id is the position, so ids shift whenever rows are cleared or replaced.
			return position;
		}

		ViewHolder holder;

		/**
		 * Recycled rows reuse the holder stored as their tag. Each bind resets the common views,
		 * then takes either the active-row branch, which binds the player, or the plain branch,
		 * which shows the thumbnail; the play tap listener is wired in both.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{

			if(convertView == null){  
	            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_surface_view_test,null);  
	            holder = new ViewHolder();  
	            holder.videoImage = (ImageView) convertView.findViewById(R.id.video_slt);
				holder.videoNameText = (TextView) convertView
						.findViewById(R.id.video_list_item_title);
				holder.videoPlayBtn = (ImageView) convertView
						.findViewById(R.id.button_play);
				// 视频播放进度条
				holder.mProgressBar = (ProgressBar) convertView
						.findViewById(R.id.progressBar);

				// 进度条和播放按钮
				holder.seekbar_lin = (LinearLayout) convertView
						.findViewById(R.id.seekbar_lin);
				holder.videobutton = convertView
						.findViewById(R.id.videobutton);
				// Assigned only when a row is inflated, so it ends up holding the last newly
				// inflated row's button.
				button_pause = (ImageView) convertView
						.findViewById(R.id.button_pause);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.yingxiang_list_time);
				holder.tv_radCount = (TextView) convertView
						.findViewById(R.id.yingxiang_list_readcount);
				holder.full_screen = (ImageView) convertView
						.findViewById(R.id.full_screen);
	            convertView.setTag(holder);  
	        }else{  
	            holder = (ViewHolder)convertView.getTag();  
	        }

			
			// Reloaded on every bind, including recycled rows, so a row never keeps the previous
			// item's thumbnail.
			UniversalImageLoadTool.disPlay(mList.get(position).getPicture(),
					holder.videoImage, activity);
			holder.videoNameText.setText(mList.get(position).getTitle());
			holder.videoNameText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The detail screen gets the raw video string, including any "|" parts, while
					// inline playback uses only the part before the first "|".
					Intent intent = new Intent(activity,VideoXinWenDetailsActivity.class);
					intent.putExtra("id", mList.get(position).getId());
					intent.putExtra("video", mList.get(position).getVideo());
					startActivity(intent);
				}
			});

			String time_str = TimeUtil.getTime(mList.get(position)
					.getPubtime());
			holder.tv_time.setText(time_str);
			String readCount = TimeUtil.getReadCount(mList.get(position)
					.getReadCount());
			holder.tv_radCount.setText(readCount);

			// 播放按钮和进度条显示或者隐藏
			holder.videoPlayBtn.setVisibility(View.VISIBLE);
			holder.videoImage.setVisibility(View.VISIBLE);
			holder.videoNameText.setVisibility(View.VISIBLE);

			// 实现不同条目的播放按钮始终处于一个状态
			if (currentIndex == position)
			{
				// Hiding the thumbnail and play button uncovers the video surface that is made
				// visible below.
				holder.videoPlayBtn.setVisibility(View.INVISIBLE);
				holder.videoImage.setVisibility(View.INVISIBLE);
				holder.mProgressBar.setVisibility(View.VISIBLE);
				holder.seekbar_lin.setVisibility(View.VISIBLE);

				// 停止之前正在播放的视频
				// A rebind of the active row (playPosition not -1) first keeps the place reached, and
				// the progress thread ends with the playback.
				if ((isPlaying || playPosition == -1)&& mVideoView != null)
				{
					if (playPosition != -1)
					{
						// Example: the active row is rebound while playing at 42000 ms; that value
						// is kept here, the old playback is stopped, and the path branch below
						// reloads it and seeks to 42000.
						playPosition = mVideoView.getCurrentPosition();
					}
					seekBarAutoFlag = false;
					mVideoView.setVisibility(View.GONE);
					mVideoView.stopPlayback();
				}

				// These row widgets become the fragment-level fields that the handler, onPrepared
				// and the seek listener update.
				seekBar = (SeekBar) convertView.findViewById(R.id.seekbar);
				vedioTiemTextView = (TextView) convertView
						.findViewById(R.id.textView_showTime);
				vedioTotalTimeTextView = (TextView) convertView
						.findViewById(R.id.textView_totalTime);

				mVideoView = (ZXSVideoView) convertView
						.findViewById(R.id.surface_view);

				mVideoView.setVisibility(View.VISIBLE);
				mVideoView.requestFocus();

				if (playPosition > 0 && isPaused == true)
				{
					seekBar.setProgress(0);
					mVideoView.start();
					isPaused = false;
					isPlaying = true;
					holder.mProgressBar.setVisibility(View.GONE);
				}
				else
				{
					// The video field can hold several addresses joined by "|", and only the text
					// before the first one is played; for "a.mp4|b.mp4" the path becomes "a.mp4".
					String videoUrl=mList.get(position).getVideo();
					if(videoUrl.contains("|")){
						int index=videoUrl.indexOf("|");
						videoUrl=videoUrl.substring(0, index);
					}
					
					mVideoView.setVideoPath(videoUrl);
					// A tap (playPosition -1) plays from the start, a rebind from the place kept above.
					playPosition = Math.max(playPosition, 0);
					mVideoView.seekTo(playPosition);
					isPaused = false;
					isPlaying = true;
					holder.mProgressBar.setVisibility(View.GONE);
				}

				// On completion the player rewinds and stops, currentIndex returns to -1, and the
				// redraw sends the row back to the plain thumbnail branch. Clearing
				// seekBarAutoFlag ends the progress thread.
				mVideoView
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							@Override
							public void onCompletion(MediaPlayer mp)
							{
								if (mVideoView != null)
								{
									// 归零
									mVideoView.seekTo(0);
									mVideoView.stopPlayback();
									currentIndex = -1;
									isPaused = false;
									isPlaying = false;
									seekBarAutoFlag = false;
									holder.mProgressBar
											.setVisibility(View.GONE);
									mAdapter.notifyDataSetChanged();
								}
							}
						});

				mVideoView
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
						{
							@Override
							public void onPrepared(MediaPlayer mp)
							{
								// Example: a duration of 125000 ms shows as "02:05" and sets the
								// seek bar max to 125000, so progress and position share one
								// scale.
								vedioTiemTextView.setText("00:00:00");
								vedioTotalTimeTextView
										.setText(getShowTime(mVideoView
												.getDuration()));
								seekBarAutoFlag = true;
								seekBar.setMax(mVideoView.getDuration());
								seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
								mVideoView.start();
								holder.mProgressBar.setVisibility(View.GONE);
								new Thread(runnable).start();
							}
						});

				// Full screen pauses this list player, saves the position, and shows the player
				// held by MainActivity with the row's video.
				holder.full_screen.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// split takes a regex, so "|" is escaped; element 0 is the same first part
						// that the indexOf path above selects.
						MainActivity.xu_videoview.setVideoPath(mList.get(position).getVideo().split("\\|")[0]);
						MainActivity.videoview_frame.setVisibility(View.VISIBLE);
						MainActivity.xu_videoview.setVisibility(View.VISIBLE);
						Constants.playPosition = mVideoView
								.getCurrentPosition();
						mVideoView.pause();
					}
				});
				// Listeners on MainActivity's static player are installed again on each bind of
				// the active row. Completion rewinds and stops it, and onPrepared starts it, so
				// the setVideoPath from the full-screen tap plays on its own.
				MainActivity.xu_videoview
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							@Override
							public void onCompletion(MediaPlayer mp)
							{
								if (MainActivity.xu_videoview != null)
								{
									// 归零
									MainActivity.xu_videoview.seekTo(0);
									MainActivity.xu_videoview.stopPlayback();
								}
							}
						});

				MainActivity.xu_videoview
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
						{

							@Override
							public void onPrepared(MediaPlayer mp)
							{
								MainActivity.xu_videoview.start();
							}
						});

				// The playing row's own pause button; the field holds the last inflated row's.
				final ImageView button_pause = (ImageView) convertView
						.findViewById(R.id.button_pause);
				button_pause.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (mVideoView.isPlaying())
						{
							Constants.playPosition = mVideoView
									.getCurrentPosition();
							seekBarAutoFlag = false;
							mVideoView.pause();
						}
						else
						{
							// Constants.playPosition is -1 after a tap or after a resume, so
							// pressing again with no saved position does nothing. Example: paused
							// at 30000 ms, it seeks to 29000 and replays one second.
							if (Constants.playPosition >= 0)
							{
								seekBarAutoFlag = true;
								mVideoView.seekTo(Constants.playPosition - 1000);
								mVideoView.start();
								new Thread(runnable).start();
								// Set to -1 after the resume so the saved position is used only
								// once.
								Constants.playPosition = -1;
								// The controls strip and this button are hidden once playback
								// resumes.
								holder.seekbar_lin.setVisibility(View.GONE);
								button_pause.setVisibility(View.GONE);
							}
						}
					}
				});

			}
			else
			{
				// Recycled rows can carry the active row's visibility, so every non-active row is
				// reset to the thumbnail state.
				holder.videoPlayBtn.setVisibility(View.VISIBLE);
				holder.videoImage.setVisibility(View.VISIBLE);
				holder.videoNameText.setVisibility(View.VISIBLE);
				holder.mProgressBar.setVisibility(View.GONE);
				holder.seekbar_lin.setVisibility(View.GONE);
			}

			// The tap only records state and clears both saved positions so the bind treats it as
			// a fresh start; the player is started by the rebind that notifyDataSetChanged
			// triggers.
			holder.videoPlayBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					currentIndex = position;
					playPosition = -1;
					Constants.playPosition = -1;
					videoPosition = position;
					mAdapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

		/**
		 * A no-argument Handler binds to the looper of the thread that constructs the adapter.
		 * Message 1 carries the elapsed-time label and message 2 carries the progress as a string,
		 * which is parsed back to an int.
		 */
		private Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
					case 1 :
						String time = msg.getData().getString("time");
						vedioTiemTextView.setText(time);
						break;
					case 2 :
						String progress = msg.getData().getString("progress");
						seekBar.setProgress(Integer.valueOf(progress));
						break;
				}
			}
		};

		/**
		 * Worker body started from onPrepared and from the pause-button resume; it loops with no
		 * sleep for as long as seekBarAutoFlag stays true, posting one progress message per pass.
		 * Clearing the flag (completion, pause, scrolling off, rebind, leaving) is the only way it
		 * ends, and each resume starts another thread.
		 */
		public Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					while (seekBarAutoFlag)
					{
						holder.mProgressBar.setVisibility(View.GONE);
						Message msg = new Message();
						msg.what = 2;
						Bundle bundle = new Bundle();
						// The position travels as a string and is parsed back by message case 2 of
						// the handler.
						bundle.putString("progress",mVideoView.getCurrentPosition()+ "");
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};

		/**
		 * Treats the value as a duration by formatting it as epoch time in UTC. Example: 125000 ms
		 * is 2 whole minutes, which is not above 60, so "mm:ss" yields "02:05".
		 */
		@SuppressLint("SimpleDateFormat")
		public String getShowTime(long milliseconds)
		{
			// 获取日历函数
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat dateFormat = null;
			calendar.setTimeInMillis(milliseconds);
			// Hour format is used only past 60 whole minutes; "hh" is a 12-hour field.
			if (milliseconds / 60000 > 60)
			{
				dateFormat = new SimpleDateFormat("hh:mm:ss");
			}
			else
			{
				dateFormat = new SimpleDateFormat("mm:ss");
			}
			// UTC keeps the device's zone offset from being added to the duration.
			dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
			return dateFormat.format(calendar.getTime());
		}

		/**
		 * Only onProgressChanged acts; the two tracking callbacks are empty.
		 */
		private class SeekBarChangeListener
				implements
					SeekBar.OnSeekBarChangeListener
		{
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser)
			{
				// Programmatic progress from the handler only updates the label, while a user drag
				// also seeks the player to the dragged millisecond.
				if (progress >= 0)
				{
					if (fromUser)
					{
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

	/**
	 * Views cached per row as the row's tag. The seek bar, time labels, video view and pause
	 * button are not cached; getView looks them up again for the active row.
	 */
	static class ViewHolder
	{
		ImageView videoImage;
		TextView videoNameText;
		ImageView videoPlayBtn;
		TextView tv_time;
		TextView tv_radCount;
		ProgressBar mProgressBar;
		ImageView full_screen;
		View videobutton;
		LinearLayout seekbar_lin;
	}

}
