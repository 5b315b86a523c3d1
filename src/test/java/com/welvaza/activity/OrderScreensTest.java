/*
 * Tests the screens opened from the trip history list, one per order state: cancelled, booked and
 * waiting to start, awaiting payment, done (with rating), and running (which returns to the main
 * screen). Orders are made through OrderTestSupport and moved on by the test server. Each screen
 * is then checked against the server's own order and driver records. Stars are counted by the
 * resource each ImageView's drawable came from.
 */
package com.welvaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.entity.Order;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest extends OrderTestSupport {

	/**
	 * Ids of the driver's five rating stars, and below them the user's own five rating stars, in
	 * left-to-right order.
	 */
	private static final int[] DRIVER_STARS = { R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5 };
	private static final int[] MY_STARS = { R.id.star_pin1, R.id.star_pin2, R.id.star_pin3, R.id.star_pin4, R.id.star_pin5 };

	/** 亮着的星数 */
	private static int stars(Activity a, int[] ids, int res) {
		int n = 0;
		for (int id : ids) {
			if (shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() == res) {
				n++;
			}
		}
		return n;
	}

	private static String day(Map<String, Object> order) {
		// time_order is a string of Unix seconds; it is multiplied to milliseconds and formatted
		// with two spaces between the date and the time.
		long t = Long.parseLong((String) order.get("time_order")) * 1000;
		return new SimpleDateFormat("MM-dd  HH:mm").format(new Date(t));
	}

	/** 司机一栏：名字、车牌、星、单数 */
	private void assertDriver(Activity a, int uid) {
		Map<String, Object> d = server.driver(uid);
		waitFor("司机信息", () -> text(a, R.id.tv_driver_name).equals(d.get("name")));
		assertEquals(d.get("car_num"), text(a, R.id.tv_car_name));
		assertEquals(d.get("order_count") + "单", text(a, R.id.tv_order_num));
		// The driver's tar is rounded to whole stars: 3.6 gives 4 lit stars and 3.4 gives 3.
		assertEquals(Math.round((Double) d.get("tar")), stars(a, DRIVER_STARS, R.mipmap.star_24pxx));
	}

	private static String dialogText(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void cancelledOrderShowsTripAndDriver() {
		loggedInUser();
		String num = bookNow("北京南站");
		int uid = accept(num);
		cancel(num);
		// The history holds exactly this one order, at index 0.
		CancelTravelActivity a = openOrder(1, 0, CancelTravelActivity.class);
		assertEquals(day(order(num)), text(a, R.id.item2_time));
		assertEquals("天安门", text(a, R.id.item2_start));
		assertEquals("北京南站", text(a, R.id.item2_end));
		assertEquals("已取消", text(a, R.id.item2_state));
		assertDriver(a, uid);
	}

	@Test
	public void bookedOrderWaitingToStartCanBeCancelled() {
		loggedInUser();
		// A booked order (type 1) for two hours from now, 7200 seconds ahead, so it is still
		// waiting to start.
		String num = book(1, System.currentTimeMillis() / 1000 + 7200, "首都机场");
		int uid = accept(num);
		ToBeStartoffActivity a = openOrder(1, 0, ToBeStartoffActivity.class);
		assertEquals(day(order(num)), text(a, R.id.pointmen_time));
		assertEquals("首都机场", text(a, R.id.tv_end));
		assertDriver(a, uid);

		a.findViewById(R.id.title_right).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定取消用车?", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("服务器上已取消", () -> "3".equals(state(num)));
		// After the cancel, the title's right button shows "已取消".
		assertEquals("已取消", text(a, R.id.title_right));
	}

	@Test
	public void orderAwaitingPaymentShowsFareAndGoesToPay() {
		loggedInUser();
		String num = toPay("国贸", 5.2, 20);
		Map<String, Object> o = order(num);
		@SuppressWarnings("unchecked")
		Map<String, Object> rules = (Map<String, Object>) o.get("rules");
		ToBePayActivity a = openOrder(1, 0, ToBePayActivity.class);
		assertEquals(day(o), text(a, R.id.item2_time));
		assertEquals("￥" + o.get("pay_money") + "元", text(a, R.id.tv_tobe_paymoney));
		assertEquals("5.2公里", text(a, R.id.item3_licheng));
		assertEquals("20分钟", text(a, R.id.item3_shichang));

		a.findViewById(R.id.bt_detail_money).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The breakdown dialog shows each rule value with String.valueOf and no unit.
		assertEquals(String.valueOf(rules.get("qbj")), dialogText(d, R.id.zhifumingxi_qbj));
		assertEquals(String.valueOf(rules.get("meigongli")), dialogText(d, R.id.zhifumingxi_lichengfei));
		assertEquals(String.valueOf(rules.get("shichangfei")), dialogText(d, R.id.zhifumingxi_shichangfei));
		assertEquals(String.valueOf(rules.get("tital")), dialogText(d, R.id.zhifumingxi_zongchefei));
		d.dismiss();

		a.findViewById(R.id.bt_submit).performClick();
		PayActivity pay = opened(a, PayActivity.class);
		// The pay screen's total comes from rules' tital, shown with "￥" and "元".
		assertEquals("￥" + rules.get("tital") + "元", text(pay, R.id.pay_tital));
	}

	@Test
	public void doneOrderTakesOneRating() throws InterruptedException {
		loggedInUser();
		String older = toPay("北京西站", 5.2, 20);
		server.paid(older);
		String num = toPay("鸟巢", 4, 15);
		server.paid(num);
		// Both paid orders are in the history, so the list must reach two rows.
		ActivityController<JourneyActivityforTravel> c = openHistory(2);
		ListView lv = listOf(c.get());
		click(lv, 0);
		HasCompleteActivity a = opened(c.get(), HasCompleteActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.star_pingjia).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.star_ok).getVisibility());
		a.findViewById(R.id.bt_submit).performClick();
		// Submitting with no stars set is refused with a toast.
		waitForToast("请评价后再提交");

		// 2100 ms clears the two-second window with 100 ms to spare.
		Thread.sleep(2100); // 两秒内的再次提交不算
		((RatingBar) a.findViewById(R.id.rt_bar)).setRating(4);
		a.findViewById(R.id.bt_submit).performClick();
		waitForToast("评价成功");
		assertEquals(View.VISIBLE, a.findViewById(R.id.star_ok).getVisibility());
		assertEquals(4, stars(a, MY_STARS, R.mipmap.star_60px));
		// The server stores the rating as the string "4".
		assertEquals("4", ((Map<?, ?>) order(num).get("comments")).get("tar"));

		// 回到列表：这一单带着自己的评价，另一单仍可评价
		a.findViewById(R.id.title_left).performClick();
		// Cycling the list activity makes it load the list again, which must bring back the new
		// rating.
		c.pause().stop().restart().resume();
		waitFor("列表刷新", () -> ((Order) lv.getAdapter().getItem(1)).getComments().getTar() == 4);
		click(lv, 1);
		HasCompleteActivity other = opened(c.get(), HasCompleteActivity.class);
		assertEquals(View.VISIBLE, other.findViewById(R.id.star_pingjia).getVisibility());
		click(lv, 0);
		HasCompleteActivity again = opened(c.get(), HasCompleteActivity.class);
		assertEquals(View.VISIBLE, again.findViewById(R.id.star_ok).getVisibility());
		assertEquals(4, stars(again, MY_STARS, R.mipmap.star_60px));
	}

	/** 主界面在后台，我的行程里点一单进行中的订单：回到主界面，主界面显示这一单 */
	private void backToMain(ActivityController<MainActivity> main, String shown) {
		main.pause().stop();
		JourneyActivityforTravel list = openHistory(1).get();
		click(listOf(list), 0);
		assertTrue(list.isFinishing());
		assertNull(shadowOf(list).getNextStartedActivity());
		main.restart().resume();
		waitFor("主界面 " + shown, () -> shown.equals(text(main.get(), R.id.title_center)));
	}

	@Test
	public void runningOrderReturnsToMain() {
		loggedInUser();
		String num = bookNow("中关村");
		accept(num); // 现在用车，司机已接单
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Checked twice, once after the driver accepts and once after the trip starts, so the main
		// screen shows whichever state the order is in.
		backToMain(main, "等待接驾");
		server.startTrip(num);
		backToMain(main, "行程中");
	}

	@Test
	public void payFromHistoryEndsUnpaidOrWithServersReason() {
		loggedInUser();
		String num = toPay("三里屯", 6, 18);
		@SuppressWarnings("unchecked")
		Map<String, Object> rules = (Map<String, Object>) order(num).get("rules");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The main screen first picks up the unfinished order as BlueApp.orderNum; the pay flow
		// below runs with that order known.
		waitFor("主界面取到未完成的订单", () -> num.equals(BlueApp.orderNum));
		main.pause().stop();
		ToBePayActivity toPay = openOrder(1, 0, ToBePayActivity.class);
		toPay.findViewById(R.id.bt_submit).performClick();
		PayActivity pay = opened(toPay, PayActivity.class);
		// Each breakdown line on the pay screen is the rule value followed by "元".
		assertEquals(rules.get("qbj") + "元", text(pay, R.id.pay_qbj));
		assertEquals(rules.get("meigongli") + "元", text(pay, R.id.pay_licheng));
		assertEquals(rules.get("yuancheng") + "元", text(pay, R.id.pay_yuancheng));
		assertEquals(rules.get("yejianfei") + "元", text(pay, R.id.pay_yejian));
		assertEquals(rules.get("shichangfei") + "元", text(pay, R.id.pay_shichang));

		pay.findViewById(R.id.pay_weixin).performClick();
		waitForToast("支付未完成"); // 微信替身：未支付
		server.paid(num); // 司机确认已收现金
		// The same button, once the server has the order paid, reports that it is already paid.
		pay.findViewById(R.id.pay_weixin).performClick();
		waitForToast("订单已支付");
	}
}
