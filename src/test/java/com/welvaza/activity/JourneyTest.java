/*
 * Tests trip history. JourneyActivityforTravel shows totals and row contents, pages in on pull-up,
 * reloads on pull-down and shows no duplicates after returning. It also copes with a pull-up that
 * comes before the first page. The older JourneyActivity list opens OrderDetailsActivity with one
 * panel per order state. A load the server refuses shows a failure toast. Orders are made with
 * helpers such as bookNow, toPay, cancel, book and accept, and moved on with server calls.
 */
package com.welvaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welvaza.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JourneyTest extends OrderTestSupport {

	private static String t(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int icon(View row) {
		// The state icon is identified by the resource id its drawable was created from.
		return shadowOf(((ImageView) row.findViewById(R.id.item2_img_state)).getDrawable()).getCreatedFromResId();
	}

	/** 滑到列表一端（dy 正为底部）再往外拖 */
	private static void pull(Activity a, int dy) {
		ListView lv = listOf(a);
		// Scrolls until canScrollList reports the end, so the next drag pulls past the edge
		// instead of scrolling.
		while (lv.canScrollList(dy)) {
			lv.scrollListBy(dy);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		drag(a, dy);
	}

	/** 在列表上拖动（dy 正为往上拖） */
	private static void drag(Activity a, int dy) {
		View v = a.findViewById(R.id.lv_oder_list);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
		// The touch moves from y=150 to 150-3*dy: dy 100 ends at -150, a 300 px drag upward, and
		// dy -100 ends at 450, a drag downward.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150 - 3 * dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 150 - 3 * dy, 0));
	}

	@Test
	public void historyListsNewestFirstPagesAndRefreshes() {
		loggedInUser();
		String done = toPay("北京西站", 5.2, 20);
		server.paid(done);
		// Ten cancelled orders plus the two others make twelve; with ten rows per page, the oldest
		// order (the completed one) falls onto page two.
		for (int i = 0; i < 10; i++) {
			cancel(bookNow("西单"));
		}
		String pay = toPay("国贸", 3, 10);

		ActivityController<JourneyActivityforTravel> c = openHistory(10);
		JourneyActivityforTravel a = c.get();
		// Only the two non-cancelled orders count: 2 orders and 5.2 + 3 = 8.2 km.
		assertEquals("2单", text(a, R.id.tv_bill_count));
		assertEquals("8.2公里", text(a, R.id.tv_bill_km));
		assertEquals("1小时", text(a, R.id.tv_bill_time)); // 30 分钟：整小时数加一
		ListView lv = listOf(a);
		View r = row(lv, 0);
		// time_order is in seconds, hence ×1000 before formatting it as the row does.
		long time = Long.parseLong((String) order(pay).get("time_order")) * 1000;
		assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(time)), t(r, R.id.item2_time));
		assertEquals("天安门", t(r, R.id.item2_start));
		assertEquals("国贸", t(r, R.id.item2_end));
		assertEquals("待支付", t(r, R.id.item2_state));
		assertEquals(R.mipmap.daizhifu_x, icon(r));
		assertEquals("￥" + order(pay).get("pay_money") + "元", t(r, R.id.item2_money));
		r = row(lv, 1);
		assertEquals("已取消", t(r, R.id.item2_state));
		assertEquals(R.mipmap.cancel_x, icon(r));
		// Cancelled rows hide the amount.
		assertEquals(View.GONE, r.findViewById(R.id.item2_money).getVisibility());

		pull(a, 100); // 上拉：第二页接在后面
		// Page two adds the remaining two rows, and index 11 is the oldest order.
		waitFor("第二页", () -> rows(lv) == 12);
		r = row(lv, 11);
		assertEquals("北京西站", t(r, R.id.item2_end));
		assertEquals("已完成", t(r, R.id.item2_state));
		assertEquals(R.mipmap.yiwancheng_x1, icon(r));
		assertEquals("￥" + order(done).get("pay_money") + "元", t(r, R.id.item2_money));

		pull(a, -100); // 下拉：重新载入第一页
		// Refreshing replaces the list with the first page, so the count drops from 12 to 10.
		waitFor("刷新", () -> rows(lv) == 10);

		// 翻页后打开一单再回来：列表不重复
		pull(a, 100);
		waitFor("第二页", () -> rows(lv) == 12);
		click(lv, 11);
		opened(a, HasCompleteActivity.class);
		c.pause().stop().restart().resume(); // restart 里有 onStart
		// Coming back reloads only the first page, so the count returns to ten instead of adding a
		// duplicate page.
		waitFor("回来后的列表", () -> rows(lv) == 10);

		// 第一页还没回来就上拉：两页依次接上
		ActivityController<JourneyActivityforTravel> d = Robolectric.buildActivity(JourneyActivityforTravel.class);
		// setup and the drag run inside server.hold, so the pull-up is sent while the first page
		// is still outstanding.
		server.hold(() -> drag(d.setup().get(), 100));
		waitFor("两页", () -> rows(listOf(d.get())) == 12);
	}

	/** 旧的行程页（一次取全部）里点第 i 单，打开订单详情 */
	private OrderDetailsActivity details(int orders, int i) {
		JourneyActivity a = Robolectric.buildActivity(JourneyActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.jou_ooder_lv);
		// The old page loads every order at once, so the test waits until the adapter holds all of
		// them.
		waitFor("行程", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == orders);
		lv.performItemClick(null, i, 0);
		return opened(a, OrderDetailsActivity.class);
	}

	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void wholeListOpensDetailsWithEachStatesPanel() {
		loggedInUser();
		cancel(bookNow("西单"));
		String done = toPay("北京西站", 5.2, 20);
		server.paid(done);
		// The booking time is two hours from now, in seconds.
		String num = book(1, System.currentTimeMillis() / 1000 + 7200, "首都机场");
		int uid = accept(num);

		// Index 0 is the newest order, the one just booked and accepted.
		OrderDetailsActivity d = details(3, 0);
		assertEquals("待出发", text(d, R.id.item2_state));
		assertEquals(View.VISIBLE, shown(d, R.id.yuyue_cell));
		// The reservation panel repeats the order time.
		assertEquals(text(d, R.id.item2_time), text(d, R.id.pointmen_time));
		server.startTrip(num);
		d = details(3, 0);
		assertEquals("行程中", text(d, R.id.item2_state));
		assertEquals(View.GONE, shown(d, R.id.yuyue_cell));
		server.endTrip(num, 3, 10);
		d = details(3, 0);
		assertEquals("待支付", text(d, R.id.item2_state));
		assertEquals(View.VISIBLE, shown(d, R.id.daizhifu_cell));
		assertEquals(order(num).get("pay_money") + "元", text(d, R.id.tv_money));
		// 司机、明细和去支付都来自这一单的 taxi 与 rules
		OrderDetailsActivity toPay = d;
		// Driver details arrive after the page opens, so the test waits until the name matches the
		// server's record for the accepting driver.
		waitFor("司机信息", () -> server.driver(uid).get("name").equals(text(toPay, R.id.tv_driver_name)));
		Object tital = ((Map<?, ?>) order(num).get("rules")).get("tital");
		d.findViewById(R.id.tv_look_paydetail).performClick();
		// The fare breakdown dialog shows the rules total of this order.
		assertEquals(String.valueOf(tital), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.zhifumingxi_zongchefei)).getText().toString());
		d.findViewById(R.id.bt_confirm_pay).performClick();
		assertEquals("￥" + tital + "元", text(opened(d, PayActivity.class), R.id.pay_tital));

		d = details(3, 1);
		assertEquals("已完成", text(d, R.id.item2_state));
		assertEquals(View.VISIBLE, shown(d, R.id.yizhifu_cell));
		assertEquals(order(done).get("pay_money") + "元", text(d, R.id.pay_money_ok));
		// A completed order that has not been rated yet shows the rating form.
		assertEquals(View.VISIBLE, shown(d, R.id.star_pingjia));
		((RatingBar) d.findViewById(R.id.rt_bar)).setRating(4);
		d.findViewById(R.id.bt_submit).performClick();
		waitForToast("评价成功");
		d = details(3, 1); // 评过的一单显示自己的星，不再给评价表
		assertEquals(View.VISIBLE, shown(d, R.id.star_ok));
		assertEquals(View.GONE, shown(d, R.id.star_pingjia));
		d = details(3, 2);
		assertEquals("已取消", text(d, R.id.item2_state));
		assertEquals(View.VISIBLE, shown(d, R.id.quxiao_cell));
		assertEquals(View.GONE, shown(d, R.id.yizhifu_cell));
	}

	@Test
	public void failedLoadSaysSo() {
		connect(); // 没有登录，服务器拒绝
		openHistory(0);
		waitForToast("行程获取失败");
	}
}
