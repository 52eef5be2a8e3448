/*
 * Shows one booked consultation fetched by its uuid and lets the user contact the counsellor or
 * report how the session ended. onCreate reads the uuid, binds the views, then getDetail requests
 * the order. Its handler stores the OrderResult in the result field, and initData fills the texts
 * and decides which buttons are shown or enabled. The online ask and telephone clicks read that
 * stored result, so they depend on getDetail having succeeded. Reporting an outcome posts status
 * 1, 2 or 3, opens CommentActivity or OrderUnCompleteActivity, and a RESULT_OK from either closes
 * this screen in onActivityResult.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.TimeUtil;
import com.calvaria.mentalhealthclub.util.UIHelper;

public class OrderItemDetailActivity extends Activity implements
		View.OnClickListener {
	private ImageButton backButton;
	private TextView titleView;
	private ProgressDialog mProgressDialog;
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
	 * Set only by a successful getDetail response and null until then; the ask and telephone
	 * clicks dereference it.
	 */
	private OrderResult result;
	/**
	 * Order key taken from the launching intent, used both for the detail request and for the
	 * status post.
	 */
	private String uuid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// Passes this activity to the shared HealthApp instance before any views are set up.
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

	private void initView() {
		mProgressDialog = new ProgressDialog(this);
		resultView = (TextView) findViewById(R.id.tv_result);
		timeView = (TextView) findViewById(R.id.tv_result_time);
		priceView = (TextView) findViewById(R.id.tv_price);
		statuView = (TextView) findViewById(R.id.tv_pay_state);
		addressView = (TextView) findViewById(R.id.tv_address);
		askButton = (Button) findViewById(R.id.btn_online_ask);
		telButton = (Button) findViewById(R.id.btn_telphone);
		askButton.setOnClickListener(this);
		telButton.setOnClickListener(this);
		unCompleteButton = (Button) findViewById(R.id.btn_uncomplete);
		completeButton = (Button) findViewById(R.id.btn_complete);
		unCompleteButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		// Both outcome buttons are shown from the start but disabled; initData enables them only
		// once the appointment time has passed.
		unCompleteButton.setVisibility(View.VISIBLE);
		completeButton.setVisibility(View.VISIBLE);
		unCompleteButton.setEnabled(false);
		completeButton.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_button:
			finish();
			break;
		case R.id.btn_online_ask:// 线上咨询
			Intent i = new Intent(getApplicationContext(), MyAskActivity.class);
			i.putExtra("doctorId", result.psychiatristId);
			i.putExtra("doctorName", result.name);
			startActivity(i);
			break;
		case R.id.btn_uncomplete:// 未完成
			chooseUnCompleteReason();
			break;
		case R.id.btn_complete:// 完成
			postIsOrder(1);
			break;
		case R.id.btn_telphone:// 电话咨询
			// Hyphens are stripped before dialing, so "12-34" is passed as "1234".
			UIHelper.toActivityCall(this, result.phone.replace("-", ""));
			break;
		default:
			break;
		}
	}

	private void getDetail() {
		mProgressDialog.setMessage("获取数据中...");
		mProgressDialog.show();
		// A no-argument Handler binds to the looper of the thread creating it; getDetail runs from
		// onCreate on the main thread, so handleMessage can update views directly.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
				// Only errorcode 0 with an OrderResult payload fills the screen; any other code
				// shows the server's message as a toast.
				if (rs.getErrorcode() == 0) {
					if (rs.getObj() instanceof OrderResult) {
						result = (OrderResult) rs.getObj();
						initData(result);
					}
				} else {
					UIHelper.ToastMessage(getApplicationContext(),
							rs.getMsg());
				}
				// Dismissed whether the request succeeded or failed.
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		};
		MentalApi.getMyOrderItemDetail(uuid,handler);
	}

	private void initData(OrderResult result) {
		if (result != null) {
			// Today's date string has its hyphens removed, is parsed as a long and compared
			// numerically with orderTime; the buttons unlock only when today's number is strictly
			// greater, so an equal value keeps them disabled.
			if(Long.parseLong(TimeUtil.formateToday().replace("-",""))>result.orderTime){
				unCompleteButton.setEnabled(true);
				completeButton.setEnabled(true);
			}
			
			resultView.setText("您已经预约了咨询师:"+result.name);
			timeView.setText("预约时间:"+TimeUtil.splitTime(result.orderTime+""));
			priceView.setText("咨询费用:"+StringUtils.keep2Point(result.price)+"元");
			statuView.setText("支付状态:"+(result.payStatus==1?"已支付":"未支付"));
			// Contact options appear only for a paid or free order; the int cast truncates, so a
			// price of 0.99 becomes 0 and counts as free.
			if(result.payStatus==1 || (int)result.price==0){
				if(result.isTel==1)
					telButton.setVisibility(View.VISIBLE);
				if(result.isAsk==1){
					addressView.setVisibility(View.VISIBLE);
					addressView.setText("线下咨询地址:"+result.address);
					askButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * status 1 means completed, while 2 and 3 come from the not-completed reasons dialog; no
	 * progress dialog is shown while posting.
	 */
	private void postIsOrder(final int status){
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
				if (rs.getErrorcode() == 0) {
					Intent intent = new Intent();
					intent.putExtra("uuid", uuid);
					// Both targets receive the same uuid and share request code REQUEST_COMPLETE,
					// which onActivityResult checks.
					if(status == 1){
						intent.setClass(OrderItemDetailActivity.this, CommentActivity.class);
					}else{
						intent.setClass(OrderItemDetailActivity.this, OrderUnCompleteActivity.class);
					}
					startActivityForResult(intent, Constant.REQUEST_COMPLETE);
				} else {
					UIHelper.ToastMessage(getApplicationContext(),
							rs.getMsg());
				}
			}
		};
		MentalApi.postIsOrder(uuid,status,handler);
	}

	private void chooseUnCompleteReason() {
		// The chosen index maps to the posted status: index 0 gives 2, index 1 gives 3.
		String[] arrayItems = { "咨询师爽约", "客户未赴约" };
		Dialog alertDialog = new AlertDialog.Builder(this).setTitle("咨询未完成的原因")
				.setItems(arrayItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						postIsOrder(which==0?2:3);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).create();
		alertDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for REQUEST_COMPLETE closes this screen; a cancelled child leaves it open
		// so the user can report again.
		if(resultCode == Activity.RESULT_OK && requestCode ==Constant.REQUEST_COMPLETE){
			finish();
		}
		
	}
}
