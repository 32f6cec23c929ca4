/*
 * Supplies the pages of an image carousel, one centre-cropped ImageView per XinWenTopsLunBoBean.
 * getView builds or reuses the image view and shows the item's image or a fallback. It also sets a
 * click handler that opens a detail screen chosen by the item's type.
 */
package com.calbedor.bj.zxs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cns.mc.activity.exploreexpress.R;
import com.calbedor.bj.zxs.activity.ImgXinWenDetailsActivity;
import com.calbedor.bj.zxs.activity.XinWenDetailsActivity;
import com.calbedor.bj.zxs.activity.XinWenZTDetailsActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.bean.XinWenTopsLunBoBean;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;

import java.util.List;

// 轮播图适配器
public class ImagePagerAdapter extends RecyclingPagerAdapter {


    private Context context;
    /**
     * Kept by reference, so getCount and the click handlers see later changes to this list.
     */
    private List<XinWenTopsLunBoBean> list;
    private AppApplication application;


    private static class ViewHolder {
        ImageView imageView;

    }


    public ImagePagerAdapter(Context context, List<XinWenTopsLunBoBean> list) {
        this.context = context;
        this.list = list;
        application=AppApplication.getApp();
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        // A new page is a bare ImageView that carries its holder as its tag. Reused pages are read
        // back through that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView = imageView;
            convertView = imageView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final XinWenTopsLunBoBean item = list.get(position);
        if (item != null) {

            // A null or empty URL sets the lunbo_icon drawable as the background instead of
            // loading an image.
            if (item.getImgUrl() == null || item.getImgUrl().isEmpty()) {//url图片路径
                holder.imageView.setBackgroundResource(R.drawable.lunbo_icon);
            } else {
                UniversalImageLoadTool.disPlay(item.getImgUrl(), holder.imageView, context);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is reread from the list at click time, so the type used is whatever
                    // sits at this position then.
                    String type = list.get(position).getType();
                    // zw opens the article screen and pic opens the gallery screen, each with just
                    // the id.
                    if ("zw".equals(type)) {//文章
                        Intent intent = new Intent(context, XinWenDetailsActivity.class);
                        intent.putExtra("id", list.get(position).getId());
                        context.startActivity(intent);
                    } else if ("pic".equals(type)) {//图集
                        Intent intent = new Intent(context, ImgXinWenDetailsActivity.class);
                        intent.putExtra("id", list.get(position).getId());
                        context.startActivity(intent);
                    } else if ("ad".equals(type) || "ad-app".equals(type) || "ad-wap".equals(type)) {//广告
                        Intent intent = new Intent(context, XinWenZTDetailsActivity.class);
                        intent.putExtra("id", list.get(position).getId());
                        intent.putExtra("isLink", list.get(position).getLink());
                        intent.putExtra("type", "ad");
                        context.startActivity(intent);
                    } else if ("zt".equals(type)) {//专题
                        Intent intent = new Intent(context, XinWenZTDetailsActivity.class);
                        intent.putExtra("type", "zt");
                        intent.putExtra("id", list.get(position).getId());
                        intent.putExtra("isLink", list.get(position).getLink());
                        context.startActivity(intent);
                    }
                }
            });

        }
        return convertView;
    }

}
