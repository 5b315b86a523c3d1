/*
 * Shared setup for order tests. A fresh user is saved and connected, so the socket logs in by
 * itself. Orders are placed through SimpleSocket as the app would place them. The test server then
 * plays the driver's side. Replies reach the setup handler, which records the logged-in user and
 * the order number of the latest booking. The history helpers open JourneyActivityforTravel and
 * address list rows while skipping header rows.
 */
package com.welvaza.activity;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.welvaza.AppTestSupport;
import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.entity.Search;
import com.welvaza.entity.User;
import com.welvaza.util.MyHandler;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SimpleSocket;

import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * 行程测试的公共部分：新用户（像应用那样保存账号后连接登录），由应用下单、司机端（服务器替身）推进订单状态。
 */
public abstract class OrderTestSupport extends AppTestSupport {

	/**
	 * Order number from the latest booking reply; null while a booking is still waiting for its
	 * answer.
	 */
	private String booked;

	/** 接收登录和下单的回复，像 MainActivity 那样记下用户 */
	private final MyHandler setup = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				BlueApp.user = (User) msg.obj;
			} else if (msg.what == 5) {
				booked = (String) msg.obj;
			}
		}
	};

	@Before
	public void resetStatics() {
		// ResultAndHttpUtil.handler is a static shared with the app, so it is pointed at setup
		// before each test and again before each request below.
		ResultAndHttpUtil.handler = setup;
	}

	/** 注册一个新用户，保存账号密码后连接（SimpleSocket 自动登录） */
	protected String loggedInUser() {
		String phone = newUser();
		BlueApp.saveUserNameAndPwd(phone, PWD);
		ResultAndHttpUtil.handler = setup;
		connect();
		// Waits for both sides: the app has its user and the server has the phone logged in.
		waitFor("登录", () -> BlueApp.user != null && server.loggedIn(phone));
		return phone;
	}

	private static Search place(String name, double lat, double lng) {
		Search s = new Search();
		s.setMingcheng(name);
		s.setLola(new LatLng(lat, lng));
		return s;
	}

	/** 像 MainActivity 那样下单（type 0 现在，1 预约），终点用 end 区分各单 */
	protected String book(int type, long timeOrder, String end) {
		BlueApp.startSearch = place("天安门", 39.9087, 116.3975);
		BlueApp.endSearch = place(end, 39.8946, 116.3220);
		// Cleared before the request, so the wait cannot return a previous booking's number.
		booked = null;
		ResultAndHttpUtil.handler = setup;
		SimpleSocket.getInstance().getPlayCar(type, String.valueOf(timeOrder), 8.5, 30.0, "131");
		waitFor("下单", () -> booked != null);
		return booked;
	}

	protected String bookNow(String end) {
		// Now, in Unix seconds.
		return book(0, System.currentTimeMillis() / 1000, end);
	}

	/** 空闲的司机接单 */
	protected int accept(String num) {
		// Picks the first of drivers 2001 to 2004 that the server reports as not busy; if all four
		// are busy it throws.
		for (int uid = 2001; uid <= 2004; uid++) {
			if (!(Boolean) server.driver(uid).get("busy")) {
				server.accept(num, uid);
				return uid;
			}
		}
		throw new IllegalStateException("没有空闲的司机");
	}

	/** 乘客取消（应用的取消请求） */
	protected void cancel(String num) {
		ResultAndHttpUtil.handler = setup;
		SimpleSocket.getInstance().getCancelCar(num, 2);
		// Returns only once the server reports state "3" for the order.
		waitFor("取消", () -> "3".equals(state(num)));
	}

	/** 接单、开始、结束：待支付 */
	protected String toPay(String end, double km, int minutes) {
		String num = bookNow(end);
		accept(num);
		server.startTrip(num);
		server.endTrip(num, km, minutes);
		return num;
	}

	protected String state(String num) {
		return (String) server.order(num).get("state");
	}

	protected Map<String, Object> order(String num) {
		return server.order(num);
	}

	/** PullToRefreshListView 里的 ListView */
	protected static ListView listOf(Activity a) {
		// The history list is a wrapper view whose first child is the real ListView.
		return (ListView) ((ViewGroup) a.findViewById(R.id.lv_oder_list)).getChildAt(0);
	}

	/** 列表数据的行数（不含提示行） */
	protected static int rows(ListView lv) {
		// The adapter count includes header and footer rows; for example, 4 entries with 1 header
		// and 1 footer is 2 orders. With no adapter yet, the count is 0.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount()
				- lv.getFooterViewsCount();
	}

	/** 第 i 个订单的行（位置在提示行之后） */
	protected static View row(ListView lv, int i) {
		// Asks the adapter for a new row view (null convertView) at i shifted past the headers.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** 点第 i 个订单 */
	protected static void click(ListView lv, int i) {
		int p = i + lv.getHeaderViewsCount();
		// Clicks through the ListView with the same shifted position and that position's item id,
		// as a touch would.
		lv.performItemClick(row(lv, i), p, lv.getAdapter().getItemId(p));
	}

	/** 打开我的行程并等到第一页 */
	protected ActivityController<JourneyActivityforTravel> openHistory(int expected) {
		ActivityController<JourneyActivityforTravel> c = Robolectric.buildActivity(JourneyActivityforTravel.class).setup();
		// Waits until exactly expected orders are shown, so a click does not hit a list that is
		// still loading.
		waitFor("行程列表", () -> rows(listOf(c.get())) == expected);
		return c;
	}

	/** 在我的行程（共 orders 单）里点第 i 个订单，建出它打开的界面 */
	protected <T extends Activity> T openOrder(int orders, int i, Class<T> type) {
		JourneyActivityforTravel a = openHistory(orders).get();
		click(listOf(a), i);
		// opened() is given the list activity and the expected screen class to build the screen it
		// started.
		return opened(a, type);
	}

}
