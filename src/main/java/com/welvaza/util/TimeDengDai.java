/*
 * While the threadtime given at construction still equals MainActivity.threadtime, posts
 * What.DENG_OK to the static handler once per second; changing MainActivity.threadtime stops the
 * loop after the current sleep, and handler must be set before run() starts.
 */
package com.welvaza.util;

import android.os.Message;
import android.util.Log;

import com.welvaza.activity.MainActivity;

public class TimeDengDai implements Runnable {

	private Message message;
	public static MyHandler handler;
	private long threadtime;

	public TimeDengDai(long thead) {
		this.threadtime = thead;
	}

	@Override
	public void run() {
		Log.i("zhaobudaoni==", "TimeDengDai===run1" + MainActivity.threadtime
				+ "   " + threadtime);
		try {
			
			while (threadtime == MainActivity.threadtime) {
				Thread.sleep(1 * 1000);
				Log.i("zhaobudaoni==", "TimeDengDai===run2");
				message = handler.obtainMessage(What.DENG_OK);
				handler.sendMessage(message);
				Log.i("dddd", "=====DengDai 线程======");

			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
