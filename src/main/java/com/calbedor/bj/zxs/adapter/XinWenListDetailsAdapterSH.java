/*
 * Subclass of XinWenListDetailsAdapter that adds no behaviour. Its constructor passes the activity
 * and the news list straight to the parent.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;

import com.calbedor.bj.zxs.bean.XinWenListViewBean;

import java.util.ArrayList;

/**
 * 频道新闻列表（也用于搜索结果），同 XinWenListDetailsAdapter
 */
public class XinWenListDetailsAdapterSH extends XinWenListDetailsAdapter {

	public XinWenListDetailsAdapterSH(Activity activity, ArrayList<XinWenListViewBean> myNewsList) {
		super(activity, myNewsList);
	}
}
