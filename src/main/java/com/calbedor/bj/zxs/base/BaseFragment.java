/*
 * Fragment base that keeps the host activity from onAttach in a field for subclasses. The field is
 * null until onAttach runs.
 */
package com.calbedor.bj.zxs.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * 所有Fragment的基类：attach时保存宿主activity
 */
public class BaseFragment extends Fragment {
	protected Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
}
