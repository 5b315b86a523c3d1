/*
 * Tests the map screen's booking flow against the test server: locating, picking a destination
 * through SearchActivity, fare estimate, booking now or later, the waiting timer, the no-driver
 * dialog and cancelling. open() connects, optionally saves an account and builds MainActivity,
 * then waits until the start place shows. Each test keeps the controller in main, so closeMain()
 * can shut the screen down afterwards. Helpers poll with waitFor instead of sleeping, because
 * replies arrive asynchronously.
 */
package com.welvaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.welvaza.AppTestSupport;
import com.welvaza.BlueApp;
import com.welvaza.R;

import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** 主页的定位、估价、叫车、预约和等待接单，对着服务器替身 */
@RunWith(RobolectricTestRunner.class)
public class MainBookingTest extends AppTestSupport {

	/**
	 * Set by open(); it stays null when a test never opens the screen, which closeMain() checks.
	 */
	private ActivityController<MainActivity> main;

	@After
	public void closeMain() {
		if (main != null) {
			main.pause().stop().destroy(); // 停掉等待计时
		}
		// Clears the fixed location one test sets, so later tests locate at the default place
		// again.
		System.clearProperty("welvaza.location");
	}

	/**
	 * start is the place name expected in the start field once location has resolved; login saves
	 * a fresh account before the activity is built.
	 */
	private MainActivity open(String start, boolean login) {
		connect();
		if (login) {
			BlueApp.saveUserNameAndPwd(newUser(), PWD); // MainActivity 启动时自己登录
		}
		// setup() runs create through resume in one go.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = main.get();
		waitFor("定位", () -> text(a, R.id.popup_start).equals(start));
		return a;
	}

	private MainActivity openLoggedIn() {
		MainActivity a = open("天安门", true);
		// Returning only after BlueApp.user is set lets callers book straight away.
		waitFor("登录", () -> BlueApp.user != null);
		return a;
	}

	/** 点目的地，在搜索页输入 key，点第一行，回到主页，等到估价 */
	private void pickDestination(MainActivity a, String key) {
		a.findViewById(R.id.main_mujidi).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		// The main screen is paused and stopped while the search page is in front, as it would be
		// on a device.
		main.pause().stop();
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, i).setup().get();
		((EditText) s.findViewById(R.id.ed_xiao)).setText(key);
		ListView lv = s.findViewById(R.id.search_lv);
		waitFor("联想", () -> lv.getAdapter().getCount() > 0);
		shadowOf(lv).performItemClick(0);
		assertTrue(s.isFinishing());
		// Brings the main screen back to the front once the search page has finished; the fare
		// text gaining "公里" shows the destination was taken up.
		main.restart().resume();
		waitFor("估价", () -> text(a, R.id.popup_money).contains("公里"));
	}

	private static AlertDialog dialog(String message) {
		// Matches only a dialog that is showing and whose message equals the text exactly, so an
		// older dialog left as the latest never satisfies the wait.
		waitFor(message, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** 点用车时间，选第 day 天（0 今天）的 hour:minute，确定 */
	private static void pickTime(MainActivity a, int day, int hour, int minute) {
		a.findViewById(R.id.main_yongcheshijian).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) d.findViewById(R.id.datetime_day)).setValue(day);
		((NumberPicker) d.findViewById(R.id.datetime_hour)).setValue(hour);
		((NumberPicker) d.findViewById(R.id.datetime_minute)).setValue(minute);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets work posted by the positive button run before the caller reads the time label.
		shadowOf(getMainLooper()).idle();
	}

	/** 已选好目的地、估好价时点"用车"，等到下单成功 */
	private String book(MainActivity a) {
		a.findViewById(R.id.main_hujiao).performClick();
		waitFor("等待接单", () -> text(a, R.id.title_center).equals("等待接单"));
		return BlueApp.orderNum;
	}

	@Test
	public void bookNowMakesAnOrderAndWaits() {
		MainActivity a = openLoggedIn();
		// With no destination chosen, the first click only turns the button text into "用车". Only
		// the second click tries to book, and it is refused with a toast.
		a.findViewById(R.id.main_hujiao).performClick();
		assertEquals("用车", text(a, R.id.main_hujiao));
		a.findViewById(R.id.main_hujiao).performClick();
		waitForToast("您还没有选择目的地");
		pickDestination(a, "望京");
		Map<String, Object> o = server.order(book(a));
		assertEquals("1", o.get("state"));
		assertEquals("0", o.get("type"));
		assertEquals("天安门", o.get("start"));
		assertEquals("望京", o.get("end"));
		// The route in pickDestination is 15075 m, which the order records as "15.07".
		assertEquals("15.07", o.get("order_km"));
		// Waits until the waiting timer has visibly counted to 2 seconds before cancelling.
		waitFor("计时", () -> text(a, R.id.main_dengdaishijian).equals("2"));
		// 标题上的取消
		a.findViewById(R.id.title_right).performClick();
		dialog("您确定取消用车?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("取消", () -> text(a, R.id.title_center).equals("专车"));
		// After the confirmed cancel, the server holds the order in state "3".
		assertEquals("3", server.order(o.get("order_num").toString()).get("state"));
	}

	@Test
	public void bookForTomorrowMorning() {
		MainActivity a = openLoggedIn();
		pickDestination(a, "望京");
		pickTime(a, 1, 9, 30);
		assertEquals("明天 09:30", text(a, R.id.main_shijian));
		Map<String, Object> o = server.order(book(a));
		// Builds the expected booking time: tomorrow at 09:30:00. The milliseconds left in the
		// Calendar are dropped by the division to whole seconds, so the expected text equals the
		// Unix seconds the server stored.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 30);
		c.set(Calendar.SECOND, 0);
		assertEquals("1", o.get("type"));
		assertEquals(String.valueOf(c.getTimeInMillis() / 1000), o.get("time_order"));
	}

	/** 等待计时走到 seconds_client（服务器给的 60 秒）：计时在走后，替它的时钟送出余下的秒 */
	private static AlertDialog noDriver(MainActivity a) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Waits for the first real tick, so a.s has left 0 before counting the ticks still
		// missing.
		waitFor("计时", () -> !text(a, R.id.main_dengdaishijian).equals("0"));
		// Sends one message per missing second; with a.s at 2 and secondsClient at 60, that is 58
		// messages.
		for (int s = a.s; s < a.secondsClient; s++) {
			a.handler.sendEmptyMessage(19);
		}
		AlertDialog d = dialog("暂无车辆接单,是否重新下单！");
		// A new dialog object, not one left from an earlier round, must appear each time the wait
		// runs out.
		assertTrue(d != before);
		return d;
	}

	@Test
	public void noDriverOffersResendAndCancel() {
		MainActivity a = openLoggedIn();
		pickDestination(a, "望京");
		// 先约今天 00:00：早于现在，服务器不收；关掉重选，用车时间回到"现在"
		pickTime(a, 0, 0, 0);
		a.findViewById(R.id.main_hujiao).performClick();
		waitForToast("预约时间不能早于当前时间");
		a.findViewById(R.id.main_close).performClick();
		// Closing the booking panel resets the chosen time back to "现在".
		assertEquals("现在", text(a, R.id.main_shijian));
		pickDestination(a, "望京");
		a.historyTime = 0; // 5 秒内再点"用车"不算：当作已过了 5 秒
		String order = book(a);
		assertEquals(60, a.secondsClient);
		noDriver(a).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("重新发送", () -> a.findViewById(R.id.main_wait_time_biankuang).getVisibility() == View.VISIBLE);
		assertEquals("等待接单", text(a, R.id.title_center));
		// Resending keeps the same order number and state "1", so the order is sent again rather
		// than replaced.
		assertEquals("1", server.order(order).get("state")); // 现在叫的车重新发出，不是被取消
		noDriver(a).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor("取消叫车", () -> text(a, R.id.title_center).equals("专车"));
		assertEquals("呼叫专车", text(a, R.id.main_hujiao));
		assertEquals("3", server.order(order).get("state"));
	}

	@Test
	public void locatedStartCentresMapAndShowsNearbyCars() {
		System.setProperty("welvaza.location", "39.9137,116.4104");
		MainActivity a = open("王府井", false);
		// The map must be centred on exactly the coordinates given in the welvaza.location
		// property.
		LatLng centre = a.mMapView.getMap().getMapStatus().target;
		assertEquals(39.9137, centre.latitude, 1e-9);
		assertEquals(116.4104, centre.longitude, 1e-9);
		waitFor("附近的车", () -> !a.markers.isEmpty());
		for (Marker m : a.markers) { // 每个标记都在一位空闲司机的位置上
			boolean idle = false;
			// Checks the marker against every driver from 2001 to 2005; one idle driver at exactly
			// the marker's position is enough.
			for (int uid = 2001; uid <= 2005; uid++) {
				Map<String, Object> d = server.driver(uid);
				// equals on the boxed values requires exact equality of the coordinates, with no
				// tolerance.
				idle |= d.get("lat").equals(m.getPosition().latitude) && d.get("lng").equals(m.getPosition().longitude)
						&& d.get("busy").equals(false);
			}
			assertTrue(idle);
		}
		// No account was saved here (login is false), so the call button opens LoginActivity
		// instead of booking.
		a.findViewById(R.id.main_hujiao).performClick(); // 未登录叫车先登录
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fareEstimateShowsKmAndItsParts() {
		MainActivity a = open("天安门", false);
		pickDestination(a, "望京");
		// 路线 15075 米: 15.07 公里（不是 15.7），30 分钟
		int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		double night = h >= 23 || h < 5 ? 7.5 : 0;
		assertEquals("15.07公里 " + (55.9 + night), text(a, R.id.popup_money));
		a.findViewById(R.id.main_di).performClick();
		View p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup's parts add up to the total: 13.0 + 27.8 + 0.1 + 15.0 = 55.9, plus the night
		// charge.
		assertEquals((55.9 + night) + " 元", text(p, R.id.tv_total));
		assertEquals("13.0 元", text(p, R.id.tv_qbj));
		assertEquals("27.8 元", text(p, R.id.tv_licheng));
		assertEquals("0.1 元", text(p, R.id.tv_yuantu));
		assertEquals(night + " 元", text(p, R.id.tv_yejian));
		assertEquals("15.0 元", text(p, R.id.tv_shichang));
	}

	/**
	 * Works for both activities and popup content views, because each is reached through a
	 * View-style findViewById.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
