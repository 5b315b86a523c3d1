/*
 * Tests the personal centre. Each row opens its own screen. The version check offers an optional
 * or forced update, and a downloaded package signed differently from the app is deleted rather
 * than installed. An up-to-date version gives a toast, and the main page's notice icon resets
 * after the messages are viewed. Tests that change the server's version store the old setting in
 * versionBefore, and restoreVersion puts it back after the test.
 */
package com.welvaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welvaza.AppTestSupport;
import com.welvaza.BlueApp;
import com.welvaza.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 个人中心：各行入口、版本更新、消息提示 */
@RunWith(RobolectricTestRunner.class)
public class IActivityTest extends AppTestSupport {

	private Map<String, Object> versionBefore;

	@After
	public void restoreVersion() {
		if (versionBefore != null) {
			// server.version returns the previous setting, so its subver and update entries can be
			// written back unchanged.
			server.version(((Number) versionBefore.get("subver")).longValue(), (Boolean) versionBefore.get("update"));
		}
	}

	/** 新用户：连上服务器，保存账号后启动主界面（主界面用保存的账号登录），等到登录成功 */
	static MainActivity loggedInMain(String mobile) {
		// The connection must exist before MainActivity starts, and MainActivity logs in with the
		// credentials saved just below.
		connect();
		BlueApp.saveUserNameAndPwd(mobile, PWD);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("登录", () -> BlueApp.user != null);
		return main;
	}

	/** 点标题栏左边的头像，打开个人中心 */
	static IActivity openAccount(MainActivity main) {
		main.findViewById(R.id.title_left).performClick();
		Intent in = shadowOf(main).getNextStartedActivity();
		assertEquals(IActivity.class.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(IActivity.class, in).setup().get();
	}

	static int resId(Activity a, int id) {
		// Icons are compared by the resource id their drawable was created from.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private int appVersionCode() throws Exception {
		return BlueApp.getAppContext().getPackageManager().getPackageInfo("com.welvaza", 0).versionCode;
	}

	private static AlertDialog waitForDialog(Dialog notThis) {
		// notThis excludes a dialog already handled, because getLatestAlertDialog keeps returning
		// the old one until a newer one appears.
		waitFor("对话框", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != notThis);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Every dialog taken here must be the version-upgrade dialog.
		assertEquals("版本升级", shadowOf(d).getTitle().toString());
		return d;
	}

	@Test
	public void accountPageShowsPhoneAndVersionAndOpensEachRow() {
		String mobile = newUser();
		IActivity i = openAccount(loggedInMain(mobile));
		assertEquals(mobile, text(i, R.id.i_shoujihao));
		assertEquals("当前版本1.1.11", text(i, R.id.tv_versioncode));
		// rows and screens are parallel arrays; each click is matched to the next started activity
		// at the same index.
		int[] rows = { R.id.i_xingcheng, R.id.rl_chPsd, R.id.rl_message, R.id.guanyu_yijianfankui, R.id.rl_share, R.id.i_guanyv };
		Class<?>[] screens = { JourneyActivityforTravel.class, ChangePasswordActivtiy.class, MessageActivity.class,
				FeedbackActivity.class, ShareActivity.class, GuanyuActivity.class };
		for (int k = 0; k < rows.length; k++) {
			i.findViewById(rows[k]).performClick();
			assertEquals(screens[k].getName(), shadowOf(i).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** 存储卡上留着上次的安装包：下载会覆盖它 */
	private static File oldPackage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = new File(Environment.getExternalStorageDirectory(), "bluecardriver.apk");
		// The file exists before the download, so the later wait for its absence proves that it
		// was deleted.
		Files.write(apk.toPath(), "上次的安装包".getBytes("UTF-8"));
		return apk;
	}

	/** 点确定：下载服务器上的文件（覆盖旧文件）；它的签名与本应用不同，于是删除，不安装 */
	private static void confirmIsRefused(AlertDialog d, File apk, Activity a) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The progress dialog is expected to be the latest dialog right after the positive click
		// is processed.
		ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在下载更新", shadowOf(pd).getMessage().toString());
		// Deletion happens off the main thread, so the test waits for it, then for the progress
		// dialog to close; no installer activity may start.
		waitFor("安装包被删除", () -> !apk.exists());
		waitFor("进度条关闭", () -> !pd.isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void newerVersionIsOfferedAndAPackageNotSignedLikeTheAppIsDeleted() throws Exception {
		File apk = oldPackage();
		// A server version one above the app's versionCode makes an update available, and false
		// makes it optional.
		versionBefore = server.version(appVersionCode() + 1, false);
		MainActivity main = loggedInMain(newUser());
		// 主界面第一次定位后就检查更新：可以取消
		AlertDialog first = waitForDialog(null);
		assertEquals("取消", first.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The looper runs once so the dismissal takes effect before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(first.isShowing());

		IActivity i = openAccount(main);
		i.findViewById(R.id.rl_banben).performClick();
		// Passing first makes sure this is the dialog opened from the version row, not the one
		// just cancelled.
		AlertDialog d = waitForDialog(first);
		assertEquals(versionBefore.get("vermessage"), shadowOf(d).getMessage().toString());
		confirmIsRefused(d, apk, i);
	}

	@Test
	public void forcedUpdateCannotBeCancelled() throws Exception {
		File apk = oldPackage();
		// With update set to true the update is forced, and the negative button is expected to be
		// hidden.
		versionBefore = server.version(appVersionCode() + 1, true);
		// No account is saved in this test; the forced dialog must appear anyway.
		connect();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog d = waitForDialog(null);
		assertNotEquals(View.VISIBLE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		confirmIsRefused(d, apk, main);
	}

	@Test
	public void sameVersionIsTheLatest() throws Exception {
		// Equal to the app's versionCode, so no update should be offered.
		versionBefore = server.version(appVersionCode(), true);
		MainActivity main = loggedInMain(newUser());
		main.findViewById(R.id.title_left).performClick();
		ActivityController<IActivity> c = Robolectric.buildActivity(IActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		IActivity i = c.get();
		// 先进消息再回来：回复仍交给这一页
		i.findViewById(R.id.rl_message).performClick();
		// Pausing and stopping, then restarting and resuming, imitates leaving for MessageActivity
		// and coming back.
		c.pause().stop();
		Robolectric.buildActivity(MessageActivity.class, shadowOf(i).getNextStartedActivity()).setup();
		c.restart().resume();
		ShadowToast.reset(); // 主页自己的更新检查若早到了这一页，它的提示不算
		i.findViewById(R.id.rl_banben).performClick();
		waitForToast("当前已是最新版本");
		// No AlertDialog was created, so the reply only produced the toast.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newestNoticeLightsTheIconUntilMessagesAreRead() {
		MainActivity main = loggedInMain(newUser());
		// The main page swaps its avatar icon once the server's newest notice arrives.
		waitFor("新消息提示", () -> resId(main, R.id.title_left) == R.mipmap.geren_icontishi_pre);
		IActivity i = openAccount(main);
		assertEquals(R.mipmap.message_ts, resId(i, R.id.iv_message));
		i.findViewById(R.id.rl_message).performClick();
		Intent in = shadowOf(i).getNextStartedActivity();
		MessageActivity m = Robolectric.buildActivity(MessageActivity.class, in).setup().get();
		ListView lv = (ListView) m.findViewById(R.id.message_lv);
		waitFor("消息列表", () -> lv.getAdapter().getCount() > 0);
		// 服务器只发生效中的消息，最新的在前
		assertEquals("新用户乘车提示", ((com.welvaza.entity.MessageBean) lv.getAdapter().getItem(0)).getTitle());
		// The server has exactly two active messages.
		assertEquals(2, lv.getAdapter().getCount());

		i.findViewById(R.id.title_left).performClick();
		assertTrue(i.isFinishing());
		// Robolectric does not pass results between separately built activities, so IActivity's
		// result is handed to MainActivity here, after which the icon reverts.
		shadowOf(main).receiveResult(i.getIntent(), shadowOf(i).getResultCode(), null);
		assertEquals(R.mipmap.geren_icon, resId(main, R.id.title_left));
	}
}
