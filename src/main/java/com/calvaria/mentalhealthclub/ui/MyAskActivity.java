/*
 * Lets the user write a question to the doctor whose id and name arrive as the "doctorId" and
 * "doctorName" extras. Non-empty text is sent through MentalApi.submitOnlineAsk. A successful
 * AskItem reply opens OnlineQuestionActivity for the same doctor and closes this screen. The
 * right-hand title button opens that same question screen directly, without sending anything.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.api.MentalApi;
import com.calvaria.mentalhealthclub.bean.AskItem;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.UIHelper;

public class MyAskActivity extends Activity implements View.OnClickListener {

	private ImageButton backButton;
	private TextView titleView;
	private TextView rightButton;
	private EditText contentView;
	private Button submitButton;

	private String doctorId;
	private String doctorName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ask);
		HealthApp.getInstance().setActivity(this);

		// Both extras are read as strings. The name becomes the title, and the id is passed on to
		// every request and to the question screen.
		doctorId = getIntent().getStringExtra("doctorId");
		doctorName = getIntent().getStringExtra("doctorName");

		initHead();
	}

	private void initHead() {
		backButton = (ImageButton) findViewById(R.id.menu_button);
		titleView = (TextView) findViewById(R.id.mainname);
		rightButton = (TextView) findViewById(R.id.right_btn);

		titleView.setText(doctorName);
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		contentView = (EditText) findViewById(R.id.tv_content);
		submitButton = (Button) findViewById(R.id.btn_sure);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_button:
			finish();
			break;

		case R.id.right_btn:
			Intent i = new Intent(getApplicationContext(),
					OnlineQuestionActivity.class);
			i.putExtra("doctorId", doctorId);
			startActivity(i);

			break;
			
		case R.id.btn_sure:
			String content = contentView.getText().toString();
			// Empty text is never sent. A toast asks for content instead.
			if(!StringUtils.isEmpty(content)) {
				submitContent(content);
			} else {
				UIHelper.ToastMessage(getApplicationContext(), "请先输入内容");
			}
			break;
		}
	}

	private void submitContent(String content) {

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
				if (rs.getErrorcode() == 0) {
					// Only an AskItem reply moves on and finishes this screen. A success with any
					// other object shows the toast and stays here.
					if (rs.getObj() instanceof AskItem) {
						Intent i = new Intent(getApplicationContext(),
								OnlineQuestionActivity.class);
						i.putExtra("doctorId", doctorId);
						startActivity(i);
						finish();
					}
					// The toast is shown after the activity switch as well, because it uses the
					// application context.
					UIHelper.ToastMessage(getApplicationContext(), "提交成功");
				} else {
					UIHelper.ToastMessage(getApplicationContext(),
							rs.getMsg());
				}
			}
		};
		// The request runs asynchronously. The reply arrives through the handler above, which is
		// bound to the thread that called this method.
		MentalApi.submitOnlineAsk(doctorId, content, handler);
	}
}
