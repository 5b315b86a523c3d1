/*
 * Shared steps for tests that follow one ride from booking to rating. The server plays the driver
 * through accept, startTrip, endTrip and paid. The main and order fields link the steps: book sets
 * order, and state, accept and rideToRating read it, so book must run before them. quit clears the
 * app's static state so a later launch starts like a new process.
 */
package com.welvaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.welvaza.AppTestSupport;
import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.entity.Driver;
import com.welvaza.entity.Search;
import com.welvaza.util.ResultAndHttpUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * 一次行程的公共步骤：新用户（保存了账号密码）打开 MainActivity 自动登录，像用户那样叫车，司机一方由服务器替身的司机控制扮演。
 */
public abstract class RideTestSupport extends AppTestSupport {

	/**
	 * Kept so book can pause and restart MainActivity and quit can destroy it.
	 */
	protected ActivityController<MainActivity> main;
	protected String order;

	@Before
	public void clearFare() {
		// MainActivity.money is static and book waits for it to become nonzero. Without this
		// reset, a fare left by an earlier test would end that wait at once.
		MainActivity.money = 0;
	}

	/**
	 * Needs book to have set order first.
	 */
	protected String state() {
		return (String) server.order(order).get("state");
	}

	/** 注册一个新用户，保存账号密码（像登录过一样），打开 MainActivity 等自动登录 */
	protected MainActivity startApp() {
		BlueApp.saveUserNameAndPwd(newUser(), PWD);
		return launch();
	}

	protected MainActivity launch() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor("自动登录", () -> BlueApp.user != null);
		// 连接很快时 onCreate 的登录和 SimpleSocket 连上后的自动登录都会发出，第二个登录回复会把主界面复位：等它先到
		long settled = System.currentTimeMillis() + 300;
		waitFor("第二个登录回复", () -> System.currentTimeMillis() > settled);
		return main.get();
	}

	/** 退出应用：下次 launch 像新进程一样重新连接、登录 */
	protected void quit() throws InterruptedException {
		// The activity is taken through to destroy before disconnecting, so it is gone before the
		// socket closes.
		main.pause().stop().destroy();
		disconnect();
		// These static fields outlive the activity; clearing them makes the next launch log in and
		// book afresh.
		BlueApp.user = null;
		BlueApp.driver = new Driver();
		BlueApp.orderNum = null;
		ResultAndHttpUtil.isLogin = false;
	}

	protected String book(MainActivity a) {
		return book(a, "现在");
	}

	/** 呼叫专车，目的地选王府井（像 SearchActivity 那样设好后回到本页），用车时间 when（像 DateTimePickDialogUtil 那样写进栏里），用车；返回订单号 */
	protected String book(MainActivity a, String when) {
		a.findViewById(R.id.main_hujiao).performClick();
		Search end = new Search();
		end.setMingcheng("王府井");
		end.setDizhi("王府井大街");
		end.setCity("北京市");
		end.setLola(new LatLng(39.9137, 116.4104));
		// Stopping, setting BlueApp.endSearch and then restarting copies a return from
		// SearchActivity, so the resume path picks up the destination.
		main.pause().stop();
		BlueApp.endSearch = end;
		main.restart().resume();
		// The fare estimate arrives asynchronously; a nonzero money shows it has come.
		waitFor("预估车费", () -> MainActivity.money != 0);
		((TextView) a.findViewById(R.id.main_shijian)).setText(when);
		// The same button is pressed a second time, now with destination and time set, to place
		// the order.
		a.findViewById(R.id.main_hujiao).performClick();
		waitFor("下单", () -> "等待接单".equals(text(a, R.id.title_center)));
		return order = BlueApp.orderNum;
	}

	/** 司机接单，等司机信息显示出来 */
	protected void accept(MainActivity a, int driver) {
		server.accept(order, driver);
		String name = (String) server.driver(driver).get("name");
		waitFor("司机信息", () -> name.equals(text(a, R.id.main_xingming)));
	}

	/** 叫车、司机接单、行程开始和结束、司机确认收到现金：返回 MainActivity 打开评价页的 Intent */
	protected Intent rideToRating() {
		MainActivity a = startApp();
		book(a);
		accept(a, 2001);
		server.startTrip(order);
		waitFor("行程中", () -> "行程中".equals(text(a, R.id.title_center)));
		server.endTrip(order, 6.2, 15);
		server.paid(order);
		waitFor("评价页", () -> shadowOf(a).peekNextStartedActivity() != null);
		// peekNextStartedActivity only looked; this call takes the intent off the list.
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(EvaluateActivity.class.getName(), in.getComponent().getClassName());
		return in;
	}
}
