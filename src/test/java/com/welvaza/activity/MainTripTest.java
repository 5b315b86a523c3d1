/*
 * Tests the ride after a driver accepts, using RideTestSupport's startApp, book, accept, launch
 * and quit. The server object moves drivers and pushes the order through start, progress, end and
 * payment. The main screen must follow each step: driver details and stars, the car marker, the
 * call intent, trip distance, the fare breakdown, handing over to the pay and rating screens, and
 * rebuilding the right state when the app is relaunched mid-trip.
 */
package com.welvaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.Marker;
import com.welvaza.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTripTest extends RideTestSupport {

	@Test
	public void driverAcceptsShowsHimAndFollowsHisCar() throws Exception {
		MainActivity a = startApp();
		book(a);
		server.move(2002, 39.9050, 116.3920);
		accept(a, 2002);
		assertEquals("等待接驾", text(a, R.id.title_center));
		assertEquals("京B·T5270", text(a, R.id.main_cheliag));
		// 李师傅 4 星
		assertEquals(R.mipmap.star_24pxx, star(a, R.id.star4));
		assertEquals(R.drawable.star_empty, star(a, R.id.star5));

		// carMarker is private, so it is read by reflection; the marker is null until the driver's
		// position has arrived.
		Field f = MainActivity.class.getDeclaredField("carMarker");
		f.setAccessible(true);
		waitFor("车的位置", () -> carAt(f, a, 39.9050));
		server.move(2002, 39.9080, 116.3950);
		// Moving the driver on the server must move the marker, proving the screen keeps polling
		// the position.
		waitFor("车跟着司机走", () -> carAt(f, a, 39.9080));

		a.findViewById(R.id.main_phone_iv).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000002", call.getDataString());
		// Restores the position, so tests that later read driver 2002 find the same coordinates as
		// at startup.
		server.move(2002, 39.9050, 116.3920); // 放回数据文件里的位置
	}

	@Test
	public void driverAcceptsABookedOrder() {
		MainActivity a = startApp();
		book(a, "明天 09:30");
		accept(a, 2003);
		assertEquals("等待接驾", text(a, R.id.title_center));
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_chengche).getVisibility());
		// Tomorrow's date is now plus 86,400,000 ms (24 hours), formatted as month and day. The
		// expected label is that date followed by the booked time text.
		String day = new SimpleDateFormat("MM月dd日").format(new Date(System.currentTimeMillis() + 86400000L));
		waitFor("用车时间", () -> (day + "明天 09:30").equals(text(a, R.id.main_julichengche)));
	}

	@Test
	public void tripStartsRunsAndEndsWithTheFare() {
		MainActivity a = startApp();
		book(a);
		accept(a, 2001);
		server.startTrip(order);
		waitFor("行程中", () -> "行程中".equals(text(a, R.id.title_center)));
		a.findViewById(R.id.main_pay).performClick();
		// Pressing pay while the trip is running is refused with a toast; no activity is started.
		assertEquals("行程还未结束，不能支付", ShadowToast.getTextOfLatestToast());
		server.progress(order, 3.5, 9);
		// Waits for the trip distance pushed by progress() to appear on screen.
		waitFor("里程", () -> "3.5".equals(text(a, R.id.main_gongli)));
		server.endTrip(order, 6.2, 15);
		waitFor("车费明细", () -> a.findViewById(R.id.pay_detail).getVisibility() == View.VISIBLE);
		assertEquals(server.order(order).get("pay_money"), text(a, R.id.zhifumingxi_shifukuan));
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_pay_kuang_finish).getVisibility());
		// Once the trip ends, the fare panel's finished variant replaces the in-trip one.
		assertEquals(View.GONE, a.findViewById(R.id.main_pay_kuang).getVisibility());
	}

	@Test
	public void payShowsTheFareAndCashOpensRating() {
		MainActivity a = startApp();
		book(a);
		accept(a, 2001);
		server.startTrip(order);
		server.endTrip(order, 6.2, 15);
		waitFor("车费明细", () -> a.findViewById(R.id.pay_detail).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.main_pay_finish).performClick();
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(PayActivityAnother.class.getName(), in.getComponent().getClassName());
		// Pause and stop the main screen before building the pay screen, so only one screen is in
		// the foreground.
		main.pause().stop();
		PayActivityAnother pay = Robolectric.buildActivity(PayActivityAnother.class, in).setup().get();
		assertEquals("￥" + server.order(order).get("pay_money") + "元", text(pay, R.id.pay_tital));
		pay.findViewById(R.id.pay_weixin).performClick();
		waitForToast("支付未完成");
		// A WeChat payment that is not completed leaves the order in state "7".
		assertEquals("7", state());
		// 乘客付了现金，司机确认：付款页还在前面，就由它转到评价页
		server.paid(order);
		waitFor("评价页", () -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent rate = shadowOf(pay).getNextStartedActivity();
		assertEquals(EvaluateActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals(order, rate.getStringExtra("orderId"));
		assertEquals(server.driver(2001).get("partner"), rate.getStringExtra("partner"));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void loginShowsTheUnfinishedOrderAsItsStateSays() throws Exception {
		// Between launches the server moves the order one state further: waiting, accepted,
		// started, ended, paid. Each fresh MainActivity must rebuild the matching screen from the
		// server alone.
		book(startApp());
		quit();
		MainActivity a = launch();
		waitFor("等待接单", () -> "等待接单".equals(text(a, R.id.title_center)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_wait_time).getVisibility());
		quit();
		server.accept(order, 2001);
		MainActivity b = launch();
		waitFor("司机信息", () -> "张师傅".equals(text(b, R.id.main_xingming)));
		assertEquals("等待接驾", text(b, R.id.title_center));
		quit();
		server.startTrip(order);
		server.progress(order, 2.5, 6);
		MainActivity c = launch();
		waitFor("行程中", () -> "行程中".equals(text(c, R.id.title_center)));
		assertEquals("2.5", text(c, R.id.main_gongli));
		quit();
		server.endTrip(order, 4, 10);
		MainActivity d = launch();
		waitFor("待支付", () -> d.findViewById(R.id.main_pay_kuang_finish).getVisibility() == View.VISIBLE);
		assertEquals(server.order(order).get("pay_money"), text(d, R.id.zhifumingxi_shifukuan));
		quit();
		server.paid(order);
		MainActivity e = launch();
		waitFor("评价页", () -> shadowOf(e).peekNextStartedActivity() != null);
		Intent rate = shadowOf(e).getNextStartedActivity();
		assertEquals(EvaluateActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals(order, rate.getStringExtra("orderId"));
	}

	private static int star(MainActivity a, int id) {
		// Returns the resource id the star's drawable was created from, for comparison with
		// R.mipmap and R.drawable ids.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static boolean carAt(Field f, MainActivity a, double lat) {
		try {
			Marker m = (Marker) f.get(a);
			// Uses exact == on the latitude, so it matches only the value passed to server.move.
			return m != null && m.getPosition().latitude == lat;
		} catch (IllegalAccessException e) {
			// Rethrown unchecked, so the helper can be called from a waitFor lambda.
			throw new AssertionError(e);
		}
	}
}
