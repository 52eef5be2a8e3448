/*
 * Shows the summary of a new booking that still has to be paid, together with the user's
 * virtual-account balance, and pays it. All data comes from intent extras and the current user
 * held by HealthApp; no detail request is made. A successful pay call deducts the price locally,
 * opens OrderResultUnNeedPayActivity with payStatus 1, reports RESULT_OK to the caller and closes
 * this screen.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.calvaria.mentalhealthclub.bean.MentalDoctor;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.bean.User;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.TimeUtil;
import com.calvaria.mentalhealthclub.util.UIHelper;

/**
 * 预约详情页面(需要支付)
 *
 */
public class OrderResultNeedPayActivity extends Activity implements
		View.OnClickListener {
	private ImageButton backButton;
	private TextView titleView;
	private ProgressDialog mProgressDialog;
	private TextView resultView;
	private TextView timeView;
	private TextView priceView;
	private TextView virtualView;
	private Button payButton;
	/**
	 * Missing extras fall back to defaults: price 0.0 and orderTime 0.
	 */
	private double price;
	private String doctorName;
	private int orderTime;
	private String uuid;
	private MentalDoctor doctor;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_result);
		HealthApp.getInstance().setActivity(this);
		doctor = (MentalDoctor) getIntent().getSerializableExtra("doctor");
		doctorName = getIntent().getStringExtra("doctorName");
		orderTime = getIntent().getIntExtra("orderTime", 0);
		price = getIntent().getDoubleExtra("price", 0.0d);
		uuid = getIntent().getStringExtra("uuid");
		user = HealthApp.getInstance().getCurUser();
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
		mProgressDialog = new ProgressDialog(this);
		resultView = (TextView) findViewById(R.id.tv_result);
		timeView = (TextView) findViewById(R.id.tv_result_time);
		priceView = (TextView) findViewById(R.id.tv_price);
		virtualView = (TextView) findViewById(R.id.tv_virtual);
		payButton = (Button) findViewById(R.id.btn_sure);
		payButton.setOnClickListener(this);

		resultView.setText("您已经预约了咨询师:" + doctorName);
		timeView.setText("预约时间:" + TimeUtil.splitTime(orderTime + ""));
		priceView.setText("咨询费用:" + StringUtils.keep2Point(price) + "元");
		// virtualAccount is read straight from the current user, so a logged-in user is a
		// precondition for this screen.
		virtualView.setText("可用开心豆:" + user.virtualAccount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_button:
			finish();
			break;
		case R.id.btn_sure:// 支付
			pay();
			break;
		default:
			break;
		}
	}
	
	private void payComplete(){
		// The balance is reduced on the User object taken in onCreate, without refetching; a
		// balance of 50 and a price of 30 leave 20.
		user.virtualAccount = user.virtualAccount - price;
		Intent intent = new Intent();
		// The uuid is not forwarded; the next screen works only from these extras.
		intent.putExtra("doctor", doctor);
		intent.putExtra("orderTime", orderTime);
		intent.putExtra("doctorName", doctorName);
		intent.putExtra("price", price);
		intent.putExtra("payStatus", 1);
		intent.setClass(getApplicationContext(),OrderResultUnNeedPayActivity.class);
		startActivity(intent);
		// RESULT_OK, set before finish, tells the launching activity that the payment went
		// through.
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * 支付操作
	 */
	private void pay() {
		mProgressDialog.setMessage("正在支付...");
		mProgressDialog.show();
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
				if (rs.getErrorcode() == 0) {
					UIHelper.ToastMessage(OrderResultNeedPayActivity.this, "支付成功");
					payComplete();
				} else {
					UIHelper.ToastMessage(OrderResultNeedPayActivity.this, rs.getMsg());
				}
				// Runs after payComplete has already called finish; dismissing here still closes
				// the dialog before the window goes away.
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		};
		// The price is sent twice as text, once as the full double and once truncated to an int,
		// so 30.5 becomes "30.5" and "30"; the "0" argument is passed as is.
		MentalApi.pay(uuid,price+"","0",(int)price+"", handler);
	}
}
