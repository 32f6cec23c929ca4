/*
 * Binds news items to a single-picture row layout, choosing a one-picture or a no-picture display
 * by how many of an item's three picture URLs are usable. getView gets each item through getItem
 * and reuses cached child views through a ViewHolder kept as the row's tag. It wires the picture
 * and share buttons to short Toast messages. The adapter is also the list's scroll listener,
 * passing the first visible position to a HeadListView, and it owns one PopupWindow that is built
 * in the constructor and opened by showPop, directly or through a popAction listener.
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
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calbedor.bj.zxs.bean.XinWenListViewBean;
import com.calbedor.bj.zxs.utils.Optionsutil;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.view.HeadListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XinWenListDetailsAdapterImg extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener {

    LayoutInflater inflater = null;

    Activity activity;

    ArrayList<XinWenListViewBean> myNewsList;

    DisplayImageOptions options;

    private String type;


    /**
     * Set through setCityChannel; when true, onScroll keeps isfirst current and shifts the header
     * position by one.
     */
    public boolean isCityChannel = false;

    private ImageView btn_pop_close;
    // No list here is divided into sections, so there are no section start positions.
    private List<Integer> mPositions = new ArrayList<Integer>();
    /**
     * Built once in initPopWindow and reused by every showPop call.
     */
    private PopupWindow popupWindow;

    /**
     * Changed only by onScroll in a city channel, where it is true while the list's first visible
     * position is 0.
     */
    public boolean isfirst = true;

    public XinWenListDetailsAdapterImg(Activity activity, ArrayList<XinWenListViewBean> myNewsList) {
        this.activity = activity;
        this.myNewsList = myNewsList;
        // The inflater must exist before initPopWindow runs on the next line, because that method
        // inflates the popup layout with it.
        inflater = LayoutInflater.from(activity);
        options = Optionsutil.getListOptions();
        initPopWindow();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list asks for no rows.
        return myNewsList == null ? 0 : myNewsList.size();
    }

    @Override
    public XinWenListViewBean getItem(int position) {
        // Returns null for a null or empty list; otherwise position must be within the list's
        // bounds, or get throws.
        return myNewsList == null || myNewsList.size() == 0 ? null : myNewsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows the slot, not the news item, when the
        // data changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        ViewHolder mHolder = null;
        // A new row inflates the layout and caches its child views in a ViewHolder stored as the
        // tag; a recycled row takes that holder back and skips every findViewById call.
        if (view == null) {
            view = inflater.inflate(R.layout.xinwen_item_list_img, null);
            mHolder = new ViewHolder();
            mHolder.item_large_layout = (LinearLayout) view.findViewById(R.id.item_large_image_layout);
            mHolder.large_title = (TextView) view.findViewById(R.id.large_title);
            mHolder.large_source = (TextView) view.findViewById(R.id.large_source);
            mHolder.large_comment_count = (TextView) view.findViewById(R.id.large_comment_count);
            mHolder.large_image = (ImageView) view.findViewById(R.id.large_image);
            mHolder.large_share = (ImageView) view.findViewById(R.id.xinwen_list_img_share);
            mHolder.large_img_count = (TextView) view.findViewById(R.id.list_piccount);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        final XinWenListViewBean news = getItem(position);
        List<String> imgUrlList = new ArrayList<String>();
        // Keeps only picture URLs that are non-null, non-empty and not the literal text null; for
        // example, one real URL plus an empty one and a null one gives a list of one.
        for (String url : new String[] { news.getAppPic1(), news.getAppPic2(), news.getAppPic3() }) {
            if (url != null && !"".equals(url) && !"null".equals(url)) imgUrlList.add(url);
        }
        if (imgUrlList != null) {
            // Only counts of exactly one and zero are bound; with two or three usable URLs neither
            // branch runs and the row's views keep whatever they held before.
            if(imgUrlList.size()==1) {
                mHolder.large_title.setText(news.getTitle());
                mHolder.large_source.setText(news.getSource());
                mHolder.large_comment_count.setText(news.getReadCount());
                // Loads the single usable URL, whichever of the three picture fields it came from.
                UniversalImageLoadTool.disPlay(imgUrlList.get(0), mHolder.large_image, activity);
                mHolder.large_image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(activity, "进入图片轮播", Toast.LENGTH_LONG).show();

                    }
                });
                mHolder.large_share.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(activity, "分享", Toast.LENGTH_LONG).show();

                    }
                });
                // The picture count label is fixed text for the branch: 01 here and 00 when no
                // picture is usable.
                mHolder.large_img_count.setText("01");
            }else if(imgUrlList.size()==0){
                mHolder.large_title.setText(news.getTitle());
                mHolder.large_source.setText(news.getSource());
                mHolder.large_comment_count.setText(news.getReadCount());
                mHolder.large_share.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(activity, "分享", Toast.LENGTH_LONG).show();

                    }
                });
                mHolder.large_img_count.setText("00");
            }


        }
        return view;
    }

    /**
     *  类描述 ::  标题(新闻)viewHolder  
     */
    static class ViewHolder {
        // 标题(新闻)
        LinearLayout item_large_layout;
        /**
         * Filled once for each inflated row in getView and reused whenever that row is recycled.
         */
        TextView large_title;
        TextView large_source;
        TextView large_comment_count;
        ImageView large_image;
        ImageView large_share;
        TextView large_img_count;
    }


    /**
     * Builds the popup from its layout at wrap-content size, with a transparent background and the
     * menu animation style, and keeps the close button so showPop can attach its listener.
     */
    private void initPopWindow() {
        View popView = inflater.inflate(R.layout.xinwen_item_list_pop, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A ColorDrawable of 0 is fully transparent; the background also lets outside touches
        // dismiss the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
        btn_pop_close = (ImageView) popView.findViewById(R.id.btn_pop_close);

    }

    public void showPop(View parent, int x, int y, int position) {
        // With NO_GRAVITY, x and y are offsets from the top-left corner of the window that holds
        // parent.
        this.popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // Focus and outside-touch settings changed while the popup is showing take effect only
        // through update(), so this call must follow them.
        this.popupWindow.update();
        if (this.popupWindow.isShowing()) {
        }

        // 设置点击取消dismiss Pop
        this.btn_pop_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }


    /**
     * Click listener that opens the popup at the clicked view's top-left corner on screen, passing
     * its stored position on to showPop.
     */
    public class popAction implements View.OnClickListener {

        int position;

        public popAction(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            int[] location = new int[2];
            // Fills location with the view's x and y in screen coordinates.
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            showPop(v, x, y, position);

        }

    }


    /**
     * 给listview 设置显示城市
     * @param iscity
     */
    public void setCityChannel(boolean iscity) {
        this.isCityChannel = iscity;
    }




    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,  int visibleItemCount, int totalItemCount) {

        // Only a HeadListView gets header updates; other list types are ignored.
        if (view instanceof HeadListView) {
            Log.d("first", "first:" + view.getFirstVisiblePosition());
            // In a city channel the header gets the first visible position minus one, for example
            // 3 becomes 2 and 0 becomes -1; other channels pass it unchanged.
            if (isCityChannel) {
                if (view.getFirstVisiblePosition() == 0) {
                    this.isfirst = true;
                } else {
                    this.isfirst = false;
                }
                ((HeadListView) view).configureHeaderView(firstVisibleItem - 1);
            } else {
                ((HeadListView) view).configureHeaderView(firstVisibleItem);
            }

        }
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // mPositions is never filled, so every index is out of range and this returns -1.
        if (sectionIndex < 0 || sectionIndex >= mPositions.size()) {
            return -1;
        }

        return mPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions outside 0 to getCount()-1 have no section.
        if (position < 0 || position >= getCount()) {
            return -1;
        }

        // binarySearch returns the match index or -(insertion point)-1, and the next line turns a
        // miss into the section that starts before position: starts 0, 5, 9 and position 7 give
        // -3, then 1. With the empty list it gives -1, then -1.
        int index = Arrays.binarySearch(mPositions.toArray(), position);

        return index >= 0 ? index : -index - 2;
    }
}
