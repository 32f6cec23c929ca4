/*
 * Pages a list of prebuilt title views in a ViewPager and lets a tap on a page's title open a
 * detail screen for the matching bean. The constructor stores the views and beans side by side.
 * bindViewData must then run so that view i shows the title of bean i and gets its click handler.
 * The pager callbacks add and remove those same view objects, taking positions modulo the view
 * count.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.activity.XinWenDetailsActivity;
import com.calbedor.bj.zxs.bean.LunBoViewBean;

import java.util.List;

/**
 * 首页轮播文字的适配器
 */
public class IndexTextShowPagerAdapter extends PagerAdapter {

    private Context mContext;

    /**
     * Read by the same index as mViewList in bindViewData, so this list needs at least as many
     * entries as there are views.
     */
    private List<LunBoViewBean> mNewsBean;
    private List<View> mViewList;

    public IndexTextShowPagerAdapter(Context context, List<LunBoViewBean> newsBeans, List<View> viewList) {
        mContext = context;
        mNewsBean = newsBeans;
        mViewList = viewList;
    }

    /**
     * 页面绑定数据
     */
    public void bindViewData() {
        // Finds the text view in each page by id, sets the bean's title and attaches a listener
        // that sends the bean's url and id as the "url" and "id" extras.
        for (int i = 0; i < mViewList.size(); i++) {
            TextView titleTV = (TextView) mViewList.get(i).findViewById(R.id.text_index_show_viewpager);
            final LunBoViewBean newsItemShowCommonBean = mNewsBean.get(i);
            titleTV.setText(newsItemShowCommonBean.getTitle());
            titleTV.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    String url = newsItemShowCommonBean.getUrl();
                    String newsId = newsItemShowCommonBean.getId();
                    String subStringUrl = "";
                    // Takes the last three characters only from urls longer than three, so "a.xml"
                    // gives "xml" while "xml" alone leaves the suffix empty.
                    if (!TextUtils.isEmpty(url)&& url.length() > 3) {
                        subStringUrl = url.substring(url.length() - 3, url.length());
                    }
                    Intent intent;
                    // Both branches open the item's detail screen, so the "xml" suffix check does
                    // not change the target.
                    if("xml".equals(subStringUrl)) {
                        intent = new Intent(mContext, XinWenDetailsActivity.class);
                    } else {
                        intent = new Intent(mContext, XinWenDetailsActivity.class);
                    }
                    intent.putExtra("url", url);
                    intent.putExtra("id", newsId);
                    mContext.startActivity(intent);
                }
            });

        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is its view, because instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public int getCount() {
        // A null view list gives zero pages, so the pager never asks for an item.
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The modulo makes positions wrap, so with 3 views position 4 removes view 1.
        container.removeView(mViewList.get(position % mViewList.size()));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inserts the view at index 0 of the container and returns that same view as the page key.
        container.addView(mViewList.get(position % mViewList.size()), 0);
        return mViewList.get(position % mViewList.size());
    }
}
