/*
 * Binds a list of ZBListBean live-stream items to rows that show a title, a formatted publish
 * time, a picture loaded by UniversalImageLoadTool, and badges chosen by the item's status. Rows
 * are recycled through a ViewHolder kept in each view's tag. The adapter also listens to list
 * scrolling and passes the first visible position to a HeadListView header, shifted by one in city
 * mode. A single PopupWindow is built in the constructor and opened by showPop when a popAction
 * click listener fires, and its close button dismisses it.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calbedor.bj.zxs.bean.ZBListBean;
import com.calbedor.bj.zxs.utils.Optionsutil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.view.HeadListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XinWenListDetailsAdapterZB extends BaseAdapter implements
		SectionIndexer, AbsListView.OnScrollListener {
	LayoutInflater inflater = null;
	ArrayList<ZBListBean> myNewsList;
	DisplayImageOptions options;
	private String type;
	/**
	 * Set through setCityChannel; when true, onScroll offsets the header position by one and keeps
	 * isfirst up to date.
	 */
	public boolean isCityChannel = false;
	/**
	 * Written only by onScroll in city mode: true while the list's first visible position is 0.
	 */
	public boolean isfirst = true;
	private PopupWindow popupWindow;
	Activity activity;
	private ImageView btn_pop_close;

	public XinWenListDetailsAdapterZB(Activity activity,
			ArrayList<ZBListBean> myNewsList) {
		this.activity = activity;
		this.myNewsList = myNewsList;
		// The inflater must be created before initPopWindow, which inflates the popup layout with
		// it.
		inflater = LayoutInflater.from(activity);
		options = Optionsutil.getListOptions();
		initPopWindow();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
		return myNewsList == null ? 0 : myNewsList.size();
	}

	@Override
	public ZBListBean getItem(int position) {
		// Returns null for a null or empty list; otherwise an index outside 0..size-1 throws from
		// ArrayList.get.
		return myNewsList == null || myNewsList.size() == 0 ? null
				: myNewsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	/**
	 * Click listener that opens the shared popup at the clicked view's top-left corner on screen;
	 * the stored position is only passed through to showPop.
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
		// Only a newly inflated row does the findViewById lookups; a recycled convertView reuses
		// the holder stored in its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.xinwen_item_list_zb, null);
			mHolder = new ViewHolder();

			mHolder.item_large_layout = (LinearLayout) view
					.findViewById(R.id.item_large_image_layout);
			mHolder.zb_biaoshi_now = (ImageView) view
					.findViewById(R.id.zb_biaoshi_now);
			mHolder.zb_biaoshi_history = (ImageView) view
					.findViewById(R.id.zb_biaoshi_history);
			mHolder.zb_history = (TextView) view.findViewById(R.id.zb_history);
			mHolder.zb_image = (ImageView) view.findViewById(R.id.zb_image);
			mHolder.zb_now = (TextView) view.findViewById(R.id.zb_now);
			mHolder.zb_wait = (TextView) view.findViewById(R.id.zb_wait);
			mHolder.zb_title = (TextView) view.findViewById(R.id.zb_title);
			mHolder.zb_time = (TextView) view.findViewById(R.id.zb_time);

			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		// getCount already returned 0 for an empty list, so here the item is expected to be
		// non-null.
		final ZBListBean news = getItem(position);
		mHolder.zb_title.setText(news.getTitle());
		String time_str = TimeUtil.getTime(news.getPubtime());
		mHolder.zb_time.setText(time_str);

		UniversalImageLoadTool.disPlay(news.getPicture(), mHolder.zb_image,
				activity);


		// 直播状态是否显示
		String status = news.getStatus();

		// Each known status shows one combination: "yg" shows only the waiting text, "qukan" the
		// live badge and live text, and "js" the replay badge and replay text. Matching ignores
		// case. Any other status, null included, changes no visibility, so a recycled row keeps
		// the badges of the row it showed before.
		if ("yg".equalsIgnoreCase(status)) {
			mHolder.zb_biaoshi_now.setVisibility(View.GONE);
			mHolder.zb_biaoshi_history.setVisibility(View.GONE);
			mHolder.zb_wait.setVisibility(View.VISIBLE);
			mHolder.zb_now.setVisibility(View.GONE);
			mHolder.zb_history.setVisibility(View.GONE);
		} else if ("qukan".equalsIgnoreCase(status)) {
			mHolder.zb_biaoshi_now.setVisibility(View.VISIBLE);
			mHolder.zb_biaoshi_history.setVisibility(View.GONE);
			mHolder.zb_wait.setVisibility(View.GONE);
			mHolder.zb_now.setVisibility(View.VISIBLE);
			mHolder.zb_history.setVisibility(View.GONE);
		} else if ("js".equalsIgnoreCase(status)) {
			mHolder.zb_biaoshi_now.setVisibility(View.GONE);
			mHolder.zb_biaoshi_history.setVisibility(View.VISIBLE);
			mHolder.zb_wait.setVisibility(View.GONE);
			mHolder.zb_now.setVisibility(View.GONE);
			mHolder.zb_history.setVisibility(View.VISIBLE);
		}
		
		return view;
	}

	/**
	 * Holds the row's child views so getView skips repeated lookups.
	 */
	static class ViewHolder {
		LinearLayout item_large_layout;
		ImageView zb_image;//  直播图片
		ImageView zb_biaoshi_now;// 直播 正在进行中 标识
		ImageView zb_biaoshi_history;//  直播回放标识
		TextView zb_wait;//  直播等待中
		TextView zb_history;//  直播回放
		TextView zb_now;//  正在直播
		TextView zb_title;//  直播 标题
		TextView zb_time;//  直播时间

	}

	private void initPopWindow() {
		// 初始化PopupWindow的布局
		View popView = inflater.inflate(R.layout.xinwen_item_list_pop, null);

		// 创建PopupWindow实例
		popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置popwindow背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// ColorDrawable(0) gives the popup a fully transparent background.
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		// Kept in a field so showPop can attach the dismiss listener each time the popup opens.
		btn_pop_close = (ImageView) popView.findViewById(R.id.btn_pop_close);
	}

	/**
	 * position is accepted but the popup content does not depend on it.
	 */
	public void showPop(View v, int x, int y, int position) {
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// update() applies the focus and outside-touch settings to the window that is already
		// showing.
		popupWindow.update();
		if (popupWindow.isShowing()) {

		}
		// A new listener replaces the previous one on every call; it dismisses the single shared
		// popup.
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
		// Scroll events from any list that is not a HeadListView are ignored.
		if (view instanceof HeadListView) {
			Log.d("first", "first:" + view.getFirstVisiblePosition());
			// Example in city mode: with first visible 3, isfirst becomes false and the header is
			// configured for 2; at 0 the header gets -1. Outside city mode the header gets
			// firstVisibleItem unchanged.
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
		// mPositions is never filled here, so every section is out of range and -1 comes back.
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
		// With an empty mPositions, binarySearch returns -1 (insertion point 0), and -(-1) - 2
		// gives -1. With starts such as [0, 5], position 7 gives insertion point 2 and a search
		// result of -3, so -(-3) - 2 yields section 1.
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
