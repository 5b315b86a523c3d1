package com.welvaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.welvaza.AppTestSupport;
import com.welvaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

	@Test
	public void opensWithMainPanelAndLocatedStart() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("专车", ((TextView) a.findViewById(R.id.title_center)).getText().toString());
		assertEquals("呼叫专车", ((TextView) a.findViewById(R.id.main_hujiao)).getText().toString());
		// 定位替身默认在天安门，起点取最近的地点
		assertEquals("天安门", ((TextView) a.findViewById(R.id.popup_start)).getText().toString());
	}
}
