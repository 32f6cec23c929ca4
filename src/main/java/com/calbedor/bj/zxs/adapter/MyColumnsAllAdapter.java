/*
 * Grid adapter that shows each TabBean's name in a plain, centered TextView built in code, without
 * a layout file.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.bj.zxs.bean.TabBean;

import java.util.List;

/**
 * 专题页顶部的栏目格子，每格一个栏目名
 */
public class MyColumnsAllAdapter extends AppBaseAdapter<TabBean> {

	public MyColumnsAllAdapter(List<TabBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are always TextViews created below, so the cast holds. Only new cells get
		// the styling, because recycled cells keep theirs.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			// Padding is in pixels (left, top, right, bottom), not dp.
			tv.setPadding(8, 16, 8, 16);
			tv.setSingleLine(true);
		}
		tv.setText(list.get(position).getName());
		return tv;
	}
}
