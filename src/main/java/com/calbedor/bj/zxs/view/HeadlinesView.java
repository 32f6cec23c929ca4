/*
 * Builds a news header: an image carousel with a title and a dot indicator, a text ticker, a
 * search field, and a location-change field that is always hidden. init inflates the layout, binds
 * the views and hides the header. initData fills the carousel, dots and title, shows the header,
 * and creates the Handler that startAutoScroll and stopAutoScroll need. autoScrollTask moves the
 * pager one page per delay and reposts itself, and the isScrolling flag keeps only one post
 * pending. A touch pauses it, and MyOnPageChangeListener keeps the title and the enlarged dot
 * matched to the selected page by taking its index modulo the list size.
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

public class HeadlinesView extends FrameLayout {

    private LayoutInflater inflater;

    private Context mContext;
    private InfiniteViewPager mViewPager;
    private AutoScrollViewPager mIndexTextViewPager;
    private LinearLayout ll_point;
    /**
     * Shared LayoutParams field that is replaced by a new object before each use, so no two dots
     * hold the same instance.
     */
    LinearLayout.LayoutParams params;

    private TextView m_search_bt;
    private TextView mLocation_change;

    private TextView titleTv;

    /**
     * Feed items behind the carousel. initData sets it, and the task and the page listener index
     * into it by modulo, so it must be non-empty before either of them runs.
     */
    private List<XinWenTopsLunBoBean> list;

    // 文字轮播
    private LinearLayout mLinearLayout;
    private List<View> viewList;
    private IndexTextShowPagerAdapter textAdapter;

    // 是否循环滚动
    private PagerAdapter wrappedAdapter;
    /**
     * When false, a posted task neither moves the pager nor posts again.
     */
    private boolean isAutoScroll = true;
    /**
     * True while a step is posted. startAutoScroll checks it so that repeated calls do not queue a
     * second task.
     */
    private boolean isScrolling = false;
    /**
     * Milliseconds between automatic page steps.
     */
    private int autoScrollDelay = 4000;
    /**
     * Stays null until initData runs with data, so start and stop do nothing before then.
     */
    private Handler mHandler;

    public HeadlinesView(Context context) {
        super(context);
        init(context);
    }

    public HeadlinesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeadlinesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Returns early on null or empty input, which leaves the earlier data and the visibility as
     * they were. Otherwise it wraps the feed adapter in InfinitePagerAdapter, installs the page
     * listener, shows the first title, and rebuilds one dot per item.
     */
    public void initData(List<XinWenTopsLunBoBean> feedList) {
        if (feedList == null || feedList.isEmpty()) {
            return;
        }

        list = feedList;

        // 自动滚动
        // InfiniteViewPager
        wrappedAdapter = new InfinitePagerAdapter(new ImagePagerAdapter(getContext(), feedList));
        mViewPager.setAdapter(wrappedAdapter);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // 0 % size is 0, so this always shows the first item's title.
        titleTv.setText(list.get(0 % list.size()).getTitle());

        // The dots of an earlier call are removed first, so the dot count matches the list.
        ll_point.removeAllViews();
        initPoints(feedList);

        // 初始选中第一个点
        ll_point.getChildAt(0).setEnabled(true);
        // Dot 0 is enlarged from 20x20 to 25x25, and its left margin becomes 20 with no top
        // margin.
        params = new LinearLayout.LayoutParams(25, 25);
        params.setMargins(20, 0, 0, 0);
        ll_point.getChildAt(0).setLayoutParams(params);

        setVisibility(View.VISIBLE);

        // The Handler exists only from here on. Calling initData again replaces it, and
        // stopAutoScroll removes tasks only from the current one.
        mHandler = new Handler();
    }

    /**
     * Shows the ticker row and builds one page view per item in the same viewList object, so the
     * adapter gets exactly feedList.size() views. Null or empty input leaves the row as it was.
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
            // Inflated without a parent, so the pager adapter can attach each page itself.
            View view = inflater.inflate(R.layout.item_index_text_viewpager, null);
            viewList.add(view);
        }

        // 文字广告
        mIndexTextViewPager.setCurrentItem(0);
        mIndexTextViewPager.startAutoScroll();
        mIndexTextViewPager.setInterval(4000);
        mIndexTextViewPager.setStopScrollWhenTouch(true);
        mIndexTextViewPager.setCycle(true);
        // The border mode here is TO_PARENT, while ImgHeadlinesView uses CYCLE.
        mIndexTextViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        textAdapter = new IndexTextShowPagerAdapter(mContext, feedList, viewList);
        // The page views are bound to their data before the adapter is handed to the pager.
        textAdapter.bindViewData();
        mIndexTextViewPager.setAdapter(textAdapter);
    }

    /**
     * Posts one step after autoScrollDelay. It does nothing before initData has created the
     * Handler, or while a step is already pending.
     */
    public void startAutoScroll() {
        if (mHandler != null && !isScrolling) {
            isScrolling = true;
            mHandler.postDelayed(autoScrollTask, autoScrollDelay);
        }
    }

    /**
     * Clears the pending flag and removes any posted step, so a later startAutoScroll can post
     * again.
     */
    public void stopAutoScroll() {
        if (mHandler != null) {
            isScrolling = false;
            mHandler.removeCallbacks(autoScrollTask);
        }
    }

    /**
     * Moves the carousel one page forward and enlarges the dot for that page. It then clears
     * isScrolling and calls startAutoScroll, which gives one step per delay. If isAutoScroll is
     * false, the task neither moves nor reposts and isScrolling stays true, so startAutoScroll
     * posts nothing until stopAutoScroll clears the flag.
     */
    private Runnable autoScrollTask = new Runnable() {
        public void run() {
            if (isAutoScroll && mViewPager != null) {
                int nextItem = mViewPager.getSuperCurrentItem() + 1;
                // Wraps the index to 0 if the increment reaches Integer.MAX_VALUE.
                if (Integer.MAX_VALUE == nextItem) {
                    nextItem = 0;
                }
                mViewPager.setSuperCurrentItem(nextItem);

                try {
                    // The page index maps onto a dot by modulo: with 3 items, page 7 gives 7 % 3 =
                    // 1, which is the second dot.
                    ll_point.getChildAt(nextItem % list.size()).setEnabled(true);
                    params = new LinearLayout.LayoutParams(25, 25);
                    params.setMargins(20, 0, 0, 0);
                    ll_point.getChildAt(nextItem % list.size()).setLayoutParams(
                            params);

                } catch (Exception e) {
                    // A failed dot update is only printed, and the reposting below still happens.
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
        // Takes effect at the next post. A step that is already posted keeps its old delay.
        this.autoScrollDelay = autoScrollDelay;
    }

    /**
     * All three constructors run this: it inflates headlines_view into this frame, binds the
     * children, and hides the header until initData shows it.
     */
    private void init(Context context) {
        mContext = context;

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.headlines_view, this);

        // Created once, because the ticker adapter is later given this same list object.
        viewList = new ArrayList<View>();

        findViews();
        setVisibility(View.GONE);
    }

    private void findViews() {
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
        // The location field is hidden here but keeps its click listener.
        mLocation_change.setVisibility(GONE);
        mLocation_change.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LocationChangeActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Only page selection is handled. The scroll callbacks are left empty.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            titleTv.setText(list.get(position % list.size()).getTitle());

            // Every dot is rewritten on each selection. The current dot is enabled at 25x25 with
            // no top margin, and the others are disabled at 20x20 with a 2 px top margin. The loop
            // runs to list.size(), so the dot row must hold at least that many children.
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
     * Appends one disabled 20x20 dot per item with the point_bg background. The first dot has no
     * margins, and later dots get 20 left and 2 top. The row is not cleared here, so old dots must
     * be removed before calling this.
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
     * Whatever the action, the event is passed on to super afterwards, so the pagers still receive
     * the gesture while auto scroll is paused.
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
