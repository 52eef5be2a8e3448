/*
 * Base class for the Robolectric tests. The first test to run starts one ApiServer on a free port
 * and points the app at it through the api.host system property, and the server's data is reset
 * before every test. Screens and API calls answer on Handlers of the main looper, so every wait
 * goes through waitFor, which idles that looper and polls a condition. signIn registers and logs
 * in through UserApi and makes that user the app's current user, which the screen helpers then
 * rely on. The remaining helpers start activities, read and tap views, and drive list gestures.
 */
package com.calvaria.mentalhealthclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.api.UserApi;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.bean.User;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Runs the app under Robolectric against the API stand-in in stubs/, started once for the JVM
 * and reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so one server serves the whole JVM and every subclass.
	 */
	protected static ApiServer server;

	@Before
	public void startServer() throws Exception {
		// Only the first test creates the server. Port 0 lets the system pick a free port, and
		// base() then gives the address the app reads from api.host.
		if (server == null) {
			server = new ApiServer(0);
			System.setProperty("api.host", server.base());
		}
		// This runs before every test, so data, hit counts and orders from earlier tests never
		// carry over.
		server.reset();
	}

	/** Runs the main looper until the condition holds, as the app's Handlers receive replies. */
	protected static void waitFor(BooleanSupplier condition) {
		waitFor(condition, "");
	}

	/**
	 * Each round idles the main looper for 20 ms of simulated time so queued Handler messages run,
	 * then checks the condition. Between rounds the real thread sleeps 20 ms so network threads
	 * can reply. After 15 s of wall time it fails, naming what was awaited and the latest toast,
	 * which usually carries the app's error message.
	 */
	protected static void waitFor(BooleanSupplier condition, String what) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling comes before the check, so pending messages get to run at least once even
			// when the condition already holds.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out " + what + ", last toast: " + ShadowToast.getTextOfLatestToast());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), "for toast " + text);
	}

	/**
	 * Hands a fresh Handler to the request; the API code sends its reply there under
	 * Constant.HTTP_BACK_RS. The one-slot array holds the Result because a lambda cannot assign a
	 * local. If no Result is ever sent, the call fails when waitFor times out.
	 */
	protected static Result call(java.util.function.Consumer<Handler> request) {
		final Result[] out = new Result[1];
		request.accept(new Handler() {
			public void handleMessage(Message msg) {
				out[0] = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
			}
		});
		waitFor(() -> out[0] != null);
		return out[0];
	}

	/** Registers and signs in a user through the app's own UserApi, as the login screen does. */
	protected static User signIn(String mobile) {
		return signIn(mobile, 0);
	}

	/** As signIn, with beans recharged on the stand-in before the login. */
	protected static User signIn(String mobile, double beans) {
		// Registration must return errorcode 0, so a mobile used twice in one test would fail
		// here; each test uses its own number.
		assertEquals(0, call(h -> UserApi.reg(mobile, "secret", "小明", h)).getErrorcode());
		if (beans > 0) {
			try {
				// Recharging between register and login means the user returned by login already
				// carries the balance.
				server.recharge(mobile, beans);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		User user = (User) call(h -> UserApi.login(mobile, "secret", h)).getObj();
		// The user built from the login reply gets the password the test registered with, so the
		// current user holds it too.
		user.password = "secret";
		HealthApp.getInstance().setCurUser(user);
		return user;
	}

	/**
	 * Taps a list's load-more footer while the server refuses the session, then again with a new
	 * session: the first tap must leave the footer idle and the second load the page that failed.
	 */
	protected static void loadMoreFailsThenLoadsThatPage(ListView list, int count) {
		// The last adapter row is the load-more footer; asking the adapter for it directly needs
		// no layout pass.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		User current = HealthApp.getInstance().getCurUser();
		// A second login issues a new session while the app still holds the old user, whose
		// session the first tap then finds refused.
		User renewed = (User) call(h -> UserApi.login(current.mobile, "secret", h)).getObj();
		// The toast count is taken before the tap, so the wait notices a new toast even when its
		// text matches the previous one.
		int toasts = ShadowToast.shownToastCount();
		footer.performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts, "for the refusal");
		assertEquals("登录已失效, 请重新登录", ShadowToast.getTextOfLatestToast());
		// After the refusal the footer must be idle again, with the spinner hidden and the label
		// reset, so that it can be tapped a second time.
		assertEquals(View.GONE, footer.findViewById(R.id.progress_bar).getVisibility());
		assertEquals("加载更多", ((TextView) footer.findViewById(R.id.tv_load_more)).getText().toString());
		// With the renewed user in place, the second tap asks again for the same page that failed.
		HealthApp.getInstance().setCurUser(renewed);
		footer.performClick();
		// The footer is removed once the last page is in, so its absence marks the end; count
		// includes the header row.
		waitFor(() -> list.getFooterViewsCount() == 0, "for the last page");
		assertEquals(count, list.getCount());
	}

	/**
	 * setup() runs create, start, postCreate, resume and visible, so the returned activity is on
	 * screen and the requests from its onCreate have already been sent.
	 */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		return c.setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The activity the given one started last, created and resumed. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes the intent off the queue, so a second call sees the start after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** A text view of the row at a position, header rows counted, as the list's adapter shows it. */
	protected static TextView rowText(ListView list, int position, int id) {
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
	}

	/** Pulls the list down well past its head and lets go. */
	protected static void pull(ListView list) {
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, 600, 0));
	}

	/** Taps the list row at a position, header rows counted. */
	protected static void tapRow(ListView list, int position) {
		// Nothing lays the list out here, so it is measured and laid out at 480 by 4000 px. That
		// turns rows into child views, letting getChildAt find the row for the position once the
		// first visible position is subtracted.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}
}
