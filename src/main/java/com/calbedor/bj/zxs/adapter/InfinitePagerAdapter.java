/*
 * Wraps another PagerAdapter to make a pager appear endless. It reports Integer.MAX_VALUE pages
 * and maps each page position back to the wrapped adapter with a modulo. The update and
 * view-matching calls are forwarded unchanged.
 */
package com.calbedor.bj.zxs.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 无限循环轮播：页数为Integer.MAX_VALUE，第n页取被包装适配器的第n % 实际页数页
 */
public class InfinitePagerAdapter extends PagerAdapter {
	private PagerAdapter adapter;

	public InfinitePagerAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 被包装适配器的实际页数
	 */
	public int getRealCount() {
		return adapter.getCount();
	}

	@Override
	public int getCount() {
		// An empty wrapped adapter reports zero pages, so the pager shows nothing.
		return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// E.g. with 3 real pages, position 7 maps to 7 % 3 = 1, the second real page.
		return adapter.instantiateItem(container, position % getRealCount());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Uses the same mapping as instantiateItem, so the wrapped adapter removes the page it
		// created.
		adapter.destroyItem(container, position % getRealCount(), object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		adapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		adapter.finishUpdate(container);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Page objects come straight from the wrapped adapter, so its own matching test applies.
		return adapter.isViewFromObject(view, object);
	}
}
