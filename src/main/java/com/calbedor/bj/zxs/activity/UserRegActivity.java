/*
 * First step of registration: the user picks an area code, enters a phone number, and must tick
 * the service-agreement box. onGetIdentityNumClick checks the box and the number format, then asks
 * the server whether the number is already taken. If it is free, a second nested request gets a
 * verification code, and the code and number go to UserRegYanZhengActivity. The agreement and
 * area-code screens report back through onActivityResult, and a text watcher warns when the number
 * grows past 11 characters.
 */
package com.calbedor.bj.zxs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.wigdet.ClearEditText;

import org.json.JSONObject;

/***** 注册页面 ******/
public class UserRegActivity extends Activity {
	/**
	 * Static reference assigned in initView, so code elsewhere can reach the most recently created
	 * instance.
	 */
	public static UserRegActivity instance;
	private TextView tvHttpDeal;
	private Button btnRegister;
	private Button btnSendIdentityNum;
	private ClearEditText etRegisterNum, etPsw, etPhoneNumIdentity;
	private ImageView m_back;
	private TextView m_title;
	// 协议同意/不同意
	private CheckBox cbIsAgree;
	private int type;
	private boolean isLog;
	// 协议同意/不同意标记
	private int USERHTTPDEAL_RESULT = 1;
	// 区号
	private LinearLayout ll_register_areacode;
	private TextView tv_register_area;
	
	private TextView tv_register_areacode;
	/**
	 * Result of the last phone-format check in onGetIdentityNumClick.
	 */
	private boolean isPhone=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_reg);
		initView();
		initData();
	}
	private void initView() {
		instance=this;
		etRegisterNum = (ClearEditText) findViewById(R.id.et_phone_number);
		etPsw = (ClearEditText) findViewById(R.id.et_psw);
		etPhoneNumIdentity=(ClearEditText) findViewById(R.id.et_phone_number_identity);
		btnSendIdentityNum = (Button) findViewById(R.id.btn_send_identity_number);
		btnRegister = (Button) findViewById(R.id.btn_register);
		tvHttpDeal = (TextView) findViewById(R.id.tv_read_http_deal);
		// 顶部返回标题设置
		m_back = (ImageView) findViewById(R.id.main_title_back);
		m_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackClick();
			}
		});
		m_title = (TextView) findViewById(R.id.tv_usual_activity_head);
		m_title.setText("注册账号");
		// 区号选择
		ll_register_areacode = (LinearLayout) findViewById(R.id.ll_register_areacode);
		tv_register_area = (TextView) findViewById(R.id.tv_register_area);
		tv_register_areacode = (TextView) findViewById(R.id.tv_register_areacode);
		ll_register_areacode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到区号选择页面
				Intent intent = new Intent(UserRegActivity.this,
						UserAreaChangeActivity.class);
				// The area screen's answer is recognised by its resultCode being CHANGEAREA, not
				// by RESULT_OK.
				startActivityForResult(intent, UserAreaChangeActivity.CHANGEAREA);

			}
		});
		cbIsAgree = (CheckBox) findViewById(R.id.cb_agree);
		tvHttpDeal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserRegActivity.this, UserHttpDealActivity.class);
				startActivityForResult(intent, USERHTTPDEAL_RESULT);	
			}
		});
		etRegisterNum.addTextChangedListener(watcher);
	}
	/** 点击返回键 **/
	private void onBackClick() {
		UserRegActivity.super.onBackPressed();
	}

	private void initData() {
	}
	/** 监听返回按钮 **/

	public void backClick(View v) {
		UserRegActivity.super.onBackPressed();
	}


	/** 请求码requestCode --RESULT=1 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two cases: RESULT_OK with request code 1 carries the agreement choice, and resultCode
		// CHANGEAREA carries the area name and code.
		super.onActivityResult(requestCode, resultCode, data);
		// 协议页面返回请求码和返回码 - 同意协议和不同意协议
		if (resultCode == RESULT_OK) {
			if (requestCode == USERHTTPDEAL_RESULT) {
				// A missing extra counts as false, which unticks the agreement box.
				boolean isAgree = data.getBooleanExtra("isAgree", false);
				if (isAgree) {
					// 已同意用户服务协议
					cbIsAgree.setChecked(true);
				} else {
					cbIsAgree.setChecked(false);
				}
				
			}
		} else if (resultCode == UserAreaChangeActivity.CHANGEAREA) {
			String area = data.getStringExtra("area");
			String areacode = data.getStringExtra("areacode");
			tv_register_area.setText(area);
			// The code is shown with a plus prefix, so areacode 44 displays as "+44".
			tv_register_areacode.setText("+" + areacode);
		}
	}

	/** 获取验证码 **/
	public void onGetIdentityNumClick(View v) {
		// 是否同意用户协议
		if (!cbIsAgree.isChecked()) {
			Toast.makeText(this, "请阅读并同意用户协议", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(etRegisterNum.getText()) ) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
		} else {
			// 判断手机号是否合格
			isPhone = Utils.isMobileNO(etRegisterNum.getText()
					.toString().trim());
			if (!isPhone) {
				Toast.makeText(UserRegActivity.this, "输入号码格式不正确", Toast.LENGTH_LONG)
						.show();
			} else {
				// 判断此用户是否被注册
				RequestParams phoneParams = new RequestParams();
				
				// The user name is the area code without the plus, a hyphen, and the untrimmed
				// number, for example "+44" and "7700900123" give "44-7700900123".
				String userPhone = tv_register_areacode.getText().toString().replace("+", "")+"-"+etRegisterNum.getText().toString();
				
				phoneParams.addBodyParameter("userName", userPhone);
				XutilsRequestUtil.requestParamsData(phoneParams, "http://dw.newsserver.example/usercenter/api/user/checkuser", new CallBackResponseContent() {
					
					@Override
					public void getResponseContent(String result) throws Exception {
						JSONObject object = new JSONObject(result);
						// "true" means the number is not registered yet; any other value shows the
						// already-registered toast. getString throws if the key is absent.
						if(object.getString("success") != null && object.getString("success").equals("true")){
							// 用户未注册
							// 发送验证码
							RequestParams params = new RequestParams();
							// Rebuilt from the views when the first response arrives, so edits
							// made while that request was pending are used.
							String userPhone = tv_register_areacode.getText()
									.toString().replace("+", "")
									+ "-"
									+ etRegisterNum.getText().toString();
							params.addBodyParameter("userName", userPhone);
							XutilsRequestUtil.requestParamsData(params,
									"http://dw.newsserver.example/usercenter/api/user/getcheckcode",
									new CallBackResponseContent() {

										@Override
										public void getResponseContent(String result)
												throws Exception {
											JSONObject object = new JSONObject(
													result);
											// Only "true" moves on; any other value leaves the
											// screen as it is with no message.
											if (object.getString("success")
													.equals("true")) {
												// The code taken from the response is passed to the
												// next screen as "yanzhengma", with the built phone
												// string as "phonenum".
												String code = object
														.getString("code");
												// 跳转到验证码输入页面，验证码接收
												Intent intent = new Intent(
														UserRegActivity.this,
														UserRegYanZhengActivity.class);
												// 发送验证码
												intent.putExtra("yanzhengma", code);
												// 发送手机号
												intent.putExtra("phonenum",
														userPhone);
												ToastFactory.getToast(
														UserRegActivity.this,
														"验证码发送成功").show();
												// This screen finishes before the verification
												// screen starts, so back from there does not return
												// here.
												UserRegActivity.this.finish();
												UserRegActivity.this
														.startActivity(intent);
											}
										}

										@Override
										public void getFailContent(String result) {
											ToastFactory
													.getToast(UserRegActivity.this,
															result.toString())
													.show();
										}
									});
						}else{
							// 用户已注册
							ToastFactory.getToast(UserRegActivity.this, "用户已注册").show();
						}
					}
					
					@Override
					public void getFailContent(String result) {
						ToastFactory.getToast(UserRegActivity.this, "网络异常,获取验证码失败").show();
					}
				});
			
				
				
			}
		}
	}
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The check only warns and does not truncate; it fires on every edit while the text is
			// longer than 11 characters, spaces included.
			if(s.length() > 11) {
				Toast.makeText(UserRegActivity.this, "号码不能超过11位", Toast.LENGTH_SHORT).show();
			}
		}
	};

}
