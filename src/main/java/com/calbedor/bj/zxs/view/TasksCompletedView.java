/*
 * Draws a translucent dark disc, a white arc that grows clockwise from twelve o'clock, and centred
 * text. setProgress stores a value capped at mTotalProgress and asks for a redraw, and onDraw
 * turns the share of the total into the arc's sweep.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 启动页右上角的倒计时圆环，中间写“跳过”，外圈随进度走满
 */
public class TasksCompletedView extends View {
	// 启动页3秒倒计时，每100毫秒进100，走满是3000
	private int mTotalProgress = 3000;
	/**
	 * volatile because setProgress may write it off the UI thread while onDraw reads it.
	 */
	private volatile int mProgress = 0;
	private Paint mCirclePaint;
	private Paint mRingPaint;
	private Paint mTextPaint;
	private RectF mOval = new RectF();

	public TasksCompletedView(Context context) {
		super(context);
		initPaint();
	}

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setColor(Color.argb(150, 0, 0, 0));
		mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRingPaint.setColor(Color.WHITE);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 可以在非UI线程调用
	 */
	public void setProgress(int progress) {
		mProgress = Math.min(progress, mTotalProgress);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The stroke is an eighth of the shorter half-side, at least 2 px; a 96 px view gets a
		// stroke of 6 and a radius of 42, so the ring stays inside the bounds.
		float stroke = Math.max(2f, Math.min(cx, cy) / 8f);
		float radius = Math.min(cx, cy) - stroke;
		canvas.drawCircle(cx, cy, radius, mCirclePaint);
		mRingPaint.setStrokeWidth(stroke);
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Progress 1500 of 3000 sweeps 180°.
		canvas.drawArc(mOval, -90, 360f * mProgress / mTotalProgress, false, mRingPaint);
		mTextPaint.setTextSize(radius * 0.7f);
		// drawText takes the baseline as y; subtracting half of descent + ascent centres the
		// glyphs on cy.
		canvas.drawText("跳过", cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
	}
}
