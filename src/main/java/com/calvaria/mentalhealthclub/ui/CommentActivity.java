/*
 * Collects a rating for one consultation, identified by the "uuid" intent extra. The rating has
 * three parts: whether it ran on time (first radio group), a score (second group) and free text.
 * Listeners on the two RadioGroups keep ti and bi in step with the current choice. submitInfo
 * checks that each group has a checked button and that the text is not empty, then postComment
 * sends everything through MentalApi.postComment. On errorcode 0 the screen returns RESULT_OK and
 * closes.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.api.MentalApi;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.UIHelper;

public class CommentActivity extends Activity implements View.OnClickListener {

	private ImageButton backButton;
	private TextView titleView;
	/**
	 * getStringExtra returns null when the caller gave no "uuid" extra, and that null would be
	 * passed on to postComment unchanged.
	 */
	private String orderLogId;
	private RadioGroup groupTime;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioGroup groupFen;
	private RadioButton radio3;
	private RadioButton radio4;
	private RadioButton radio5;
	private EditText contentView;
	private Button submitButton;
	/**
	 * ti is 1 for on time and 0 otherwise. bi holds the score, which is 0, 3 or 5. Both start at 0
	 * until a listener sets them.
	 */
	private int ti;
	private int bi;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		HealthApp.getInstance().setActivity(this);
		orderLogId = getIntent().getStringExtra("uuid");
		initHead();
		initview();
	}

	private void initview() {
		groupTime = (RadioGroup) findViewById(R.id.group_time);
		// These buttons are taken by child index, not by id. submitInfo uses them only to test
		// whether anything in each group is checked.
		radio1 = (RadioButton) groupTime.getChildAt(0);
		radio2 = (RadioButton) groupTime.getChildAt(1);
		groupTime
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// Any checked id other than radio_time_ok gives 0. That includes the
						// second button and the -1 a cleared group reports.
						if (checkId == R.id.radio_time_ok) {
							ti = 1;
						} else {
							ti = 0;
						}
					}
				});
		groupFen = (RadioGroup) findViewById(R.id.group_fen);
		radio3 = (RadioButton) groupFen.getChildAt(0);
		radio4 = (RadioButton) groupFen.getChildAt(1);
		radio5 = (RadioButton) groupFen.getChildAt(2);
		groupFen
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// Picking low gives 0 and middle gives 3. Any other id gives 5, for
						// example the third button.
						if (checkId == R.id.radio_low) {
							bi = 0;
						} else if (checkId == R.id.radio_middle) {
							bi = 3;
						} else {
							bi = 5;
						}
					}
				});
		contentView = (EditText) findViewById(R.id.edit_comment);
		submitButton = (Button) findViewById(R.id.btn_commit);
		// The activity itself handles both the back and submit clicks, and onClick tells them
		// apart by view id.
		submitButton.setOnClickListener(this);
	}

	private void initHead() {
		// In this header layout the back control is the view with id menu_button.
		backButton = (ImageButton) findViewById(R.id.menu_button);
		titleView = (TextView) findViewById(R.id.mainname);
		titleView.setText("评价咨询师");
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_button:// 返回
			finish();
			break;
		case R.id.btn_commit:// 评价
			submitInfo();
			break;

		default:
			break;
		}
	}

	private void submitInfo() {
		// The checks run in order: time, then score, then text. The first one that fails shows its
		// own toast and ends the method, so only one hint appears per tap.
		if (radio1.isChecked() || radio2.isChecked()) {
			if (radio3.isChecked() || radio4.isChecked() || radio5.isChecked()) {
				// The text is kept in a field because postComment reads it from there, not from a
				// parameter.
				content = contentView.getText().toString();
				if (!StringUtils.isEmpty(content)) {
					postComment();
				} else {
					UIHelper.ToastMessage(this, "请先输入内容");
				}
			} else {
				UIHelper.ToastMessage(this, "请先评分");
			}
		} else {
			UIHelper.ToastMessage(this, "请先选择时间是否达标");
		}
	}

	/**
	 * 提交评价: 是否准时 (1 准时, 0 不准时), 评分 (0, 3 或 5) 和评论内容
	 **/
	private void postComment() {
		// Created on the main thread, so the reply is handled there and can toast and finish the
		// activity.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
				if (rs.getErrorcode() == 0) {
					UIHelper.ToastMessage(CommentActivity.this, "评价成功");
					// RESULT_OK tells the caller the rating was stored. On any other errorcode the
					// screen stays open with the server message, and the user can submit again.
					setResult(RESULT_OK);
					finish();
				} else {
					UIHelper.ToastMessage(CommentActivity.this, rs.getMsg());
				}
			}
		};
		MentalApi.postComment(orderLogId, ti, bi, content, handler);
	}

}
