/*
 * Runs the second step of password recovery. It takes the user name handed over in the "userName"
 * extra, then reads the verification code and the new password entered twice. It checks the
 * passwords on the device and posts all four values to the forgetpwd endpoint, with both passwords
 * MD5-hashed. On success it hides the form, shows the success panel and, after three seconds,
 * finishes and opens UserLoginActivity. onResume sets every panel back to its form state, so the
 * screen always reopens with the inputs visible.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.wigdet.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 找回密码第二个界面
 */
public class UserFindPasswordTwoActivity extends BaseActivity {

    /**
     * The annotated view fields stay null until ViewUtils.inject runs in onCreate, so no method
     * may touch them earlier.
     */
    @ViewInject(R.id.cet_forget_checkcode)
    ClearEditText cetForgetCheckCode;//验证码
    @ViewInject(R.id.cet_forget_new_psw)
    ClearEditText cetNewPsw;//新密码
    @ViewInject(R.id.cet_forget_new_psw_2)
    ClearEditText cetNewPsw2;//新密码第二次
    @ViewInject(R.id.btn_change_psw)
    Button btnChangePsw;//提交按钮
    @ViewInject(R.id.tv_warn_lines)
    TextView tvWarnLines;
    @ViewInject(R.id.ll_cet_checkcode)
    LinearLayout llCheckCode;
    @ViewInject(R.id.ll_cet_new_psw)
    LinearLayout llNewPsw;
    @ViewInject(R.id.ll_cet_new_psw_2)
    LinearLayout llNewPsw2;
    @ViewInject(R.id.rl_find_success)
    RelativeLayout rlFindSuccess;//设置成功

    private Context instance;//上下文
    /**
     * Taken from the launching Intent and sent unchanged, so a caller that omits the extra makes
     * the request carry a null user name.
     */
    private String userName;
    private String checkCode;//验证码
    private String newPsw;//新密码
    private String newPsw2;//新密码第二次

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_find_password_two);
        // Injection looks the ids up in the inflated layout, so it has to follow setContentView.
        ViewUtils.inject(this);
        instance = this;
        initData();
    }

    private void initData() {
        userName = getIntent().getStringExtra("userName");
    }

    /**
     * Checks run in a fixed order: both fields non-empty, then each length, then equality. The
     * first failure shows its toast and no request is sent. For example, "abcde" twice fails the
     * length check with 5 characters, before equality is ever tested.
     */
    public void onChangePsdClick(View view) {
        // Only the two passwords are checked; the verification code is sent as typed, even when
        // empty.
        checkCode = cetForgetCheckCode.getText().toString().trim();
        newPsw = cetNewPsw.getText().toString().trim();
        newPsw2 = cetNewPsw2.getText().toString().trim();
        //数据非空判断
        if (newPsw.length() == 0 || newPsw2.length() == 0) {
            ToastFactory.getToast(instance, "密码不能为空").show();
        } else if (newPsw.length() > 20 || newPsw.length() < 6) {
            ToastFactory.getToast(instance, "密码为6到20位字符").show();
        } else if (newPsw2.length() > 20 || newPsw2.length() < 6) {
            ToastFactory.getToast(instance, "密码为6到20位字符").show();
        } else if (!newPsw.equals(newPsw2)) {
            ToastFactory.getToast(instance, "两次密码输入不一致").show();
        } else {
            //提交验证码
            //提交请求
            RequestParams params = new RequestParams();
            params.addBodyParameter("userName", userName);
            //验证码
            params.addBodyParameter("checkCode", checkCode);
            // Only hashes leave the device; the server compares MD5 of each entry, not the plain
            // text.
            params.addBodyParameter("password", Utils.md5(newPsw));
            params.addBodyParameter("password2", Utils.md5(newPsw2));
            XutilsRequestUtil.requestParamsData(params, "http://ucenter.example/cnsucenter/api/user/forgetpwd", new CallBackResponseContent() {
                @Override
                public void getResponseContent(String responseContent) throws Exception {
                    JSONObject object = new JSONObject(responseContent);
                    String success = object.getString("success");
                    // Any value other than the string "true" leaves the form as it is and shows no
                    // message.
                    if (success.equals("true")) {
                        //跳转到登录界面
                        tvWarnLines.setVisibility(View.GONE);
                        llCheckCode.setVisibility(View.GONE);
                        llNewPsw.setVisibility(View.GONE);
                        llNewPsw2.setVisibility(View.GONE);
                        btnChangePsw.setVisibility(View.GONE);
                        rlFindSuccess.setVisibility(View.VISIBLE);
                        // The task runs on the Timer's own thread 3000 ms after scheduling; it
                        // closes this screen, then starts the login screen with the stored
                        // context.
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                finish();
                                Intent loginIntent = new Intent(instance, UserLoginActivity.class);
                                startActivity(loginIntent);
                            }
                        };
                        Timer timer=new Timer();
                        timer.schedule(timerTask,3000);
                    }
                }

                // A failed request does nothing, so the form simply stays on screen.
                @Override
                public void getFailContent(String errorMessage) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting visibility here means that coming back to this screen after the success panel
        // was shown again offers the empty form.
        tvWarnLines.setVisibility(View.VISIBLE);
        llCheckCode.setVisibility(View.VISIBLE);
        llNewPsw.setVisibility(View.VISIBLE);
        llNewPsw2.setVisibility(View.VISIBLE);
        btnChangePsw.setVisibility(View.VISIBLE);
        rlFindSuccess.setVisibility(View.GONE);
    }

    public void backClick(View view) {
        onBackPressed();
    }
}
