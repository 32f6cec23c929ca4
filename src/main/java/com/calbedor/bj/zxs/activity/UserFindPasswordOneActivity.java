/*
 * First step of password recovery: it collects a phone number and an area code, asks the server to
 * send a verification code, and on success opens the second step with the combined user name. The
 * area-code TextView is filled from UserAreaChangeActivity's result and read back by onNextClick.
 * Its text is therefore the state shared between the picker and the request.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cns.mc.activity.exploreexpress.R;
import com.lidroid.xutils.http.RequestParams;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.utils.CallBackResponseContent;
import com.calbedor.bj.zxs.utils.ToastFactory;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.wigdet.ClearEditText;

import org.json.JSONObject;

/**
 * 找回密码第一个界面：填手机号，发送验证码后进入第二个界面设置新密码
 */
public class UserFindPasswordOneActivity extends BaseActivity {
	private ClearEditText cet_forget_phone;// 手机号
	/**
	 * tv_forget_areacode holds the code with a leading "+", as written in onActivityResult, and
	 * onNextClick strips it again.
	 */
	private TextView tv_forget_area, tv_forget_areacode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_find_password_one);
		((TextView) findViewById(R.id.tv_usual_activity_head)).setText("找回密码");
		cet_forget_phone = (ClearEditText) findViewById(R.id.cet_forget_phone);
		tv_forget_area = (TextView) findViewById(R.id.tv_forget_area);
		tv_forget_areacode = (TextView) findViewById(R.id.tv_forget_areacode);
		findViewById(R.id.ll_forget_areacode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request code equals the picker's result code, and onActivityResult checks
				// only the result code.
				startActivityForResult(new Intent(activity, UserAreaChangeActivity.class),
						UserAreaChangeActivity.CHANGEAREA);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as one from a back press, leaves the current area unchanged.
		if (resultCode == UserAreaChangeActivity.CHANGEAREA) {
			tv_forget_area.setText(data.getStringExtra("area"));
			tv_forget_areacode.setText("+" + data.getStringExtra("areacode"));
		}
	}

	/**
	 * 下一步：给这个手机号发验证码，成功后带上用户名"区号-手机号"进入第二个界面
	 */
	public void onNextClick(View view) {
		// Trimmed, so input made only of spaces counts as empty.
		String phone = cet_forget_phone.getText().toString().trim();
		if (phone.length() == 0) {
			ToastFactory.getToast(activity, "手机号不能为空").show();
			return;
		}
		if (!Utils.isMobileNO(phone)) {
			ToastFactory.getToast(activity, "请输入正确的手机号").show();
			return;
		}
		// E.g. area "+852" and phone "91234567" give "852-91234567". replace removes every "+",
		// not just the first. If the picker never ran, the layout's initial text is used as it
		// stands.
		final String userName = tv_forget_areacode.getText().toString().replace("+", "") + "-" + phone;
		RequestParams params = new RequestParams();
		params.addBodyParameter("userName", userName);
		XutilsRequestUtil.requestParamsData(params, "http://api.example/ucenter/api/user/getcheckcode", new CallBackResponseContent() {
			@Override
			public void getResponseContent(String result) throws Exception {
				JSONObject object = new JSONObject(result);
				// The "success" field is compared as the string "true". A missing field makes
				// getString throw, and that exception is left to the callback's throws clause.
				if (object.getString("success").equals("true")) {
					ToastFactory.getToast(activity, "验证码发送成功").show();
					// userName is passed on so the second screen works with the same account key.
					// finish removes this screen from the back stack.
					Intent intent = new Intent(activity, UserFindPasswordTwoActivity.class);
					intent.putExtra("userName", userName);
					startActivity(intent);
					finish();
				} else {
					ToastFactory.getToast(activity, "验证码发送失败").show();
				}
			}

			@Override
			public void getFailContent(String result) {
				ToastFactory.getToast(activity, "验证码发送失败").show();
			}
		});
	}

	public void backClick(View view) {
		onBackPressed();
	}
}
