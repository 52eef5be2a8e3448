/*
 * Signs the user in with a phone number and password taken from typed input, from credentials
 * stored after an earlier success, or from the values RegActivity returns. Every path ends in
 * login, which shows a progress dialog, sends the request from a background thread and handles the
 * reply on the main thread through a Handler. A successful reply makes the user current in
 * HealthApp, stores the credentials and the hasLogin flag through ShareUtil, and replaces this
 * screen with MainAnimatedSliding. Separately, onCreate asks the server about the app version and
 * may start UpdateAppService.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.UpdateAppService;
import com.calvaria.mentalhealthclub.api.MentalApi;
import com.calvaria.mentalhealthclub.api.UserApi;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.bean.User;
import com.calvaria.mentalhealthclub.util.ShareUtil;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private Context ctx;
	private ShareUtil shareUtil;
	private TextView login_phone;
	private TextView login_pwd;
	private Button login_login_btn;
	private TextView login_to_reg;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_layout);
		ctx = this;
		shareUtil = new ShareUtil(ctx);
		mProgressDialog = new ProgressDialog(this);
		login_phone = (TextView) this
				.findViewById(R.id.login_phone);
		login_pwd = (TextView) this.findViewById(R.id.login_pwd);
		login_login_btn = (Button) this
				.findViewById(R.id.login_login_btn);
		login_login_btn.setOnClickListener(this);

		login_to_reg = (TextView) this
				.findViewById(R.id.login_to_reg);
		login_to_reg.setOnClickListener(this);

		// A stored hasLogin flag marks an earlier success, so the saved credentials are sent again
		// without waiting for input.
		boolean hasLogin = shareUtil.getBooleanValues("hasLogin");
		if (hasLogin) {
			loginByLocalInfo();
		} 
		// The version check runs on every start, whether or not an automatic sign-in began.
		checkAppVersion();
	}

	/**
	 * 检查新版本: when the server names a newer build, UpdateAppService downloads it.
	 */
	private void checkAppVersion() {
		Handler versionHandler = new Handler() {
			public void handleMessage(Message msg) {
				Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
				if (rs != null && rs.getErrorcode() == 0) {
					try {
						// Expects the result object to print as JSON holding a ret object. A
						// missing ret or an empty downloadUrl means nothing is started.
						JSONObject ret = new JSONObject(rs.getObj().toString()).optJSONObject("ret");
						String url = ret == null ? null : ret.optString("downloadUrl");
						if (!StringUtils.isEmpty(url)) {
							Intent intent = new Intent(ctx, UpdateAppService.class);
							intent.putExtra("down_apk_url", url);
							startService(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// Sends the installed package's versionCode. If the package lookup fails, the error is
		// only logged and no check is sent.
		try {
			MentalApi.checkAppVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode,
					versionHandler);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void loginByLocalInfo() {
		String loginPhone = shareUtil.getStringValues("username");
		String loginPwd = shareUtil.getStringValues("password");
		// The fields show the stored values, so after a failed automatic sign-in they are ready
		// for another tap.
		login_phone.setText(loginPhone);
		login_pwd.setText(loginPwd);
		login(loginPhone, loginPwd);
	}
	
	private void loginByInput() {
		String loginPhone = login_phone.getText().toString();
		String loginPwd = login_pwd.getText().toString();
		
		// Only the length is checked: exactly 11 characters of any kind pass.
		if (loginPhone.length() != 11) {
			UIHelper.ToastMessage(ctx, "请输入正确的手机号码");
		} else if (StringUtils.isEmpty(loginPwd)) {
			UIHelper.ToastMessage(ctx, "请输入正确的密码");
		} else {
			login(loginPhone, loginPwd);
		}
	}

	private void login(final String loginPhone, final String loginPwd) {
		mProgressDialog.setMessage("登录中请稍后...");
		mProgressDialog.show();
		final Handler loginHandler = new Handler() {
			public void handleMessage(Message msg) {
				Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
				if (rs != null) {
					// The server message is shown for both success and failure.
					UIHelper.ToastMessage(ctx, rs.getMsg());
					if (rs.getErrorcode() == 0) {
						Object obj = rs.getObj();
						// Only a returned user is saved, but any success still opens the main
						// screen and finishes this one.
						if (obj != null) {
							User user = (User) obj;
							user.password = loginPwd;
							HealthApp.getInstance().setCurUser(user);
							shareUtil.updateSp("hasLogin", true);
							shareUtil.updateSp("username", loginPhone);
							shareUtil.updateSp("password", loginPwd);
						}
						UIHelper.toActivityCommon(
								ctx, MainAnimatedSliding.class);
						LoginActivity.this.finish();
					}
				}
				// The dialog is closed on every reply, including one with no result.
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		};

		// The background thread waits two seconds before calling UserApi.login. loginHandler
		// carries the reply back to the main thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				UserApi.login(loginPhone, loginPwd, loginHandler);
			}
		}).start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_login_btn:
			loginByInput();
			break;
		case R.id.login_to_reg:
			Intent intent = new Intent(ctx, RegActivity.class);
			startActivityForResult(intent, Constant.REQUEST_LOGIN);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from RegActivity, started with REQUEST_LOGIN, carries the
		// username and pwd extras read here.
		if (requestCode == Constant.REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
			String loginPhone = data.getStringExtra("username");
			String loginPwd = data.getStringExtra("pwd");
			login_phone.setText(loginPhone);
			login_pwd.setText(loginPwd);
			login(loginPhone,loginPwd);
		}
	}

}
