/*
 * Image list adapter that shows YXVideoListBean rows on the grid item layout. xUtils'
 * ViewUtils.inject binds the row views into the ViewHolder from the @ViewInject ids. The share
 * icon is hidden at inflation, and each bind fills the title, picture count, formatted time and
 * cover.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calbedor.bj.zxs.bean.YXVideoListBean;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;

import java.util.List;

/**
 * 影像-图片列表：标题、图片张数、时间和封面
 */
public class YingXiangImgAdapter extends AppBaseAdapter<YXVideoListBean> {

	public YingXiangImgAdapter(List<YXVideoListBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.weike_item_grid_item, parent, false);
			holder = new ViewHolder();
			// Fills each @ViewInject field of the holder by looking up its id inside convertView.
			ViewUtils.inject(holder, convertView);
			// Hidden only at inflation; no bind shows it, so it stays hidden on recycled rows.
			holder.xinwen_list_img_share.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		YXVideoListBean bean = list.get(position);
		holder.yingxiang_list_title.setText(bean.getTitle());
		// The picture count is shown as the bean gives it, with no formatting, unlike the time
		// below.
		holder.picCount.setText(bean.getPicCount());
		holder.yingxiang_list_time.setText(TimeUtil.getTime(bean.getPubtime()));
		UniversalImageLoadTool.disPlay(bean.getImg(), holder.iv_wk_cover, context);
		return convertView;
	}

	/**
	 * Each annotated id has to exist in weike_item_grid_item for inject to find its view.
	 */
	static class ViewHolder {
		@ViewInject(R.id.yingxiang_list_title)
		TextView yingxiang_list_title;
		@ViewInject(R.id.yingxiang_list_time)
		TextView yingxiang_list_time;
		@ViewInject(R.id.picCount)
		TextView picCount;
		@ViewInject(R.id.iv_wk_cover)
		ImageView iv_wk_cover;
		@ViewInject(R.id.xinwen_list_img_share)
		ImageView xinwen_list_img_share;
	}
}
