/*
 * Full-screen image pager: each URL becomes a TouchImageView loaded by UniversalImageLoadTool.
 * Besides adding and removing pages, it writes the current page's view into the pager's
 * mCurrentView field. The adapter therefore works only when an ImageShowViewPager is its
 * container.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.view.imageshow.ImageShowViewPager;
import com.calbedor.bj.zxs.view.imageshow.TouchImageView;

import java.util.ArrayList;

/**
 * 全屏看图：每页一张可缩放的图片
 */
public class XinWenDetailImageAdapter extends PagerAdapter {
	private Activity activity;
	private ArrayList<String> imgsUrl;

	public XinWenDetailImageAdapter(Activity activity, ArrayList<String> imgsUrl) {
		this.activity = activity;
		this.imgsUrl = imgsUrl;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return imgsUrl == null ? 0 : imgsUrl.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is built for each page. Pages are not reused, because destroyItem only
		// removes them.
		TouchImageView imageView = new TouchImageView(activity);
		UniversalImageLoadTool.disPlay(imgsUrl.get(position), imageView, activity);
		// Added at match-parent size in both directions, so the image fills the page.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * ImageShowViewPager每次触摸都要问当前图片能不能翻页，所以当前页一定要告诉它
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		((ImageShowViewPager) container).mCurrentView = (TouchImageView) object;
	}
}
