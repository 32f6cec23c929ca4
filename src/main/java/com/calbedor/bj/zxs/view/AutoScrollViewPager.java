/*
 * Turns pages on its own every interval through a Handler loop and pauses while being touched.
 * startAutoScroll and stopAutoScroll set isAutoScroll and post or remove scrollTask, which posts
 * itself again only while isAutoScroll is true. dispatchTouchEvent pauses scrolling on a press and
 * resumes it on release if the touch caused the pause. In the two border modes it also handles
 * drags past the first or last page.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 按固定间隔自动翻页的ViewPager
 */
public class AutoScrollViewPager extends ViewPager {
	/** 到头后再滑不做处理 */
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	/** 到头后再滑跳到另一头 */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;
	/** 到头后再滑交给父控件 */
	public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	/**
	 * Milliseconds between pages; a new value takes effect at the next post.
	 */
	private long interval = 1500;
	private boolean isCycle = true;
	private boolean stopScrollWhenTouch = true;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private boolean isAutoScroll = false;
	/**
	 * True only while a touch paused auto scroll, so a release restarts scrolling only in that
	 * case.
	 */
	private boolean isStopByTouch = false;
	private float downX;
	/**
	 * Bound to the looper of the thread that builds the view, so scrollTask runs on the UI thread.
	 */
	private Handler handler = new Handler();

	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			if (isAutoScroll) {
				handler.postDelayed(this, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing first stops a repeated start from queuing two loops, which would turn two pages
		// per interval.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// With zero or one page there is nothing to advance to.
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next < count) {
			setCurrentItem(next, true);
		} else if (isCycle) {
			// The wrap to page 0 jumps without animation; with 3 pages, page 2 goes straight to 0.
			// Without cycling, the last page stays.
			setCurrentItem(0, false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// ACTION_MASK strips the pointer index so that multi-touch actions compare correctly.
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (stopScrollWhenTouch) {
			if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
				isStopByTouch = true;
				stopAutoScroll();
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
				isStopByTouch = false;
				startAutoScroll();
			}
		}
		if (action == MotionEvent.ACTION_DOWN) {
			// The press position is recorded so that later moves can tell their direction.
			downX = ev.getX();
		}
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (slideBorderMode != SLIDE_BORDER_MODE_NONE && count > 1 && action == MotionEvent.ACTION_MOVE) {
			int current = getCurrentItem();
			// 第一页往右拉或最后一页往左拉
			boolean outward = (current == 0 && ev.getX() > downX) || (current == count - 1 && ev.getX() < downX);
			if (outward) {
				if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
					// Lets the parent intercept this gesture, for example so an outer scrolling
					// container can take it over.
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					// The cycle mode jumps to the opposite end: page 0 goes to the last page, and
					// the last page goes to 0.
					setCurrentItem(current == 0 ? count - 1 : 0, false);
				}
				return super.dispatchTouchEvent(ev);
			}
		}
		// In every other case the pager claims the gesture so that its parents do not intercept
		// it.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}
