package com.welvaza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.welvaza.entity.Search;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SimpleSocket;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import taxiserver.TaxiServer;

/**
 * 测试的公共部分：在本进程里启动服务器替身（空闲端口），让 SimpleSocket 连到它；每个测试后断开并清理静态状态。
 */
public abstract class AppTestSupport {

	protected static TaxiServer server;

	@Before
	public void startServer() {
		if (server == null) {
			server = TaxiServer.start(0, 0);
		}
		System.setProperty("welvaza.server.port", String.valueOf(server.socketPort()));
	}

	@After
	public void closeSocket() {
		if (SimpleSocket.getInstance() != null) {
			SimpleSocket.getInstance().close();
		}
		SimpleSocket.hearttime = 1000 * 30;
		ResultAndHttpUtil.isLogin = false;
		BlueApp.user = null;
		BlueApp.startSearch = new Search();
		BlueApp.endSearch = null;
		BlueApp.isOpen = false;
		BlueApp.orderNum = null;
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

	/** 让主线程处理消息，直到条件成立（最多 10 秒） */
	protected static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("等待超时: " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
