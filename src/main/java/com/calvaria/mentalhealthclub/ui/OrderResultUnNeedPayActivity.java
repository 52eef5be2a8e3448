/*
 * Displays a booking from intent extras alone, with no network request, and offers contact options
 * once payment is confirmed. It reuses the order-detail layout of OrderItemDetailActivity but
 * takes the counsellor's phone, address and contact flags from the MentalDoctor extra instead of a
 * fetched order. The online ask and telephone clicks check that the doctor extra is present before
 * using it.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.bean.MentalDoctor;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.TimeUtil;
import com.calvaria.mentalhealthclub.util.UIHelper;

public class OrderResultUnNeedPayActivity extends Activity implements
		View.OnClickListener {
	private ImageButton backButton;
	private TextView titleView;
	private TextView resultView;
	private TextView timeView;
	private TextView priceView;
	private TextView statuView;
	private TextView addressView;
	private Button askButton;
	private Button telButton;
	private Button unCompleteButton;
	private Button completeButton;
	/**
	 * Defaults when extras are missing: price 0.0, orderTime 0 and payStatus 0.
	 */
	private double price;
	private String doctorName;
	private int orderTime;
	/**
	 * 1 means paid; any other value, including the default, is shown as unpaid.
	 */
	private int payStatus;
	private MentalDoctor doctor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		HealthApp.getInstance().setActivity(this);
		doctor = (MentalDoctor) getIntent().getSerializableExtra("doctor");
		doctorName = getIntent().getStringExtra("doctorName");
		orderTime = getIntent().getIntExtra("orderTime", 0);
		price = getIntent().getDoubleExtra("price", 0.0d);
		payStatus = getIntent().getIntExtra("payStatus", 0);
		initHead();
		initView();
	}

	private void initHead() {
		backButton = (ImageButton) findViewById(R.id.menu_button);
		titleView = (TextView) findViewById(R.id.mainname);
		titleView.setText("预约详情");
		backButton.setOnClickListener(this);
	}

	private void initView() {
		resultView = (TextView) findViewById(R.id.tv_result);
		timeView = (TextView) findViewById(R.id.tv_result_time);
		priceView = (TextView) findViewById(R.id.tv_price);
		statuView = (TextView) findViewById(R.id.tv_pay_state);
		addressView = (TextView) findViewById(R.id.tv_address);
		unCompleteButton = (Button) findViewById(R.id.btn_uncomplete);
		completeButton = (Button) findViewById(R.id.btn_complete);
		unCompleteButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		askButton = (Button) findViewById(R.id.btn_online_ask);
		telButton = (Button) findViewById(R.id.btn_telphone);
		askButton.setOnClickListener(this);
		telButton.setOnClickListener(this);
		
		resultView.setText("您已经预约了咨询师:" + doctorName);
		timeView.setText("预约时间:" + TimeUtil.splitTime(orderTime + ""));
		priceView.setText("咨询费用:" + StringUtils.keep2Point(price) + "元");
		statuView.setText("支付状态:" + (payStatus == 1 ? "已支付" : "未支付"));
		// Unlike OrderItemDetailActivity, a zero price does not unlock contact options here; only
		// payStatus 1 does.
		if (payStatus == 1) {
			// A paid launch needs the doctor extra, since its fields are read here directly.
			if (doctor.isAsk == 1) {
				addressView.setVisibility(View.VISIBLE);
				addressView.setText("线下咨询地址:" + doctor.address);
				askButton.setVisibility(View.VISIBLE);
			}
			if (doctor.isTel == 1) {
				telButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_button:
			finish();
			break;
		case R.id.btn_online_ask:// 线上咨询
			if (doctor != null) {
				Intent i = new Intent(getApplicationContext(),
						MyAskActivity.class);
				// The doctor's id goes under the same doctorId key that OrderItemDetailActivity
				// fills from psychiatristId.
				i.putExtra("doctorId", doctor.id);
				i.putExtra("doctorName", doctor.name);
				startActivity(i);
			}
			break;
		case R.id.btn_telphone:// 电话咨询
			if (doctor != null) {
				// Hyphens are removed from the phone number before the call screen is opened.
				UIHelper.toActivityCall(this, doctor.phone.replace("-", ""));
			}
			break;
		default:
			break;
		}
	}

}
