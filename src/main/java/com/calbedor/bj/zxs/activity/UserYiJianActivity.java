/*
 * Collects feedback text and a contact (email or mobile number), validates them, and posts them
 * together with the app version, package name, device model and OS release to the feedback
 * endpoint. A response body of exactly "1" counts as success and closes the screen. Any other
 * body, or a failed request, shows a failure toast and leaves the input in place.
 */
package com.calbedor.bj.zxs.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;

/**
 * 当前界面的描述:  意见反馈
 *
 */
public class UserYiJianActivity extends Activity implements View.OnClickListener {
    private EditText yijian;
    private EditText shouji;
    private TextView m_title;
    private Button submit;
    private ImageView m_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_yi_jian);

        m_title = (TextView) findViewById(R.id.tv_usual_activity_head);
        m_title.setText("意见反馈");
        yijian = (EditText) findViewById(R.id.et_yijian);
        shouji = (EditText) findViewById(R.id.et_shouji);
        m_back = (ImageView) findViewById(R.id.main_title_back);
        m_back.setOnClickListener(this);
        submit = (Button) findViewById(R.id.btn_call_back);
        submit.setOnClickListener(this);
    }

    /**
     * The back icon and the submit button share this one listener and are told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back:
                onBackClick();
                break;
            case R.id.btn_call_back:
                submitFeedback();
                break;

        }

    }

    private void onBackClick() {
        super.onBackPressed();
    }

    private void submitFeedback() {
        // Checks run in order and stop at the first failure: empty feedback, then empty contact,
        // then a contact that neither Utils.isEmail nor Utils.isMobileNO accepts. For example,
        // "abc" passes the first two checks and fails the third.
        if (TextUtils.isEmpty(yijian.getText().toString().trim())) {
            Toast.makeText(UserYiJianActivity.this, "请输入反馈意见", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(shouji.getText().toString().trim())) {
            Toast.makeText(this, "请输入联系方式", Toast.LENGTH_SHORT).show();
        } else if (!Utils.isEmail(shouji.getText().toString().trim()) && !Utils.isMobileNO(shouji.getText().toString().trim())) {

            Toast.makeText(this, "请输入正确的联系方式", Toast.LENGTH_SHORT).show();
        } else {
            // The trimmed values are sent, matching exactly what was validated.
            String feedBack = yijian.getText().toString().trim();
            String contactName = shouji.getText().toString().trim();
            String version = Utils.getAppVersionName(UserYiJianActivity.this);
            String appName = getPackageName();
            // Build.MODEL is the device's model name and Build.VERSION.RELEASE is its user-visible
            // OS version string.
            String sysModel = android.os.Build.MODEL; // 手机型号
            String sysVersion = android.os.Build.VERSION.RELEASE;

            RequestParams yijianParams = new RequestParams();
            yijianParams.addBodyParameter("version", version);
            yijianParams.addBodyParameter("appName", appName);
            yijianParams.addBodyParameter("sysModel", sysModel);
            yijianParams.addBodyParameter("sysVersion", sysVersion);
            yijianParams.addBodyParameter("message", feedBack);
            yijianParams.addBodyParameter("contactName", contactName);
            yijianParams.addBodyParameter("sysVersion", sysVersion);

            XutilsRequestUtil.requestParamsData(yijianParams, "http://api.example/news/fedd/back", new CallBackResponseContent() {
                @Override
                public void getResponseContent(String responseInfo) throws Exception {
                    // The raw body is compared as text, without JSON parsing, so a body such as "1
                    // " or a JSON-wrapped 1 counts as a failure.
                    if (responseInfo.equals("1")) {
                        finish();
                        Toast.makeText(UserYiJianActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UserYiJianActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void getFailContent(String exception) {
                    Toast.makeText(UserYiJianActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
