/*
 * Registration screen that checks phone, password, repeated password and nickname in that order
 * and shows a toast for the first failing check. When every check passes, the data is sent with
 * UserApi.reg. On success the activity returns the phone and password as result extras and
 * finishes.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.api.UserApi;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.UIHelper;

/**
 * 注册界面
 *
 */
public class RegActivity extends Activity implements View.OnClickListener {
	private TextView reg_phone, reg_pwd, reg_repwd, reg_nickname;
	private Button login_login_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_layout);

		reg_phone = (TextView) findViewById(R.id.reg_phone);
		reg_pwd = (TextView) findViewById(R.id.reg_pwd);
		reg_repwd = (TextView) findViewById(R.id.reg_repwd);
		reg_nickname = (TextView) findViewById(R.id.reg_nickname);
		login_login_btn = (Button) findViewById(R.id.login_login_btn);
		login_login_btn.setOnClickListener(this);
	}
	
	/**
	 * 注册
	 */
	private void reg() {
		
		final String regPhone = reg_phone.getText().toString();
		final String regPwd = reg_pwd.getText().toString();
		String regRepwd = reg_repwd.getText().toString();
		String regNickname = reg_nickname.getText().toString();
		// Only the length is checked, so exactly 11 characters of any kind pass, while a
		// 10-character entry stops here.
		if (regPhone.length() != 11) {
			UIHelper.ToastMessage(this, "请输入正确的手机号码");
		} else if (StringUtils.isEmpty(regPwd)) {
			UIHelper.ToastMessage(this, "请输入正确的密码");
		} else if (!regPwd.equals(regRepwd)) {
			UIHelper.ToastMessage(this, "两次密码不一致");
		} else if(StringUtils.isEmpty(regNickname)){
			UIHelper.ToastMessage(this, "请填写姓名或昵称");
		}
		else {
			// The server message is toasted for every non-null reply, and only errorcode 0 closes
			// the screen; a null reply does nothing.
			Handler regHandler = new Handler() {
				public void handleMessage(Message msg) {
					Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
					if (rs != null) {
						UIHelper.ToastMessage(RegActivity.this, rs.getMsg());
						if (rs.getErrorcode() == 0) {
							// 注册成功后带回用户名和密码并返回
							Intent data=new Intent();
							// The caller gets these under the keys "username" and "pwd" with
							// RESULT_OK.
							data.putExtra("username", regPhone);
							data.putExtra("pwd", regPwd);
							setResult(RESULT_OK, data);
							finish();
						}
					}
				};
			};
			UserApi.reg(regPhone, regPwd,regNickname, regHandler);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the register button is handled here, and clicks from any other id do nothing.
		switch (v.getId()) {
		// 注册按钮
		case R.id.login_login_btn:
			reg();
			break;
		}
	}
}
