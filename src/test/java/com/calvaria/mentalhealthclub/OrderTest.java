/*
 * Drives the order, comment and question screens of a signed-in user against the shared test
 * server. Data is set up through the app's own MentalApi calls, and each test then checks both
 * what the screens show and what the server stored or how often it was asked. The helpers book an
 * order, move its day into the past, open its detail screen and find the list of the orders or the
 * questions tab. Each test signs in with its own mobile number before any call, because every
 * request after sign-in is checked against that user's session.
 */
package com.calvaria.mentalhealthclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.api.MentalApi;
import com.calvaria.mentalhealthclub.bean.JudgeComment;
import com.calvaria.mentalhealthclub.bean.OrderResult;
import com.calvaria.mentalhealthclub.ui.CommentActivity;
import com.calvaria.mentalhealthclub.ui.MyAskActivity;
import com.calvaria.mentalhealthclub.ui.MyTestActivity;
import com.calvaria.mentalhealthclub.ui.OnlineAskFragment;
import com.calvaria.mentalhealthclub.ui.OnlineQuestionActivity;
import com.calvaria.mentalhealthclub.ui.OrderItemDetailActivity;
import com.calvaria.mentalhealthclub.ui.OrderUnCompleteActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** My orders, comments and online questions, through the API stand-in. */
public class OrderTest extends AppTest {

	/**
	 * Returns the order the server created. Its uuid is how later steps find the order in lists,
	 * in intents and among the server's records.
	 */
	private static OrderResult book(String doctorId, String planId) {
		return (OrderResult) call(h -> MentalApi.postOrderDoctor(doctorId, planId, h)).getObj();
	}

	/** Moves the booked day to yesterday, as if the consultation had taken place. */
	private static void makePast(String uuid) throws Exception {
		// orders() gives a new list but holds the server's live JSON objects, so changing
		// orderTime here changes what the next detail request returns. orderTime is an int in
		// yyyyMMdd form, the shape the server writes when booking, and 86400000 ms is one day
		// back.
		for (JSONObject o : server.orders()) {
			if (o.getString("uuid").equals(uuid)) {
				o.put("orderTime", Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd")
						.format(new java.util.Date(System.currentTimeMillis() - 86400000L))));
			}
		}
	}

	/**
	 * Waits for the result text to be non-empty, so that later checks run only after the order has
	 * been loaded into the screen.
	 */
	private static OrderItemDetailActivity detail(String uuid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderItemDetailActivity.class);
		OrderItemDetailActivity detail = start(OrderItemDetailActivity.class, intent.putExtra("uuid", uuid));
		waitFor(() -> text(detail, R.id.tv_result).length() > 0);
		return detail;
	}

	/**
	 * Index 0 picks the orders fragment and any other index picks the questions fragment. get()
	 * throws if that fragment has not been added yet, which is why the question tests first wait
	 * for its view.
	 */
	private static ListView page(MyTestActivity mine, int index) {
		Fragment f = mine.getSupportFragmentManager().getFragments().stream()
				.filter(x -> x.getClass() == (index == 0 ? com.calvaria.mentalhealthclub.ui.MyorderFragment.class
						: OnlineAskFragment.class))
				.findFirst().get();
		// Both fragments use the same list id, so the fragment has to be found first.
		return (ListView) f.getView().findViewById(R.id.test_list);
	}

	@Test
	public void myOrdersListAndCancelOnTheServerAndOpenOne() {
		signIn("13500135000");
		// The server lists a user's orders newest first, so row 1 is this second booking and row 2
		// is the first.
		OrderResult first = book("d1", "p1");
		OrderResult second = book("d2", "p4");
		MyTestActivity mine = start(MyTestActivity.class);
		ListView list = page(mine, 0);
		// Three positions and no footer mean that loading has ended with one leading row plus the
		// two orders, and that no further page is offered.
		waitFor(() -> list.getFooterViewsCount() == 0 && list.getCount() == 3);
		assertEquals("李医生", rowText(list, 1, R.id.tv_name).getText().toString());
		tapRow(list, 2);
		assertEquals(first.uuid, shadowOf(mine).getNextStartedActivity().getStringExtra("uuid"));
		// Cancels the newer order from its own row. Item 0 of the dialog confirms, and the server
		// then removes the order and gives the place back to its plan.
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_cancle).performClick();
		assertEquals("确认要取消预约吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> list.getCount() == 2);
		assertEquals(1, server.orders().size());
		assertEquals(first.uuid, server.orders().get(0).optString("uuid"));
		assertFalse(second.uuid.equals(server.orders().get(0).optString("uuid")));
	}

	@Test
	public void myOrdersAndQuestionsAskAgainForAFailedPage() throws Exception {
		signIn("13500135004");
		// Adds copies keyed d2-1 to d2-4, each with its own plan places. The loop's i / 5 sends
		// bookings 0–4 to d2, 5–9 to d2-1, and so on up to booking 20 on d2-4, so no plan p4 is
		// booked more than five times.
		server.copy("doctors", "id", "d2", 4);
		for (int i = 0; i < 21; i++) {
			book(i < 5 ? "d2" : "d2-" + i / 5, "p4");
			assertEquals(0, call(h -> MentalApi.submitOnlineAsk("d1", "问题", h)).getErrorcode());
		}
		MyTestActivity mine = start(MyTestActivity.class);
		ListView orders = page(mine, 0);
		// 21 orders exceed the server's default page of 20, so the list holds a leading row, 20
		// orders and a load-more footer: 22 positions.
		waitFor(() -> orders.getCount() == 22);
		loadMoreFailsThenLoadsThatPage(orders, 22);
		((RadioButton) mine.findViewById(R.id.radio_ask)).setChecked(true);
		// Checking the questions tab adds its fragment later. page(mine, 2) would throw before
		// that, hence the wait.
		waitFor(() -> mine.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof OnlineAskFragment && f.getView() != null));
		ListView asks = page(mine, 2);
		waitFor(() -> asks.getCount() == 22);
		loadMoreFailsThenLoadsThatPage(asks, 22);
	}

	@Test
	public void orderDetailEnablesItsActionsOnlyAfterTheDayAndShowsContactsOfAFreeOrder() throws Exception {
		signIn("13500135001");
		// d2's order is free. The server marks such an order paid at booking, which the
		// unfinished-order screen below shows as paid at 0.0.
		OrderResult free = book("d2", "p4");
		// The server always books a day after today, so a fresh order lies in the future and both
		// outcome buttons stay disabled.
		OrderItemDetailActivity upcoming = detail(free.uuid);
		assertEquals("您已经预约了咨询师:李医生", text(upcoming, R.id.tv_result));
		assertFalse(upcoming.findViewById(R.id.btn_complete).isEnabled());
		assertFalse(upcoming.findViewById(R.id.btn_uncomplete).isEnabled());
		assertEquals(View.VISIBLE, upcoming.findViewById(R.id.btn_telphone).getVisibility());
		assertEquals(View.GONE, upcoming.findViewById(R.id.btn_online_ask).getVisibility());
		click(upcoming, R.id.btn_telphone);
		assertEquals("tel:01077778888", shadowOf(upcoming).getNextStartedActivityForResult().intent.getDataString());

		// Only a newly opened detail screen sees the moved date. The first screen is not reloaded.
		makePast(free.uuid);
		OrderItemDetailActivity past = detail(free.uuid);
		assertTrue(past.findViewById(R.id.btn_complete).isEnabled());
		click(past, R.id.btn_complete);
		// The comment screen starts only after the request that stores status 1 has answered,
		// hence the wait.
		waitFor(() -> shadowOf(past).peekNextStartedActivityForResult() != null);
		assertEquals(CommentActivity.class.getName(),
				shadowOf(past).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals(1, server.orders().get(0).getInt("status"));

		// Item 1 of the not-completed dialog stores status 3 and opens the unfinished-order screen
		// with the intent that is kept below.
		click(past, R.id.btn_uncomplete);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor(() -> shadowOf(past).peekNextStartedActivityForResult() != null);
		Intent uncomplete = shadowOf(past).getNextStartedActivityForResult().intent;
		assertEquals(OrderUnCompleteActivity.class.getName(), uncomplete.getComponent().getClassName());
		assertEquals(3, server.orders().get(0).getInt("status"));

		// Starting that same intent by hand passes its extras to the new screen.
		OrderUnCompleteActivity shown = start(OrderUnCompleteActivity.class, uncomplete);
		waitFor(() -> "咨询费用:0.0元".equals(text(shown, R.id.tv_price)));
		assertEquals("支付状态:已支付", text(shown, R.id.tv_pay_state));
		click(shown, R.id.menu_button);
		assertTrue(shown.isFinishing());
		// Passing the closed screen's result code back makes the detail screen finish as well.
		shadowOf(past).receiveResult(uncomplete, shadowOf(shown).getResultCode(), null);
		assertTrue(past.isFinishing());
	}

	@Test
	public void commentChecksItsInputsThenShowsAmongTheDoctorsComments() {
		signIn("13500135002");
		OrderResult order = book("d1", "p3");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
		CommentActivity comment = start(CommentActivity.class, intent.putExtra("uuid", order.uuid));
		// The inputs are checked in a fixed order: whether the time was met, then the score, then
		// the text. Each commit therefore stops at the next missing one.
		click(comment, R.id.btn_commit);
		waitForToast("请先选择时间是否达标");
		((RadioButton) comment.findViewById(R.id.radio_time_ok)).setChecked(true);
		click(comment, R.id.btn_commit);
		waitForToast("请先评分");
		((RadioButton) comment.findViewById(R.id.radio_middle)).setChecked(true);
		click(comment, R.id.btn_commit);
		waitForToast("请先输入内容");
		((TextView) comment.findViewById(R.id.edit_comment)).setText("很耐心");
		click(comment, R.id.btn_commit);
		waitFor(comment::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
		// The doctor's comments come newest first, so index 0 is the one just made. The time-met
		// choice and the middle rating arrive as ti 1 and bi 3.
		@SuppressWarnings("unchecked")
		List<JudgeComment> comments = call(h -> MentalApi.getCommentList("d1", 1, 20, h)).getList();
		assertEquals("很耐心", comments.get(0).content);
		assertEquals(1, comments.get(0).ti);
		assertEquals(3, comments.get(0).bi);
	}

	@Test
	public void askingADoctorSendsTheQuestionAndListsItWithMine() {
		signIn("13500135003");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAskActivity.class);
		MyAskActivity ask = start(MyAskActivity.class, intent.putExtra("doctorId", "d1").putExtra("doctorName", "王医生"));
		assertEquals("王医生", text(ask, R.id.mainname));
		// The right button opens this doctor's question list without sending anything.
		click(ask, R.id.right_btn);
		assertEquals(OnlineQuestionActivity.class.getName(),
				shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
		click(ask, R.id.btn_sure);
		waitForToast("请先输入内容");
		// An empty question is refused in the app, before any request reaches the server.
		assertEquals(0, server.hits("psychiatrist/ask"));
		((TextView) ask.findViewById(R.id.tv_content)).setText("最近总是失眠怎么办?");
		click(ask, R.id.btn_sure);
		waitFor(ask::isFinishing);
		OnlineQuestionActivity questions = next(ask, OnlineQuestionActivity.class);
		ListView list = questions.findViewById(R.id.test_list);
		// Once loading ends there are two positions: a leading row and the new question.
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(2, list.getCount());
		assertEquals("最近总是失眠怎么办?", rowText(list, 1, R.id.tv_content).getText().toString());

		MyTestActivity mine = start(MyTestActivity.class);
		((RadioButton) mine.findViewById(R.id.radio_ask)).setChecked(true);
		waitFor(() -> mine.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof OnlineAskFragment && f.getView() != null));
		// A question row shows the doctor's name, which the server copies into each question when
		// it is asked.
		ListView own = page(mine, 2);
		waitFor(() -> own.getFooterViewsCount() == 0);
		assertEquals("王医生", rowText(own, 1, R.id.tv_name).getText().toString());
	}
}
