/*
 * Lists city names, one per row, in the platform's simple one-line item layout.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 城市列表，每行一个城市名
 */
public class CityListAdapter extends AppBaseAdapter<String> {

	public CityListAdapter(Context context, List<String> list) {
		super(list, context);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// simple_list_item_1 has a TextView as its root, which is why the row view itself is
			// cast to TextView below.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}
