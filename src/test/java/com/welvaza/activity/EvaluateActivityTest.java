/*
 * Tests the rating page reached after a ride built by rideToRating. A submit without stars is
 * refused, and four stars end up on the server order. The title-bar complaint link goes through
 * ComplainActivity, which stores the complaint and then returns to rating.
 */
package com.welvaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.welvaza.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest extends RideTestSupport {

	@Test
	public void starsAndSubmitRateTheDriver() throws InterruptedException {
		EvaluateActivity e = Robolectric.buildActivity(EvaluateActivity.class, rideToRating()).setup().get();
		assertEquals("张师傅", text(e, R.id.evaluate_xingming));
		// Volume-down is sent to check that the rating page ignores it.
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertNull(shadowOf(e).getNextStartedActivity()); // 音量键不离开评价页
		e.findViewById(R.id.evaluate_btn_pingjia).performClick();
		// Checked right after the click without waiting, so this refusal happens before any server
		// round trip.
		assertEquals("请评价后再提交", ShadowToast.getTextOfLatestToast());
		Thread.sleep(2100); // 提交按钮两次点击至少隔 2 秒
		((RatingBar) e.findViewById(R.id.evaluate_rb)).setRating(4);
		e.findViewById(R.id.evaluate_btn_pingjia).performClick();
		waitForToast("评价成功");
		assertEquals(MainActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
		// The server keeps the rating as the string "4" inside the order's comments map.
		assertEquals("4", ((Map<?, ?>) server.order(order).get("comments")).get("tar"));
	}

	@Test
	public void complaintIsStoredAndLeadsBackToRating() {
		EvaluateActivity e = Robolectric.buildActivity(EvaluateActivity.class, rideToRating()).setup().get();
		e.findViewById(R.id.title_right).performClick();
		Intent in = shadowOf(e).getNextStartedActivity();
		assertEquals(ComplainActivity.class.getName(), in.getComponent().getClassName());
		// The rating page finishes itself when the complaint screen opens; the complaint screen
		// later starts a fresh EvaluateActivity.
		assertTrue(e.isFinishing());
		ComplainActivity c = Robolectric.buildActivity(ComplainActivity.class, in).setup().get();
		EditText t = c.findViewById(R.id.et_complain_message);
		t.setText("绕路");
		c.findViewById(R.id.bt_complain).performClick();
		// Two characters are below the three-character minimum, and the toast appears at once.
		assertEquals("投诉内容不能少于3个字", ShadowToast.getTextOfLatestToast());
		t.setText("司机绕路了");
		c.findViewById(R.id.bt_complain).performClick();
		waitForToast("投诉成功");
		List<Map<String, Object>> all = server.complaints();
		// The newest complaint is the last entry, because the shared server also holds complaints
		// from earlier tests.
		Map<String, Object> last = all.get(all.size() - 1);
		assertEquals(order, last.get("order_num"));
		assertEquals("司机绕路了", last.get("contents"));
		assertEquals(2001, last.get("taxiid"));
		// After a successful complaint the user goes back to rating instead of to the main page.
		assertEquals(EvaluateActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}
}
