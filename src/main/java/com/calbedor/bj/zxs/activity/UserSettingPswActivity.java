/*
 * Collects a password for the phone number and verification code handed over from the code screen,
 * then posts them to the register endpoint with the password MD5-hashed. On success the user name
 * and the hash are saved through SharePreferences and the login screen replaces this one. On a
 * server refusal the server's message is logged and shown, and on a network failure a generic
 * message is shown.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.wigdet.ClearEditText;

import org.json.JSONObject;

/**
 * 当前页面的描述: 设置密码
 */
public class UserSettingPswActivity extends BaseActivity {
    private ClearEditText et_psw_setting;
    private Button btn_psw_register;
    /**
     * Phone number from the "userName" extra, sent as "userName" and saved as the stored user name
     * after success.
     */
    private String phonenumber;
    /**
     * Code from the "yanzhengma" extra, sent unchanged as "checkCode".
     */
    private String identify;
    private String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_setting_psw);
        initView();
        initData();
    }

    private void initView() {
        et_psw_setting = (ClearEditText) findViewById(R.id.et_psw_setting);
        btn_psw_register = (Button) findViewById(R.id.btn_psw_register);
    }

    private void initData() {
        Intent intent = getIntent();
        phonenumber = intent.getStringExtra("userName");
        identify = intent.getStringExtra("yanzhengma");
    }


    public void onRegsterClick(View view) {

        //XXX: 注册
        RequestParams params = new RequestParams();
        params.addBodyParameter("userName", phonenumber);
        // The input is trimmed before hashing, so leading and trailing spaces are not part of the
        // password. Empty input is hashed and sent as is.
        String md5_password = Utils.md5(et_psw_setting.getText().toString().trim());

        //XXX：密码用MD5加密一下
        params.addBodyParameter("password", md5_password);
        params.addBodyParameter("source", "newsapp");
        params.addBodyParameter("checkCode", identify);
        XutilsRequestUtil.requestParamsData(params, "http://api.example/ucenter/api/user/register", new CallBackResponseContent() {
            @Override
            public void getResponseContent(String responseInfo) throws Exception {
                JSONObject object = new JSONObject(responseInfo);
                // Success needs "success" to be the string "true". getString throws for a missing
                // key, and that exception leaves through getResponseContent's throws clause.
                if (object.getString("success") != null && object.getString("success").equals("true")) {

                    //XXX: 将用户名和密码的MD5保存起来
                    SharePreferences.setUserName(UserSettingPswActivity.this, "user_name", phonenumber);
                    // The stored password is the same MD5 hash that was sent, never the typed
                    // text.
                    SharePreferences.setPassword(UserSettingPswActivity.this, md5_password);

                    ToastFactory.getToast(UserSettingPswActivity.this, "注册成功").show();
                    Intent intent = new Intent(UserSettingPswActivity.this, UserLoginActivity.class);
                    // Finishing first keeps this screen off the back stack behind the login
                    // screen.
                    finish();
                    startActivity(intent);

                } else {
                    Log.e("注册失败", object.getString("message"));
                    // The server's "message" is appended directly after "注册失败" in the toast.
                    ToastFactory.getToast(UserSettingPswActivity.this, "注册失败" + object.getString("message")).show();
                }

            }

            @Override
            public void getFailContent(String exception) {
                ToastFactory.getToast(UserSettingPswActivity.this, "网络异常,注册失败,请稍后再试试").show();
            }
        });

    }

    /**
     * 返回上一界面
     *
     * @param view
     */
    public void backClick(View view) {
        super.onBackPressed();
    }
}
