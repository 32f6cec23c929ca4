// Stand-in for jeremyfeinstein's SlidingMenu: a side menu (and a second one on the right in
// LEFT_RIGHT mode) lying behind the activity's content. Showing a menu slides the content aside
// so that the menu shows beside it; showContent slides it back. A horizontal drag on the content
// opens or closes a menu as the touch mode allows, and a tap on the moved content closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	/** setMode: the menu on the left, on the right, or a menu on the left and a secondary menu on the right */
	public static final int LEFT = 0, RIGHT = 1, LEFT_RIGHT = 2;
	/** setTouchModeAbove: drags from the content's edge, from anywhere on it, or none */
	public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;
	/** attachToActivity: slide the whole window (with the title bar) or only the content view */
	public static final int SLIDING_WINDOW = 0, SLIDING_CONTENT = 1;

	private final FrameLayout menuFrame;
	private final FrameLayout secondaryFrame;
	private final FrameLayout above;
	private final int touchSlop;
	private final int touchMargin;
	private int mode = LEFT;
	private int touchMode = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private Drawable secondaryShadow;
	private float fadeDegree;
	private int target; // settled position: 1 left side open, -1 right side open, 0 content
	private float offset; // the content's current shift to the right
	private float downX, downY, dragStart;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		menuFrame = new FrameLayout(context);
		secondaryFrame = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(menuFrame);
		addView(secondaryFrame);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		touchMargin = (int) (48 * getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
		placeMenus();
	}

	/**
	 * Puts the sliding menu between the activity and its views (call after setContentView):
	 * SLIDING_CONTENT takes the content view's children, SLIDING_WINDOW the whole window's.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent;
		if (slideStyle == SLIDING_WINDOW) {
			parent = (ViewGroup) activity.getWindow().getDecorView();
		} else {
			parent = (ViewGroup) activity.findViewById(android.R.id.content);
		}
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			above.addView(child);
		}
		parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, menuFrame, false));
	}

	public void setMenu(View menu) {
		menuFrame.removeAllViews();
		menuFrame.addView(menu);
	}

	public View getMenu() {
		return menuFrame.getChildAt(0);
	}

	public void setSecondaryMenu(int layoutRes) {
		setSecondaryMenu(LayoutInflater.from(getContext()).inflate(layoutRes, secondaryFrame, false));
	}

	public void setSecondaryMenu(View menu) {
		secondaryFrame.removeAllViews();
		secondaryFrame.addView(menu);
	}

	public View getSecondaryMenu() {
		return secondaryFrame.getChildAt(0);
	}

	public void setMode(int mode) {
		this.mode = mode;
		showContent();
		placeMenus();
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	/** How much of the content stays in sight beside an open menu. */
	public void setBehindOffset(int px) {
		behindOffset = px;
		placeMenus();
	}

	public void setBehindOffsetRes(int dimenRes) {
		setBehindOffset(getResources().getDimensionPixelSize(dimenRes));
	}

	public void setShadowWidth(int px) {
		shadowWidth = px;
		invalidate();
	}

	public void setShadowWidthRes(int dimenRes) {
		setShadowWidth(getResources().getDimensionPixelSize(dimenRes));
	}

	/** drawn along the content's edge beside the menu */
	public void setShadowDrawable(int drawableRes) {
		shadow = getContext().getDrawable(drawableRes);
		invalidate();
	}

	/** drawn along the content's edge beside the secondary menu */
	public void setSecondaryShadowDrawable(int drawableRes) {
		secondaryShadow = getContext().getDrawable(drawableRes);
		invalidate();
	}

	/** How much a menu is dimmed while partly open, 0 (never) to 1. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void showMenu() {
		slideTo(mode == RIGHT ? -1 : 1);
	}

	public void showSecondaryMenu() {
		if (mode == LEFT_RIGHT) {
			slideTo(-1);
		}
	}

	public void showContent() {
		slideTo(0);
	}

	public void toggle() {
		if (target != 0) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return target == (mode == RIGHT ? -1 : 1);
	}

	public boolean isSecondaryMenuShowing() {
		return mode == LEFT_RIGHT && target == -1;
	}

	private void placeMenus() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
		if (mode == RIGHT) {
			lp.leftMargin = behindOffset;
		} else {
			lp.rightMargin = behindOffset;
		}
		menuFrame.setLayoutParams(lp);
		LayoutParams slp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT);
		slp.leftMargin = behindOffset;
		secondaryFrame.setLayoutParams(slp);
		moveTo(target * openWidth());
	}

	private View leftMenu() {
		return mode == RIGHT ? null : menuFrame;
	}

	private View rightMenu() {
		return mode == RIGHT ? menuFrame : mode == LEFT_RIGHT ? secondaryFrame : null;
	}

	private int openWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slideTo(int side) {
		target = side;
		moveTo(side * openWidth());
	}

	/** Shifts the content by x and shows the menu it uncovers, dimmed by the fade degree. */
	private void moveTo(float x) {
		offset = x;
		above.setTranslationX(x);
		float open = openWidth() == 0 ? 1 : Math.min(1, Math.abs(x) / openWidth());
		menuFrame.setVisibility(View.GONE);
		secondaryFrame.setVisibility(View.GONE);
		View shown = x > 0 || target == 1 ? leftMenu() : x < 0 || target == -1 ? rightMenu() : null;
		if (shown != null) {
			shown.setVisibility(View.VISIBLE);
			shown.setAlpha(1 - fadeDegree * (1 - open));
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!dragging) {
			moveTo(target * openWidth());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Drawable edge = offset > 0 ? shadow : offset < 0 ? (mode == RIGHT ? shadow : secondaryShadow) : null;
		if (edge != null && shadowWidth > 0) {
			int left = offset > 0 ? (int) offset - shadowWidth : getWidth() + (int) offset;
			edge.setBounds(left, 0, left + shadowWidth, getHeight());
			edge.draw(canvas);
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
			return target != 0 && onContent(downX);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (target == 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
					&& mayOpen(dx > 0 ? leftMenu() : rightMenu(), dx > 0)) {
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
			// no view under the finger took the touch: follow it if it may drag a menu open
			return target != 0 ? onContent(downX) : mayOpen(leftMenu(), true) || mayOpen(rightMenu(), false);
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				float min = rightMenu() == null ? 0 : -openWidth();
				float max = leftMenu() == null ? 0 : openWidth();
				moveTo(Math.max(min, Math.min(max, dragStart + dx)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean dragged = dragging;
			dragging = false;
			if (dragged && Math.abs(offset) > openWidth() / 2f) {
				slideTo(offset > 0 ? 1 : -1);
			} else {
				showContent();
			}
			return true;
		}
		return false;
	}

	private boolean onContent(float x) {
		return offset > 0 ? x >= offset : x <= getWidth() + offset;
	}

	private boolean mayOpen(View menu, boolean fromLeft) {
		if (menu == null || touchMode == TOUCHMODE_NONE) {
			return false;
		}
		return touchMode == TOUCHMODE_FULLSCREEN || (fromLeft ? downX <= touchMargin : downX >= getWidth() - touchMargin);
	}
}
