/*
 * Handles phone-number login, area-code selection through UserAreaChangeActivity, links to
 * registration and password recovery, and QQ, WeChat and Sina sign-in through UMShareAPI with a
 * ZxsUmAuthListener. A login attempt first checks the network and the inputs, then shows a
 * progress dialog and posts the area-prefixed user name and the MD5 password to the login
 * endpoint. On success it stores the token, id, nickname, hashed password, phone and login flag in
 * SharePreferences, then calls CySDKUtil.ssLogin. Finally it finishes itself and the activities
 * held by AppManager. onResume empties both input fields each time the screen returns.
 */
package com.calbedor.bj.zxs.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.app.AppManager;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.listener.ZxsUmAuthListener;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.CySDKUtil;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.wigdet.ClearEditText;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

/**
 * 登录界面
 *
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText mUserName;// 用户名输入框
    private ClearEditText mPassword;// 密码输入框
    private TextView tv_login_area;//地区名称
    private TextView tv_login_areacode;//地区号码
    private LinearLayout ll_login_areacode;//选择地区
    private Button mLogin;// 登录
    private TextView mFindPsw;// 忘记密码
    private Button mRegNow;// 立即注册
    private ImageView m_back;
    private TextView m_title;
    private LayoutInflater inflater;
    /**
     * Set in onCreate, so it always points at the most recently created login screen, whether or
     * not that screen is still showing.
     */
    public static UserLoginActivity instance;
    /**
     * Created on the first login attempt and reused by later attempts.
     */
    ProgressDialog dialog = null;
    /**
     * Passed to registration as the "isLogin" extra; the code here only ever holds true.
     */
    private boolean isLoginEnter = true; // 默认是登陆入口true

    private boolean isPhone = false;
    private boolean isEmail = false;

    private static final int MSG_USERID_FOUND = 1;

    private static final int MSG_LOGIN = 2;

    private static final int MSG_AUTH_CANCEL = 3;

    private static final int MSG_AUTH_ERROR = 4;

    private static final int MSG_AUTH_COMPLETE = 5;
    private static final int MSG_AUTH_COMPLETE2 = 6;


    private static ProgressDialog pd;
    /**
     * Serves as the request code for the area picker and is also compared with the result code in
     * onActivityResult, so the picker must return this same value as its result code for the area
     * to be applied.
     */
    public static final int CHANGEAREA = 10;
    private UMShareAPI mShareAPI;
    private ZxsUmAuthListener authListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_login);
        inflater = LayoutInflater.from(this);
        instance = this;
        mUserName = (ClearEditText) findViewById(R.id.et_username);
        mPassword = (ClearEditText) findViewById(R.id.et_psw);
        mLogin = (Button) findViewById(R.id.btn_login);
        mFindPsw = (TextView) findViewById(R.id.btn_find_psw);
        mRegNow = (Button) findViewById(R.id.btn_register);
        m_title = (TextView) findViewById(R.id.tv_usual_activity_head);
        m_back = (ImageView) findViewById(R.id.main_title_back);
        ll_login_areacode = (LinearLayout) findViewById(R.id.ll_login_areacode);
        tv_login_area = (TextView) findViewById(R.id.tv_longin_area);
        tv_login_areacode = (TextView) findViewById(R.id.tv_login_areacode);
        ll_login_areacode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserLoginActivity.this, UserAreaChangeActivity.class);
                startActivityForResult(intent, CHANGEAREA);
            }
        });

        m_title.setText("登录");
        mLogin.setOnClickListener(this);
        mFindPsw.setOnClickListener(this);
        mRegNow.setOnClickListener(this);
        m_back.setOnClickListener(this);
        // Watches only the password field; the user name has no watcher.
        mPassword.addTextChangedListener(watcher);
        mShareAPI = UMShareAPI.get(this);
        authListener = new ZxsUmAuthListener(this);

    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The toast fires only when the length is exactly 10. Typing the tenth character shows
            // it, and so does deleting from 11 back down to 10; the text itself is never cut.
            if (s.length() == 10) {
                Toast.makeText(UserLoginActivity.this, "密码不能超过10位",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };


    private ProgressDialog getProgressBar() {
        // Built on the inherited activity field and cancelable, so the user can dismiss it with
        // back while the request is still running.
        ProgressDialog mypDialog = new ProgressDialog(activity);
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mypDialog.setMessage("页面加载中，请稍后..");
        mypDialog.setIndeterminate(false);
        mypDialog.setCancelable(true);
        return mypDialog;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back:
                onBackClick();
                break;
            case R.id.btn_find_psw:
                onFindPswClick();
                break;
            case R.id.btn_login:
                onLoginClick();
                break;
            case R.id.btn_register:
                onRegisterClick();
                break;
            default:
                break;
        }
    }

    // 点击“返回按钮”时触发此事件
    private void onBackClick() {
        super.onBackPressed();
    }

    /**
     * 登录
     */
    public void onLoginClick() {
        // A state of 0 is treated as no connection; any other value lets the login go on.
        if (NetUtil.getNetworkState(UserLoginActivity.this) == 0) {
            Toast.makeText(UserLoginActivity.this, "无网络连接，请检查网络状态", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mUserName.getText())) {
            Toast.makeText(UserLoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mPassword.getText())) {
            Toast.makeText(UserLoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // This counts the untrimmed text, but the trimmed text is what gets hashed. With "  abcd
        // " the length is 8 and passes, yet the hash of "abcd" is sent.
        if (mPassword.length() < 6) {
            Toast.makeText(UserLoginActivity.this, "密码最少为6位", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (dialog == null)
            dialog = getProgressBar();
        dialog.show();
        // 联网发送请求，根据返回状态，确定是否跳转界面
        RequestParams params = new RequestParams();
        // Removes "+" from the displayed code and joins it to the trimmed phone with "-". For
        // example, "+86" and "13800000000" become "86-13800000000".
        String userphone=tv_login_areacode.getText().toString().replace("+","")+"-"+mUserName.getText().toString().trim();
        params.addBodyParameter("userName", userphone);
        Log.e("userphone",userphone);
        String md5_password = Utils.md5(mPassword.getText().toString().trim());
        params.addBodyParameter("password", md5_password);
        params.addBodyParameter("source","chinanews");
        XutilsRequestUtil.requestParamsData(params, "http://ucenter.example/cnsucenter/api/user/login", new CallBackResponseContent() {
            @Override
            public void getResponseContent(String responseContent) throws Exception {
                // The dialog is dismissed before parsing, so it closes even if the JSON is
                // malformed.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                JSONObject object = new JSONObject(responseContent);
                String success = object.getString("success");
                if (success.equals("true")) {
                    JSONObject data = object.getJSONObject("data");
                    SharePreferences.setToken(UserLoginActivity.this, data.getString("token"));//token
                    SharePreferences.setUserId(UserLoginActivity.this, data.getString("id"));//id
                    SharePreferences.setNickName(UserLoginActivity.this, data.getString("nickName"));//nickname
                    SharePreferences.setPassword(UserLoginActivity.this, md5_password);
                    // Only the bare phone number is stored, without the area code that was sent in
                    // userName.
                    SharePreferences.setUserPhone(UserLoginActivity.this, mUserName.getText().toString().trim());
                    SharePreferences.setIsLoginApp(UserLoginActivity.this, "isLogin", true);
                    Toast.makeText(UserLoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                    CySDKUtil.ssLogin(UserLoginActivity.this.activity, data.getString("id"), data.getString("nickName"),data.getString("headImg"));
                    Intent mIntent = new Intent();
                    // Returns result code 0, the value of Activity.RESULT_CANCELED, with an empty
                    // Intent.
                    UserLoginActivity.this.setResult(0, mIntent);
                    finish();
                    // Asks AppManager to finish the activities it tracks, in addition to this one.
                    AppManager.getAppManager().finishActivityList();
                } else {
                    // The server's "message" is shown as-is for any response whose "success" is
                    // not "true".
                    Toast.makeText(UserLoginActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void getFailContent(String errorMessage) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                // A transport failure only closes the dialog and prints to standard output; the
                // user sees no message.
                System.out.println("result----------------------" + errorMessage);
            }
        });
    }

    protected void processData(String result) {
    }

    /**
     * 去注册一个账号
     */
    public void onRegisterClick() {
        Intent intent = new Intent(UserLoginActivity.this, UserRegActivity.class);
        intent.putExtra("isLogin", isLoginEnter);
        startActivity(intent);
    }

    /**
     * 点击忘记密码的办法
     */
    public void onFindPswClick() {
        Intent intent = new Intent(UserLoginActivity.this, UserFindPasswordOneActivity.class);
        startActivity(intent);
    }

    // ============================QQ,微信,新浪授权登录=========================
    public void onQqLoginClick(View view) {
        // Starts OAuth with the shared listener and then closes this screen at once, leaving the
        // outcome to ZxsUmAuthListener. The WeChat and Sina handlers below do the same.
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, authListener);
        finish();
    }

    public void onWeixinLoginClick(View view) {
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, authListener);
        finish();
    }

    public void onXinlangLoginClick(View view) {
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, authListener);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI first, so the SDK receives its OAuth callbacks
        // whatever the request code.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // The extras are read without a null check on data. An areacode of "86" is shown as "+86",
        // and onLoginClick strips the "+" again.
        if (resultCode == CHANGEAREA) {
            String area = data.getStringExtra("area");
            String areacode = data.getStringExtra("areacode");
            tv_login_area.setText(area);
            tv_login_areacode.setText("+" + areacode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a newly chosen area survives, but the user
        // name and password are cleared, including on return from the area picker.
        mUserName.setText(null);
        mPassword.setText(null);
    }
}
