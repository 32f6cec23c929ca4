/*
 * Hosts two child screens in the fl_weike container, switched by a two-button radio group:
 * rb_weike_latest shows YingXiangImgFragment and rb_weike_history shows YingXiangVideoFragment.
 * The image screen is installed when the view is created. Each later check change replaces the
 * container's fragment and swaps the buttons' text colours, so the selected button uses
 * zxs_xw_top_bg and the other uses white.
 */
package com.calbedor.bj.zxs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.base.BaseFragment;

public class YingXiangFragment extends BaseFragment {
	LayoutInflater inflater;// 用于在代码中加载布局
	private RadioGroup rg_weike;// 图文/视频切换radiogroup
	private RadioButton rb_weike_latest, rb_weike_history;// 图文/视频切换radiobutton

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weike_fragment, null);
		rg_weike = (RadioGroup) view.findViewById(R.id.rg_weike);
		rb_weike_latest = (RadioButton) view.findViewById(R.id.rb_weike_latest);
		rb_weike_history = (RadioButton) view.findViewById(R.id.rb_weike_history);
		initData();
		return view;
	}

	private void initData() {
		getFragmentManager().beginTransaction().replace(R.id.fl_weike, new YingXiangImgFragment()).commit();
		// Checked before the listener is attached, so this does not run the listener.
		rb_weike_latest.setChecked(true);//默认是第一个图文fragment
		rg_weike.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than rb_weike_history, including the latest button, takes the image
				// branch.
				if (checkedId == R.id.rb_weike_history) {
					rb_weike_latest.setTextColor(getResources().getColor(R.color.white));
					rb_weike_history.setTextColor(getResources().getColor(R.color.zxs_xw_top_bg));
					// Each switch commits a new fragment instance, so nothing from the screen that
					// was left is reused.
					getFragmentManager().beginTransaction().replace(R.id.fl_weike, new YingXiangVideoFragment())
							.commit();
				} else {
					rb_weike_latest.setTextColor(getResources().getColor(R.color.zxs_xw_top_bg));
					rb_weike_history.setTextColor(getResources().getColor(R.color.white));
					getFragmentManager().beginTransaction().replace(R.id.fl_weike, new YingXiangImgFragment()).commit();
				}
			}
		});
	}
}
