/*
 * Shows the user agreement with its title and returns the user's choice to the caller as the
 * boolean extra "isAgree". The back arrow leaves without setting a result, so the caller gets the
 * default RESULT_CANCELED.
 */
package com.calbedor.bj.zxs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;

/**
 * 用户协议界面
 */
public class UserHttpDealActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_user_http_deal);
        initView();
        initData();
    }

    private void initView() {
        TextView tvtitle = (TextView) findViewById(R.id.tv_usual_activity_head);//头名称
        tvtitle.setText("用户协议");
        ImageView imageView = (ImageView) findViewById(R.id.main_title_back);//返回
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    private void initData() {
    }

    /**
     * Refusing and agreeing both return RESULT_OK, so the caller must read "isAgree" to tell them
     * apart.
     */
    public void onRefuseClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("isAgree", false);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void onAgreeClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("isAgree", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void onBackClick() {
        super.onBackPressed();
    }

}
