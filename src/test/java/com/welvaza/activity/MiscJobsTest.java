/*
 * Covers the smaller screens and app-wide behaviour. It checks that feedback is sent to the
 * server, that sharing builds a chooser around a send intent, and that the about screen's texts
 * include the name and version. It also checks that a broadcast registers the app with WeChat, and
 * that two back presses on the map finish every open activity. texts() gathers every TextView
 * string under a view, so the about screen can be checked without knowing its layout ids.
 */
package com.welvaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welvaza.AppTestSupport;
import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.simcpux.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 意见反馈、分享、关于、微信注册、返回键退出 */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest extends AppTestSupport {

	/**
	 * Depth-first walk that appends each TextView's text into out and returns the same list. A
	 * view that is not a ViewGroup fails the loop condition at once, so leaves end the recursion.
	 */
	private static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			texts(((ViewGroup) v).getChildAt(k), out);
		}
		return out;
	}

	@Test
	public void feedbackReachesTheServerAndTheScreenCloses() {
		String phone = newUser();
		IActivityTest.loggedInMain(phone);
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) f.findViewById(R.id.feedback_tv)).setText("司机很准时 & 车很干净");
		f.findViewById(R.id.feedback_bt).performClick();
		// The toast and finish happen at once on click; arrival at the server is asynchronous,
		// hence the wait below.
		assertEquals("感谢您的反馈!", ShadowToast.getTextOfLatestToast());
		assertTrue(f.isFinishing());
		Object uid = server.user(phone).get("uid");
		waitFor("服务器收到反馈", () -> {
			for (Map<String, Object> m : server.feedback()) {
				// Matches on both the text and the sender's uid, so feedback from other users
				// never satisfies the wait.
				if ("司机很准时 & 车很干净".equals(m.get("contents")) && uid.equals(m.get("uid"))) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void shareOpensTheShareSheetAndAboutShowsNameAndVersion() {
		ShareActivity s = Robolectric.buildActivity(ShareActivity.class).setup().get();
		Intent chooser = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("我正在用专车打车，出行方便快捷，推荐你也试试！", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(s.isFinishing());

		GuanyuActivity g = Robolectric.buildActivity(GuanyuActivity.class).setup().get();
		List<String> shown = texts(g.getWindow().getDecorView(), new ArrayList<>());
		assertTrue(shown.toString(), shown.contains("专车") && shown.contains("版本1.1"));
	}

	@Test
	public void registrationBroadcastRegistersTheAppWithWeChat() {
		// Cleared first, so only this broadcast can make the id appear.
		WXAPIFactory.registeredAppId = null;
		BlueApp.getAppContext().sendBroadcast(new Intent("com.welvaza.action.REGISTER_WXAPP"));
		waitFor("微信注册", () -> Constants.APP_ID.equals(WXAPIFactory.registeredAppId));
	}

	@Test
	public void backTwiceOnTheMapLeavesTheApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A second activity is open so the test can show that exiting finishes it as well as the
		// map.
		GuanyuActivity other = Robolectric.buildActivity(GuanyuActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		// The first back press only warns and leaves the screen open; the second one finishes both
		// screens.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
		assertTrue(other.isFinishing());
	}
}
