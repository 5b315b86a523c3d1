/*
 * Manual launcher run through Maven, as the usage line above shows. It starts a TaxiServer only
 * when welvaza.server.port is unset. It then runs MainActivity for welvaza.wait milliseconds (3000
 * by default) and lays the window out at 480×800. Finally it prints every visible non-empty text
 * with its resource entry name and saves the screen to the PNG path in welvaza.screen.
 */
package com.welvaza;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvaza.activity.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import taxiserver.TaxiServer;

/**
 * 启动器（不在测试里运行）：启动服务器替身，在 Robolectric 里打开 MainActivity，打印屏幕上的文字，并把屏幕存成 PNG。
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dwelvaza.screen=target/screen-main.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// 没给出服务器端口时，先在本进程里启动服务器替身
		if (System.getProperty("welvaza.server.port") == null) {
			TaxiServer server = TaxiServer.start(0, 0);
			System.setProperty("welvaza.server.port", String.valueOf(server.socketPort()));
			System.out.println("服务器替身: socket " + server.socketPort() + ", http " + server.httpPort());
		}
		// setup drives the activity through create, start and resume, so its connection and first
		// requests begin here.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		long end = System.currentTimeMillis() + Long.getLong("welvaza.wait", 3000);
		while (System.currentTimeMillis() < end) {
			// Advancing the looper in 100 ms steps while sleeping 50 ms of real time lets delayed
			// messages and background network threads both progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		View root = a.getWindow().getDecorView();
		// Measures and lays out explicitly so the decor view has a 480×800 size before it is drawn
		// into the bitmap of the same size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String png = System.getProperty("welvaza.screen", "target/screen-main.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// Quality 100 is passed, but PNG is lossless anyway.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("屏幕已保存: " + png);
	}

	private static void print(View v) {
		// Returning here also skips the whole subtree of a hidden view.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("[" + v.getResources().getResourceEntryName(v.getId() == View.NO_ID ? android.R.id.text1 : v.getId())
					+ "] " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
