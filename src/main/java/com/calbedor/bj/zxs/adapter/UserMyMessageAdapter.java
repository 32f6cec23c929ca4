/*
 * Message list adapter that reuses the news list row layout with the source, comment count and
 * title style hidden. It fills the title, the formatted time and an optional picture through a
 * ViewHolder kept in the row's tag.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.bean.UserMyMessageBean;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;

import java.util.List;

/**
 * 消息中心：标题、时间，有图的显示图
 */
public class UserMyMessageAdapter extends AppBaseAdapter<UserMyMessageBean> {

	public UserMyMessageAdapter(List<UserMyMessageBean> list, Activity activity) {
		super(list, activity);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.xinwen_item_list_other, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.left_title);
			holder.time = (TextView) convertView.findViewById(R.id.left_time);
			holder.image = (ImageView) convertView.findViewById(R.id.left_image);
			// These three parts are hidden only when the row is inflated and are never shown again
			// here, so they stay hidden for the life of the row.
			convertView.findViewById(R.id.left_source).setVisibility(View.GONE);
			convertView.findViewById(R.id.left_comment_count).setVisibility(View.GONE);
			convertView.findViewById(R.id.left_titleStyle).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserMyMessageBean bean = list.get(position);
		holder.title.setText(bean.getTitle());
		// The publish time goes through TimeUtil.getTime before display.
		holder.time.setText(TimeUtil.getTime(bean.getPubtime()));
		// 没有图片的消息不设picture
		if (bean.getPicture() != null) {
			UniversalImageLoadTool.disPlay(bean.getPicture(), holder.image, context);
			// Visibility is set in both branches, because a recycled row may come from a message
			// in the opposite state.
			holder.image.setVisibility(View.VISIBLE);
		} else {
			holder.image.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs once per inflated row, not on every bind.
	 */
	static class ViewHolder {
		TextView title;
		TextView time;
		ImageView image;
	}
}
