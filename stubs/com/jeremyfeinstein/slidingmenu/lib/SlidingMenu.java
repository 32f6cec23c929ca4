// Stand-in for jeremyfeinstein's SlidingMenu: a side menu on the left lying behind the activity's
// content. Showing the menu slides the content aside so that the menu shows beside it; showContent
// slides it back. A drag to the right from the content's left margin opens the menu, a drag back
// closes it, and a tap on the moved content closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	/** setMode: the menu on the left */
	public static final int LEFT = 0;
	/** setTouchModeAbove: drags from the content's left edge */
	public static final int TOUCHMODE_MARGIN = 0;
	/** attachToActivity: slide the content view */
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout menuFrame;
	private final FrameLayout above;
	private final int touchSlop;
	private final int touchMargin;
	private int behindOffset;
	private boolean open; // settled position: the menu shown
	private float offset; // the content's current shift to the right
	private float downX, downY, dragStart;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		menuFrame = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(menuFrame);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		touchMargin = (int) (48 * getResources().getDisplayMetrics().density);
		placeMenu();
	}

	/** Puts the sliding menu between the activity and its content view's children (call after setContentView). */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			above.addView(child);
		}
		parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		menuFrame.removeAllViews();
		menuFrame.addView(LayoutInflater.from(getContext()).inflate(layoutRes, menuFrame, false));
	}

	public View getMenu() {
		return menuFrame.getChildAt(0);
	}

	public void setMode(int mode) {
		showContent();
	}

	public void setTouchModeAbove(int touchMode) {
	}

	/** How much of the content stays in sight beside the open menu. */
	public void setBehindOffset(int px) {
		behindOffset = px;
		placeMenu();
	}

	public void showMenu() {
		slideTo(true);
	}

	public void showContent() {
		slideTo(false);
	}

	public boolean isMenuShowing() {
		return open;
	}

	public boolean isSecondaryMenuShowing() {
		return false;
	}

	private void placeMenu() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = behindOffset;
		menuFrame.setLayoutParams(lp);
		moveTo(open ? openWidth() : 0);
	}

	private int openWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slideTo(boolean open) {
		this.open = open;
		moveTo(open ? openWidth() : 0);
	}

	/** Shifts the content by x and shows the menu it uncovers. */
	private void moveTo(float x) {
		offset = x;
		above.setTranslationX(x);
		menuFrame.setVisibility(x > 0 || open ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!dragging) {
			moveTo(open ? openWidth() : 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragStart = offset;
			dragging = false;
			// a touch on the moved-aside content belongs to the sliding menu: it closes the menu
			return open && downX >= offset;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!open && dx > touchSlop && dx > Math.abs(ev.getY() - downY) && downX <= touchMargin) {
				dragging = true;
			}
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// no view under the finger took the touch: follow it if it may drag the menu open
			return open ? downX >= offset : downX <= touchMargin;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				moveTo(Math.max(0, Math.min(openWidth(), dragStart + dx)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean dragged = dragging;
			dragging = false;
			slideTo(dragged && offset > openWidth() / 2f);
			return true;
		}
		return false;
	}
}
