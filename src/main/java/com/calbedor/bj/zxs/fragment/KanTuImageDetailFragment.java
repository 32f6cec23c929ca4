/*
 * Shows one image as a full-size zoomable PhotoView: newInstance puts the url into the arguments
 * under "url", onCreate reads it back, and onCreateView hands it with the view and activity to
 * UniversalImageLoadTool.disPlay.
 */
package com.calbedor.bj.zxs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;

import uk.co.senab.photoview.PhotoView;

/**
 * 看图页面的一页：一张可缩放的图片
 */
public class KanTuImageDetailFragment extends Fragment {
	private String mImageUrl;

	/**
	 * 地址放在arguments里，页面被系统重建时还能取回
	 */
	public static KanTuImageDetailFragment newInstance(String imageUrl) {
		KanTuImageDetailFragment f = new KanTuImageDetailFragment();
		Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment created without newInstance has no arguments, so mImageUrl stays null and
		// null goes to the loader.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PhotoView imageView = new PhotoView(getActivity());
		// MATCH_PARENT in both directions lets the image fill the page.
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		UniversalImageLoadTool.disPlay(mImageUrl, imageView, getActivity());
		return imageView;
	}
}
