/*
 * Turns news items into single-layout list rows with a title, publish time, optional source, a
 * title-style image, read count and an optional picture. Each text and image is checked for null,
 * empty or the text "null", and a missing value hides its view rather than leaving a recycled
 * row's old content. It also acts as the list's scroll listener to drive a HeadListView header,
 * and holds a popup that showPop opens at a screen point reached through popAction. The section
 * lookups use a position list that is never filled, so they give -1.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calbedor.bj.zxs.bean.XinWenListViewBean;
import com.calbedor.bj.zxs.utils.Optionsutil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.view.HeadListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XinWenListDetailsAdapter extends BaseAdapter implements SectionIndexer,
		AbsListView.OnScrollListener {

	LayoutInflater inflater = null;

	// No list here is divided into sections, so there are no section start positions.
	private List<Integer> mPositions = new ArrayList<Integer>();
	private PopupWindow popupWindow;
	private ImageView btn_pop_close;
	private String type;
	public boolean isCityChannel = false;
	public boolean isfirst = true;
	Activity activity;
	ArrayList<XinWenListViewBean> myNewsList;
	/**
	 * Loaded once from Optionsutil in the constructor.
	 */
	DisplayImageOptions options;

	public XinWenListDetailsAdapter(Activity activity, ArrayList<XinWenListViewBean> myNewsList) {
		this.activity = activity;
		this.myNewsList = myNewsList;
		inflater = LayoutInflater.from(activity);
		this.options = Optionsutil.getListOptions();

		initPopWindow();

	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return myNewsList == null ? 0 : myNewsList.size();
	}

	@Override
	public XinWenListViewBean getItem(int position) {
		// Gives null for a null or empty list; otherwise the position must be in range.
		return myNewsList == null || myNewsList.size() == 0 ? null : myNewsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;

		// A new row finds its views once and stores them in the tag, and reused rows read them
		// back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.xinwen_item_list_other, null);
			mHolder = new ViewHolder();
			mHolder.item_left_layout = (LinearLayout) convertView
					.findViewById(R.id.item_left_image_layout);
			mHolder.left_title = (TextView) convertView.findViewById(R.id.left_title);// 标题
			mHolder.left_source = (TextView) convertView.findViewById(R.id.left_source);// 来源
			mHolder.left_comment_count = (TextView) convertView
					.findViewById(R.id.left_comment_count);// 阅读量
			mHolder.left_image = (ImageView) convertView.findViewById(R.id.left_image);
			mHolder.left_time = (TextView) convertView
					.findViewById(R.id.left_time);// 时间
			mHolder.left_titleStyle = (ImageView) convertView
					.findViewById(R.id.left_titleStyle);// 时间底色
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Not null here, since the list only binds positions below getCount.
		XinWenListViewBean news = getItem(position);
		List<String> imgUrlList = new ArrayList<String>();
		imgUrlList.add(news.getAppPic1());
		imgUrlList.add(news.getAppPic2());
		imgUrlList.add(news.getAppPic3());
		mHolder.left_title.setText(news.getTitle());//标题
		String time_str = TimeUtil.getTime(news.getPubtime());
		mHolder.left_time.setText(time_str);//发布时间
		// A valid source is followed by " | ", so "ABC" shows as "ABC | "; otherwise the view is
		// hidden.
		if (news.getSource() != null && !"".equals(news.getSource()) && !"null".equals(news.getSource())) {
			mHolder.left_source.setText(news.getSource() + " | ");
			mHolder.left_source.setVisibility(View.VISIBLE);
		}else{
			mHolder.left_source.setVisibility(View.GONE);
		}
		// The title style value is used as an image URL, and the view is hidden when it is
		// missing.
		if (news.getTitleStyle() != null && !"".equals(news.getTitleStyle()) && !"null".equals(news.getTitleStyle())) {
			UniversalImageLoadTool.disPlay(news.getTitleStyle(), mHolder.left_titleStyle,
					activity);
			mHolder.left_titleStyle.setVisibility(View.VISIBLE);
		}else{
			mHolder.left_titleStyle.setVisibility(View.GONE);
		}
		String readCount_str = TimeUtil.getReadCount(news.getReadCount());
		// The read count is formatted by TimeUtil and has six leading spaces added.
		mHolder.left_comment_count.setText("      " + readCount_str);
		// The row picture comes from getPicture, not the three picture slots above, and its view
		// is hidden when it is missing.
		if (news.getPicture() != null && !"".equals(news.getPicture()) && !"null".equals(news.getPicture())) {
			UniversalImageLoadTool.disPlay(news.getPicture(), mHolder.left_image,
					activity);
			mHolder.left_image.setVisibility(View.VISIBLE);
		}else{
			mHolder.left_image.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {

		// 左侧图
		LinearLayout item_left_layout;
		TextView left_title;
		TextView left_source;
		TextView left_comment_count;
		ImageView left_image;
		TextView left_time;
		ImageView left_titleStyle;

	}

	private void initPopWindow() {
		View popView = inflater.inflate(R.layout.xinwen_item_list_pop, null);
		// Built once per adapter with a transparent background, so every popAction click reuses
		// this window.
		popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		btn_pop_close = (ImageView) popView.findViewById(R.id.btn_pop_close);
	}

	/**
	 * x and y are screen coordinates, with NO_GRAVITY placing the popup's top-left there. The
	 * position argument is not read.
	 */
	public void showPop(View parent, int x, int y, int position) {
		// Flags are set after showing, so update() is what applies focus and outside touch to the
		// open window.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		if (popupWindow.isShowing()) {
		}
		btn_pop_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Reads the clicked view's top-left screen point and opens the shared popup there.
	 */
	public class popAction implements OnClickListener {
		int position;

		public popAction(int position) {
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

	public void setCityChannel(boolean iscity) {
		this.isCityChannel = iscity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// For a HeadListView the header index is firstVisibleItem, or one less in the city
		// channel, where isfirst also records whether row 0 is at the top.
		if (view instanceof HeadListView) {
			Log.d("first", "first:" + view.getFirstVisiblePosition());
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

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Out-of-range indexes give -1, and with the empty list every index does.
		if (sectionIndex >= 0 && sectionIndex < mPositions.size()) {
			return mPositions.get(sectionIndex);
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		int index = -1;
		// A miss gives -(insertion point)-1, and -index-2 maps it to the section before it; with
		// [0, 5] position 3 gives -2 and then 0, and with the empty list every position gives -1.
		if (position >= 0 && position < getCount()) {
			index = Arrays.binarySearch(mPositions.toArray(), position);
			if (index < 0)
				index = -index - 2;
		}
		return index;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
