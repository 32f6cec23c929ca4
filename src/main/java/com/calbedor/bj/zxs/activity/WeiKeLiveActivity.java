/*
 * Opens a web page whose address arrives as the "url" intent extra in an embedded WebView, showing
 * a cancelable spinner dialog until loading reaches 100 percent. onCreate injects the view, then
 * initWebData builds and shows the dialog before workWebView configures and loads the page, so the
 * dialog exists before the chrome client can dismiss it. Below KitKat, images are held back while
 * the page loads and switched on when it finishes. Links followed inside the page load in the same
 * WebView.
 */
package com.calbedor.bj.zxs.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.NetUtil;

public class WeiKeLiveActivity extends BaseActivity {
    @ViewInject(R.id.wv_wk_live)
    WebView wv_wk_live;
    /**
     * Created and shown in initWebData; the chrome client dismisses it once progress reaches 100.
     */
    private ProgressDialog mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weike_activity_live);
        setNeedBackGesture(true);
        ViewUtils.inject(this);
        initWebData();
    }

    /**
     * With an empty or missing url the dialog is still shown but no page is loaded, so it stays up
     * until the user cancels it with the back key.
     */
    private void initWebData() {
        String url = getIntent().getStringExtra("url");
        mProgressBar = getProgressBar();
        mProgressBar.show();
        workWebView(url);
    }

    @SuppressLint("NewApi")
    private void workWebView(String webUrl) {
        if (!TextUtils.isEmpty(webUrl)) {
            // Must run before the page loads: below KitKat it turns automatic image loading off,
            // and onPageFinished turns it back on, so text appears before images.
            initWebView();
            WebSettings webSettings = wv_wk_live.getSettings();
            webSettings.setDisplayZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            //设置支持任意比例缩放
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);

            // A state of 0 selects LOAD_CACHE_ELSE_NETWORK, which uses a cached copy whenever one
            // exists; any other value uses the standard LOAD_DEFAULT policy.
            int state = NetUtil.getNetworkState(this);
            // 根据网络状态选择缓存策略
            if (state == 0) {
                webSettings.setCacheMode(webSettings.LOAD_CACHE_ELSE_NETWORK);
            } else {
                webSettings.setCacheMode(webSettings.LOAD_DEFAULT);
            }
            wv_wk_live.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (!wv_wk_live.getSettings().getLoadsImagesAutomatically()) {
                        wv_wk_live.getSettings().setLoadsImagesAutomatically(true);
                    }
                }
            });
            wv_wk_live.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Only a report of exactly 100 dismisses the dialog; the isShowing check makes
                    // a later 100 report, after a dismiss or a user cancel, do nothing.
                    if (newProgress == 100) {
                        //进度完成后隐藏掉ProgressBar
                        if (mProgressBar != null && mProgressBar.isShowing()) {
                            mProgressBar.dismiss();
                        }
                    }
                }


            });
            Log.e("加载的页面", webUrl);
            wv_wk_live.loadUrl(webUrl);
        }

    }


    /**
     * 返回 ProgressDialog
     */
    private ProgressDialog getProgressBar() {
        ProgressDialog mypDialog = new ProgressDialog(this);
        //实例化
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置进度条风格，风格为圆形，旋转的
        mypDialog.setMessage("正在加载。。。");

        mypDialog.setIndeterminate(false);
        //设置ProgressDialog 的进度条是否不明确
        mypDialog.setCancelable(true);
        // 设置ProgressDialog 是否可以按退回按键取消
        return mypDialog;
    }

    public void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv_wk_live.getSettings().setLoadsImagesAutomatically(true);
        } else {
            wv_wk_live.getSettings().setLoadsImagesAutomatically(false);
        }

    }


    @Override
    public void doBack(View view) {
        onBackPressed();
    }
}
