/*
 * Checks that the manifest's launcher intent opens LoginActivity and that a short phone number is
 * refused before any login request is sent. The version check must still run. The server's base
 * address is then printed.
 */
package com.calvaria.mentalhealthclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The manifest's launcher opens the login screen. Also the README's start command. */
public class LaunchTest extends AppTest {

	@Test
	public void launcherOpensLoginAndRefusesAShortPhone() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.calvaria.mentalhealthclub");
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity login = start(LoginActivity.class, launch);
		assertNotNull(login.findViewById(R.id.login_login_btn));
		((TextView) login.findViewById(R.id.login_phone)).setText("1380013800");
		((TextView) login.findViewById(R.id.login_pwd)).setText("secret");
		click(login, R.id.login_login_btn);
		waitForToast("请输入正确的手机号码");
		// Waiting for the version check lets the screen's requests settle before the test asserts
		// that no login was sent.
		waitFor(() -> server.hits("version/checkVersion") == 1);
		assertEquals(0, server.hits("user/login"));
		assertFalse(login.isFinishing());
		System.out.println("Login screen open against the API stand-in at " + server.base());
	}
}
