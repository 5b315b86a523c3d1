/*
 * Picks the start and destination through SearchActivity as a user would. MainActivity's click
 * only records an intent, so the test builds SearchActivity from that intent while main is
 * stopped. It then types a key and taps a suggestion. Restarting main afterwards lets the test
 * read the chosen name. The second pick first switches city through the server's city list, which
 * narrows the suggestions to that city.
 */
package com.welvaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welvaza.AppTestSupport;
import com.welvaza.R;
import com.welvaza.entity.City;
import com.welvaza.entity.Search;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 主页的出发地、目的地经搜索页选出：联想限于所选城市，城市列表来自服务器 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTestSupport {

	/** 在搜索页输入 key，等联想出 names 这些行，点第 row 行 */
	private static void type(SearchActivity s, String key, String names, int row) {
		((EditText) s.findViewById(R.id.ed_xiao)).setText(key);
		ListView lv = s.findViewById(R.id.search_lv);
		// Suggestions come back asynchronously, so the test waits for a non-empty list.
		waitFor("联想 " + key, () -> lv.getAdapter().getCount() > 0);
		StringBuilder shown = new StringBuilder();
		// Joins the names with commas so the whole list can be compared in order in one assert,
		// e.g. "天安门,天坛公园".
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			shown.append(i > 0 ? "," : "").append(((Search) lv.getAdapter().getItem(i)).getMingcheng());
		}
		assertEquals(names, shown.toString());
		// row is 0-based, so 1 picks the second name.
		shadowOf(lv).performItemClick(row);
	}

	@Test
	public void startAndDestinationComeFromSearch() {
		connect();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = main.get();
		// Waits for the location fix to fill the start label before opening search.
		waitFor("定位", () -> text(a, R.id.popup_start).equals("天安门"));

		a.findViewById(R.id.main_chufadi).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
		// Main is stopped while search is open and restarted once search is done, as when
		// returning from it.
		main.pause().stop();
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, i).setup().get();
		assertEquals("北京市", text(s, R.id.tv_city));
		type(s, "天", "天安门,天坛公园", 1);
		// Picking a suggestion finishes the search page.
		assertEquals(true, s.isFinishing());
		main.restart().resume();
		assertEquals("天坛公园", text(a, R.id.popup_start));

		a.findViewById(R.id.main_mujidi).performClick();
		main.pause().stop();
		s = Robolectric.buildActivity(SearchActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// This opens the city list, which is filled once the server answers.
		s.findViewById(R.id.search_di).performClick();
		ListView cities = s.findViewById(R.id.search_city);
		waitFor("城市列表", () -> cities.getAdapter() != null);
		assertEquals(3, cities.getAdapter().getCount());
		assertEquals("上海市", ((City) cities.getAdapter().getItem(1)).getName());
		shadowOf(cities).performItemClick(1);
		assertEquals("上海市", text(s, R.id.tv_city));
		// With the city switched, "站" now matches only Shanghai stations.
		type(s, "站", "上海虹桥站,上海南站", 1);
		main.restart().resume();
		assertEquals("上海南站", text(a, R.id.popup_stop));
	}
}
