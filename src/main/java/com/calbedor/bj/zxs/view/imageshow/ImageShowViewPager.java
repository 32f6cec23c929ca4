/*
 * Passes touch events to the ViewPager only when the TouchImageView in mCurrentView allows paging.
 * Both touch hooks take the movement since ACTION_DOWN from handleMotionEvent and test it against
 * pagerCanScroll, onLeftSide and onRightSide; mCurrentView must be assigned before the first touch
 * arrives.
 */
package com.calbedor.bj.zxs.view.imageshow;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageShowViewPager extends ViewPager {
	public TouchImageView mCurrentView;
	/**
	 * Point of the last ACTION_DOWN; moves never update it, so each delta is measured from the
	 * gesture's start.
	 */
	PointF last;

	public ImageShowViewPager(Context context) {
		super(context);
	}

	public ImageShowViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * For MOVE and UP returns {dx, dy} from the down point, e.g. down at x=100 then x=60 gives
	 * dx=-40; DOWN and other actions return null.
	 */
	private float[] handleMotionEvent(MotionEvent ev) {
		float[] directions = null;
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			PointF curr = new PointF(ev.getX(0), ev.getY(0));
			PointF delta = new PointF(curr.x - last.x, curr.y - last.y);
			directions = new float[] { delta.x, delta.y };
			break;

		case MotionEvent.ACTION_DOWN:
			last = new PointF(ev.getX(0), ev.getY(0));
			break;
		}
		return directions;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		boolean canScroll = false;
		// ACTION_UP reaches the ViewPager here whatever the checks below decide.
		boolean finished = ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP);
		if (finished) {
			super.onTouchEvent(ev);
		}
		float[] directions = handleMotionEvent(ev);
		// Pages when the image allows it, when on its right side with a leftward drag (dx<0), on
		// its left side with a rightward drag, or at either side when directions is null;
		// otherwise returns false.
		if (mCurrentView.pagerCanScroll()) {
			canScroll = super.onTouchEvent(ev);
		} else if (directions != null && mCurrentView.onRightSide
				&& directions[0] < 0) {
			canScroll = super.onTouchEvent(ev);
		} else if (directions != null && mCurrentView.onLeftSide
				&& directions[0] > 0) {
			canScroll = super.onTouchEvent(ev);
		} else if (directions == null
				&& (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
			canScroll = super.onTouchEvent(ev);
		}
		return canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean canScroll = false;

		boolean finished = ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP);
		if (finished) {
			super.onInterceptTouchEvent(ev);
		}

		float[] directions = handleMotionEvent(ev);
		// Same gating as onTouchEvent, applied to interception.
		if (mCurrentView.pagerCanScroll()) {
			canScroll = super.onInterceptTouchEvent(ev);
		} else if (directions != null && mCurrentView.onRightSide
				&& directions[0] < 0) {
			canScroll = super.onInterceptTouchEvent(ev);
		} else if (directions != null && mCurrentView.onLeftSide
				&& directions[0] > 0) {
			canScroll = super.onInterceptTouchEvent(ev);
		} else if (directions == null
				&& (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
			canScroll = super.onInterceptTouchEvent(ev);
		}
		return canScroll;
	}
}
