/*
 * Lets the signed-in user change their password. The confirm button runs changePwd. It checks the
 * typed old password against the cached user and requires a non-empty new password typed the same
 * way twice. It then hands both passwords to UserApi.changePwd with a Handler that reads the
 * Result from the message bundle under Constant.HTTP_BACK_RS.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.api.UserApi;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.bean.User;
import com.calvaria.mentalhealthclub.util.ShareUtil;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.UIHelper;

public class ChangePwdAcitivity extends Activity{

	EditText changepwd_old_pwd,changepwd_new_pwd,changepwd_new_repwd;
	User user;
	Context ctx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd_layout);
		HealthApp.getInstance().setActivity(this);
		ctx=this;
		// The user is read only once, here, and changePwd reads user.password on every confirm. So
		// a current user must already be set when this screen opens.
		user = HealthApp.getInstance().getCurUser();
		ImageButton common_back = (ImageButton) findViewById(R.id.common_back);
		common_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageButton common_sure = (ImageButton) findViewById(R.id.common_sure);
		common_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changePwd();
			}
		});
		// These fields are read only inside a click, which cannot come before onCreate returns, so
		// looking them up after the listeners are set is enough.
		changepwd_old_pwd=(EditText) findViewById(R.id.changepwd_old_pwd);
		changepwd_new_pwd=(EditText) findViewById(R.id.changepwd_new_pwd);
		changepwd_new_repwd=(EditText) findViewById(R.id.changepwd_new_repwd);
	}
	
	private void changePwd(){		
		final String oldPwd=changepwd_old_pwd.getText().toString();
		final String newPwd=changepwd_new_pwd.getText().toString();
		final String newRePwd=changepwd_new_repwd.getText().toString();
		
		// The old password is checked against the locally cached copy, so a mismatch stops here
		// and no request is made. The comparison is exact, so case and spaces count.
		if(!user.password.equals(oldPwd)){
			UIHelper.ToastMessage(ctx, "旧密码不一致");
			return;
		}
		
		if(StringUtils.isEmpty(newPwd)){
			UIHelper.ToastMessage(ctx,"请输入正确的密码");			
			return;
		}
		// Only a non-empty newPwd gets this far, so a match means both typed values are the same
		// non-empty string.
		if(!newRePwd.equals(newPwd)){
			UIHelper.ToastMessage(ctx, "两次密码不一致");
			return;
		}
		// The Handler is created during a click on the main thread and is bound to that thread's
		// Looper. So handleMessage also runs there and may show toasts and call finish.
		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Result rs = (Result) msg
						.getData().getSerializable(Constant.HTTP_BACK_RS);
				if (rs != null) {					
					// On errorcode 0 the cached and the saved login password are updated to match the
					// server before the screen closes. The server message is shown in every case.
					if (rs.getErrorcode() == 0) {
						//修改成功
						user.password=newRePwd;						
						// newRePwd is stored here, and the earlier check guarantees it equals
						// newPwd, the value sent to the server.
						new ShareUtil(ctx).updateSp("password", newRePwd);
						finish();
					}					
					UIHelper.ToastMessage(ctx, rs.getMsg());
				}
			}

		};
		// The request is sent with the old and new passwords. The outcome comes back only through
		// the handler, so nothing changes locally until it replies.
		UserApi.changePwd(oldPwd, newPwd, handler);
	}
}
