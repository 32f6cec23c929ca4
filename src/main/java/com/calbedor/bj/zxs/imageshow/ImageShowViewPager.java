/*
 * Lets a ViewPager share horizontal drags with a zoomable TouchImageView by forwarding each touch
 * and intercept event to the pager only when the current image view allows it. handleMotionEvent
 * stores the first finger's position in last on ACTION_DOWN and returns the offset from it on MOVE
 * and UP. Both overrides apply the same checks to mCurrentView's pagerCanScroll, onLeftSide and
 * onRightSide, so mCurrentView has to be set before any touch arrives.
 */
package com.calbedor.bj.zxs.imageshow;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的ViewPager，根据当前图片是否到达边缘决定是否翻页
 */
public class ImageShowViewPager extends ViewPager {

    /***
     ** 当前的自定义触摸图片控件
     */
    public TouchImageView mCurrentView;

    /**
     * 上一次的PointF
     */
    PointF last;

    /**
     * Constructor
     *
     * @param context
     */
    public ImageShowViewPager(Context context) {
        super(context);

    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 触摸事件处理方法，返回相对按下位置的位移，没有位移时返回null
     *
     * @param event
     * @return
     */
    private float[] handleMotionEvent(MotionEvent event) {
        final int action = event.getAction();
        float[] values = null;
        PointF curr;
        switch (action & MotionEvent.ACTION_MASK) {//获取是哪一方法传入的事件
            case MotionEvent.ACTION_DOWN:
                // The origin is set once per gesture, so each later offset is measured from the
                // press point, not from the previous move.
                last = new PointF(event.getX(0), event.getY(0));
                break;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                curr = new PointF(event.getX(0), event.getY(0));
                values = new float[2];
                // Example: a press at x=300 followed by a move to x=220 gives deltaX = -80, a
                // leftward drag.
                float deltaX = curr.x - last.x;
                float deltaY = curr.y - last.y;
                values[0] = deltaX;
                values[1] = deltaY;
                break;
        }
        // Null for DOWN and for any other action, such as CANCEL, which the callers read as having
        // no offset.
        return values;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On lift the pager sees the UP event before the checks below, so it can settle on a page
        // whatever they decide.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onTouchEvent(event);
        }
        float[] values = handleMotionEvent(event);
        boolean result = false;
        if (mCurrentView.pagerCanScroll()) {
            result = super.onTouchEvent(event);
        } else if (values != null && mCurrentView.onRightSide && values[0] < 0) {
            result = super.onTouchEvent(event);
        } else if (values != null && mCurrentView.onLeftSide && values[0] > 0) {
            result = super.onTouchEvent(event);
        } else if (values == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onInterceptTouchEvent(event);
        }
        float[] values = handleMotionEvent(event);
        boolean result = false;
        // Uses the same checks as onTouchEvent, so the pager takes over a gesture only in the
        // cases where it would also scroll.
        if (mCurrentView.pagerCanScroll()) {
            result = super.onInterceptTouchEvent(event);
        } else if (values != null && mCurrentView.onRightSide && values[0] < 0) {
            result = super.onInterceptTouchEvent(event);
        } else if (values != null && mCurrentView.onLeftSide && values[0] > 0) {
            result = super.onInterceptTouchEvent(event);
        } else if (values == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
            result = super.onInterceptTouchEvent(event);
        }
        return result;
    }

}
