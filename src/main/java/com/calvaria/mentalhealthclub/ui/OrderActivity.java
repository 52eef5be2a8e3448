/*
 * Lets the user pick one of a doctor's appointment plans from a grid and book it. Intent extras
 * give the doctor, the name, the id and a preselected position, and the plans are then fetched
 * from the server behind a progress dialog. Selection is kept in step in two places:
 * currentPosition holds the chosen index or NO_ITEM_SELECTED, and the chosen plan has status 3
 * while bookable ones have status 1. Booking posts the chosen plan. Depending on the reply, it
 * opens a pay screen and waits for its result, or opens a no-pay screen and finishes with
 * RESULT_OK.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.adapter.OderListAdapter;
import com.calvaria.mentalhealthclub.api.MentalApi;
import com.calvaria.mentalhealthclub.bean.MentalDoctor;
import com.calvaria.mentalhealthclub.bean.OrderPlan;
import com.calvaria.mentalhealthclub.bean.OrderResult;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.util.UIHelper;

import java.util.ArrayList;

/***
 * <p>
 * Description:填写预约信息界面
 * </p>
 */
public class OrderActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Value of currentPosition while no plan is chosen.
	 */
	protected static final int NO_ITEM_SELECTED = -1;
	/**
	 * Request code for the pay screen, matched in onActivityResult.
	 */
	protected static final int REQUEST_ORDER_RESULT = 100;
	private ImageButton backButton;
	private TextView titleView;
	private GridView gridView;
	private Button orderButton;
	private ProgressDialog mProgressDialog;
	private OderListAdapter adapter;
	private ArrayList<OrderPlan> plans;
	private MentalDoctor doctor;
	private String doctorName;
	private String doctorId;
	// 当前选中的
	private int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		HealthApp.getInstance().setActivity(this);
		currentPosition = getIntent()
				.getIntExtra("position", 0);
		doctor = (MentalDoctor) getIntent().getSerializableExtra("doctor");
		doctorName = getIntent().getStringExtra("doctorName");
		doctorId = getIntent().getStringExtra("doctorId");
		mProgressDialog = new ProgressDialog(this);
		initHead();
		getDataFromWebServer();
	}

	private void initHead() {
		backButton = (ImageButton) findViewById(R.id.menu_button);
		titleView = (TextView) findViewById(R.id.mainname);
		titleView.setText(doctorName);
		backButton.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(this);
		orderButton = (Button) findViewById(R.id.yuyue_btn);
		orderButton.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		OrderPlan bean = adapter.getItem(position);
		// Tapping the chosen plan unchooses it: status 3 goes back to 1 and currentPosition to
		// NO_ITEM_SELECTED. A bookable plan at currentPosition becomes chosen again. For example,
		// with plan 2 chosen, tapping 2 sets its status to 1 and currentPosition to -1.
		if (currentPosition == position) { // 点击的当前项
			if (bean.status == 3) {
				bean.status = 1;
				currentPosition = NO_ITEM_SELECTED;
			} else if (bean.status == 1) {
				bean.status = 3;
			}
			adapter.updateItem(position, bean);
		} else if (bean.status == 1) { // 点击其它可预约状态的项
			if (currentPosition != NO_ITEM_SELECTED) { // 修改之前选中的项
				OrderPlan last = adapter.getItem(currentPosition);
				last.status = 1;
				adapter.updateItem(currentPosition, last);
			}
			bean.status = 3;
			adapter.updateItem(position, bean);
			currentPosition = position; // 保存当前选中位置
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_button:
			finish();
			break;
		case R.id.yuyue_btn:
			// Booking needs a chosen plan among loaded plans. Otherwise only a message is shown.
			if (adapter != null && currentPosition != NO_ITEM_SELECTED) {
				OrderPlan bean = adapter.getItem(currentPosition);
				orderDoctor(doctorId, bean.uuid);
			} else {
				UIHelper.ToastMessage(getApplicationContext(), "请先选择时间");
			}
			break;
		default:
			break;
		}
	}

	// 获取网络数据
	private void getDataFromWebServer() {
		mProgressDialog.setMessage("获取数据中...");
		mProgressDialog.show();
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
				if (rs.getErrorcode() == 0) {
					// The list in the doctor-detail reply is taken as the plan list, and a new
					// adapter is built for it.
					plans = (ArrayList<OrderPlan>) rs.getList();
					adapter = new OderListAdapter(getApplicationContext(), plans);
					gridView.setAdapter(adapter);
					// The preselected plan stays chosen only if it is in the list and bookable
					// (status 1). Otherwise the screen starts with nothing chosen.
					OrderPlan plan = currentPosition < plans.size() ? adapter.getItem(currentPosition) : null;
					// For example, a preselected position of 4 with only 3 plans, or a plan whose
					// status is not 1, sets currentPosition to NO_ITEM_SELECTED.
					if (plan != null && plan.status == 1) {
						plan.status = 3;
						adapter.updateItem(currentPosition, plan);
					} else{
						currentPosition = NO_ITEM_SELECTED;
					}
				} else {
					UIHelper.ToastMessage(getApplicationContext(), rs.getMsg());
				}
				// The dialog is closed after success or failure alike.
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			};
		};
		MentalApi.getMentalDoctorDetail(doctorId, handler);
	}

	private void orderDoctor(String doctorId, String orderPlanId) {
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
				if (rs.getErrorcode() == 0) {
					// A success whose object is not an OrderResult changes nothing on screen.
					if (rs.getObj() instanceof OrderResult) {
						OrderResult orderResult = (OrderResult) rs.getObj();
						Intent intent = new Intent();
						intent.putExtra("orderTime", orderResult.orderTime);
						intent.putExtra("doctorName", doctorName);
						intent.putExtra("price", orderResult.price);
						intent.putExtra("doctor", doctor);
						// needPay 1 opens the pay screen and waits for its result. Any other value
						// opens the no-pay screen with payStatus and closes this one.
						if (orderResult.needPay == 1) { // 需要支付，进入支付结果界面
							intent.putExtra("uuid", orderResult.uuid);
							intent.setClass(getApplicationContext(),
									OrderResultNeedPayActivity.class);
							startActivityForResult(intent, REQUEST_ORDER_RESULT);
						} else {
							intent.putExtra("payStatus", orderResult.payStatus);
							intent.setClass(getApplicationContext(),
									OrderResultUnNeedPayActivity.class);
							startActivity(intent);
							// RESULT_OK tells the caller that the order succeeded before this
							// screen closes.
							setResult(RESULT_OK);
							finish();
						}
					}
				} else {
					UIHelper.ToastMessage(getApplicationContext(), rs.getMsg());
				}
			};
		};
		MentalApi.postOrderDoctor(doctorId, orderPlanId, handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the pay screen returns RESULT_OK, the same result is passed back and this screen
		// closes. Other results leave it open for another choice.
		if (resultCode == RESULT_OK && requestCode == REQUEST_ORDER_RESULT) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
