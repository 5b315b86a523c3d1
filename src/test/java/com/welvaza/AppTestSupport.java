/*
 * Base for the Robolectric tests. Before each test it makes sure one in-process TaxiServer is
 * running and publishes its socket port in the welvaza.server.port property for the app's socket.
 * After each test it stops the app's timers, closes open trips, disconnects and resets BlueApp
 * state, so the next test starts logged out. The helpers create unique users, connect, open the
 * activity just started and wait by pumping the main looper.
 */
package com.welvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welvaza.activity.ActivityController;
import com.welvaza.activity.MainActivity;
import com.welvaza.entity.Driver;
import com.welvaza.entity.Search;
import com.welvaza.util.DriverLocThread;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SendTimeThread;
import com.welvaza.util.SimpleSocket;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import taxiserver.TaxiServer;

/**
 * 测试的公共部分：在本进程里启动服务器替身（空闲端口），让 SimpleSocket 连到它；新乘客；
 * 每个测试后停下应用的计时线程、断开连接、让司机空出来并清理静态状态。
 */
public abstract class AppTestSupport {

	protected static final String PWD = "abc123";
	protected static TaxiServer server;
	private static int users;

	@Before
	public void startServer() {
		if (server == null) {
			// Started once per JVM and kept in a static field, so users and orders built by
			// earlier tests stay on the server for later ones.
			server = TaxiServer.start(0, 0);
		}
		// Set before every test so the app's socket connects to this server's port.
		System.setProperty("welvaza.server.port", String.valueOf(server.socketPort()));
	}

	@After
	public void closeSocket() throws InterruptedException {
		MainActivity.threadtime = 0; // 等待接单的计时
		DriverLocThread.isRun = false;
		SendTimeThread.stopThread(true); // 验证码倒计时
		ActivityController.activities.clear();
		// 司机端收尾：结束还在进行的行程，司机空出来给别的测试
		for (Map<String, Object> o : server.openOrders()) {
			String num = (String) o.get("order_num");
			if ("2".equals(o.get("state"))) {
				server.startTrip(num);
			}
			if ("2".equals(o.get("state")) || "9".equals(o.get("state"))) {
				server.endTrip(num, 0, 0);
			}
		}
		disconnect();
		// Puts the heartbeat interval back to 30 000 ms so a test that changed it does not affect
		// the next.
		SimpleSocket.hearttime = 1000 * 30;
		ResultAndHttpUtil.isLogin = false;
		BlueApp.user = null;
		BlueApp.startSearch = new Search();
		BlueApp.endSearch = null;
		BlueApp.isOpen = false;
		BlueApp.orderNum = null;
		BlueApp.bluetar = 0;
		BlueApp.driver = new Driver(); // 取消订单时置空
	}

	/** 服务器上还没有的手机号 */
	protected static String newPhone() {
		String phone;
		do {
			// Counter-based numbers such as 13900000001; the loop skips any number the shared
			// server already knows.
			phone = String.format("139%08d", ++users);
		} while (server.user(phone) != null);
		return phone;
	}

	/** 在服务器上注册一个新乘客（密码 PWD），返回手机号 */
	protected static String newUser() {
		String phone = newPhone();
		server.register(phone, PWD);
		return phone;
	}

	/** 断开与服务器的连接，等旧连接的线程结束（之后才可重新连接） */
	protected static void disconnect() throws InterruptedException {
		if (SimpleSocket.getInstance() != null) {
			SimpleSocket.getInstance().close();
		}
		// Waits up to 5 s for each thread named VOG_SimpleScoket, so a later connect does not
		// overlap the old connection's thread.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if ("VOG_SimpleScoket".equals(t.getName())) {
				t.join(5000);
			}
		}
	}

	/** 像 MainActivity 启动时那样建立与服务器的连接，并等到连上 */
	protected static SimpleSocket connect() {
		SimpleSocket s = SimpleSocket.getInstance(BlueApp.getAppContext());
		waitFor("连接服务器", s::isConnected);
		try {
			Thread.sleep(100); // 连上后输出流才就绪
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		return s;
	}

	/** 上一个界面刚启动的界面，以它收到的 Intent 建出来 */
	protected static <T extends Activity> T opened(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Class names are compared so that a missing Intent fails as a mismatch against null
		// instead of a NullPointerException.
		assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** 让主线程处理消息，直到条件成立（最多 10 秒） */
	protected static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("等待超时: " + what);
			}
			// Each round runs the queued main-thread messages, then sleeps 20 ms so network
			// threads can progress; after 10 s the test fails.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		// Only the most recent toast counts, so an earlier toast with the same text is missed if
		// another one follows it.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
