/*
 * Shows a drawable through an image matrix that starts fitted and centred, and lets the user pinch
 * between 1× and 3× of that fit and drag once zoomed. Each scale or drag goes through
 * fixTranslation, which keeps the image covering the view or centred and then sets onLeftSide and
 * onRightSide for a parent pager, which also reads pagerCanScroll. A new drawable or a size change
 * resets the fit.
 */
package com.calbedor.bj.zxs.view.imageshow;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、放大后可拖动的图片。没放大时翻页交给ViewPager；放大后拖到左右边缘，
 * onLeftSide/onRightSide为true，ViewPager再按方向翻页
 */
public class TouchImageView extends ImageView {
	public boolean onLeftSide = false;
	public boolean onRightSide = false;

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 3f;
	private Matrix matrix = new Matrix();
	/**
	 * Zoom relative to the fitted size, not the raw matrix scale; 1 means fitted.
	 */
	private float saveScale = MIN_SCALE;
	/**
	 * Scratch buffer for the matrix's nine values.
	 */
	private float[] m = new float[9];
	private PointF last = new PointF();
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// Clamped and then re-derived, so the matrix stays within the limits: at 2.8× a
				// factor of 1.2 becomes 3 / 2.8 ≈ 1.07.
				float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, saveScale * factor));
				factor = newScale / saveScale;
				saveScale = newScale;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				return true;
			}
		});
	}

	/**
	 * 没有放大时ViewPager可以直接翻页
	 */
	public boolean pagerCanScroll() {
		return saveScale == MIN_SCALE;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitToView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitToView();
	}

	// 图片等比缩放后居中显示
	private void fitToView() {
		Drawable d = getDrawable();
		// The matrix check matters because ImageView's constructor can call setImageDrawable
		// before this class's field initializers have run.
		if (matrix == null || d == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// A 1000×500 image in a 500×500 view scales by 0.5 to 500×250 and moves down 125.
		float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - scale * d.getIntrinsicWidth()) / 2, (getHeight() - scale * d.getIntrinsicHeight()) / 2);
		saveScale = MIN_SCALE;
		// A fitted image touches both edges, so the pager may turn either way.
		onLeftSide = onRightSide = true;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Drags pan only when zoomed and not mid-pinch; last is still updated so the next pan
			// starts from the current finger position.
			if (!scaleDetector.isInProgress() && saveScale > MIN_SCALE) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				fixTranslation();
			}
			last.set(event.getX(), event.getY());
			break;
		}
		// Consumes every event so the scale detector sees the whole gesture.
		return true;
	}

	// 放大后不让图片边缘离开屏幕边，并记下是否到了左右边缘
	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		matrix.getValues(m);
		float width = d.getIntrinsicWidth() * m[Matrix.MSCALE_X];
		float height = d.getIntrinsicHeight() * m[Matrix.MSCALE_Y];
		float dx = fix(m[Matrix.MTRANS_X], getWidth(), width);
		float dy = fix(m[Matrix.MTRANS_Y], getHeight(), height);
		matrix.postTranslate(dx, dy);
		matrix.getValues(m);
		// One pixel of slack absorbs float rounding at the edges.
		onLeftSide = m[Matrix.MTRANS_X] >= -1;
		onRightSide = m[Matrix.MTRANS_X] + width <= getWidth() + 1;
		setImageMatrix(matrix);
	}

	/**
	 * Returns the shift that centres content smaller than the view, or else closes a gap at either
	 * edge: view 500, content 800, trans -400 leaves 100 px open on the right and returns 100.
	 */
	private static float fix(float trans, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			return (viewSize - contentSize) / 2 - trans;
		}
		if (trans > 0) {
			return -trans;
		}
		if (trans + contentSize < viewSize) {
			return viewSize - contentSize - trans;
		}
		return 0;
	}
}
