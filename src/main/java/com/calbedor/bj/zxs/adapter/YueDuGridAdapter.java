/*
 * Book grid adapter: each cell shows a cover and a title and, when tapped, opens
 * YueDuDetailActivity with the book's url. The click listener is set on every bind rather than
 * once, so it always captures the bean for the current position.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.activity.YueDuDetailActivity;
import com.calbedor.bj.zxs.bean.YueDuListViewBean;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;

import java.util.List;

/**
 * 华媒书格：封面和书名，点一本书打开它的详情
 */
public class YueDuGridAdapter extends AppBaseAdapter<YueDuListViewBean> {

	public YueDuGridAdapter(List<YueDuListViewBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yuedu_grid_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_yuedu_title);
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_yuedu_cover);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final YueDuListViewBean bean = list.get(position);
		holder.title.setText(bean.getTitle());
		UniversalImageLoadTool.disPlay(bean.getImgUrl(), holder.cover, context);
		// Replaced on every bind; without that, a recycled cell would open the book it showed
		// before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 详情页按"url"请求书的数据
				Intent intent = new Intent(context, YueDuDetailActivity.class);
				intent.putExtra("url", bean.getUrl());
				// context is the one passed to the constructor.
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		ImageView cover;
	}
}
