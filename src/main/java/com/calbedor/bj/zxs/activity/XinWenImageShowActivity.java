/*
 * Full-screen viewer for a list of image URLs passed as the "infos" extra, opened at the page
 * given by the "id" extra as a decimal index. onCreate must call initView before initData, because
 * initData writes the page counter into a view that initView looks up. initData must in turn run
 * before initViewPager, which needs the list and the index. Swiping updates the counter and the
 * position field, and the download button saves the image at that position to a timestamped file
 * behind a progress dialog that the shared callback closes.
 */
package com.calbedor.bj.zxs.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.calbedor.bj.zxs.adapter.XinWenDetailImageAdapter;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.ImageDownloadUtils;
import com.calbedor.bj.zxs.view.imageshow.ImageShowViewPager;

import java.io.File;
import java.util.ArrayList;

public class XinWenImageShowActivity extends BaseActivity {

    private String id;
    private ImageShowViewPager image_pager;
    private TextView page_number;
    private ImageView download;
    private ArrayList<String> imgsUrl;
    private XinWenDetailImageAdapter mAdapter;
    private SweetAlertDialog pdialog;
    /**
     * The page last reported by onPageSelected; the download button fetches imgsUrl at this index.
     */
    private int position;
    private boolean isClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinwen_activity_details_imageshow);
        initView();
        initData();
        initViewPager();
    }

    private void initData() {
        id = this.getIntent().getStringExtra("id");
        imgsUrl = this.getIntent().getStringArrayListExtra("infos");
        // id must parse as an int; a null or non-numeric id or a missing list throws here, before
        // initViewPager's empty check runs.
        page_number.setText((Integer.parseInt(id) + 1) + "/" + imgsUrl.size());
        // With id "2" and five URLs the counter above reads "3/5"; an index of 5 or more skips
        // this lookup instead of throwing.
        if (Integer.parseInt(id) < imgsUrl.size()) {
            Log.e("DD", imgsUrl.get(Integer.parseInt(id)).toString());
        }

    }

    private void initView() {
        image_pager = (ImageShowViewPager) findViewById(R.id.image_pager);
        page_number = (TextView) findViewById(R.id.page_number);
        download = (ImageView) findViewById(R.id.download);

        image_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                XinWenImageShowActivity.this.position = position;
                page_number.setText((position + 1) + "/" + imgsUrl.size());
                // Each page change shows the download button again; the callback hides it after
                // every finished download.
                download.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name uses the current time in milliseconds, so repeated downloads of
                // the same image go to separate files.
                ImageDownloadUtils.getHttpUtils().download(imgsUrl.get(position),
                        "/sdcard/zgjyzs/pic/" + System.currentTimeMillis() + ".jpg", callback);
                pdialog = XinWenImageShowActivity.this.showSweetDialogProgress("下载中");

            }
        });

    }

    /**
     * Shared by every download: success and failure both close the progress dialog, toast the
     * outcome, hide the button and reset isClick.
     */
    RequestCallBack<File> callback = new RequestCallBack<File>() {
        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            pdialog.dismiss();
            XinWenImageShowActivity.this.centerToast("保存成功");
            download.setVisibility(View.INVISIBLE);
            isClick = false;
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            pdialog.dismissWithAnimation();
            XinWenImageShowActivity.this.centerToast("保存失败");
            download.setVisibility(View.INVISIBLE);
            isClick = false;
        }
    };

    private void initViewPager() {
        // An empty list leaves the pager without an adapter, while the counter set in initData
        // stays as it is, e.g. "1/0" for id "0".
        if (imgsUrl == null || imgsUrl.size() == 0) {
            return;
        }
        mAdapter = new XinWenDetailImageAdapter(activity, imgsUrl);
        image_pager.setAdapter(mAdapter);
        // Integer.valueOf parses the same id string as initData, so the pager opens on the page
        // the counter already shows.
        image_pager.setCurrentItem(Integer.valueOf(id));
    }


}
