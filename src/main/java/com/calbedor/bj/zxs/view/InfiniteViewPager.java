/*
 * Maps real page numbers to positions inside the long looping range of an InfinitePagerAdapter and
 * back. setCurrentItem puts page n at realCount·100 + n, and getCurrentItem reduces the position
 * modulo realCount; with any other adapter, or zero real pages, both behave like a plain
 * ViewPager.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.calbedor.bj.zxs.adapter.InfinitePagerAdapter;

/**
 * 配合InfinitePagerAdapter使用的无限循环ViewPager：对外的页码是实际页码，
 * getSuperCurrentItem/setSuperCurrentItem操作的是循环后的页码
 */
public class InfiniteViewPager extends ViewPager {
	// 起始页放在每轮的整数倍处，左右都可以滑动
	private static final int OFFSET_ROUNDS = 100;

	public InfiniteViewPager(Context context) {
		super(context);
	}

	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// Resetting to page 0 after each new adapter moves the pager to the offset position, so it
		// can be swiped both ways.
		setCurrentItem(0);
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, false);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		int realCount = getRealCount();
		if (realCount == 0) {
			super.setCurrentItem(item, smoothScroll);
			return;
		}
		// With 5 real pages, item 7 becomes 500 + 7 % 5 = 502.
		super.setCurrentItem(realCount * OFFSET_ROUNDS + item % realCount, smoothScroll);
	}

	@Override
	public int getCurrentItem() {
		int realCount = getRealCount();
		return realCount == 0 ? super.getCurrentItem() : super.getCurrentItem() % realCount;
	}

	public int getSuperCurrentItem() {
		return super.getCurrentItem();
	}

	public void setSuperCurrentItem(int item) {
		// Takes a raw looped position unchanged, e.g. getSuperCurrentItem() + 1 to move one page
		// right, and scrolls smoothly.
		super.setCurrentItem(item, true);
	}

	private int getRealCount() {
		PagerAdapter adapter = getAdapter();
		if (adapter instanceof InfinitePagerAdapter) {
			return ((InfinitePagerAdapter) adapter).getRealCount();
		}
		return 0;
	}
}
