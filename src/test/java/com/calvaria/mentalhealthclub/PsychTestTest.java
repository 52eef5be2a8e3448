/*
 * Exercises the test catalogue, the question pager, the result screen and the user's past tests,
 * combining the local DBManager cache, the device's network state and the server's replies. Some
 * tests turn the active network off through Robolectric's ConnectivityManager shadow. This shows
 * that a screen falls back to cached rows or skips a request; the saved network info is restored
 * before the test goes on. takeTest submits fixed answers through TestApi so that the result
 * screens have real data to show.
 */
package com.calvaria.mentalhealthclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.calvaria.mentalhealthclub.api.TestApi;
import com.calvaria.mentalhealthclub.bean.Article;
import com.calvaria.mentalhealthclub.bean.MyTest;
import com.calvaria.mentalhealthclub.bean.Question;
import com.calvaria.mentalhealthclub.bean.TestCatlog;
import com.calvaria.mentalhealthclub.db.DBManager;
import com.calvaria.mentalhealthclub.ui.ArticleDetailActivity;
import com.calvaria.mentalhealthclub.ui.DefaultActivity;
import com.calvaria.mentalhealthclub.ui.DefaultTestActivity;
import com.calvaria.mentalhealthclub.ui.DoctorDetailActivity;
import com.calvaria.mentalhealthclub.ui.MyTestActivity;
import com.calvaria.mentalhealthclub.ui.TestResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Psychological tests through the real screens and the API stand-in. */
public class PsychTestTest extends AppTest {


	/** The answer buttons of the question page at a position. */
	private static LinearLayout choices(FragmentActivity a, int position) {
		// Each question page is a fragment that carries its index as the position argument. The
		// first fragment whose argument matches is used.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.getArguments() != null && f.getArguments().getInt("position") == position) {
				return (LinearLayout) f.getView().findViewById(R.id.test_choose);
			}
		}
		// Throwing with the position turns a missing page into a clear test failure rather than a
		// null view.
		throw new AssertionError("no page " + position);
	}

	@Test
	public void catalogueShowsStoredRowsThenTheServersPageAndOpensATest() {
		signIn("13900139000");
		// The server has no survey with this name, so seeing it proves the list was read from the
		// database.
		TestCatlog stored = new TestCatlog();
		stored.uuid = "old";
		stored.name = "旧测评";
		new DBManager(org.robolectric.RuntimeEnvironment.getApplication()).addCatlog(stored);
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the screen shows the cache and never calls survey/list, as the
		// zero hit count confirms.
		shadowOf(cm).setActiveNetworkInfo(null);
		DefaultActivity catalogue = start(DefaultActivity.class);
		ListView list = catalogue.findViewById(R.id.test_list);
		assertEquals("旧测评", rowText(list, 1, R.id.test_list_name).getText().toString());
		assertEquals(0, server.hits("survey/list"));
		shadowOf(cm).setActiveNetworkInfo(online);
		// A pull with the network back asks the server once. The server's first survey then takes
		// position 1, marked as not yet taken.
		pull(list);
		waitFor(() -> server.hits("survey/list") == 1 && list.getFooterViewsCount() == 0);
		assertEquals("焦虑自评", rowText(list, 1, R.id.test_list_name).getText().toString());
		assertEquals("去测评", rowText(list, 1, R.id.test_list_haslog_tv).getText().toString());
		assertEquals(0, list.getFooterViewsCount());
		// The cache now holds the old row plus the server's two surveys.
		assertEquals(3, new DBManager(catalogue).getCatlogList(">", 0, 20).size());
		// A second pull must still leave three positions, one leading row and two surveys, so a
		// refresh replaces the rows rather than appending to them.
		pull(list);
		waitFor(() -> server.hits("survey/list") == 2);
		waitFor(() -> list.getCount() == 3);
		tapRow(list, 2);
		Intent open = shadowOf(catalogue).getNextStartedActivity();
		assertEquals(DefaultTestActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("s2", open.getStringExtra("id"));
	}

	@Test
	public void catalogueLoadMoreOfflineOrRefusedAsksForThatPageAgain() throws Exception {
		signIn("13900139004");
		// Nineteen copies of s2 make 21 surveys, one more than a page of 20. The list therefore
		// holds a leading row, 20 surveys and a footer at position 21.
		server.copy("surveys", "uuid", "s2", 19);
		DefaultActivity catalogue = start(DefaultActivity.class);
		ListView list = catalogue.findViewById(R.id.test_list);
		waitFor(() -> list.getCount() == 22);
		View footer = list.getAdapter().getView(21, null, list);
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) catalogue
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Clicking the footer while offline must not start a load, so its progress bar stays
		// hidden.
		footer.performClick();
		assertEquals(View.GONE, footer.findViewById(R.id.progress_bar).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(online);
		loadMoreFailsThenLoadsThatPage(list, 22);
	}

	@Test
	public void aTestThatFailedToLoadIgnoresItsButtons() {
		signIn("13900139005");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DefaultTestActivity.class);
		// This id matches no survey, so the server refuses it and the screen has no questions.
		DefaultTestActivity test = start(DefaultTestActivity.class, intent.putExtra("id", "none"));
		waitForToast("测评不存在");
		// Next, confirm and submit must not fail on an empty test. Submit still reports the test
		// as unfinished.
		click(test, R.id.rightbtn);
		click(test, R.id.common_sure);
		click(test, R.id.test_tj);
		waitForToast("答题未完成");
	}

	@Test
	public void takingATestChecksEachStepAndMarksTheCatalogueRowDone() {
		signIn("13900139001");
		DefaultActivity catalogue = start(DefaultActivity.class);
		ListView list = catalogue.findViewById(R.id.test_list);
		waitFor(() -> list.getCount() == 3);
		tapRow(list, 1);
		// peek leaves the intent queued so that next() can still start the test screen. The intent
		// is kept to hand the test's result back to the catalogue later.
		Intent open = shadowOf(catalogue).peekNextStartedActivityForResult().intent;
		DefaultTestActivity test = next(catalogue, DefaultTestActivity.class);
		// One fragment for each of the first survey's three questions.
		waitFor(() -> test.getSupportFragmentManager().getFragments().size() == 3);

		// Moving on without an answer, going back from the first question and submitting early are
		// each refused with a toast.
		click(test, R.id.rightbtn);
		waitForToast("请先答完当前题目在前往下一题");
		click(test, R.id.leftbtn);
		waitForToast("已经是第一题");
		click(test, R.id.test_tj);
		waitForToast("答题未完成");
		choices(test, 0).getChildAt(1).performClick();
		assertEquals(View.VISIBLE, test.findViewById(R.id.common_sure).getVisibility());
		LinearLayout multi = choices(test, 1);
		// On the multi-choice page a second click takes a choice back, so only choice 0 stays
		// selected.
		multi.getChildAt(0).performClick();
		multi.getChildAt(2).performClick();
		multi.getChildAt(2).performClick();
		assertTrue(multi.getChildAt(0).isSelected());
		// Steps forward, back and forward again before answering the last question.
		click(test, R.id.common_sure);
		click(test, R.id.leftbtn);
		click(test, R.id.common_sure);
		choices(test, 2).getChildAt(2).performClick();
		assertEquals(View.VISIBLE, test.findViewById(R.id.lay_back).getVisibility());

		// Back asks for confirmation. Dismissing the dialog keeps the test open so it can still be
		// submitted.
		test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确认是否要退出本次测试？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		click(test, R.id.test_tj);
		waitFor(test::isFinishing);
		MyTest result = (MyTest) shadowOf(test).getNextStartedActivity().getSerializableExtra("obj");
		assertEquals("您有轻度焦虑, 建议适当放松.", result.resultMemo);
		// Handing the result code back marks row 1 as taken without asking the server. The
		// following pull gets the same mark from the server, whose hasLog is 1 once this user has
		// a result for the survey.
		shadowOf(catalogue).receiveResult(open, shadowOf(test).getResultCode(), null);
		waitFor(() -> "已测试".equals(rowText(list, 1, R.id.test_list_haslog_tv).getText().toString()));
		pull(list);
		waitFor(() -> server.hits("survey/list") == 2 && list.getFooterViewsCount() == 0);
		assertEquals("已测试", rowText(list, 1, R.id.test_list_haslog_tv).getText().toString());
	}

	/** Answers C to every question of s1 through the app's TestApi. */
	private static MyTest takeTest() {
		// The server adds letter − 'A' + 1 for each chosen letter, so three C answers always score
		// 3 + 3 + 3 = 9 and so always get the same memo.
		List<Question> answers = new ArrayList<>();
		for (String id : new String[] { "q1", "q2", "q3" }) {
			Question q = new Question();
			q.uuid = id;
			q.myAnswer = "C";
			answers.add(q);
		}
		return (MyTest) call(h -> TestApi.commitTest("s1", answers, h)).getObj();
	}

	@Test
	public void resultShowsTheMemoAndOpensItsDoctorsAndArticles() {
		signIn("13900139002");
		MyTest mt = takeTest();
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TestResultActivity.class);
		// The result travels as a serializable extra under the key the test screen uses.
		intent.putExtra("obj", mt);
		TestResultActivity result = start(TestResultActivity.class, intent);
		assertEquals("您的焦虑较明显, 建议咨询心理医生.", text(result, R.id.test_result_memo));
		ListView doctors = result.findViewById(R.id.listview);
		assertEquals(2, doctors.getCount());
		// Row 1 of the doctor list opens the detail of d3 by its id.
		tapRow(doctors, 1);
		Intent doctor = shadowOf(result).getNextStartedActivity();
		assertEquals(DoctorDetailActivity.class.getName(), doctor.getComponent().getClassName());
		assertEquals("d3", doctor.getStringExtra("uid"));
		LinearLayout news = result.findViewById(R.id.test_result_news);
		assertEquals(2, news.getChildCount());
		// The second news entry opens the article detail with the Article itself as the extra.
		news.getChildAt(1).performClick();
		Intent article = shadowOf(result).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("n2", ((Article) article.getSerializableExtra("obj")).id);
	}

	@Test
	public void myTestsShowStoredRowsThenTheServersAndOpenTheResult() {
		signIn("13900139003");
		// A cached result the server does not have, counted among the cached rows below.
		MyTest stored = new MyTest();
		stored.uuid = "old";
		stored.surveyName = "旧结果";
		new DBManager(org.robolectric.RuntimeEnvironment.getApplication()).addMyTest(stored);
		// 21 results in all. The server lists them newest first, so page 1 holds the 20 later ones
		// and page 2 holds only this first one.
		MyTest taken = takeTest();
		for (int i = 0; i < 20; i++) {
			takeTest();
		}
		MyTestActivity mine = start(MyTestActivity.class);
		((RadioButton) mine.findViewById(R.id.radio_test)).setChecked(true);
		ListView list = mine.findViewById(R.id.fragment_list);
		// Before loading more there are 22 positions: a leading row, the 20 results of page 1 and
		// a load-more footer, after exactly one survey/my request.
		waitFor(() -> list.getCount() == 22 && server.hits("survey/my") == 1);
		assertEquals(1, list.getFooterViewsCount());
		// The cache holds the stored row and the 20 results of page 1. After page 2 it holds 22.
		assertEquals(21, new DBManager(mine).getMyTestList(">", 0, 100).size());
		loadMoreFailsThenLoadsThatPage(list, 22);
		assertEquals(22, new DBManager(mine).getMyTestList(">", 0, 100).size());
		assertEquals("焦虑自评", rowText(list, 21, R.id.mytest_list_catlog).getText().toString());
		// Position 21 is the last row loaded, the oldest result, so it opens the first test taken.
		tapRow(list, 21);
		MyTest opened = (MyTest) shadowOf(mine).getNextStartedActivity().getSerializableExtra("obj");
		assertEquals(taken.uuid, opened.uuid);
		assertEquals(taken.resultMemo, opened.resultMemo);
	}
}
