/*
 * Sizes the video view to what the parent's measure specs allow, without VideoView's aspect-ratio
 * fitting.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 列表里播放视频的VideoView：铺满布局给的大小，不按视频比例缩小
 */
public class ZXSVideoView extends VideoView {

	public ZXSVideoView(Context context) {
		super(context);
	}

	public ZXSVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZXSVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a default of 0, getDefaultSize returns the spec size for EXACTLY and AT_MOST and
		// returns 0 for UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
