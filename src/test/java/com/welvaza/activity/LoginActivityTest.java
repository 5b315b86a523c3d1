/*
 * Drives LoginActivity against the test server. The right phone and password show a success toast,
 * start MainActivity, set BlueApp.user and save the credentials in SharedPreferences. A wrong
 * password only gets the error toast. Both tests assume the server already knows 13800138000 with
 * the password abc123.
 */
package com.welvaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvaza.AppTestSupport;
import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.util.SharedPreferencesUtil;
import com.welvaza.view.EditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

	private LoginActivity loginAs(String phone, String pwd) {
		// The connection has to exist before the login button is clicked.
		connect();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditView) a.findViewById(R.id.login_ev_phone)).setEtText(phone);
		((EditView) a.findViewById(R.id.login_ev_password)).setEtText(pwd);
		a.findViewById(R.id.login_btn_login).performClick();
		return a;
	}

	@Test
	public void rightPasswordLogsInAndSavesIt() {
		LoginActivity a = loginAs("13800138000", "abc123");
		waitForToast("登录成功");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13800138000", BlueApp.user.getMobile());
		// Reads the credentials back through the same SharedPreferences helper that MainActivity's
		// saved login uses.
		String[] saved = new SharedPreferencesUtil(a).getUserNamePassword();
		assertEquals("13800138000", saved[0]);
		assertEquals("abc123", saved[1]);
	}

	@Test
	public void wrongPasswordIsRefused() {
		// Only the password differs from the account the server knows.
		loginAs("13800138000", "wrong1");
		waitForToast("用户名密码错误，请重新输入");
	}
}
