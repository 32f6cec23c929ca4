/*
 * Shows a list of ZhuanTiParentBean items as rows with a title and an optional picture. Rows come
 * from the adapter's own list, which the constructor fills first and setListData later replaces,
 * dropping the first three items it is given. getView inflates or recycles a row and binds it
 * through an xUtils-injected holder.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calbedor.bj.zxs.bean.ZhuanTiParentBean;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;

import java.util.ArrayList;
import java.util.List;

public class ChannelContentAdapter extends BaseAdapter {

	public List<ZhuanTiParentBean> list;
	/**
	 * Rows actually shown. getCount, getItem and getView all read this list, not the public list
	 * field.
	 */
	private List<ZhuanTiParentBean> mList = new ArrayList<ZhuanTiParentBean>();
	public Context context;

	public LayoutInflater inflater;

	public ChannelContentAdapter(List<ZhuanTiParentBean> list,Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);// 创建视图容器并设置上下文
		// Copies the element references, so later changes to the caller's list do not change the
		// rows. A null list throws here.
		mList.addAll(list);
	}

	@Override
	public int getCount() {
		return mList != null && !mList.isEmpty() ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Replaces all rows with the items from index 3 on. For example, 5 items give rows for items 3
	 * and 4, while 3 or fewer items, or null, leave no rows.
	 */
	public void setListData(List<ZhuanTiParentBean> mListData) {
		if(mList!=null&&mList.size()>0){
			mList.clear();
		}
		if(mListData!=null&&mListData.size()>3){
			for (int i = 3; i < mListData.size(); i++) {
				mList.add(mListData.get(i));
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_listview_index_item,
					parent, false);
			viewholder = new ViewHolder();
			// xUtils fills the holder's @ViewInject fields from this row's views, once per
			// inflated row.
			ViewUtils.inject(viewholder, convertView);// view注入
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// 获取数据对象
		final ZhuanTiParentBean newsItem = mList.get(position);
		if (newsItem != null) {
			// Only an empty picture hides the image. A null picture takes the else branch and is
			// passed to the loader.
			if ("".equals(newsItem.getPicture())) {
				viewholder.image.setVisibility(View.GONE);
			} else {
				viewholder.image.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(newsItem.getPicture(),
						viewholder.image, context);
			}
			viewholder.textHeadContent.setText(newsItem.getTitle());
		}
		return convertView;
	}

	private static class ViewHolder {
		@ViewInject(R.id.text_layout_item_index_content)
		private TextView textHeadContent;

		@ViewInject(R.id.text_layout_item_index_content_commons)
		private TextView textCommonNum;

		@ViewInject(R.id.image_item_index_content)
		private ImageView image;
	}

}
