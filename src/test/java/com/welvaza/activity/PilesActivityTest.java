/*
 * Opens the charging-pile list with and without a map point. For the Tiananmen coordinates it
 * expects five nearby Beijing stations, nearest first, and checks every field of the first row.
 * With no coordinates it expects a failure toast and no adapter at all. A missing adapter shows
 * the screen never filled the list itself.
 */
package com.welvaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvaza.AppTestSupport;
import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.util.SimpleSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 充电桩列表 */
@RunWith(RobolectricTestRunner.class)
public class PilesActivityTest extends AppTestSupport {

	/**
	 * Connects before building, so that whatever the activity sends while being created has a live
	 * socket.
	 */
	private static PilesActivity open(Intent in) {
		connect();
		return Robolectric.buildActivity(PilesActivity.class, in).setup().get();
	}

	@Test
	public void listsTheStationsNearThePoint() {
		// 天安门，北京
		Intent in = new Intent(BlueApp.getAppContext(), PilesActivity.class)
				.putExtra("lat", 39.9087).putExtra("lng", 116.3975).putExtra("cityCode", 131);
		PilesActivity a = open(in);
		ListView lv = (ListView) a.findViewById(R.id.piles_list);
		// The list is filled asynchronously once the server answers, so the adapter starts out
		// null.
		waitFor("充电桩列表", () -> lv.getAdapter() != null);
		// 20 公里内的北京充电站，最近的在前（首都机场和上海的不在内）
		assertEquals(5, lv.getAdapter().getCount());
		// Row 0 is rendered through the adapter with no recycled view, so each TextView can be
		// read by id.
		View row = lv.getAdapter().getView(0, null, lv);
		// shown[k] is the expected text of ids[k]; the two arrays must keep the same length and
		// order.
		String[] shown = { "王府井充电站", "快充: 6", "慢充: 10", "空闲: 5", "北京市东城区王府井大街88号地下停车场", "1.294km",
				"电费1.2元/度，服务费0.8元/度" };
		int[] ids = { R.id.point_item_name, R.id.point_item_kuai, R.id.point_item_man, R.id.point_item_kong,
				R.id.point_item_addr, R.id.point_item_km, R.id.point_item_shoufei };
		for (int k = 0; k < ids.length; k++) {
			assertEquals(shown[k], ((android.widget.TextView) row.findViewById(ids[k])).getText().toString());
		}
	}

	@Test
	public void withoutCoordinatesNothingIsAskedAndAFailureIsSaid() throws Exception {
		// No extras are put, so lat, lng and cityCode are all absent.
		PilesActivity a = open(new Intent(BlueApp.getAppContext(), PilesActivity.class));
		// 服务器拒绝一个没有坐标的查询；若界面自己也问过，它的回答会先到并填上列表
		String bad = "serversname=cp&query=action_name%3Dfind_station";
		SimpleSocket.getInstance().sendInfo((short) 1028, bad.getBytes(), 1028);
		waitForToast("获取充电桩信息失败");
		assertNull(((ListView) a.findViewById(R.id.piles_list)).getAdapter());
	}
}
