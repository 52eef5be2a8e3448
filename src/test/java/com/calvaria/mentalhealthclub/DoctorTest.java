/*
 * Tests the doctor screens against the shared ApiServer: the doctor list and its filter radios,
 * the detail screen, booking a plan, paying in beans, and the recharge and consumption records.
 * order() walks from the detail screen through a plan tap into OrderActivity, as a user would, and
 * waits for the plans grid. bookAndOpenPayment continues through the booking button to the payment
 * screen. Each test signs in with its own mobile so registrations never collide. Many assertions
 * read the server's hit counts, orders and user records to check what the app actually sent.
 */
package com.calvaria.mentalhealthclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.calvaria.mentalhealthclub.adapter.OderListAdapter;
import com.calvaria.mentalhealthclub.ui.DoctorDetailActivity;
import com.calvaria.mentalhealthclub.ui.MentalDoctorActivity;
import com.calvaria.mentalhealthclub.ui.MyAskActivity;
import com.calvaria.mentalhealthclub.ui.MyPayListActivity;
import com.calvaria.mentalhealthclub.ui.OrderActivity;
import com.calvaria.mentalhealthclub.ui.OrderResultNeedPayActivity;
import com.calvaria.mentalhealthclub.ui.OrderResultUnNeedPayActivity;

import com.calvaria.mentalhealthclub.api.MentalApi;
import com.calvaria.mentalhealthclub.bean.OrderResult;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Doctors, booking, paying with beans and money records, through the API stand-in. */
public class DoctorTest extends AppTest {

	/**
	 * The id goes under both uid and doctorId, so each doctor screen finds it under whichever key
	 * it reads; the doctor name is fixed.
	 */
	private static Intent doctor(Class<?> cls, String id) {
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("uid", id).putExtra("doctorId", id)
				.putExtra("doctorName", "医生");
	}

	/** OrderActivity opened from the doctor's detail screen by a tap on a plan, its plans loaded. */
	private static OrderActivity order(String doctorId, int position) {
		DoctorDetailActivity detail = start(DoctorDetailActivity.class, doctor(DoctorDetailActivity.class, doctorId));
		GridView plans = detail.findViewById(R.id.gridview);
		waitFor(() -> plans.getAdapter() != null);
		// The position doubles as the item id, and no row view is passed to the click.
		plans.performItemClick(null, position, position);
		OrderActivity order = next(detail, OrderActivity.class);
		// The plan tap is also recorded as a start for result; popping that record leaves the
		// detail screen's queue empty.
		shadowOf(detail).getNextStartedActivityForResult();
		GridView grid = order.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		return order;
	}

	private static void tapPlan(OrderActivity order, int position) {
		GridView grid = order.findViewById(R.id.gridview);
		grid.performItemClick(null, position, position);
	}

	@Test
	public void doctorsListFiltersByTheRadiosAndOpenOne() {
		signIn("13600136000");
		MentalDoctorActivity doctors = start(MentalDoctorActivity.class);
		ListView list = doctors.findViewById(R.id.listview);
		// The wait needs both the first list request and the footer's removal, which means the
		// page is in. The count of 4 is the header plus three doctors.
		waitFor(() -> server.hits("psychiatrist/list") == 1 && list.getFooterViewsCount() == 0);
		assertEquals(4, list.getCount());
		// The same three doctors must also be stored in the app's local database.
		assertEquals(3, new com.calvaria.mentalhealthclub.db.DBManager(doctors)
				.getMentalDoctorList(null, null, null, ">", 0, 20).size());
		int[] radios = { R.id.radio_appoint, R.id.radio_telphone, R.id.radio_ask, R.id.radio_all };
		String[] second = { "李医生", "李医生", "张医生", "李医生" };
		// Each radio checked sends one more list request, so the awaited hit count is i + 2: 2 for
		// the first radio, 5 for the last. The expected name at row 2 changes with the filter,
		// showing the order came back different.
		for (int i = 0; i < radios.length; i++) {
			((RadioButton) doctors.findViewById(radios[i])).setChecked(true);
			final int hits = i + 2;
			waitFor(() -> server.hits("psychiatrist/list") == hits && list.getFooterViewsCount() == 0,
					hits + " " + server.hits("psychiatrist/list") + " " + list.getFooterViewsCount());
			assertEquals(second[i], rowText(list, 2, R.id.tv_name).getText().toString());
		}
		assertEquals(4, list.getCount());
		// Rows 1 and 2 are the first two doctors after the header; tv_ask shows whether each one
		// takes consultations.
		assertEquals("可咨询", rowText(list, 1, R.id.tv_ask).getText().toString());
		assertEquals("不可咨询", rowText(list, 2, R.id.tv_ask).getText().toString());
		// Position 3 counts the header, so this is the third doctor, d3.
		tapRow(list, 3);
		assertEquals("d3", shadowOf(doctors).getNextStartedActivity().getStringExtra("uid"));
	}

	@Test
	public void doctorDetailShowsTheDoctorPhotoPlansAndNoCommentPanel() {
		signIn("13600136001");
		DoctorDetailActivity detail = start(DoctorDetailActivity.class, doctor(DoctorDetailActivity.class, "d1"));
		ImageView head = detail.findViewById(R.id.user_head);
		Drawable layoutImage = head.getDrawable();
		// The name is awaited first because the photo is fetched after the detail arrives.
		waitFor(() -> "王医生".equals(text(detail, R.id.mainname)));
		// The photo counts as loaded only when the drawable is no longer the layout's own and is a
		// BitmapDrawable; the 32 px width then shows it is the server's image.
		waitFor(() -> head.getDrawable() != layoutImage && head.getDrawable() instanceof BitmapDrawable,
				"for the doctor's photo");
		assertEquals(32, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
		assertEquals("价格:30.00元", text(detail, R.id.tv_hospital));
		assertEquals("好评量:12", text(detail, R.id.tv_good));
		assertEquals("需要支付:是", text(detail, R.id.tv_pay));
		assertEquals("从事心理咨询十年", text(detail, R.id.tv_sumary));
		GridView grid = detail.findViewById(R.id.gridview);
		assertEquals(3, grid.getCount());
		waitFor(() -> detail.findViewById(R.id.lay_no_comment).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, detail.findViewById(R.id.lay_comment).getVisibility());
		// The index of the tapped plan, here 2, travels to OrderActivity as the position extra.
		grid.performItemClick(null, 2, 2);
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("position", -1));
	}

	@Test
	public void bookingChoosesOnePlanAndOpensTheScreenForThePayment() throws Exception {
		signIn("13600136002");
		OrderActivity order = order("d1", 1);
		GridView grid = order.findViewById(R.id.gridview);
		OderListAdapter plans = (OderListAdapter) grid.getAdapter();
		// The plan at the passed position, 1, arrives with status 2, which the book button does
		// not treat as a choice, so the first press only asks for a time.
		assertEquals(2, plans.getItem(1).status);
		click(order, R.id.yuyue_btn);
		waitForToast("请先选择时间");
		tapPlan(order, 0);
		// Status 3 marks the chosen plan and 1 a free one. Choosing plan 2 frees plan 0, and
		// tapping plan 2 again frees it too, leaving nothing chosen for the next press.
		assertEquals(3, plans.getItem(0).status);
		tapPlan(order, 2);
		assertEquals(1, plans.getItem(0).status);
		assertEquals(3, plans.getItem(2).status);
		tapPlan(order, 2);
		assertEquals(1, plans.getItem(2).status);
		click(order, R.id.yuyue_btn);
		waitForToast("请先选择时间");
		tapPlan(order, 0);
		click(order, R.id.yuyue_btn);
		// The payment screen is started for a result, so the wait peeks without consuming and the
		// next line takes the intent.
		waitFor(() -> shadowOf(order).peekNextStartedActivityForResult() != null);
		Intent pay = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals(OrderResultNeedPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(30.0, pay.getDoubleExtra("price", 0), 0);
		// Only plan 0 was chosen, and the server's single order names it as p1.
		JSONObject booked = server.orders().get(0);
		assertEquals("p1", booked.getString("orderPlanId"));

		// For d2 the opening plan arrives already chosen. Booking goes straight to the no-payment
		// result screen with payStatus 1 and finishes OrderActivity.
		OrderActivity free = order("d2", 0);
		assertEquals(3, ((OderListAdapter) ((GridView) free.findViewById(R.id.gridview)).getAdapter()).getItem(0).status);
		click(free, R.id.yuyue_btn);
		waitFor(free::isFinishing);
		Intent done = shadowOf(free).getNextStartedActivity();
		assertEquals(OrderResultUnNeedPayActivity.class.getName(), done.getComponent().getClassName());
		assertEquals(1, done.getIntExtra("payStatus", 0));
	}

	@Test
	public void bookingWithoutALoadedPlanOnlyAsksForATime() {
		signIn("13600136005");
		// Position 5 is past the loaded plans, so nothing is preselected. The unknown doctor dx
		// gets a not-found toast, and neither press may create an order.
		OrderActivity beyond = start(OrderActivity.class, doctor(OrderActivity.class, "d1").putExtra("position", 5));
		waitFor(() -> ((GridView) beyond.findViewById(R.id.gridview)).getAdapter() != null);
		click(beyond, R.id.yuyue_btn);
		waitForToast("请先选择时间");
		OrderActivity unknown = start(OrderActivity.class, doctor(OrderActivity.class, "dx"));
		waitForToast("医生不存在");
		click(unknown, R.id.yuyue_btn);
		waitForToast("请先选择时间");
		assertEquals(0, server.orders().size());
	}

	@Test
	public void doctorsAskAgainForAFailedPage() throws Exception {
		signIn("13600136006");
		// With three doctors plus eighteen copies of d2, the count of 22 first means the header, a
		// page of twenty and the footer. Once the footer is gone it means the header and all 21
		// doctors.
		server.copy("doctors", "id", "d2", 18);
		MentalDoctorActivity doctors = start(MentalDoctorActivity.class);
		ListView list = doctors.findViewById(R.id.listview);
		waitFor(() -> server.hits("psychiatrist/list") == 1 && list.getCount() == 22);
		loadMoreFailsThenLoadsThatPage(list, 22);
	}

	/**
	 * Books d1's first plan and starts the payment screen from the intent that OrderActivity
	 * started for a result.
	 */
	private static OrderResultNeedPayActivity bookAndOpenPayment() {
		OrderActivity order = order("d1", 0);
		click(order, R.id.yuyue_btn);
		waitFor(() -> shadowOf(order).peekNextStartedActivityForResult() != null);
		return start(OrderResultNeedPayActivity.class, shadowOf(order).getNextStartedActivityForResult().intent);
	}

	@Test
	public void payingIsRefusedWithTooFewBeans() throws Exception {
		signIn("13600136003");
		OrderResultNeedPayActivity pay = bookAndOpenPayment();
		assertEquals("可用开心豆:0.0", text(pay, R.id.tv_virtual));
		click(pay, R.id.btn_sure);
		waitForToast("开心豆余额不足");
		// A refused payment must leave the server's order unpaid, the local balance at 0 and the
		// payment screen open.
		assertEquals(0, server.orders().get(0).getInt("payStatus"));
		assertEquals(0.0, HealthApp.getInstance().getCurUser().virtualAccount, 0);
		assertTrue(!pay.isFinishing());
	}

	@Test
	public void payingWithEnoughBeansLowersThemAndShowsTheContacts() throws Exception {
		signIn("13600136004", 100);
		OrderResultNeedPayActivity pay = bookAndOpenPayment();
		click(pay, R.id.btn_sure);
		waitFor(pay::isFinishing);
		// The 100 beans recharged minus the price of 30 leaves 70, in both the app's current user
		// and the server's record.
		assertEquals(70.0, HealthApp.getInstance().getCurUser().virtualAccount, 0);
		assertEquals(70.0, server.byMobile("13600136004").getJSONObject("userExtend").getDouble("virtualAccount"), 0);
		assertEquals(1, server.orders().get(0).getInt("payStatus"));
		OrderResultUnNeedPayActivity paid = next(pay, OrderResultUnNeedPayActivity.class);
		assertEquals("支付状态:已支付", text(paid, R.id.tv_pay_state));
		assertEquals("线下咨询地址:海淀区学院路1号", text(paid, R.id.tv_address));
		click(paid, R.id.btn_online_ask);
		Intent ask = shadowOf(paid).getNextStartedActivity();
		assertEquals(MyAskActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("d1", ask.getStringExtra("doctorId"));
		click(paid, R.id.btn_telphone);
		Intent dial = shadowOf(paid).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01033334444", dial.getDataString());

		MyPayListActivity records = start(MyPayListActivity.class);
		// MyPayListActivity holds two fragments, recharges first and consumption second, each with
		// its own test_list.
		ListView recharges = records.getSupportFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.test_list);
		waitFor(() -> recharges.getFooterViewsCount() == 0);
		assertEquals("预约豆充值:100", rowText(recharges, 1, R.id.tv_content).getText().toString());
		// The tv_pay tab must become selected, and the second fragment's list then shows the
		// payment to the doctor.
		click(records, R.id.tv_pay);
		assertTrue(records.findViewById(R.id.tv_pay).isSelected());
		android.support.v4.app.Fragment consume = records.getSupportFragmentManager().getFragments().get(1);
		ListView consumed = consume.getView().findViewById(R.id.test_list);
		waitFor(() -> consumed.getFooterViewsCount() == 0);
		assertEquals("向王医生支付:30", rowText(consumed, 1, R.id.tv_content).getText().toString());
	}

	@Test
	public void moneyRecordsAskAgainForAFailedPage() throws Exception {
		// 21 bookings at 30 beans each need 630 beans, recharged before the login.
		signIn("13600136008", 21 * 30);
		server.copy("doctors", "id", "d1", 6);
		for (int i = 0; i < 21; i++) {
			// d1 takes i 0 to 2, and i / 3 then names d1-1 to d1-6 for i 3 to 20, three bookings
			// per doctor. Every third booking uses p3 and the others p1.
			String doctorId = i < 3 ? "d1" : "d1-" + i / 3;
			String planId = i % 3 == 2 ? "p3" : "p1";
			OrderResult booked = (OrderResult) call(h -> MentalApi.postOrderDoctor(doctorId, planId, h)).getObj();
			// Each booking is paid at once and must return errorcode 0, giving 21 consumption
			// records.
			assertEquals(0, call(h -> MentalApi.pay(booked.uuid, "30", "0", "30", h)).getErrorcode());
		}
		// Twenty recharges of 1, plus the one at sign-in, make 21 recharge records, so both lists
		// need a second page.
		for (int i = 0; i < 20; i++) {
			server.recharge("13600136008", 1);
		}
		MyPayListActivity records = start(MyPayListActivity.class);
		List<android.support.v4.app.Fragment> pages = records.getSupportFragmentManager().getFragments();
		ListView recharges = pages.get(0).getView().findViewById(R.id.test_list);
		ListView consumed = pages.get(1).getView().findViewById(R.id.test_list);
		waitFor(() -> recharges.getCount() == 22 && consumed.getCount() == 22);
		loadMoreFailsThenLoadsThatPage(recharges, 22);
		// Switches to the consumption tab before its footer is tested.
		click(records, R.id.tv_pay);
		loadMoreFailsThenLoadsThatPage(consumed, 22);
	}
}
