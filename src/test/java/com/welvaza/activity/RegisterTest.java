/*
 * Covers three registration paths. The SMS code screen leads to a password screen; a password
 * screen can also be reached directly with a taken number or a wrong code; and a one-screen form
 * sends its own code. Checks the screens make themselves are asserted right after the click.
 * Answers from the server are awaited with waitForToast. assertRegistered checks the same four
 * outcomes for both successful paths: the toast, MainActivity started, credentials saved locally,
 * and the account on the server.
 */
package com.welvaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 用短信验证码注册（RegistyzmActivity → SetRegistPwdActivtiy）和一页注册（RegisterActivity） */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestSupport {

	/**
	 * Every attempt goes through here, so all three fields are overwritten each time and nothing
	 * is left over from the previous try.
	 */
	private static void registerOnOneScreen(Activity a, String phone, String pwd, String again) {
		fill(a, R.id.register_shoujihao, phone);
		fill(a, R.id.register_mima, pwd);
		fill(a, R.id.register_chongfumima, again);
		a.findViewById(R.id.register_zhuce).performClick();
	}

	/** 注册成功：提示、进入主页、账号密码已保存，服务器上有了这个账号 */
	private static void assertRegistered(Activity a, String phone, String pwd) {
		waitForToast("注册成功");
		// getNextStartedActivity removes the intent it returns, so each call sees only the next
		// activity started.
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The saved pair is read as [user name, password].
		String[] saved = new SharedPreferencesUtil(BlueApp.getAppContext()).getUserNamePassword();
		assertEquals(phone, saved[0]);
		assertEquals(pwd, saved[1]);
		assertEquals(pwd, server.user(phone).get("password"));
	}

	@Test
	public void registersWithSmsCode() {
		connect();
		String phone = newPhone();
		RegistyzmActivity a = Robolectric.buildActivity(RegistyzmActivity.class).setup().get();
		fill(a, R.id.tv_phone, phone);
		TextView send = a.findViewById(R.id.tv_new_psd).findViewById(R.id.edit_get_vercode);
		send.performClick();
		waitFor("倒计时", () -> "重新发送59s".equals(send.getText().toString()));
		// The button stays disabled during the countdown, which blocks a second request.
		assertFalse(send.isEnabled());
		waitFor("短信验证码", () -> server.lastCode(phone) != null);
		// Four digits are refused locally, because the code must be five long.
		fill(a, R.id.tv_new_psd, "1234");
		a.findViewById(R.id.bt_next).performClick();
		assertEquals("验证码输入有误，长度为5位", ShadowToast.getTextOfLatestToast());
		fill(a, R.id.tv_new_psd, server.lastCode(phone));
		a.findViewById(R.id.bt_next).performClick();

		SetRegistPwdActivtiy s = opened(a, SetRegistPwdActivtiy.class);
		setPwd(s, "123456", "123456");
		// Digits alone fail the rule that needs both digits and letters.
		assertEquals("密码必须由6到10位的数字和字母组合而成", ShadowToast.getTextOfLatestToast());
		setPwd(s, "abc123", "abc124");
		assertEquals("确认密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		setPwd(s, "abc123", "abc123");
		assertRegistered(s, phone, "abc123");
	}

	@Test
	public void takenNumberOrWrongCodeIsRefused() {
		connect();
		// The password screen is built straight from an intent with a phone and code, skipping the
		// code screen; the expected answer is the registered-number toast.
		Activity s = Robolectric.buildActivity(SetRegistPwdActivtiy.class, new Intent()
				.putExtra("phone", "13800138000").putExtra("yzm", "12345")).setup().get();
		setPwd(s, "abc123", "abc123");
		waitForToast("该手机号已注册!");
		// 已发过验证码的号码，验证码不对就不注册（界面同样只说“该手机号已注册!”）
		String phone = newPhone();
		RegistyzmActivity a = Robolectric.buildActivity(RegistyzmActivity.class).setup().get();
		fill(a, R.id.tv_phone, phone);
		a.findViewById(R.id.tv_new_psd).findViewById(R.id.edit_get_vercode).performClick();
		waitFor("短信验证码", () -> server.lastCode(phone) != null);
		// Same wrong-code rule as in the reset flow: one more than the real code, wrapped at
		// 100000 and padded to five digits.
		fill(a, R.id.tv_new_psd, String.format("%05d", (Integer.parseInt(server.lastCode(phone)) + 1) % 100000));
		a.findViewById(R.id.bt_next).performClick();
		// Clears the first refusal's toast, which has the same text, so the wait below can only be
		// met by the second refusal.
		ShadowToast.reset();
		setPwd(opened(a, SetRegistPwdActivtiy.class), "abc123", "abc123");
		waitForToast("该手机号已注册!");
		// Despite the same message as a taken number, no account was created.
		assertNull(server.user(phone));
	}

	@Test
	public void registersOnOneScreen() {
		connect();
		String phone = newPhone();
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Dropping the first digit leaves the number one digit short, which is refused as invalid.
		registerOnOneScreen(a, phone.substring(1), "abc123", "abc123");
		assertEquals("不合法的手机号", ShadowToast.getTextOfLatestToast());
		// Five characters hit the length check before anything else.
		registerOnOneScreen(a, phone, "abc12", "abc12");
		assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
		registerOnOneScreen(a, phone, "abc123", "abc124");
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		// 验证码要先发到这个号码
		registerOnOneScreen(a, phone, "abc123", "abc123");
		waitForToast("该手机号已注册!");
		assertNull(server.user(phone));
		// The send button lives inside the code field view R.id.register_yzm.
		a.findViewById(R.id.register_yzm).findViewById(R.id.edit_get_vercode).performClick();
		waitFor("短信验证码", () -> server.lastCode(phone) != null);
		fill(a, R.id.register_yzm, server.lastCode(phone));
		registerOnOneScreen(a, phone, "abc123", "abc123");
		assertRegistered(a, phone, "abc123");
	}
}
