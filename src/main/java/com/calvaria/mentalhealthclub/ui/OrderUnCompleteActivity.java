/*
 * Shows the details of an order reported as not completed. onCreate reads the uuid, binds the
 * views, then requests the order through MentalApi. The handler fills the texts only for errorcode
 * 0 with an OrderResult payload and shows the server's message otherwise. With the bottom button
 * hidden, the back button is the only action.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.api.MentalApi;
import com.calvaria.mentalhealthclub.bean.OrderResult;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.util.TimeUtil;
import com.calvaria.mentalhealthclub.util.UIHelper;

/**
 * 未完成预约详情
 *
 */
public class OrderUnCompleteActivity extends Activity implements View.OnClickListener{
	private String uuid; 
	private ImageButton backButton;
	private TextView titleView;
	private TextView resultView;
	private TextView timeView;
	private TextView priceView;
	private TextView statuView;
	private Button uncompleteButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_uncomplete);
		HealthApp.getInstance().setActivity(this);
		uuid = getIntent().getStringExtra("uuid");
		initHead();
		initView();
		getDetail();
	}
	
	private void initHead() {
		backButton = (ImageButton) findViewById(R.id.menu_button);
		titleView = (TextView) findViewById(R.id.mainname);
		titleView.setText("预约详情");
		backButton.setOnClickListener(this);
	}
	
	private void initView(){
		resultView = (TextView) findViewById(R.id.tv_result);
		timeView = (TextView) findViewById(R.id.tv_result_time);
		priceView = (TextView) findViewById(R.id.tv_price);
		statuView = (TextView) findViewById(R.id.tv_pay_state);
		uncompleteButton = (Button) findViewById(R.id.btn_sure);
		uncompleteButton.setOnClickListener(this);
		// Hidden right away, so its listener cannot fire from the screen while it stays GONE.
		uncompleteButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_button:
			// RESULT_OK here makes OrderItemDetailActivity, which opened this with request
			// REQUEST_COMPLETE, finish too. The system back key returns RESULT_CANCELED by default,
			// which leaves that screen open.
			setResult(Activity.RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
	
	private void getDetail() {
		// Created on the main thread from onCreate, so handleMessage runs there and may set the
		// texts.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
				// No progress dialog is shown, so the views keep their layout defaults until the
				// response arrives.
				if (rs.getErrorcode() == 0) {
					if (rs.getObj() instanceof OrderResult) {
						OrderResult result = (OrderResult) rs.getObj();
						initData(result);
					}
				} else {
					UIHelper.ToastMessage(getApplicationContext(),
							rs.getMsg());
				}
			}
		};
		MentalApi.getMyOrderItemDetail(uuid,handler);
	}

	private void initData(OrderResult result) {
		if (result != null) {
			resultView.setText("您已经预约了咨询师:"+result.name);
			timeView.setText("预约时间:"+TimeUtil.splitTime(result.orderTime+""));
			// Unlike the other order screens, the price is appended as is, without
			// StringUtils.keep2Point.
			priceView.setText("咨询费用:"+result.price+"元");
			// Only payStatus 1 reads as paid; every other value reads as unpaid.
			statuView.setText("支付状态:"+(result.payStatus==1?"已支付":"未支付"));
		}
	}
}
