/*
 * Drives the account flows end to end under Robolectric. Each test types into fields and clicks
 * ids on real activities, waits for toasts or for a screen to finish, and checks HealthApp's
 * current user, the stored preferences and the server's records. AppTest supplies the helpers:
 * start opens a screen, call runs an API call and yields its Result, next follows a started
 * activity, and server.hits counts requests to a path. Each test uses its own phone numbers and
 * builds its own accounts.
 */
package com.calvaria.mentalhealthclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.api.UserApi;
import com.calvaria.mentalhealthclub.bean.User;
import com.calvaria.mentalhealthclub.ui.ChangePwdAcitivity;
import com.calvaria.mentalhealthclub.ui.DefaultActivity;
import com.calvaria.mentalhealthclub.ui.HotSpotActivity;
import com.calvaria.mentalhealthclub.ui.LoginActivity;
import com.calvaria.mentalhealthclub.ui.MainAnimatedSliding;
import com.calvaria.mentalhealthclub.ui.MentalDoctorActivity;
import com.calvaria.mentalhealthclub.ui.MentalHelpActivity;
import com.calvaria.mentalhealthclub.ui.MyPayListActivity;
import com.calvaria.mentalhealthclub.ui.MyTestActivity;
import com.calvaria.mentalhealthclub.ui.RegActivity;
import com.calvaria.mentalhealthclub.ui.UserInfoActivity;
import com.calvaria.mentalhealthclub.ui.UserInfoDetailActivity;
import com.calvaria.mentalhealthclub.util.ShareUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDatePickerDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Accounts and the main screen, through the real screens and the API stand-in. */
public class AccountTest extends AppTest {

	/**
	 * Sets the text directly rather than through key events; an empty string clears the field
	 * between validation steps.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Covers a refused password, a successful login, and the automatic login on the next start
	 * from stored credentials.
	 */
	@Test
	public void logInRefusesAWrongPasswordThenLogsInAndAgainOnTheNextStart() {
		// The account is first registered through the API; errorcode 0 is the success value
		// asserted throughout.
		assertEquals(0, call(h -> UserApi.reg("13800138000", "secret", "小明", h)).getErrorcode());
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_phone, "13800138000");
		type(login, R.id.login_pwd, "wrong");
		// A wrong password must produce a toast and leave the login screen open.
		click(login, R.id.login_login_btn);
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		type(login, R.id.login_pwd, "secret");
		click(login, R.id.login_login_btn);
		// A good login finishes the screen and starts MainAnimatedSliding, which next then
		// confirms.
		waitFor(login::isFinishing);
		next(login, MainAnimatedSliding.class);
		assertEquals("13800138000", HealthApp.getInstance().getCurUser().mobile);

		// With the current user cleared, a new login screen must log in by itself and finish,
		// restoring the saved password.
		HealthApp.getInstance().setCurUser(null);
		LoginActivity again = start(LoginActivity.class);
		waitFor(again::isFinishing);
		assertEquals("secret", HealthApp.getInstance().getCurUser().password);
		// Three login requests: the refused one, the typed one, and the automatic one at restart.
		assertEquals(3, server.hits("user/login"));
	}

	@Test
	public void registerChecksInOrderThenTheLoginScreenLogsInWithTheNewAccount() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.login_to_reg);
		// peekNext leaves the intent queued so next can still follow it; the intent is kept to
		// deliver the registration result later.
		Intent regIntent = shadowOf(login).peekNextStartedActivityForResult().intent;
		RegActivity reg = next(login, RegActivity.class);
		// Each row is phone, password, repeat, nickname and expected toast. Each row fills one
		// more field correctly than the last, which shows the checks run in this order; the first
		// phone has only ten digits.
		String[][] steps = { { "1380013800", "", "", "", "请输入正确的手机号码" },
				{ "13800138001", "", "", "", "请输入正确的密码" }, { "13800138001", "pw", "pw2", "", "两次密码不一致" },
				{ "13800138001", "pw", "pw", "", "请填写姓名或昵称" } };
		for (String[] step : steps) {
			type(reg, R.id.reg_phone, step[0]);
			type(reg, R.id.reg_pwd, step[1]);
			type(reg, R.id.reg_repwd, step[2]);
			type(reg, R.id.reg_nickname, step[3]);
			click(reg, R.id.login_login_btn);
			waitForToast(step[4]);
		}
		// None of the refused attempts reached the server.
		assertEquals(0, server.hits("user/regist"));
		// A second account is registered directly so the duplicate-phone refusal can be shown; the
		// password fields still hold pw and pw from the last row.
		assertEquals(0, call(h -> UserApi.reg("13800138009", "x", "已有", h)).getErrorcode());
		type(reg, R.id.reg_phone, "13800138009");
		type(reg, R.id.reg_nickname, "小红");
		click(reg, R.id.login_login_btn);
		waitForToast("该手机号已注册");
		assertFalse(reg.isFinishing());
		// Only the phone changes, so the same form now registers a fresh number.
		type(reg, R.id.reg_phone, "13800138001");
		click(reg, R.id.login_login_btn);
		waitFor(reg::isFinishing);
		// The result carries the new username, and passing it back to the login screen must log it
		// in with 小红 as the current user.
		Intent data = shadowOf(reg).getResultIntent();
		assertEquals("13800138001", data.getStringExtra("username"));
		shadowOf(login).receiveResult(regIntent, Activity.RESULT_OK, data);
		waitFor(login::isFinishing);
		assertEquals("小红", HealthApp.getInstance().getCurUser().username);
	}

	@Test
	public void mainScreenShowsTheUserAndOpensEveryEntry() {
		// The header must show signIn's user: name, phone, zero beans, 0% completion and the male
		// icon.
		signIn("13800138002");
		MainAnimatedSliding main = start(MainAnimatedSliding.class);
		assertEquals("小明", text(main, R.id.userinfo_username));
		assertEquals("13800138002", text(main, R.id.userinfo_phone));
		assertEquals("我的开心豆:0", text(main, R.id.userinfo_virtual_money));
		assertEquals("0%", text(main, R.id.userinfo_completepercentage_tv));
		assertEquals(R.drawable.male, shadowOf(((ImageView) main.findViewById(R.id.userinfo_sex)).getDrawable())
				.getCreatedFromResId());

		// entries[i] must open screens[i]; getNextStartedActivity removes each intent, so the next
		// click's intent is the one checked.
		int[] entries = { R.id.lay_default, R.id.lay_hospital, R.id.lay_mental_help, R.id.lay_hot, R.id.lay_my_test,
				R.id.lay_money };
		Class<?>[] screens = { DefaultActivity.class, MentalDoctorActivity.class, MentalHelpActivity.class,
				HotSpotActivity.class, MyTestActivity.class, MyPayListActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			assertEquals(screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// Back asks for confirmation, and dismissing the dialog leaves the app running.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确认要退出程序吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		click(main, R.id.userinfo_logout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认要退出登录吗？", shadowOf(dialog).getTitle().toString());
		// Item 0 confirms logout, which must clear the current user and hasLogin, finish the menu
		// and open the login screen.
		shadowOf(dialog).clickOnItem(0);
		assertNull(HealthApp.getInstance().getCurUser());
		assertFalse(new ShareUtil(main).getBooleanValues("hasLogin"));
		assertTrue(main.isFinishing());
		next(main, LoginActivity.class);
	}

	@Test
	public void menuButtonOpensAndClosesTheMenu() {
		signIn("13800138003");
		MainAnimatedSliding main = start(MainAnimatedSliding.class);
		android.support.v4.widget.SlidingPaneLayout pane = main.findViewById(R.id.slide_panel);
		// The pane starts closed, so the first click must open it.
		assertFalse(pane.isOpen());
		// frames run the pane's slide, as the screen's drawing would
		click(main, R.id.menu_button);
		waitFor(() -> {
			pane.computeScroll();
			return pane.isOpen();
		});
		// The second click must reverse the first and close the pane again.
		click(main, R.id.menu_button);
		waitFor(() -> {
			pane.computeScroll();
			return !pane.isOpen();
		});
	}

	/** Chooses the album on the edit screen and hands back a picture from it. */
	private static void pickPicture(UserInfoActivity edit) {
		// Item 0 of the head dialog is the album, and picking from it must start
		// ACTION_GET_CONTENT.
		click(edit, R.id.userinfo_head);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri uri = Uri.parse("content://media/external/images/1");
		// A 40 by 40 PNG is registered under the content URI so the screen can open and decode it
		// when the result arrives.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(edit.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void aRefusedPictureUploadEndsTheLoading() {
		signIn("13800138007");
		UserInfoActivity edit = start(UserInfoActivity.class);
		// A fresh API login for the same number happens before the upload. The test expects the
		// upload to be refused as 登录已失效 and the loading dialog to close once the toast appears.
		call(h -> UserApi.login("13800138007", "secret", h));
		pickPicture(edit);
		android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitForToast("登录已失效, 请重新登录");
		assertFalse(loading.isShowing());
	}

	@Test
	public void editProfileUploadsAPictureAndSavesToTheServerAndTheMenu() throws Exception {
		User user = signIn("13800138004");
		MainAnimatedSliding main = start(MainAnimatedSliding.class);
		click(main, R.id.userinfo_edit);
		// The edit intent is kept so the screen's result can be handed back to the menu.
		Intent editIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
		UserInfoActivity edit = next(main, UserInfoActivity.class);

		pickPicture(edit);
		ImageView head = edit.findViewById(R.id.userinfo_head);
		// The wait below passes only when a different BitmapDrawable replaces this drawable.
		android.graphics.drawable.Drawable placeholder = head.getDrawable();
		waitForToast("上传成功");
		waitFor(() -> head.getDrawable() != placeholder && head.getDrawable() instanceof BitmapDrawable);

		type(edit, R.id.userinfo_nickname, "小王");
		click(edit, R.id.userinfo_birthday);
		DatePickerDialog.OnDateSetListener onDate = shadowOf(
				(DatePickerDialog) ShadowDatePickerDialog.getLatestDialog()).getOnDateSetListenerCallback();
		// A birthday in 2999 must be refused on save. Months are zero-based, so 1990, 4, 20 shows
		// as 1990-5-20.
		onDate.onDateSet(null, 2999, 0, 1);
		click(edit, R.id.common_sure);
		waitForToast("生日应该在当前日期之前");
		onDate.onDateSet(null, 1990, 4, 20);
		assertEquals("1990-5-20", text(edit, R.id.userinfo_birthday));
		click(edit, R.id.userinfo_sex_female);
		click(edit, R.id.common_sure);
		waitFor(edit::isFinishing);

		// After choosing female, the server record must hold sex 2, a head image under its
		// /images/ path and 30% completion.
		JSONObject ext = server.byMobile("13800138004").getJSONObject("userExtend");
		assertEquals(2, ext.getInt("sex"));
		assertTrue(ext.getString("headImg").startsWith(server.base() + "/images/"));
		assertEquals(30, ext.getInt("completePercentage"));
		// The User returned by signIn carries the new name, so the edit reaches that same object.
		assertEquals("小王", user.username);
		// Delivering RESULT_OK to the menu must refresh its header: name, 30% and the female icon.
		shadowOf(main).receiveResult(editIntent, Activity.RESULT_OK, null);
		assertEquals("小王", text(main, R.id.userinfo_username));
		assertEquals("30%", text(main, R.id.userinfo_completepercentage_tv));
		assertEquals(R.drawable.female, shadowOf(((ImageView) main.findViewById(R.id.userinfo_sex)).getDrawable())
				.getCreatedFromResId());
	}

	@Test
	public void changePasswordRefusesBadInputThenChangesItOnTheServerAndForTheNextStart() {
		// The login goes through the screen so the credentials are stored for the restart at the
		// end.
		assertEquals(0, call(h -> UserApi.reg("13800138005", "secret", "小明", h)).getErrorcode());
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_phone, "13800138005");
		type(login, R.id.login_pwd, "secret");
		click(login, R.id.login_login_btn);
		waitFor(login::isFinishing);
		ChangePwdAcitivity change = start(ChangePwdAcitivity.class);
		// Rows are old, new, repeat and expected toast; the old password is checked first, then an
		// empty new one, then a mismatched repeat.
		String[][] steps = { { "bad", "new", "new", "旧密码不一致" }, { "secret", "", "", "请输入正确的密码" },
				{ "secret", "new", "other", "两次密码不一致" } };
		for (String[] step : steps) {
			type(change, R.id.changepwd_old_pwd, step[0]);
			type(change, R.id.changepwd_new_pwd, step[1]);
			type(change, R.id.changepwd_new_repwd, step[2]);
			click(change, R.id.common_sure);
			waitForToast(step[3]);
		}
		// None of the refusals reached user/changePwd.
		assertEquals(0, server.hits("user/changePwd"));
		// Only the repeat changes; secret and new from the last row stay in place.
		type(change, R.id.changepwd_new_repwd, "new");
		click(change, R.id.common_sure);
		waitFor(change::isFinishing);
		// The current user, the server and the stored login must all take the new password, as the
		// API login and the restart confirm.
		assertEquals("new", HealthApp.getInstance().getCurUser().password);
		assertEquals(0, call(h -> UserApi.login("13800138005", "new", h)).getErrorcode());

		HealthApp.getInstance().setCurUser(null);
		LoginActivity again = start(LoginActivity.class);
		waitFor(again::isFinishing);
		assertEquals("new", HealthApp.getInstance().getCurUser().password);
	}

	@Test
	public void editDetailsChecksTheIdCardAndSavesTheCodes() throws Exception {
		signIn("13800138006");
		UserInfoDetailActivity detail = start(UserInfoDetailActivity.class);
		// Ten digits fail the id-card format check. Eighteen digits pass it, and the next check,
		// weight, then fails, because only height is filled.
		type(detail, R.id.userinfo_identitycard, "1234567890");
		click(detail, R.id.common_sure);
		waitForToast("身份证号码格式不对");
		type(detail, R.id.userinfo_identitycard, "110101199003071234");
		type(detail, R.id.userinfo_height, "170");
		click(detail, R.id.common_sure);
		waitForToast("请输入您的体重");
		type(detail, R.id.userinfo_weight, "60");
		// Selection 2 on each spinner must be saved as the code "2", as the blood and job fields
		// show.
		for (int id : new int[] { R.id.userinfo_blood, R.id.userinfo_marital, R.id.userinfo_education,
				R.id.userinfo_job }) {
			((Spinner) detail.findViewById(id)).setSelection(2);
		}
		click(detail, R.id.common_sure);
		waitFor(detail::isFinishing);
		JSONObject ext = server.byMobile("13800138006").getJSONObject("userExtend");
		assertEquals("2", ext.getString("blood"));
		assertEquals("2", ext.getString("job"));
		assertEquals("170", ext.getString("height"));
		// Completion must rise to 70 both on the server and for the current user.
		assertEquals(70, ext.getInt("completePercentage"));
		assertEquals(70, HealthApp.getInstance().getCurUser().completePercentage);
	}
}
