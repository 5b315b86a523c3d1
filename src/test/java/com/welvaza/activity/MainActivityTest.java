/*
 * Drives MainActivity through its lifecycle by hand, so a click lands after create but before
 * start. It then checks the title, the call button and the start place taken from the current
 * location. After pause, stop and destroy it zeroes SimpleSocket.lat and lets three seconds pass
 * on the main looper; the value staying 0 shows that nothing wrote a location once the screen was
 * gone.
 */
package com.welvaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.welvaza.AppTestSupport;
import com.welvaza.R;
import com.welvaza.util.SimpleSocket;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

	@Test
	public void opensWithMainPanelAndLocatedStart() {
		// Only create() has run, so the views exist but no location has arrived yet.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
		// 还没有定位结果时回到我的位置：什么也不做
		c.get().findViewById(R.id.main_back_mylocation).performClick();
		MainActivity a = c.start().postCreate(null).resume().visible().get();
		// Runs the work posted during resume, so the texts are filled in before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("专车", ((TextView) a.findViewById(R.id.title_center)).getText().toString());
		assertEquals("呼叫专车", ((TextView) a.findViewById(R.id.main_hujiao)).getText().toString());
		// 定位替身默认在天安门，起点取最近的地点
		assertEquals("天安门", ((TextView) a.findViewById(R.id.popup_start)).getText().toString());

		// 关掉主界面后不再定位
		c.pause().stop().destroy();
		SimpleSocket.lat = 0;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, SimpleSocket.lat, 0);
	}
}
