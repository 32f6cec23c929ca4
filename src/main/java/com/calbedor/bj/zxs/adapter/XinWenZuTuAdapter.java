/*
 * Photo-set list adapter on the shared news row layout. It hides the title-style view, caches five
 * views in a ViewHolder stored as the row's tag, and binds each XinWenListViewBean's title,
 * source, formatted time, formatted read count and cover.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.bean.XinWenListViewBean;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;

import java.util.List;

/**
 * 组图频道列表：标题、来源、时间、阅读数和封面
 */
public class XinWenZuTuAdapter extends AppBaseAdapter<XinWenListViewBean> {

	public XinWenZuTuAdapter(List<XinWenListViewBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.xinwen_item_list_other, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.left_title);
			holder.source = (TextView) convertView.findViewById(R.id.left_source);
			holder.time = (TextView) convertView.findViewById(R.id.left_time);
			// The layout's comment-count view is reused here to show the read count.
			holder.readCount = (TextView) convertView.findViewById(R.id.left_comment_count);
			holder.image = (ImageView) convertView.findViewById(R.id.left_image);
			// Hidden once, at inflation, and nothing below shows it again, so recycled rows keep
			// it hidden.
			convertView.findViewById(R.id.left_titleStyle).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XinWenListViewBean bean = list.get(position);
		holder.title.setText(bean.getTitle());
		// The separator is appended to the source text, e.g. "source | ". A null source prints as
		// "null | ".
		holder.source.setText(bean.getSource() + " | ");
		holder.time.setText(TimeUtil.getTime(bean.getPubtime()));
		// The leading spaces push the read count away from the text before it. The number is
		// formatted by TimeUtil.getReadCount.
		holder.readCount.setText("      " + TimeUtil.getReadCount(bean.getReadCount()));
		// The cover is loaded on every bind, replacing whatever a recycled row showed.
		UniversalImageLoadTool.disPlay(bean.getPicture(), holder.image, context);
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView source;
		TextView time;
		TextView readCount;
		ImageView image;
	}
}
