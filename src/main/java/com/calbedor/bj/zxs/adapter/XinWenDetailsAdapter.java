/*
 * Turns news items into list rows and chooses the row's layout from how many of the item's three
 * picture slots hold a usable URL. getView fills one of three layouts in a recycled row and hides
 * the other two. The same adapter is also the list's scroll listener and tells a HeadListView
 * which index to show in its header. One popup window is built in the constructor and shown by
 * showPop, which popAction calls with the clicked view's screen position. The section lookups work
 * on a position list that stays empty, so they return -1.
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
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.bean.XinWenListViewBean;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.view.HeadListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XinWenDetailsAdapter extends BaseAdapter  implements SectionIndexer, AbsListView.OnScrollListener {
	
	LayoutInflater inflater = null;
	
	// No list here is divided into sections, so there are no section start positions.
	private List<Integer> mPositions = new ArrayList<Integer>();
	/**
	 * Built once in the constructor and reused on every showPop call, so a popup shown again
	 * replaces the same window.
	 */
	private PopupWindow popupWindow;
	private ImageView btn_pop_close;
	private String type;
	/**
	 * Changed only through setCityChannel; in onScroll it decides whether the header index is
	 * shifted by one.
	 */
	public boolean isCityChannel = false;
	/**
	 * Written only in onScroll and only for the city channel, where it is true while row 0 is the
	 * first visible position.
	 */
	public boolean isfirst = true;
	Activity activity;
	ArrayList<XinWenListViewBean> myNewsList;

	public XinWenDetailsAdapter(Activity activity, ArrayList<XinWenListViewBean> myNewsList) {
		this.activity = activity;
		this.myNewsList = myNewsList;
		inflater = LayoutInflater.from(activity);
		// Must run after the inflater is set, because initPopWindow inflates the popup layout with
		// it.
		initPopWindow();
		
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return myNewsList==null?0:myNewsList.size();
	}
	
	@Override
	public XinWenListViewBean getItem(int position) {
		// Callers must pass 0..getCount()-1; a null or empty list gives null instead of throwing.
		return myNewsList==null||myNewsList.size()==0?null:myNewsList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids move when the data list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;

		// A new row looks up every view of all three layouts once and keeps them in the tag, so a
		// recycled row needs no findViewById calls.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.xinwen_item_list, null);
			mHolder = new ViewHolder();
			mHolder.item_left_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_image_layout);
			mHolder.left_title = (TextView) convertView.findViewById(R.id.left_title);
			mHolder.left_source = (TextView) convertView.findViewById(R.id.left_source);
			mHolder.left_comment_count = (TextView) convertView.findViewById(R.id.left_comment_count);
			mHolder.left_image = (ImageView) convertView.findViewById(R.id.left_image);
			
			mHolder.item_images_layout = (LinearLayout) convertView.findViewById(R.id.item_images_layout);
			mHolder.images_title = (TextView) convertView.findViewById(R.id.images_title);
			mHolder.images_source = (TextView) convertView.findViewById(R.id.images_source);
			mHolder.images_comment_count = (TextView) convertView.findViewById(R.id.images_comment_count);
			mHolder.item_image_0 = (ImageView) convertView.findViewById(R.id.item_image_0);
			mHolder.item_image_1 = (ImageView) convertView.findViewById(R.id.item_image_1);
			mHolder.item_image_2 = (ImageView) convertView.findViewById(R.id.item_image_2);
			
			mHolder.item_large_layout = (LinearLayout) convertView.findViewById(R.id.item_large_image_layout);
			mHolder.large_title = (TextView) convertView.findViewById(R.id.large_title);
			mHolder.large_source = (TextView) convertView.findViewById(R.id.large_source);
			mHolder.large_comment_count = (TextView) convertView.findViewById(R.id.large_comment_count);
			mHolder.large_image = (ImageView) convertView.findViewById(R.id.large_image);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// Not null here, because the list asks for views only at positions below getCount, which
		// is 0 for a null or empty list.
		XinWenListViewBean news = getItem(position);
		// The list holds only the picture slots that have a URL, so its size is the picture count.
		List<String> imgUrlList = new ArrayList<String>();
		// A slot counts only if it is not null, not empty and not the text "null"; for example
		// "a", "null", "c" gives [a, c], so the size is 2.
		for (String url : new String[] { news.getAppPic1(), news.getAppPic2(), news.getAppPic3() }) {
			if (url != null && !"".equals(url) && !"null".equals(url)) imgUrlList.add(url);
		}
		// A recycled row first hides the layout its previous item used.
		mHolder.item_left_layout.setVisibility(View.GONE);
		mHolder.item_images_layout.setVisibility(View.GONE);
		mHolder.item_large_layout.setVisibility(View.GONE);
		// With no usable picture the large layout shows only the title, source and count text.
		if(imgUrlList==null || imgUrlList.size() == 0){
			mHolder.item_large_layout.setVisibility(View.VISIBLE);
			mHolder.large_title.setText(news.getTitle());
			mHolder.large_source.setText(news.getSource());
			mHolder.large_comment_count.setText("3333 评论");
		}else if(imgUrlList.size()==1){
			// Exactly one picture fills the left-image layout and loads that URL into its image.
			mHolder.left_title.setText(news.getTitle());
			mHolder.left_source.setText(news.getSource());
			mHolder.left_comment_count.setText("11111 评论");
			//设置图片
			UniversalImageLoadTool.disPlay(imgUrlList.get(0), mHolder.left_image, activity);
			mHolder.item_left_layout.setVisibility(View.VISIBLE);
		}else if(imgUrlList.size()==3){
			// Exactly three pictures fill the thumbnail layout, one URL per image view in slot
			// order.
			mHolder.item_images_layout.setVisibility(View.VISIBLE);
			mHolder.images_title.setText(news.getTitle());
			mHolder.images_source.setText(news.getSource());
			mHolder.images_comment_count.setText("22222 评论");
			//设置图片
			UniversalImageLoadTool.disPlay(imgUrlList.get(0), mHolder.item_image_0, activity);
			UniversalImageLoadTool.disPlay(imgUrlList.get(1), mHolder.item_image_1, activity);
			UniversalImageLoadTool.disPlay(imgUrlList.get(2), mHolder.item_image_2,activity);
		}else{
			// Two pictures also land here: the large layout shows the text and loads none of the
			// URLs.
			mHolder.item_large_layout.setVisibility(View.VISIBLE);
			mHolder.large_title.setText(news.getTitle());
			mHolder.large_source.setText(news.getSource());
			mHolder.large_comment_count.setText("3333 评论");
		}
		return convertView;
	}
	

	static class ViewHolder{
		
		//左侧图
		RelativeLayout item_left_layout;
		TextView left_title;TextView left_source;TextView left_comment_count;
		ImageView left_image;
		//缩略图
		LinearLayout item_images_layout;
		TextView images_title;TextView images_source;TextView images_comment_count;
		ImageView item_image_0;ImageView item_image_1;ImageView item_image_2;
		//大图
		LinearLayout item_large_layout;
		TextView large_title;TextView large_source;TextView large_comment_count;
		ImageView large_image;
		
	}
	
	/**
	 * Gives the popup a fully transparent background (ARGB 0) and keeps the close button so
	 * showPop can attach its handler.
	 */
	private void initPopWindow(){
		View popView = inflater.inflate(R.layout.xinwen_item_list_pop, null);
    	popupWindow=new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    	popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
    	btn_pop_close = (ImageView) popView.findViewById(R.id.btn_pop_close);
	}
    /**
     * x and y are screen coordinates, used with NO_GRAVITY so the popup's top-left lands exactly
     * at that point. The position argument is not read.
     */
    public void showPop(View parent,int x,int y,int position){
		// Focus and outside-touch are set after the window is shown, so update() is what applies
		// them to the window already on screen.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		if(popupWindow.isShowing()){
		}
		// The close handler is set again on each show; it only dismisses the shared window.
		btn_pop_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * A click handler that takes the tapped view's top-left corner on screen and opens the popup
	 * there.
	 */
	public class popAction implements OnClickListener{
		int position;
		public popAction(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			int [] location =new int[2];
			v.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			showPop(v,x,y,position);
		}

	}
	public void setCityChannel(boolean iscity){
		this.isCityChannel = iscity;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a HeadListView gets header updates; in the city channel the index passed is
		// firstVisibleItem minus one, so row 0 passes -1.
		if(view instanceof HeadListView){
			Log.d("first", "first:"+view.getFirstVisiblePosition());
			if (isCityChannel) {
				if (view.getFirstVisiblePosition() == 0) {
					isfirst = true;
				} else {
					isfirst = false;
				}
				((HeadListView)view).configureHeaderView(firstVisibleItem - 1);  
			}else{
				((HeadListView)view).configureHeaderView(firstVisibleItem);  
			}
		}
		
	}


	@Override
	public int getPositionForSection(int sectionIndex) {
		// Any index outside the list gives -1, and with the list empty every index does.
		if(sectionIndex>=0 && sectionIndex < mPositions.size()){
			return mPositions.get(sectionIndex);  
		}
		return -1;
	}
	@Override
	public int getSectionForPosition(int position) {
		int index = -1;
		// The binary search gives -(insertion point)-1 on a miss, and -index-2 turns that into the
		// section before it: with [0, 5], position 7 gives -3 and then 1; with the empty list it
		// gives -1 and then -1.
		if(position >=0 && position <getCount()){
			index = Arrays.binarySearch(mPositions.toArray(), position);  
			if (index < 0) index = -index-2;  
		}
		return index;
	}
	@Override
	public Object[] getSections() {
		// No section labels are given to the list view.
		return null;
	}
}
