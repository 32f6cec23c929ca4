// Stand-in for handmark PullToRefresh's PullToRefreshBase: a list (the refreshable view) with a
// pull indicator at each end. Pulling the list down at its top, or up at its end, past a
// threshold and letting go starts a refresh from that end through setRefreshing(Mode), which
// calls the OnRefreshListener2; onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	/** Which ends of the list may be pulled. */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permits(Mode end) {
			return this == BOTH || this == end;
		}
	}

	public interface OnRefreshListener2<V extends AbsListView> {

		/** the list was pulled down at its top */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** the list was pulled up at its end */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int touchSlop;
	private final int releaseDistance;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private Mode refreshingFrom; // the end being refreshed, null when none
	private Mode pulling; // the end being pulled, null when none
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		releaseDistance = (int) (64 * getResources().getDisplayMetrics().density);
		// The list takes the layout's own attributes (divider, selector, ...), as the library does.
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(android.R.id.list);
		refreshableView.setVisibility(VISIBLE);
		headerLayout = new LoadingLayout(context);
		footerLayout = new LoadingLayout(context);
		addViews(refreshableView, headerLayout, footerLayout);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Places the list and its two indicators: here the indicators sit above and below the list. */
	protected void addViews(T view, View header, View footer) {
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		refreshableView.setOnScrollListener(listener);
	}

	/** The labels of the start indicator, the end indicator, or both. */
	public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();
		if (includeStart) {
			layouts.add(headerLayout);
		}
		if (includeEnd) {
			layouts.add(footerLayout);
		}
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				for (LoadingLayout l : layouts) {
					l.setLastUpdatedLabel(label);
				}
			}

			@Override
			public void setLoadingDrawable(Drawable drawable) {
				for (LoadingLayout l : layouts) {
					l.setLoadingDrawable(drawable);
				}
			}

			@Override
			public void setPullLabel(CharSequence label) {
				for (LoadingLayout l : layouts) {
					l.setPullLabel(label);
				}
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				for (LoadingLayout l : layouts) {
					l.setRefreshingLabel(label);
				}
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				for (LoadingLayout l : layouts) {
					l.setReleaseLabel(label);
				}
			}
		};
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public boolean isRefreshing() {
		return refreshingFrom != null;
	}

	/** Starts a refresh from the start, as a pull down released past the threshold does. */
	public void setRefreshing() {
		setRefreshing(Mode.PULL_FROM_START);
	}

	/**
	 * Starts a refresh from one end (PULL_FROM_START or PULL_FROM_END), as a released pull does:
	 * shows the refreshing label there and calls the listener. Nothing happens when a refresh
	 * runs, the mode does not allow that end, or no listener is set.
	 */
	public void setRefreshing(Mode end) {
		if (isRefreshing() || !mode.permits(end) || listener == null) {
			return;
		}
		refreshingFrom = end;
		show(end, LoadingLayout.REFRESHING);
		if (end == Mode.PULL_FROM_START) {
			listener.onPullDownToRefresh(this);
		} else {
			listener.onPullUpToRefresh(this);
		}
	}

	/** Ends the refresh and hides the indicators. */
	public void onRefreshComplete() {
		refreshingFrom = null;
		headerLayout.hide();
		footerLayout.hide();
	}

	private void show(Mode end, int state) {
		if (end == Mode.PULL_FROM_START) {
			headerLayout.show(state);
		} else {
			footerLayout.show(state);
			if (refreshableView instanceof ListView) {
				// the footer row is the list's last row: bring it into sight
				refreshableView.setSelection(refreshableView.getCount() - 1);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isRefreshing()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy > touchSlop && mode.permits(Mode.PULL_FROM_START) && !refreshableView.canScrollVertically(-1)) {
				pulling = Mode.PULL_FROM_START;
			} else if (-dy > touchSlop && mode.permits(Mode.PULL_FROM_END) && !refreshableView.canScrollVertically(1)) {
				pulling = Mode.PULL_FROM_END;
			}
			break;
		}
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == null) {
			return super.onTouchEvent(ev);
		}
		float distance = Math.abs(ev.getY() - downY);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			show(pulling, distance >= releaseDistance ? LoadingLayout.RELEASE : LoadingLayout.PULL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Mode end = pulling;
			pulling = null;
			onRefreshComplete();
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= releaseDistance) {
				setRefreshing(end);
			}
			break;
		}
		return true;
	}
}
