/*
 * Follows a session from start to end. MainActivity logs in by itself from saved credentials. A
 * login from another device shows a dialog, and its re-login button pushes the other device off in
 * turn. Logout clears the saved account. loggedInMain registers the user on the server and saves
 * the same credentials locally. Each test starts with it and waits for BlueApp.user, which is set
 * only once the login answer has been handled.
 */
package com.welvaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SharedPreferencesUtil;
import com.welvaza.util.SimpleSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 已保存账号的自动登录、账号在别处登录、退出登录 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AccountTestSupport {

	/** 新用户，账号密码已保存；MainActivity 打开后自己登录 */
	private MainActivity loggedInMain(String phone) {
		// The server account and the local saved pair must match, or the automatic login fails.
		server.register(phone, "abc123");
		BlueApp.saveUserNameAndPwd(phone, "abc123");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("自动登录", () -> BlueApp.user != null);
		return a;
	}

	@Test
	public void mainActivityLogsInWithSavedAccount() {
		String phone = newPhone();
		MainActivity a = loggedInMain(phone);
		assertEquals(phone, BlueApp.user.getMobile());
		assertTrue(server.loggedIn(phone));
		assertEquals("专车", text(a, R.id.title_center));
		// 登录后标题左边的头像打开“我的”页面，而不是登录页
		a.findViewById(R.id.title_left).performClick();
		// While logged in, the title's left button opens IActivity.
		assertEquals(IActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginElsewhereEndsThisSessionUntilLoggedInAgain() throws Exception {
		String phone = newPhone();
		SimpleSocket.hearttime = 200;
		loggedInMain(phone);
		// try-with-resources closes the other device's connection even if an assert fails.
		try (OtherDevice other = new OtherDevice()) {
			// A successful login elsewhere is what triggers the dialog on this device.
			assertTrue(other.login(phone, "abc123").contains("\"status\":true"));
			waitFor("异地登录提示", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("您的账号已在其他终端登录", shadowOf(d).getMessage().toString());
			assertEquals("退出", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			assertEquals("重新登录", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			// The positive button is the one labelled 重新登录.
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// 按钮的回调经主线程消息执行：先断开的连接重新建立，再用保存的账号登录
			waitFor("重新登录", () -> SimpleSocket.getInstance() != null && BlueApp.user != null);
			// 这次轮到另一台设备被挤下线
			assertTrue(other.call(9998, "").contains("\"code\":30"));
		}
	}

	@Test
	public void logoutForgetsTheAccount() {
		String phone = newPhone();
		MainActivity main = loggedInMain(phone);
		// 登录后的回复（未读消息数）都处理完，才不会在退出后再到达
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(main);
		waitFor("未读消息", () -> prefs.getMessageMaxId() > 0);
		main.findViewById(R.id.title_left).performClick();
		IActivity me = opened(main, IActivity.class);
		me.findViewById(R.id.i_tuichudenglu).performClick();
		assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
		// Logout leaves an empty saved user name.
		assertEquals("", prefs.getUserNamePassword()[0]);
		assertNull(BlueApp.user);
		// After logout the app goes back to MainActivity.
		MainActivity after = opened(me, MainActivity.class);
		assertFalse(ResultAndHttpUtil.isLogin);
		after.findViewById(R.id.title_left).performClick();
		// No longer logged in, the same button now opens LoginActivity instead of IActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());
	}
}
