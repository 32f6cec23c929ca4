package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.bean.XinWenListViewBean;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;

import java.util.ArrayList;

/**
 * 频道新闻列表（也用于搜索结果）：有三张小图的显示三图，没有图的只显示文字，
 * 其余左文右图；视频和直播在图上加标记
 */
public class XinWenListDetailsAdapterSH extends BaseAdapter {
	LayoutInflater inflater = null;
	Activity activity;
	ArrayList<XinWenListViewBean> myNewsList;

	public XinWenListDetailsAdapterSH(Activity activity, ArrayList<XinWenListViewBean> myNewsList) {
		this.activity = activity;
		this.myNewsList = myNewsList;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return myNewsList == null ? 0 : myNewsList.size();
	}

	@Override
	public XinWenListViewBean getItem(int position) {
		return myNewsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.xinwen_item_list_sh, null);
			mHolder = new ViewHolder();
			mHolder.item_left_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_image_layout);
			mHolder.left_title = (TextView) convertView.findViewById(R.id.left_title);
			mHolder.left_source = (TextView) convertView.findViewById(R.id.left_source);
			mHolder.left_comment_count = (TextView) convertView.findViewById(R.id.left_comment_count);
			mHolder.left_time = (TextView) convertView.findViewById(R.id.left_time);
			mHolder.left_image = (ImageView) convertView.findViewById(R.id.left_image);
			mHolder.left_videoplay = (ImageView) convertView.findViewById(R.id.button_play);
			mHolder.left_zhibo = (ImageView) convertView.findViewById(R.id.left_zhibo);

			mHolder.item_images_layout = (LinearLayout) convertView.findViewById(R.id.item_images_layout);
			mHolder.images_title = (TextView) convertView.findViewById(R.id.images_title);
			mHolder.images_source = (TextView) convertView.findViewById(R.id.images_source);
			mHolder.images_comment_count = (TextView) convertView.findViewById(R.id.images_comment_count);
			mHolder.images_time = (TextView) convertView.findViewById(R.id.images_time);
			mHolder.item_image_0 = (ImageView) convertView.findViewById(R.id.item_image_0);
			mHolder.item_image_1 = (ImageView) convertView.findViewById(R.id.item_image_1);
			mHolder.item_image_2 = (ImageView) convertView.findViewById(R.id.item_image_2);

			mHolder.item_text_layout = (LinearLayout) convertView.findViewById(R.id.item_text_layout);
			mHolder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			mHolder.text_source = (TextView) convertView.findViewById(R.id.text_source);
			mHolder.text_comment_count = (TextView) convertView.findViewById(R.id.text_comment_count);
			mHolder.text_time = (TextView) convertView.findViewById(R.id.text_time);

			convertView.findViewById(R.id.item_two_images_layout).setVisibility(View.GONE);
			convertView.findViewById(R.id.item_large_image_layout).setVisibility(View.GONE);
			convertView.findViewById(R.id.toupiao_lin).setVisibility(View.GONE);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		XinWenListViewBean news = getItem(position);
		String source = isEmpty(news.getSource()) ? "" : news.getSource() + " | ";
		String time = TimeUtil.getTime(news.getPubtime());
		String readCount = TimeUtil.getReadCount(news.getReadCount());
		mHolder.item_left_layout.setVisibility(View.GONE);
		mHolder.item_images_layout.setVisibility(View.GONE);
		mHolder.item_text_layout.setVisibility(View.GONE);
		if (!isEmpty(news.getAppPic1()) && !isEmpty(news.getAppPic2()) && !isEmpty(news.getAppPic3())) {
			// 三图
			mHolder.item_images_layout.setVisibility(View.VISIBLE);
			mHolder.images_title.setText(news.getTitle());
			mHolder.images_source.setText(source);
			mHolder.images_time.setText(time);
			mHolder.images_comment_count.setText(readCount);
			UniversalImageLoadTool.disPlay(news.getAppPic1(), mHolder.item_image_0, activity);
			UniversalImageLoadTool.disPlay(news.getAppPic2(), mHolder.item_image_1, activity);
			UniversalImageLoadTool.disPlay(news.getAppPic3(), mHolder.item_image_2, activity);
		} else if (isEmpty(news.getPicture())) {
			// 纯文字
			mHolder.item_text_layout.setVisibility(View.VISIBLE);
			mHolder.text_title.setText(news.getTitle());
			mHolder.text_source.setText(source);
			mHolder.text_time.setText(time);
			mHolder.text_comment_count.setText(readCount);
		} else {
			// 左文右图，视频加播放标记，直播加直播标记
			mHolder.item_left_layout.setVisibility(View.VISIBLE);
			mHolder.left_title.setText(news.getTitle());
			mHolder.left_source.setText(source);
			mHolder.left_time.setText(time);
			mHolder.left_comment_count.setText("      " + readCount);
			UniversalImageLoadTool.disPlay(news.getPicture(), mHolder.left_image, activity);
			mHolder.left_videoplay.setVisibility("sp".equals(news.getClassify()) ? View.VISIBLE : View.GONE);
			mHolder.left_zhibo.setVisibility("zb".equals(news.getClassify()) ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	// 服务器可能给空串或"null"
	private static boolean isEmpty(String s) {
		return s == null || "".equals(s) || "null".equals(s);
	}

	static class ViewHolder {
		RelativeLayout item_left_layout;
		TextView left_title;
		TextView left_source;
		TextView left_comment_count;
		TextView left_time;
		ImageView left_image;
		ImageView left_videoplay;
		ImageView left_zhibo;

		LinearLayout item_images_layout;
		TextView images_title;
		TextView images_source;
		TextView images_comment_count;
		TextView images_time;
		ImageView item_image_0;
		ImageView item_image_1;
		ImageView item_image_2;

		LinearLayout item_text_layout;
		TextView text_title;
		TextView text_source;
		TextView text_comment_count;
		TextView text_time;
	}
}
