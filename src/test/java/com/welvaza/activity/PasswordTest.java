/*
 * Drives the two password flows against the test server. In the SMS reset, GetBackPasswordActivtiy
 * passes the code on to SetPasswordActivtiy, and success opens LoginActivity. In the in-app
 * change, ChangePasswordActivtiy is used after logging in with a saved account. Each test tries
 * failing input first and the valid input last. It then reads the new password from two places:
 * the login screen's password field and the server's user record.
 */
package com.welvaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.view.EditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 找回密码（GetBackPasswordActivtiy → SetPasswordActivtiy）和修改密码（ChangePasswordActivtiy） */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountTestSupport {

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		connect();
		String phone = newPhone();
		server.register(phone, "abc123");
		GetBackPasswordActivtiy a = Robolectric.buildActivity(GetBackPasswordActivtiy.class).setup().get();
		fill(a, R.id.tv_phone, phone);
		// The send-code button lives inside the code field's view, so it is found under
		// R.id.tv_new_psd rather than directly on the activity.
		TextView send = a.findViewById(R.id.tv_new_psd).findViewById(R.id.edit_get_vercode);
		send.performClick();
		// The countdown text shows the request was made; only then does the test poll the server
		// for the code it recorded.
		waitFor("倒计时", () -> "重新发送59s".equals(send.getText().toString()));
		waitFor("短信验证码", () -> server.lastCode(phone) != null);
		String code = server.lastCode(phone);
		// 验证码不对：服务器的说明
		fill(a, R.id.tv_new_psd, String.format("%05d", (Integer.parseInt(code) + 1) % 100000));
		a.findViewById(R.id.bt_next).performClick();
		setPwd(opened(a, SetPasswordActivtiy.class), "xyz789", "xyz789");
		waitForToast("验证码错误");
		// 验证码对了：密码改好，登录页带着新密码
		fill(a, R.id.tv_new_psd, code);
		a.findViewById(R.id.bt_next).performClick();
		SetPasswordActivtiy s = opened(a, SetPasswordActivtiy.class);
		// A mismatched confirmation is refused by the screen itself, so the latest toast is read
		// without waiting.
		setPwd(s, "xyz789", "xyz788");
		assertEquals("确认密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		setPwd(s, "xyz789", "xyz789");
		// Success shows only as a started activity, so the test polls for it before opening
		// LoginActivity.
		waitFor("登录页", () -> shadowOf(s).peekNextStartedActivity() != null);
		LoginActivity login = opened(s, LoginActivity.class);
		assertEquals("xyz789", ((EditView) login.findViewById(R.id.login_ev_password)).getEtText());
		assertEquals("xyz789", server.user(phone).get("password"));
	}

	@Test
	public void passwordIsChangedAfterItsChecks() {
		String phone = newPhone();
		server.register(phone, "abc&12"); // 一页注册只限长度，原密码可以有 &
		BlueApp.saveUserNameAndPwd(phone, "abc&12");
		ChangePasswordActivtiy a = Robolectric.buildActivity(ChangePasswordActivtiy.class).setup().get();
		// The activity is built before connecting; the wait below covers the login made with the
		// saved account once the connection is up.
		connect();
		waitFor("用保存的账号登录", () -> server.loggedIn(phone));
		change(a, "abc124", "xyz789", "xyz789");
		// Each failing attempt is asserted right after the click with no wait, so the screen
		// answers it without a server round trip.
		assertEquals("原密码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
		change(a, "abc&12", "xyzabc", "xyzabc");
		// Letters alone fail the rule that needs both digits and letters.
		assertEquals("新密码必须由6到10位的数字和字母组合而成", ShadowToast.getTextOfLatestToast());
		change(a, "abc&12", "xyz789", "xyz788");
		assertEquals("确认密码和新密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		change(a, "abc&12", "xyz789", "xyz789");
		// Only this attempt reaches the server, so its toast is awaited.
		waitForToast("密码修改成功，请重新登录");
		LoginActivity login = opened(a, LoginActivity.class);
		assertEquals("xyz789", ((EditView) login.findViewById(R.id.login_ev_password)).getEtText());
		assertEquals("xyz789", server.user(phone).get("password"));
	}

	/**
	 * Fills the old, new and confirm fields, then presses confirm; the caller checks the outcome.
	 */
	private static void change(Activity a, String old, String pwd, String again) {
		fill(a, R.id.tv_old_psd, old);
		fill(a, R.id.tv_new_psd, pwd);
		fill(a, R.id.tv_confirm_newpsd, again);
		a.findViewById(R.id.bt_confirm).performClick();
	}
}
