/*
 * Binds a list of DataRlvc news items to rows showing title, source, publish time, read count, an
 * optional picture and an optional title-style icon. Rows are recycled through a ViewHolder kept
 * in each view's tag, and images load through UniversalImageLoadTool. The adapter also handles
 * scroll events and passes the first visible position to a HeadListView header, shifted by one in
 * city mode. One PopupWindow is built at construction and opened by showPop from a popAction click
 * listener, and its close button dismisses it.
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
import com.calbedor.bj.zxs.bean.DataRlvc;
import com.calbedor.bj.zxs.utils.Optionsutil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.view.HeadListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XinWenRlvcListAdapter extends BaseAdapter implements
		SectionIndexer, AbsListView.OnScrollListener {
	LayoutInflater inflater = null;
	ArrayList<DataRlvc> myNewsList;
	DisplayImageOptions options;
	private String type;
	/**
	 * When true, onScroll offsets the header position by one and updates isfirst.
	 */
	public boolean isCityChannel = false;
	/**
	 * Written only by onScroll in city mode: true while the first visible position is 0.
	 */
	public boolean isfirst = true;
	private PopupWindow popupWindow;
	Activity activity;
	private ImageView btn_pop_close;

	public XinWenRlvcListAdapter(Activity activity, ArrayList<DataRlvc> myNewsList) {
		this.activity = activity;
		this.myNewsList = myNewsList;
		// The inflater must exist before initPopWindow inflates the popup layout with it.
		inflater = LayoutInflater.from(activity);
		options = Optionsutil.getListOptions();
		initPopWindow();
	}

	@Override
	public int getCount() {
		// Reads the size directly, so the list given to the constructor must be non-null.
		return myNewsList.size();
	}

	@Override
	public DataRlvc getItem(int position) {
		// Null for a null or empty list; an index outside 0..size-1 throws from ArrayList.get.
		return myNewsList == null || myNewsList.size() == 0 ? null
				: myNewsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Opens the shared popup at the clicked view's top-left screen corner; the position is only
	 * passed through.
	 */
	public class popAction implements View.OnClickListener {
		int position;

		public popAction(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			showPop(v, x, y, position);
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		View view = convertView;
		// Lookups run only for a newly inflated row; a recycled convertView reuses the holder from
		// its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.xinwen_item_list, null);
			mHolder = new ViewHolder();

			mHolder.item_left_layout = (RelativeLayout) view
					.findViewById(R.id.item_left_image_layout);
			mHolder.left_title = (TextView) view.findViewById(R.id.left_title);
			mHolder.left_source = (TextView) view.findViewById(R.id.left_source);
			mHolder.left_comment_count = (TextView) view
					.findViewById(R.id.left_comment_count);
			mHolder.left_image = (ImageView) view.findViewById(R.id.left_image);
			mHolder.left_time = (TextView) view.findViewById(R.id.left_time);
			mHolder.left_titleStyle = (ImageView) view.findViewById(R.id.left_titleStyle);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		final DataRlvc news = getItem(position);
		// Set visible on every bind, so the row layout shows whatever state a recycled view was
		// left in.
		mHolder.item_left_layout.setVisibility(View.VISIBLE);
		mHolder.left_title.setText(news.getTitle());
		// The source is written only when it is non-empty and not the literal text "null".
		// Otherwise the field is cleared, so a recycled row does not keep the previous source.
		if (news.getSource() != null && !"".equals(news.getSource())&& !"null".equals(news.getSource())) {
			mHolder.left_source.setText(news.getSource() + "|");
		} else {
			mHolder.left_source.setText("");
		}

		String time_str = TimeUtil.getTime(news.getPubtime());
		mHolder.left_time.setText(time_str);
		// 阅读数量
		String readCount_str = TimeUtil.getReadCount(news.getReadCount());
		// The read count gets five leading spaces. Below, the picture is hidden only when it is
		// null; an empty string still shows the view and is passed to the loader.
		mHolder.left_comment_count.setText("     " + readCount_str);
		// 是否显示图片
		if (news.getPicture() != null) {
			mHolder.left_image.setVisibility(View.VISIBLE);
			UniversalImageLoadTool.disPlay(news.getPicture(), mHolder.left_image, activity);
		} else {
			mHolder.left_image.setVisibility(View.GONE);
		}
		// 标题样式图标
		if (news.getTitleStyle() != null && !"".equals(news.getTitleStyle())&& !"null".equals(news.getTitleStyle())) {
			// Unlike the picture, the title-style icon is shown only when its value is non-null,
			// non-empty and not the text "null". Otherwise it is hidden, so a recycled row drops
			// the old icon.
			mHolder.left_titleStyle.setVisibility(View.VISIBLE);
			UniversalImageLoadTool.disPlay(news.getTitleStyle(), mHolder.left_titleStyle, activity);
		} else {
			mHolder.left_titleStyle.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Caches the row's child views so getView avoids repeated lookups.
	 */
	static class ViewHolder {
		RelativeLayout item_left_layout;
		ImageView left_image;// 图片
		ImageView left_titleStyle;// 标题样式图标
		TextView left_title;// 标题
		TextView left_source;// 来源
		TextView left_comment_count;// 阅读数量
		TextView left_time;// 发布时间

	}

	private void initPopWindow() {
		// 初始化PopupWindow的布局
		View popView = inflater.inflate(R.layout.xinwen_item_list_pop, null);

		// 创建PopupWindow实例
		popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置popwindow背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// ColorDrawable(0) gives the popup a transparent background.
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		// Kept in a field so showPop can attach the dismiss listener each time the popup opens.
		btn_pop_close = (ImageView) popView.findViewById(R.id.btn_pop_close);
	}

	/**
	 * position is not used by the popup content.
	 */
	public void showPop(View v, int x, int y, int position) {
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// update() applies the focus and outside-touch settings to the window already shown.
		popupWindow.update();
		if (popupWindow.isShowing()) {

		}
		// Each call replaces the previous listener; it dismisses the one shared popup.
		btn_pop_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public void setCityChannel(boolean iscity) {
		this.isCityChannel = iscity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Scroll events from lists that are not a HeadListView are ignored.
		if (view instanceof HeadListView) {
			Log.d("first", "first:" + view.getFirstVisiblePosition());
			// Example in city mode: with first visible 3, isfirst becomes false and the header is
			// configured for 2; at 0 the header gets -1. Outside city mode the header gets the
			// position unchanged.
			if (isCityChannel) {
				if (view.getFirstVisiblePosition() == 0) {
					isfirst = true;
				} else {
					isfirst = false;
				}

				((HeadListView) view).configureHeaderView(firstVisibleItem - 1);
			} else {
				((HeadListView) view).configureHeaderView(firstVisibleItem);
			}

		}
	}

	// No list here is divided into sections, so there are no section start positions.
	private List<Integer> mPositions = new ArrayList<Integer>();

	@Override
	public int getPositionForSection(int section) {
		// mPositions is never filled here, so every section is out of range and -1 is returned.
		if (section < 0 || section >= mPositions.size()) {
			return -1;
		}
		return mPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		// With an empty mPositions the search returns -1, and -(-1) - 2 gives -1. With starts [0,
		// 5], position 7 gives a search result of -3 and thus section 1.
		int index = Arrays.binarySearch(mPositions.toArray(),
				Integer.valueOf(position));
		return index >= 0 ? index : -index - 2;
	}

	@Override
	public Object[] getSections() {
		// No section labels are supplied.
		return null;
	}

}
