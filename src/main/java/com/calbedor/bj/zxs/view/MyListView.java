/*
 * Adds a pull-down refresh header and a tap-to-load footer to a ListView, both as TextViews. Moves
 * at the top of the list grow mPullHeight and redraw the header; lifting past REFRESH_HEIGHT
 * enters the refreshing state and calls onRefresh until the caller runs stopRefresh. A footer tap
 * calls onLoadMore once until stopLoadMore, and both callbacks go to the listener set by
 * setXListViewListener.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击底部加载更多的ListView
 */
public class MyListView extends ListView {
	// 下拉超过这个高度(px)松手就刷新
	private static final int REFRESH_HEIGHT = 60;

	private TextView mHeaderView;
	private TextView mFooterView;
	private IXListViewListener mListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private String mRefreshTime = "";
	/**
	 * -1 means no start point yet; it is reset when the gesture ends.
	 */
	private float mLastY = -1;
	/**
	 * Accumulated pull distance in px; the header gets half of it as top and bottom padding.
	 */
	private int mPullHeight = 0;
	private boolean mFooterAdded = false;

	public MyListView(Context context) {
		super(context);
		initView(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setVisibility(View.GONE);
		// Added as not selectable, so taps on the header are not item clicks.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, 20, 0, 20);
		mFooterView.setText("查看更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且在setAdapter之前
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mHeaderView.setVisibility(View.GONE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Hiding the footer removes the tap target, and the flag also blocks startLoadMore.
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mPullHeight = 0;
		mHeaderView.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setText("查看更多");
	}

	private void startLoadMore() {
		// Ignores taps while disabled or while a load runs, so onLoadMore fires once per
		// stopLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void updateHeader() {
		mHeaderView.setVisibility(View.VISIBLE);
		// Pulling 100 px gives 50 px of padding above and below the text.
		mHeaderView.setPadding(0, mPullHeight / 2, 0, mPullHeight / 2);
		String state;
		if (mPullRefreshing) {
			state = "正在刷新...";
		} else if (mPullHeight > REFRESH_HEIGHT) {
			state = "松开刷新数据";
		} else {
			state = "下拉刷新";
		}
		// An empty refresh time shows only the state line; otherwise the time goes on a second
		// line.
		mHeaderView.setText("".equals(mRefreshTime) ? state : state + "\n上次刷新时间" + mRefreshTime);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a refresh runs, pulls are ignored until stopRefresh clears the flag.
		if (!mEnablePullRefresh || mPullRefreshing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// If no DOWN was seen, the first MOVE becomes the start point, so its deltaY is 0.
			if (mLastY < 0) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 只有列表在最顶部时下拉才算刷新手势
			if (getFirstVisiblePosition() == 0 && (deltaY > 0 || mPullHeight > 0)) {
				// Clamped at 0, so pushing back up shrinks the header down to nothing: 80 px then
				// -30 px leaves 50.
				mPullHeight = Math.max(0, mPullHeight + (int) deltaY);
				updateHeader();
				// Consuming the event keeps the list from scrolling while the header is being
				// pulled.
				return true;
			}
			break;
		// Every other action, UP and CANCEL included, ends the gesture.
		default:
			mLastY = -1;
			if (mPullHeight > REFRESH_HEIGHT) {
				mPullRefreshing = true;
				updateHeader();
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (mPullHeight > 0) {
				stopRefresh();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
