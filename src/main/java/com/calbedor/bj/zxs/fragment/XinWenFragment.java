/*
 * Builds a row of radio buttons from the user channels that ChannelManage returns, and swaps a
 * channel page into the fl_xinwen container whenever a button is checked. Each button carries its
 * XinWenChannelItem as its tag, so the listener maps a checked id back to a channel. The page
 * class is chosen at runtime from the channel type.
 */
package com.calbedor.bj.zxs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.bean.ChannelManage;
import com.calbedor.bj.zxs.bean.XinWenChannelItem;

import java.util.List;

/**
 * 新闻：顶部是用户频道，点一个频道在下面显示该频道的列表
 */
public class XinWenFragment extends BaseFragment {
	private RadioGroup rg_channel;// 频道
	private List<XinWenChannelItem> channels;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xinwen_fragment, container, false);
		rg_channel = (RadioGroup) view.findViewById(R.id.rg_xinwen_channel);
		channels = ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getUserChannel();
		initChannels(inflater);
		return view;
	}

	private void initChannels(LayoutInflater inflater) {
		for (int i = 0; i < channels.size(); i++) {
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.channel_radio_button, rg_channel, false);
			// A generated id lets the listener find this button again with
			// findViewById(checkedId).
			rb.setId(View.generateViewId());
			rb.setTag(channels.get(i));
			rb.setText(channels.get(i).getName());
			rg_channel.addView(rb);
		}
		// With no channels nothing is shown and no listener is set, which also keeps getChildAt(0)
		// from returning null.
		if (channels.isEmpty()) {
			return;
		}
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

	/**
	 * 每次切换都新建该频道的列表，所以切回来会重新加载
	 */
	private void showChannel(XinWenChannelItem item) {
		getFragmentManager().beginTransaction().replace(R.id.fl_xinwen, newChannelFragment(item)).commit();
	}

	/**
	 * 频道类型是显示该频道的列表页的类名；列表从arguments里读频道名"channel"或频道地址"channel_url"
	 */
	private Fragment newChannelFragment(XinWenChannelItem item) {
		Bundle bundle = new Bundle();
		bundle.putString("channel", item.getName());
		bundle.putString("channel_url", item.getUrl());
		// For example a type of "Foo" loads com.calbedor.bj.zxs.fragment.Foo; a type that names no
		// class there makes instantiate throw.
		return Fragment.instantiate(activity, XinWenFragment.class.getPackage().getName() + "." + item.getType(), bundle);
	}
}
