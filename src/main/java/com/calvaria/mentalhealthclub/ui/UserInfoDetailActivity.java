/*
 * Shows the signed-in user's profile details (identity card, height, weight and four spinner
 * choices) and lets the user edit and submit them. onCreate takes curUser from the HealthApp
 * singleton and fills the form from it. The confirm button runs userUpdate, which validates the
 * input, builds a User from the form and passes it to UserApi with a Handler. On a successful
 * reply the Handler writes the values into that same shared curUser object, returns RESULT_OK and
 * closes the page. The back button closes the page without saving.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.api.UserApi;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.bean.User;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.UIHelper;

/**
 * 用户信息详细页面
 *
 */
public class UserInfoDetailActivity extends Activity
{
	private User curUser;
	private TextView userinfo_identitycard;
	private TextView userinfo_height;
	private TextView userinfo_weight;
	private Context ctx;
	private Spinner userinfo_blood;
	private Spinner userinfo_marital;
	private Spinner userinfo_education;
	private Spinner userinfo_job;
	
	private String identityCard,height,weight,blood,marital,education,job;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_detail_layout);
		HealthApp.getInstance().setActivity(this);
		ctx=this;
		curUser=HealthApp.getInstance().getCurUser();

		ImageButton common_back = (ImageButton) this
				.findViewById(R.id.common_back);
		common_back.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				UserInfoDetailActivity.this.finish();
			}
		});

		ImageButton common_sure = (ImageButton) this
				.findViewById(R.id.common_sure);
		common_sure.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				userUpdate();
			}
		});
		
		userinfo_blood=(Spinner) findViewById(R.id.userinfo_blood);
		userinfo_marital=(Spinner) findViewById(R.id.userinfo_marital);
		userinfo_education=(Spinner) findViewById(R.id.userinfo_education);
		userinfo_job=(Spinner) findViewById(R.id.userinfo_job);
		// The stored code is used directly as the spinner position, so an empty value selects the
		// first item and "2" selects the third. A non-numeric value makes Integer.valueOf throw.
		// To reload at the same position, a saved value must parse as that position's index.
		userinfo_blood.setSelection(Integer.valueOf(StringUtils.isEmpty(curUser.blood)?"0":curUser.blood),true);
		userinfo_marital.setSelection(Integer.valueOf(StringUtils.isEmpty(curUser.marital)?"0":curUser.marital),true);
		userinfo_education.setSelection(Integer.valueOf(StringUtils.isEmpty(curUser.education)?"0":curUser.education),true);
		userinfo_job.setSelection(Integer.valueOf(StringUtils.isEmpty(curUser.job)?"0":curUser.job),true);
		userinfo_identitycard=(TextView) findViewById(R.id.userinfo_identitycard);
		userinfo_identitycard.setText(curUser.identityCard);
		userinfo_weight=(TextView) findViewById(R.id.userinfo_weight);
		userinfo_weight.setText(curUser.weight);
		userinfo_height=(TextView) findViewById(R.id.userinfo_height);
		userinfo_height.setText(curUser.height);
		
	}
	
	private void userUpdate(){
		identityCard=userinfo_identitycard.getText().toString();
		height=userinfo_height.getText().toString();
		weight=userinfo_weight.getText().toString();
		// The selected position indexes the matching *_value array, so position 1 saves the
		// array's second entry. Each value array needs at least as many entries as its spinner has
		// items.
		blood=getResources().getStringArray(R.array.blood_types_value)[userinfo_blood.getSelectedItemPosition()];
		marital=getResources().getStringArray(R.array.marital_types_value)[userinfo_marital.getSelectedItemPosition()];
		education=getResources().getStringArray(R.array.education_types_value)[userinfo_education.getSelectedItemPosition()];
		job=getResources().getStringArray(R.array.job_types_value)[userinfo_job.getSelectedItemPosition()];
		// Checks run in order and stop at the first failure: a toast is shown and no request is
		// sent.
		if(StringUtils.isEmpty(identityCard)){
			UIHelper.ToastMessage(ctx, "请输入您的身份证号码");
		}else if(identityCard.length()!=15&&identityCard.length()!=18){
			UIHelper.ToastMessage(ctx, "身份证号码格式不对");
		}else if(StringUtils.isEmpty(height)){
			UIHelper.ToastMessage(ctx, "请输入您的身高");
		}
		else if(StringUtils.isEmpty(weight)){
			UIHelper.ToastMessage(ctx, "请输入您的体重");
		}
		else{
			// A new User carrying only the edited fields is sent, not curUser itself. Its values,
			// not the form's later ones, are what a successful reply copies into curUser.
			User user=new User();
			user.blood=blood;
			user.marital=marital;
			user.education=education;
			user.job=job;
			user.identityCard=identityCard;
			user.height=height;
			user.weight=weight;
			// A Handler built with no arguments binds to the current thread's Looper, so
			// handleMessage runs on the UI thread and may touch views and toasts.
			Handler handler=new Handler(){
				@Override
				public void handleMessage(Message msg)
				{
					// A null result does nothing, so the page stays open and the user can submit
					// again.
					Result rs=(Result)msg.getData().getSerializable(Constant.HTTP_BACK_RS);
					if(rs!=null){
						// The server's message is shown for every non-null reply, whether it
						// reports success or an error.
						UIHelper.ToastMessage(ctx, rs.getMsg());
						// Error code 0 means success. Only completePercentage comes from the
						// server's User, because the server computes that value.
						if(rs.getErrorcode()==0){
							User responseUser=(User) rs.getObj();
							curUser.completePercentage=responseUser.completePercentage;
							curUser.blood = user.blood;
							curUser.marital = user.marital;
							curUser.education = user.education;
							curUser.job = user.job;
							curUser.identityCard = user.identityCard;
							curUser.height = user.height;
							curUser.weight = user.weight;
							// The launching intent is returned with RESULT_OK so the caller can
							// tell that curUser has changed.
							UserInfoDetailActivity.this.setResult(Activity.RESULT_OK, UserInfoDetailActivity.this.getIntent());
							UserInfoDetailActivity.this.finish();
						}

					}
				}
			};
			UserApi.userUpdate(user, handler);
		}
	}

}
