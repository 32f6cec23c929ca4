package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.bean.YueDuListViewBean;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;

import java.util.List;

/**
 * 华媒书格：封面和书名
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
		YueDuListViewBean bean = list.get(position);
		holder.title.setText(bean.getTitle());
		UniversalImageLoadTool.disPlay(bean.getImgUrl(), holder.cover, context);
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		ImageView cover;
	}
}
