/*
 * A plain ListView with an added configureHeaderView hook that takes the first visible position;
 * the hook has an empty body, so calling it leaves the list unchanged.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表适配器在滚动时会调用configureHeaderView的ListView
 */
public class HeadListView extends ListView {

	public HeadListView(Context context) {
		super(context);
	}

	public HeadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * position为第一条可见条目；本应用的列表没有悬停的头部，所以这里不需要移动任何头部
	 */
	public void configureHeaderView(int position) {
	}
}
