/*
 * Makes a GridView report the full height of all its rows, so a surrounding scroll container does
 * the scrolling instead of the grid.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在滚动布局里的GridView：高度展开到显示全部条目
 */
public class CustomDisplayGridView extends GridView {

	public CustomDisplayGridView(Context context) {
		super(context);
	}

	public CustomDisplayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomDisplayGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge bound lets GridView measure every row; the value is shifted right by
		// two because the top two bits of a MeasureSpec hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
