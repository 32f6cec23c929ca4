/*
 * Binds news items to one shared row layout in two display modes: every sixth row shows a
 * three-picture block, and every other row shows a single left-hand picture. getItemViewType picks
 * the mode from the position alone. getView gets the item, reuses cached child views through a
 * ViewHolder tag, and then shows or hides the layout blocks for that mode, formatting the source,
 * read count and publish time. The adapter is also the list's scroll listener, passing the first
 * visible position to a HeadListView, and it owns a PopupWindow that is built in the constructor
 * and opened by showPop or popAction. Its SectionIndexer methods search an empty position list and
 * report no sections.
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
import com.calbedor.bj.zxs.bean.XinWenListViewBean;
import com.calbedor.bj.zxs.utils.Optionsutil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;
import com.calbedor.bj.zxs.view.HeadListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XinWenListDetailsAdapterYW extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener {

    LayoutInflater inflater = null;
    /**
     * View type ids returned by getItemViewType; they must stay within 0 to TYPE_COUNT-1, because
     * the list uses them as indexes into its pools of recycled rows.
     */
    private final int TYPE_THREE_IMAGES = 0;
    private final int TYPE_ONE_IMAGE = 1;
    /**
     * With two types, the list keeps a separate recycle pool for each mode and only hands getView
     * a row last used for the same mode.
     */
    private final int TYPE_COUNT = 2;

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
     * Changed only by onScroll in a city channel, where it is true while the first visible
     * position is 0.
     */
    public boolean isfirst = true;

    public XinWenListDetailsAdapterYW(Activity activity, ArrayList<XinWenListViewBean> myNewsList) {
        this.activity = activity;
        this.myNewsList = myNewsList;
        // The inflater must exist before initPopWindow runs, because that method inflates the
        // popup layout with it.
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
        // Returns null for a null or empty list; otherwise position must be in bounds, or get
        // throws.
        return myNewsList == null || myNewsList.size() == 0 ? null : myNewsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the slot, not the news item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows are typed by position alone: (position+1) % 6 == 0 picks three images, so positions
        // 5, 11, 17 and so on use it, while position 4 gives 5 % 6 = 5 and becomes a one-image
        // row.
        return (position+1) % 6 == 0 ? TYPE_THREE_IMAGES : TYPE_ONE_IMAGE;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        ViewHolder mHolder = null;
        if (view == null) {
            // Both view types inflate this same layout, which holds the left-image, three-image,
            // large-image and text blocks; the branches below choose which blocks are visible.
            view = inflater.inflate(R.layout.xinwen_item_list, null);
            mHolder = new ViewHolder();
            mHolder.item_left_layout = (RelativeLayout) view.findViewById(R.id.item_left_image_layout);
            mHolder.left_title = (TextView) view.findViewById(R.id.left_title);
            mHolder.left_source = (TextView) view.findViewById(R.id.left_source);
            mHolder.titleStyle = (ImageView) view.findViewById(R.id.left_titleStyle);
            mHolder.left_comment_count = (TextView) view.findViewById(R.id.left_comment_count);
            mHolder.left_image = (ImageView) view.findViewById(R.id.left_image);
            mHolder.left_time = (TextView) view.findViewById(R.id.left_time);
            mHolder.item_images_layout = (LinearLayout) view.findViewById(R.id.item_images_layout);
            mHolder.images_title = (TextView) view.findViewById(R.id.images_title);
            mHolder.images_source = (TextView) view.findViewById(R.id.images_source);
            mHolder.images_titleStylr = (ImageView) view.findViewById(R.id.images_titleStylr);
            mHolder.images_comment_count = (TextView) view.findViewById(R.id.images_comment_count);
            mHolder.images_time = (TextView) view.findViewById(R.id.images_time);
            mHolder.item_image_0 = (ImageView) view.findViewById(R.id.item_image_0);
            mHolder.item_image_1 = (ImageView) view.findViewById(R.id.item_image_1);
            mHolder.item_image_2 = (ImageView) view.findViewById(R.id.item_image_2);
            mHolder.picCount = (TextView) view.findViewById(R.id.picCount);
            mHolder.item_large_layout = (LinearLayout) view.findViewById(R.id.item_large_image_layout);
            mHolder.large_title = (TextView) view.findViewById(R.id.large_title);
            mHolder.large_source = (TextView) view.findViewById(R.id.large_source);
            mHolder.large_comment_count = (TextView) view.findViewById(R.id.large_comment_count);
            mHolder.large_image = (ImageView) view.findViewById(R.id.large_image);
            mHolder.item_text_layout = (LinearLayout) view.findViewById(R.id.item_text_layout);
            mHolder.text_title = (TextView) view.findViewById(R.id.text_title);
            mHolder.text_source = (TextView) view.findViewById(R.id.text_source);
            mHolder.text_comment_count = (TextView) view.findViewById(R.id.text_comment_count);
            mHolder.text_desc = (TextView) view.findViewById(R.id.text_desc);
            // The holder is stored as the tag, so a recycled row skips all of these lookups.
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        final XinWenListViewBean news = getItem(position);
        // This is the same position-based type the list used to pick the recycled row, so the row
        // and the mode agree.
        int type = getItemViewType(position);
        if (type == TYPE_ONE_IMAGE) {//一图
            // The three picture URLs are collected, but this branch draws its one picture from
            // getPicture.
            List<String> imgUrlList = new ArrayList<String>();
            imgUrlList.add(news.getAppPic1());
            imgUrlList.add(news.getAppPic2());
            imgUrlList.add(news.getAppPic3());
            if (imgUrlList != null) {
                    mHolder.item_left_layout.setVisibility(View.VISIBLE);
                    mHolder.left_title.setText(news.getTitle());
                    // A source counts only when it is non-null, non-empty and not the literal text
                    // null; it is then shown with a trailing separator bar, and otherwise its view
                    // is hidden.
                    if (news.getSource() != null && !"".equals(news.getSource()) && !"null".equals(news.getSource())) {
                        mHolder.images_source.setVisibility(View.VISIBLE);
                        mHolder.images_source.setText(news.getSource() + " | ");
                    } else {
                        mHolder.images_source.setVisibility(View.GONE);
                    }
                    // TimeUtil formats the raw read count and the publish time; the read count
                    // text is indented with six spaces.
                    String readCount_str = TimeUtil.getReadCount(news.getReadCount());
                    mHolder.left_comment_count.setText("      " + readCount_str);
                    String time_str = TimeUtil.getTime(news.getPubtime());
                    mHolder.left_time.setText(time_str);
                    Log.e("type==position", position + "******");
                    // The picture is loaded only when present; otherwise the image view keeps what
                    // it showed before.
                    if (news.getPicture() != null) {
                        UniversalImageLoadTool.disPlay(news.getPicture(), mHolder.left_image, activity);
                    }
                    // The title-style image is loaded and shown only for a usable URL and hidden
                    // otherwise, so a recycled row does not keep an old image.
                    if (news.getTitleStyle() != null && !"".equals(news.getTitleStyle()) && !"null".equals(news.getTitleStyle())) {
                        UniversalImageLoadTool.disPlay(news.getTitleStyle(), mHolder.titleStyle, activity);
                        mHolder.titleStyle.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.titleStyle.setVisibility(View.GONE);
                    }
                    if (news.getSource() != null && !"".equals(news.getSource()) && !"null".equals(news.getSource())) {
                        mHolder.left_source.setVisibility(View.VISIBLE);
                        mHolder.left_source.setText(news.getSource() + " | ");
                    } else {
                        mHolder.left_source.setVisibility(View.GONE);
                    }
            }
        } else if (type == TYPE_THREE_IMAGES) {//三图
            List<String> imgUrlList = new ArrayList<String>();
            imgUrlList.add(news.getAppPic1());
            imgUrlList.add(news.getAppPic2());
            imgUrlList.add(news.getAppPic3());
            if (imgUrlList != null) {
                // Hides the one-image block and shows the three-image block, since both live in
                // the same inflated layout.
                mHolder.item_left_layout.setVisibility(View.GONE);
                mHolder.item_images_layout.setVisibility(View.VISIBLE);
                mHolder.images_title.setText(news.getTitle());
                if (news.getSource() != null && !"".equals(news.getSource()) && !"null".equals(news.getSource())) {
                    mHolder.images_source.setVisibility(View.VISIBLE);
                    mHolder.images_source.setText(news.getSource() + " | ");
                } else {
                    mHolder.images_source.setVisibility(View.GONE);
                }
                // A missing, empty or non-numeric read count counts as 0 reads.
                float readCount;
                try {
                    readCount = Integer.parseInt(news.getReadCount().trim());
                } catch (Exception e) {
                    readCount = 0;
                }
                String readCount_str;
                // Counts above 10000 are shown in units of ten thousand with one decimal: 12345
                // gives 1.2345, times 10 is 12.345, rounded to 12, and divided by 10f is 1.2. A
                // count of exactly 10000 goes to the plain branch.
                if (readCount > 10000) {
                    readCount_str = Math.round(readCount / 10000 * 10) / 10f + "万阅";
                } else {
                    // The cast drops the float's fraction, which a parsed integer never has.
                    readCount_str = (int) readCount + "阅";
                }
                mHolder.images_comment_count.setText("      " + readCount_str);
                // Counts of 10 or more are shown as they are, and smaller ones get two leading
                // spaces, so 7 becomes "  7"; an unusable count leaves the label untouched.
                if (news.getPicCount() != null && !"".equals(news.getPicCount()) && !"null".equals(news.getPicCount())) {
                    if (Integer.parseInt(news.getPicCount()) >= 10) {
                        Log.e("picCount", news.getPicCount());
                        mHolder.picCount.setText(news.getPicCount());
                    } else {
                        mHolder.picCount.setText("  " + news.getPicCount());
                    }
                }
                // The three-image block has its own time view, filled with the same formatted
                // publish time.
                String time = TimeUtil.getTime(news.getPubtime());
                mHolder.images_time.setText(time);
                // Each image view gets its own picture field in order, without the usability test
                // applied to the source and title style.
                UniversalImageLoadTool.disPlay(news.getAppPic1(), mHolder.item_image_0, activity);
                UniversalImageLoadTool.disPlay(news.getAppPic2(), mHolder.item_image_1, activity);
                UniversalImageLoadTool.disPlay(news.getAppPic3(), mHolder.item_image_2, activity);
                // The three-image block has its own title-style view, shown and loaded under the
                // same rule as in the one-image block.
                if (news.getTitleStyle() != null && !"".equals(news.getTitleStyle()) && !"null".equals(news.getTitleStyle())) {
                    mHolder.images_titleStylr.setVisibility(View.VISIBLE);
                    UniversalImageLoadTool.disPlay(news.getTitleStyle(), mHolder.images_titleStylr, activity);
                } else {
                    mHolder.images_titleStylr.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     *  类描述 ::  标题(新闻)viewHolder  
     */
    static class ViewHolder {

        // 标题(新闻)
        RelativeLayout item_left_layout;
        /**
         * Views of the one-image block, shown by the TYPE_ONE_IMAGE branch.
         */
        TextView left_title;
        TextView left_source;
        TextView left_comment_count;
        ImageView titleStyle;
        ImageView left_image;
        TextView left_time;

        /**
         * Views of the three-image block, including its picture count label, shown by the
         * TYPE_THREE_IMAGES branch.
         */
        LinearLayout item_images_layout;
        TextView images_title;
        TextView images_source;
        ImageView images_titleStylr;
        TextView images_comment_count;
        TextView images_time;
        ImageView item_image_0;
        ImageView item_image_1;
        ImageView item_image_2;
        TextView picCount;

        /**
         * Views of the large-image and text blocks are cached with the rest, so every block of the
         * shared layout can be reached from one holder.
         */
        LinearLayout item_large_layout;
        TextView large_title;
        TextView large_source;
        TextView large_comment_count;
        ImageView large_image;

        LinearLayout item_text_layout;
        TextView text_title;
        TextView text_source;
        TextView text_comment_count;
        TextView text_desc;

    }


    /**
     * Builds the popup from its layout at wrap-content size, with a transparent background and the
     * menu animation style, and keeps the close button for showPop.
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
        // There are no section objects to return.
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

        // binarySearch returns the match index or -(insertion point)-1, and the next line maps a
        // miss to the section that starts before position: starts 0, 5, 9 and position 7 give -3,
        // then 1. With the empty list it gives -1, then -1.
        int index = Arrays.binarySearch(mPositions.toArray(), position);

        return index >= 0 ? index : -index - 2;
    }
}
