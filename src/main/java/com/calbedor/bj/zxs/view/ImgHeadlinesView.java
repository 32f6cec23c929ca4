/*
 * Builds a news header with an image carousel, title, dot indicator, text ticker, search field and
 * location-change field, and each constructor takes a city name. init inflates and binds the views
 * and hides the header. initData fills the carousel and dots, shows the header, and creates the
 * Handler that startAutoScroll and stopAutoScroll use to drive autoScrollTask. The task moves the
 * pager once per delay and reposts itself, and the isScrolling flag keeps one post pending. A
 * touch pauses it and a release resumes it, while the page listener keeps the title and the
 * enlarged dot matched to the current page.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.activity.LocationChangeActivity;
import com.calbedor.bj.zxs.activity.XinWenSearchActivity;
import com.calbedor.bj.zxs.adapter.ImagePagerAdapter;
import com.calbedor.bj.zxs.adapter.IndexTextShowPagerAdapter;
import com.calbedor.bj.zxs.adapter.InfinitePagerAdapter;
import com.calbedor.bj.zxs.bean.LunBoViewBean;
import com.calbedor.bj.zxs.bean.XinWenTopsLunBoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Same carousel header as HeadlinesView, except the location switch is shown only for a given city
 * name and the ticker uses the cycle slide border mode.
 */
public class ImgHeadlinesView extends FrameLayout {

	private LayoutInflater inflater;

	private Context mContext;
	private InfiniteViewPager mViewPager;
	private AutoScrollViewPager mIndexTextViewPager;
	private LinearLayout ll_point;
	/**
	 * Shared LayoutParams field that is reassigned with a fresh object before each dot update.
	 */
	LinearLayout.LayoutParams params;

	private TextView m_search_bt;
	private TextView mLocation_change;

	private TextView titleTv;

	/**
	 * Set by initData and indexed by modulo in both the task and the listener, so it must hold
	 * data before either of them runs.
	 */
	private List<XinWenTopsLunBoBean> list;

	// 文字轮播
	private LinearLayout mLinearLayout;
	private List<View> viewList;
	private IndexTextShowPagerAdapter textAdapter;

	// 是否循环滚动
	private PagerAdapter wrappedAdapter;
	private boolean isAutoScroll = true;
	/**
	 * Marks a pending posted step so that startAutoScroll never queues a second one.
	 */
	private boolean isScrolling = false;
	private int autoScrollDelay = 4000;
	/**
	 * Remains null until initData gets data, which makes start and stop do nothing before then.
	 */
	private Handler mHandler;

	/**
	 * Every constructor takes a city name and passes it to init, where the name decides whether
	 * the location field is shown.
	 */
	public ImgHeadlinesView(Context context, AttributeSet attrs, int defStyle,
			String cityName) {
		super(context, attrs, defStyle);
		init(context, cityName);
	}

	public ImgHeadlinesView(Context context, AttributeSet attrs, String cityName) {
		super(context, attrs);
		init(context, cityName);
	}

	public ImgHeadlinesView(Context context, String cityName) {
		super(context);
		init(context, cityName);
	}

	/**
	 * Ignores null or empty input. The dot row is not cleared before initPoints, so each call
	 * appends another list.size() dots to the row.
	 */
	public void initData(List<XinWenTopsLunBoBean> feedList) {
		if (feedList == null || feedList.isEmpty()) {
			return;
		}

		list = feedList;

		// 自动滚动
		// InfiniteViewPager
		wrappedAdapter = new InfinitePagerAdapter(
				new ImagePagerAdapter(getContext(), feedList));
		mViewPager.setAdapter(wrappedAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// The index is always 0 here, so the first item's title is shown.
		titleTv.setText(list.get(0 % list.size()).getTitle());

		initPoints(feedList);

		// 初始选中第一个点
		ll_point.getChildAt(0).setEnabled(true);
		params = new LinearLayout.LayoutParams(25, 25);
		params.setMargins(20, 0, 0, 0);
		ll_point.getChildAt(0).setLayoutParams(params);

		setVisibility(View.VISIBLE);

		// A new Handler on each call, and stopAutoScroll removes posts only from the latest one.
		mHandler = new Handler();
	}

	/**
	 * Rebuilds one ticker page per item in the shared viewList, binds them, and sets the adapter.
	 * Null or empty input leaves the row unchanged.
	 */
	public void initTextLunBoData(List<LunBoViewBean> feedList) {
		if (feedList == null || feedList.isEmpty()) {
			return;
		}

		mLinearLayout.setVisibility(View.VISIBLE);

		if (viewList != null && viewList.size() > 0) {
			viewList.clear();
		}

		for (int i = 0; i < feedList.size(); i++) {
			// No parent is given, so each page is left for the pager adapter to attach.
			View view = inflater.inflate(R.layout.item_index_text_viewpager,
					null);
			viewList.add(view);
		}

		// 文字广告
		mIndexTextViewPager.setCurrentItem(0);
		mIndexTextViewPager.startAutoScroll();
		mIndexTextViewPager.setInterval(4000);
		mIndexTextViewPager.setStopScrollWhenTouch(true);
		mIndexTextViewPager.setCycle(true);
		mIndexTextViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
		textAdapter = new IndexTextShowPagerAdapter(mContext, feedList,
				viewList);
		textAdapter.bindViewData();
		mIndexTextViewPager.setAdapter(textAdapter);
	}

	/**
	 * Posts a step after autoScrollDelay only if the Handler exists and no step is pending.
	 */
	public void startAutoScroll() {
		if (mHandler != null && !isScrolling) {
			isScrolling = true;
			mHandler.postDelayed(autoScrollTask, autoScrollDelay);
		}
	}

	/**
	 * Clears the pending flag and cancels the posted step, so the next start can post again.
	 */
	public void stopAutoScroll() {
		if (mHandler != null) {
			isScrolling = false;
			mHandler.removeCallbacks(autoScrollTask);
		}
	}

	/**
	 * Moves one page forward, enlarges the matching dot, then clears isScrolling and calls
	 * startAutoScroll to chain the next step. If isAutoScroll is false, the task does nothing, so
	 * isScrolling stays true until stopAutoScroll clears it.
	 */
	private Runnable autoScrollTask = new Runnable() {
		public void run() {
			if (isAutoScroll && mViewPager != null) {
				int nextItem = mViewPager.getSuperCurrentItem() + 1;
				if (Integer.MAX_VALUE == nextItem) {
					nextItem = 0;
				}
				mViewPager.setSuperCurrentItem(nextItem);

				try {
					// With 4 items, page 9 gives 9 % 4 = 1, which enlarges the second dot.
					ll_point.getChildAt(nextItem % list.size()).setEnabled(
							true);
					params = new LinearLayout.LayoutParams(25, 25);
					params.setMargins(20, 0, 0, 0);
					ll_point.getChildAt(nextItem % list.size())
							.setLayoutParams(params);

				} catch (Exception e) {
					// Any failure in the dot update is printed, and scrolling continues.
					e.printStackTrace();
				}
				isScrolling = false;
				startAutoScroll();
			}
		}
	};

	public void setAutoScroll(boolean isAutoScroll) {
		this.isAutoScroll = isAutoScroll;
	}

	public void setAutoScrollDelay(int autoScrollDelay) {
		this.autoScrollDelay = autoScrollDelay;
	}

	/**
	 * Inflates headlines_view, creates the viewList that the ticker adapter will share, binds the
	 * views with the city name, and starts hidden.
	 */
	private void init(Context context, String cityName) {
		mContext = context;

		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.headlines_view, this);
		viewList = new ArrayList<View>();
		findViews(cityName);
		setVisibility(View.GONE);
	}

	private void findViews(String cityName) {
		mViewPager = (InfiniteViewPager) findViewById(R.id.headlines_view_vp);
		titleTv = (TextView) findViewById(R.id.headlines_view_title_tv);
		ll_point = (LinearLayout) findViewById(R.id.ll_point_group);// 点的点点
		mLinearLayout = (LinearLayout) findViewById(R.id.linear_index_text_show_hide);
		mIndexTextViewPager = (AutoScrollViewPager) findViewById(R.id.preview_text_index_show);

		m_search_bt = (TextView) findViewById(R.id.cet_search);
		m_search_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, XinWenSearchActivity.class);
				mContext.startActivity(intent);
			}
		});

		mLocation_change = (TextView) findViewById(R.id.location_change);
		// Shows the location field only when cityName equals this exact string. Any other value,
		// including null, hides it, because equals is called on the literal.
		if ("北京".equals(cityName)) {
			mLocation_change.setVisibility(VISIBLE);
		} else {
			mLocation_change.setVisibility(GONE);
		}
		mLocation_change.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LocationChangeActivity.class);
				mContext.startActivity(intent);
			}
		});
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The title follows the page index modulo the list size.
			titleTv.setText(list.get(position % list.size()).getTitle());

			// On each selection every dot is reset: the selected one is enabled at 25x25, and the
			// rest are disabled at 20x20 with a 2 px top margin.
			for (int i = 0; i < list.size(); i++) {
				// 通过循环设置点点的背景，判断点点是不是当前位置并点亮
				if (i == (position % list.size())) {
					ll_point.getChildAt(i).setEnabled(true);

					params = new LinearLayout.LayoutParams(25, 25);
					params.setMargins(20, 0, 0, 0);
					ll_point.getChildAt(i).setLayoutParams(params);

				} else {
					ll_point.getChildAt(i).setEnabled(false);

					params = new LinearLayout.LayoutParams(20, 20);
					params.setMargins(20, 2, 0, 0);
					ll_point.getChildAt(i).setLayoutParams(params);
				}
			}
		}
	}

	/**
	 * Adds one disabled 20x20 point_bg dot per item to the row. The first dot has no margins, and
	 * every later dot has 20 left and 2 top.
	 */
	private void initPoints(List<XinWenTopsLunBoBean> list) {
		for (int i = 0; i < list.size(); i++) {
			// 添加n个点
			View v = new View(mContext);
			// 通过循环为它设置背景资源
			v.setBackgroundResource(R.drawable.point_bg);

			// 默认背景全灭
			v.setEnabled(false);

			params = new LinearLayout.LayoutParams(20, 20);
			if (i != 0) {// 设置点点的左边距不为0
				params.setMargins(20, 2, 0, 0);
			}
			v.setLayoutParams(params);
			// 给ll添加要显示的点点
			ll_point.addView(v);
		}
	}

	/**
	 * Stops auto scroll on finger down and restarts it on up or cancel, and always passes the
	 * event to super so the pagers still handle the swipe.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// stop auto scroll when onTouch
			stopAutoScroll();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// resume auto scroll when the touch ends
			startAutoScroll();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
