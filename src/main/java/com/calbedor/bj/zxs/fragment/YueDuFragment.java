/*
 * Builds one radio button per reading channel that ChannelReadingManage returns, each tagged with
 * its XinWenChannelItem, and on each check replaces the fl_yuedu container with a new
 * YueDuGridFragment for that channel's url. Unlike XinWenFragment, the page class is fixed and
 * only the url is passed on.
 */
package com.calbedor.bj.zxs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.bean.ChannelReadingManage;
import com.calbedor.bj.zxs.bean.XinWenChannelItem;

import java.util.List;

/**
 * 华媒：顶部是阅读频道，点一个频道在下面显示该频道的书
 */
public class YueDuFragment extends BaseFragment {
	private RadioGroup rg_channel;// 频道
	private List<XinWenChannelItem> channels;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yuedu_fragment, container, false);
		rg_channel = (RadioGroup) view.findViewById(R.id.rg_yuedu_channel);
		channels = ChannelReadingManage.getManage(AppApplication.getApp().getSQLHelper()).getUserChannel();
		for (int i = 0; i < channels.size(); i++) {
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.channel_radio_button, rg_channel, false);
			// The generated id is what the listener later passes to findViewById to get this
			// button and its tag back.
			rb.setId(View.generateViewId());
			rb.setTag(channels.get(i));
			rb.setText(channels.get(i).getName());
			rg_channel.addView(rb);
		}
		// An empty channel list leaves the container blank and registers no listener.
		if (!channels.isEmpty()) {
			// 默认显示第一个频道，选中后再设置监听，这里不会重复切换
			showChannel(channels.get(0));
			((RadioButton) rg_channel.getChildAt(0)).setChecked(true);
			rg_channel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					showChannel((XinWenChannelItem) group.findViewById(checkedId).getTag());
				}
			});
		}
		return view;
	}

	/**
	 * YueDuGridFragment在attach时就按"url"请求数据，所以arguments要在提交前设置好
	 */
	private void showChannel(XinWenChannelItem item) {
		YueDuGridFragment f = new YueDuGridFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", item.getUrl());
		f.setArguments(bundle);
		// replace discards the previous grid, so switching back builds a fresh page that loads
		// again.
		getFragmentManager().beginTransaction().replace(R.id.fl_yuedu, f).commit();
	}
}
