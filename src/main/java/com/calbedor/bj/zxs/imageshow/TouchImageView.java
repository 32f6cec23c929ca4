/*
 * Gives this package its own TouchImageView type, which only forwards both constructors to the
 * view.imageshow TouchImageView and adds no behavior.
 */
package com.calbedor.bj.zxs.imageshow;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可缩放的图片（同 view.imageshow.TouchImageView，供本包的 ImageShowViewPager 使用）
 */
public class TouchImageView extends com.calbedor.bj.zxs.view.imageshow.TouchImageView {

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
