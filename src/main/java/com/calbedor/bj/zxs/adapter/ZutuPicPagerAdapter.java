/*
 * Shows a list of Images as ViewPager pages. Each page holds a zoomable PhotoView, the author as a
 * title, a "current/total" counter and a description panel. Tapping the photo toggles the
 * description panel, and a long press downloads the image to external storage and reports the
 * outcome in a centered toast. instantiateItem adds each page view to the container and returns it
 * as the page key, and destroyItem removes that same view.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.calbedor.bj.zxs.bean.zutu.Images;
import com.calbedor.bj.zxs.utils.ImageDownloadUtils;
import com.calbedor.bj.zxs.utils.UniversalImageLoadTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ZutuPicPagerAdapter extends PagerAdapter {

    /**
     * The initial empty list is replaced by the constructor argument. A null argument makes
     * getCount throw.
     */
    private List<Images> zutus = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * One flag is shared by every page, so a tap on any page flips the same state that the other
     * pages' tap handlers read.
     */
    private boolean descShown = false;

    public ZutuPicPagerAdapter(List<Images> list, Context context) {
        this.zutus = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Both branches give the list size, with 0 for an empty list.
        return zutus.isEmpty() ? 0 : zutus.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page is inflated without attaching it to the container, and is attached later only
        // when the list has items.
        final View root = inflater.inflate(R.layout.xinwen_item_zutu_viewpager, null);
        final PhotoView img = (PhotoView) root.findViewById(R.id.pv_image);
        final RelativeLayout rl_desc = (RelativeLayout) root.findViewById(R.id.rl_text_zutu_desc);
        TextView tv_title = (TextView) root.findViewById(R.id.tv_zutu_detail_title);
        TextView tv_number = (TextView) root.findViewById(R.id.tv_zutu_detail_number);
        TextView tv_desc = (TextView) root.findViewById(R.id.tv_zutu_detail_desc);
        // With an empty list getCount is 0, so the pager normally never asks for a page. The null
        // return below covers a list emptied after the count was taken.
        if (!zutus.isEmpty()){
            UniversalImageLoadTool.disPlay(zutus.get(position).getSrc(),img,context);
            tv_title.setText(zutus.get(position).getAuth());
            // The counter is one-based: position 0 of a five-item list shows "1/5".
            tv_number.setText((position + 1) + "/" + zutus.size());
            tv_desc.setText(zutus.get(position).getDesc());
            container.addView(root);
            img.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Alternates the description panel between hidden and shown, driven by the
                    // shared descShown flag rather than the panel's current visibility.
                    if (descShown) {
                        rl_desc.setVisibility(View.GONE);
                        descShown = false;
                    } else {
                        rl_desc.setVisibility(View.VISIBLE);
                        descShown = true;
                    }
                }
            });
            img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Saves to the root of external storage under a name made from the current
                    // time in milliseconds. The shared callback reports the result.
                    ImageDownloadUtils.getHttpUtils().download(zutus.get(position).getSrc(),
                            Environment.getExternalStorageDirectory().getPath()+ File.separator + System.currentTimeMillis()+".jpg",callback);
                    // Returning true consumes the long press, so no further click handling runs
                    // for it.
                    return true;
                }
            });
        }else {
            return null;
        }
        return root;
    }
    /**
     * One callback serves every download started from any page. It only shows a toast and ignores
     * the saved file.
     */
    RequestCallBack<File> callback = new RequestCallBack<File>() {
        @Override
        public void onSuccess(ResponseInfo<File> fileResponseInfo) {
            centerToast("保存成功");
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            centerToast("保存失败");
        }
    };
    /**
     * Shows a short toast at the screen center with zero offset.
     */
    public void centerToast(String msg){
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned, so removing it detaches that
        // page.
        container.removeView((View) object);
    }
}
