/*
 * Shows the screen where the user types the verification code sent to their phone during
 * registration, and checks it against the expected code passed in through the intent extras. A
 * Timer task ticks once a second on the UI thread and counts a label down from 60. The resend
 * button asks the server for a new code and makes the returned code the expected one. When the
 * typed code matches, the phone number and code are forwarded to the password-setting screen and
 * this screen finishes.
 */
package com.calbedor.bj.zxs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.wigdet.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 注册验证码的界面
 */
public class UserRegYanZhengActivity extends Activity {

    /**
     * Expected code: it starts as the "yanzhengma" extra and is overwritten by a successful
     * resend, so the submit check compares against the most recently received code.
     */
    private String yanzhengma;
    private ClearEditText m_yanzhengma;
    private TextView m_phonenum;
    private TextView m_time;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static UserRegYanZhengActivity instance;

    public MyTimeTask task;
    private Timer timer = new Timer();
    /**
     * Seconds left in the countdown, lowered by one per tick: the first tick shows "59s重新发送", tick
     * 59 shows "1s重新发送", and tick 60 shows "重新发送".
     */
    private int recLen = 60;
    private int i = 1;
    private TextView m_title;
    private ImageView m_back;
    private Button m_tijiao;
    private Button m_chongxinfasong;
    private boolean isLogin;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_reg_yan_zheng);

        instance = this;

        Intent intent = getIntent();
        yanzhengma = intent.getStringExtra("yanzhengma");
        final String phonenum = intent.getStringExtra("phonenum");
        isLogin = intent.getBooleanExtra("isLogin", false);

        m_yanzhengma = (ClearEditText) findViewById(R.id.et_phone_number);
        m_phonenum = (TextView) findViewById(R.id.tv_yanzhengma_phone);
        // Masks the middle of the number by taking the three characters that start eleven from the
        // end plus the last four, so 13812345678 becomes 138****5678. A value shorter than 11
        // characters makes substring throw.
        m_phonenum.setText("验证码已发送至手机:" + phonenum.substring(phonenum.length() - 11, phonenum.length() - 8) + "****" + phonenum.substring(phonenum.length() - 4));
        m_chongxinfasong = (Button) findViewById(R.id.chongxinfasong);
        m_chongxinfasong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The resend posts the same phone number under "userName" that the screen was
                // opened with.
                RequestParams params = new RequestParams();
                params.addBodyParameter("userName", phonenum);
                XutilsRequestUtil.requestParamsData(params, "http://api.example/ucenter/api/user/getcheckcode", new CallBackResponseContent() {
                    @Override
                    public void getResponseContent(String responseInfo) throws Exception {
                        JSONObject object = new JSONObject(responseInfo);
                        // Only a "success" value equal to the string "true" counts as sent. The
                        // response's "code" then replaces the expected code, so the code from the
                        // earlier send no longer passes.
                        if (object.getString("success").equals("true")) {
                            String code = object.getString("code");
                            yanzhengma = code;
                            ToastFactory.getToast(UserRegYanZhengActivity.this, "验证码发送成功").show();
                        } else {
                            ToastFactory.getToast(UserRegYanZhengActivity.this, "验证码发送失败").show();
                        }
                    }

                    @Override
                    public void getFailContent(String exception) {
                        ToastFactory.getToast(UserRegYanZhengActivity.this, "验证码发送失败").show();
                    }
                });
            }
        });

        m_time = (TextView) findViewById(R.id.time);
        task = new MyTimeTask();
        // The first tick fires one second after creation and then repeats every second until the
        // task cancels itself at zero.
        timer.schedule(task, 1000, 1000);

        m_title = (TextView) findViewById(R.id.tv_usual_activity_head);
        m_title.setText("填写验证码");
        m_back = (ImageView) findViewById(R.id.main_title_back);
        m_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });

        m_tijiao = (Button) findViewById(R.id.btn_register);
        m_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exact, case-sensitive comparison of the untrimmed input, so any surrounding
                // spaces make the check fail.
                if (!yanzhengma.equals(m_yanzhengma.getText().toString())) {
                    Toast.makeText(UserRegYanZhengActivity.this, "验证码不正确", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(UserRegYanZhengActivity.this, UserSettingPswActivity.class);
                    intent.putExtra("userName", phonenum);
                    intent.putExtra("yanzhengma", yanzhengma);
                    // Finishing before starting the next screen takes this one off the back stack,
                    // so pressing back on the password screen does not return here.
                    finish();
                    startActivity(intent);
                }

            }
        });


    }

    private void onBackClick() {
        super.onBackPressed();
    }

    /**
     * TimerTask.run executes on the Timer's background thread. The countdown is therefore posted
     * to the UI thread, where both recLen and the TextView are touched.
     */
    class MyTimeTask extends TimerTask {

        @Override
        public void run() {

            UserRegYanZhengActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    recLen--;
                    if (recLen <= 0) {
                        m_time.setText("重新发送");
                        // Cancelling only this task stops further ticks, so the label stays on
                        // "重新发送".
                        MyTimeTask.this.cancel();
                    } else {
                        m_time.setText(recLen + "s重新发送");
                    }

                }
            });
        }

    }
}
