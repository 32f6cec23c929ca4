/*
 * Adapts a list of MyCollectionBean to a news-style row and also acts as the list's scroll
 * listener and section indexer. getView inflates a layout holding five row variants and caches all
 * their views in ViewHolder. It binds every row as the left-image variant, with the title and
 * picture shown and the other parts hidden. One PopupWindow is built in the constructor, and
 * popAction clicks show it at the tapped view's screen position. onScroll tells a HeadListView
 * which item its pinned header should follow.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calbedor.bj.zxs.bean.MyCollectionBean;
import com.calbedor.bj.zxs.utils.Optionsutil;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.view.HeadListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCollectionAdapter extends BaseAdapter implements
		SectionIndexer, AbsListView.OnScrollListener {
	LayoutInflater inflater = null;
	ArrayList<MyCollectionBean> myNewsList;
	DisplayImageOptions options;
	Activity activity;
	public boolean isCityChannel = false;// 判断是否是预定的城市频道
	public boolean isfirst = true;// 是否是listview第一页
	private List<Integer> mPositions;// 首字母位置集

	private PopupWindow popupWindow;
	private ImageView btn_pop_close;

	private String type;

	/**
	 * Keeps a reference to the caller's list, not a copy, so later changes to it show after
	 * notifyDataSetChanged.
	 */
	public MyCollectionAdapter(Activity activity, ArrayList<MyCollectionBean> myNewsList) {
		this.activity = activity;
		this.myNewsList = myNewsList;
		this.inflater = LayoutInflater.from(activity);
		this.options = Optionsutil.getListOptions();
		initPopWindow();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return myNewsList == null ? 0 : myNewsList.size();
	}

	@Override
	public MyCollectionBean getItem(int position) {
		// Returns null for a null or empty list; otherwise get(position) throws when the position
		// is outside the list.
		MyCollectionBean myNewsBean = null;
		if (myNewsList != null && myNewsList.size() != 0) {
			myNewsBean = myNewsList.get(position);
		}
		return myNewsBean;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mConvertView = convertView;
		ViewHolder mHolder = null;
		// With a null parent, the root's layout_ attributes from the XML are not applied to the
		// inflated row.
		if (mConvertView == null) {
			mConvertView = inflater.inflate(R.layout.xinwen_item_list_sh, null);
			mHolder = new ViewHolder();
			mHolder.item_left_layout=(RelativeLayout)mConvertView.findViewById(R.id.item_left_image_layout);
			mHolder.left_title = (TextView) mConvertView.findViewById(R.id.left_title);
			mHolder.left_source = (TextView) mConvertView
					.findViewById(R.id.left_source);
			mHolder.left_comment_count = (TextView) mConvertView.findViewById(R.id.left_comment_count);
			mHolder.left_image = (ImageView) mConvertView
					.findViewById(R.id.left_image);
			mHolder.left_time=(TextView)mConvertView.findViewById(R.id.left_time);
			mHolder.left_titleStyle = (ImageView) mConvertView .findViewById(R.id.left_titleStyle);
			mHolder.left_videoplay = (ImageView) mConvertView.findViewById(R.id.button_play);
			mHolder.left_zhibo = (ImageView)mConvertView.findViewById(R.id.left_zhibo);


			// The lookups for the multi-image, large and text variants are cached even though the
			// binding below keeps those variants hidden.
			mHolder.item_images_layout = (LinearLayout) mConvertView
					.findViewById(R.id.item_images_layout);
			mHolder.images_title = (TextView) mConvertView
					.findViewById(R.id.images_title);
			mHolder.images_source = (TextView) mConvertView
					.findViewById(R.id.images_source);
			mHolder.images_comment_count = (TextView) mConvertView
					.findViewById(R.id.images_comment_count);
			mHolder.item_image_0 = (ImageView) mConvertView
					.findViewById(R.id.item_image_0);
			mHolder.item_image_1 = (ImageView) mConvertView
					.findViewById(R.id.item_image_1);
			mHolder.item_image_2 = (ImageView) mConvertView
					.findViewById(R.id.item_image_2);
			mHolder.images_time = (TextView) mConvertView
					.findViewById(R.id.images_time);
			mHolder.images_titleStyle = (ImageView) mConvertView
					.findViewById(R.id.images_titleStylr);


			mHolder.item_two_images_layout = (LinearLayout) mConvertView
					.findViewById(R.id.item_two_images_layout);
			mHolder.two_images_title = (TextView) mConvertView
					.findViewById(R.id.two_images_title);
			mHolder.two_images_source = (TextView) mConvertView
					.findViewById(R.id.two_images_source);
			mHolder.two_images_comment_count = (TextView) mConvertView
					.findViewById(R.id.two_images_comment_count);
			mHolder.two_item_image_0 = (ImageView) mConvertView
					.findViewById(R.id.two_item_image_0);
			mHolder.two_item_image_1 = (ImageView) mConvertView
					.findViewById(R.id.two_item_image_1);
			mHolder.two_images_time = (TextView) mConvertView
					.findViewById(R.id.two_images_time);
			mHolder.two_images_titleStyle = (ImageView) mConvertView
					.findViewById(R.id.two_images_titlestyle);

			mHolder.item_large_layout = (LinearLayout) mConvertView.findViewById(R.id.item_large_image_layout);
			mHolder.large_title = (TextView) mConvertView
					.findViewById(R.id.large_title);
			mHolder.large_source = (TextView) mConvertView
					.findViewById(R.id.large_source);
			mHolder.large_comment_count = (TextView) mConvertView
					.findViewById(R.id.large_comment_count);
			mHolder.large_image = (ImageView) mConvertView
					.findViewById(R.id.large_image);
			mHolder.large_time = (TextView) mConvertView
					.findViewById(R.id.large_time);
			mHolder.large_titleStyle = (ImageView) mConvertView
					.findViewById(R.id.large_titleStylr);
			mHolder.large_picCount = (TextView) mConvertView
					.findViewById(R.id.picCount);
			mHolder.large_zhibo=(ImageView)mConvertView.findViewById(R.id.large_zhibo);
			mHolder.large_button_play = (ImageView) mConvertView.findViewById(R.id.large_button_play);



			mHolder.item_text_layout = (LinearLayout) mConvertView
					.findViewById(R.id.item_text_layout);
			mHolder.text_title = (TextView) mConvertView
					.findViewById(R.id.text_title);
			mHolder.text_source = (TextView) mConvertView
					.findViewById(R.id.text_source);
			mHolder.text_comment_count = (TextView) mConvertView
					.findViewById(R.id.text_comment_count);
			mHolder.text_desc = (TextView) mConvertView
					.findViewById(R.id.text_desc);
			mHolder.text_time = (TextView) mConvertView
					.findViewById(R.id.text_time);
			mHolder.text_titleStyle = (ImageView) mConvertView
					.findViewById(R.id.text_source_titlestyle);
			mHolder.toupiao_lin = (LinearLayout) mConvertView.findViewById(R.id.toupiao_lin);
			mConvertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) mConvertView.getTag();
		}

		final MyCollectionBean news = getItem(position);
		news.getClassify();
		// Every bind resets the visibility of all variants, because a recycled view may still
		// carry another row's state; only the left-image layout stays visible.
		mHolder.item_text_layout.setVisibility(View.GONE);
		mHolder.item_text_layout.setVisibility(View.GONE);
		mHolder.item_left_layout.setVisibility(View.VISIBLE);
		mHolder.item_images_layout.setVisibility(View.GONE);
		mHolder.item_two_images_layout.setVisibility(View.GONE);
		mHolder.item_large_layout.setVisibility(View.GONE);
		mHolder.left_videoplay.setVisibility(View.GONE);
		mHolder.left_zhibo.setVisibility(View.GONE);
		mHolder.toupiao_lin.setVisibility(View.GONE);
		mHolder.left_title.setText(news.getTitle());
		mHolder.left_source.setVisibility(View.GONE);
		// The comment count is blanked, and the source, time and title-style views are hidden, so
		// only the title and picture carry data.
		mHolder.left_comment_count.setText("");
		mHolder.left_time.setVisibility(View.GONE);
		UniversalImageLoadTool.disPlay(news.getPicture(), mHolder.left_image, activity);
		mHolder.left_titleStyle.setVisibility(View.GONE);
		return mConvertView;
	}

	/**
	 * Built once per adapter. The fully transparent background drawable is what lets the popup
	 * react to outside touches on older platform versions.
	 */
	private void initPopWindow(){
		View popView = inflater.inflate(R.layout.xinwen_item_list_pop, null);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		btn_pop_close = (ImageView)popView.findViewById(R.id.btn_pop_close);
	}

	/**
	 * Places the popup's top-left corner at screen coordinates x, y with no gravity. Each call
	 * replaces the close button's listener with one that dismisses the popup.
	 */
	public void showPop(View parent,int x,int y,int position){
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x,y);
		// 使其聚焦
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
		if(popupWindow.isShowing()){
		}
		btn_pop_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Reads the clicked view's screen location, so a view at (40, 300) shows the popup at (40,
	 * 300).
	 */
	public class popAction implements View.OnClickListener{
		int position;
		public popAction(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			int[] location = new int[2];
	        v.getLocationOnScreen(location);
	        int x = location[0];
	        int y = location[1];
			showPop(v,x,y,position);
		}
	}
	/**
	 * Changes which header index onScroll sends to the list.
	 */
	public void setCityChannel(boolean iscity) {
		this.isCityChannel = iscity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a HeadListView is configured; other list types are ignored apart from the log line.
		if (view instanceof HeadListView) {
			Log.d("first", "first:"+view.getFirstVisiblePosition());
			// For a city channel the header gets one item earlier: a first visible item of 5
			// passes 4, and at the top it passes -1. isfirst records whether the first row is at
			// the top.
			if (isCityChannel) {
				if(view.getFirstVisiblePosition() == 0){
					isfirst = true;
				}else{
					isfirst = false;
				}
				((HeadListView) view).configureHeaderView(firstVisibleItem - 1);
			} else {
				((HeadListView) view).configureHeaderView(firstVisibleItem);
			}
		}
	}

	/**
	 * 图文混排
	 */
	static class ViewHolder {
		/**
		 * Fields are grouped by row variant; getView writes only the left-image group, the other
		 * layouts and toupiao_lin.
		 */
		RelativeLayout item_left_layout;
		TextView left_title;
		TextView left_source;
		TextView left_comment_count;
		ImageView left_image;
		TextView left_time;
		ImageView left_titleStyle;
		ImageView left_videoplay;
		ImageView left_zhibo;

		LinearLayout item_images_layout;
		TextView images_title;
		TextView images_source;
		TextView images_comment_count;
		ImageView item_image_0;
		ImageView item_image_1;
		ImageView item_image_2;
		TextView images_time;
		ImageView images_titleStyle;

		LinearLayout item_two_images_layout;
		TextView two_images_title;
		TextView two_images_source;
		TextView two_images_comment_count;
		ImageView two_item_image_0;
		ImageView two_item_image_1;
		TextView two_images_time;
		ImageView two_images_titleStyle;

		LinearLayout item_large_layout;
		TextView large_title;
		TextView large_source;
		TextView large_comment_count;
		ImageView large_image;
		TextView large_time;
		ImageView large_titleStyle;
		TextView large_picCount;
		ImageView large_button_play;
		ImageView large_zhibo;

		LinearLayout item_text_layout;
		TextView text_title;
		TextView text_source;
		TextView text_comment_count;
		TextView text_desc;
		TextView text_time;
		ImageView text_titleStyle;
		LinearLayout toupiao_lin;
	}

	@Override
	public Object[] getSections() {
		// No section labels are supplied.
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Returns the stored start position of a section, or -1 outside the list; with mPositions
		// [0, 4, 9], section 1 gives 4.
		if (sectionIndex >= 0 && sectionIndex < mPositions.size()) {
			return mPositions.get(sectionIndex);
		} else {
			return -1;
		}
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position >= 0 && position < getCount()) {
			// The binary search needs mPositions in ascending order. On a miss it returns
			// -(insertion point) - 1, so -index - 2 is the section that starts before the
			// position. With [0, 4, 9] and position 6 it returns -3, which gives section 1;
			// position 4 matches and gives 1 directly.
			int index = Arrays.binarySearch(mPositions.toArray(), position);
			return index >= 0 ? index : -index - 2;
		} else {
			return -1;
		}
	}

}
