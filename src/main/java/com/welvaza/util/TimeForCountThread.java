/*
 * Posts a TIMECOUNT message to the static handler every second until stopThread(true) clears the
 * volatile loop flag; handler must be set before run starts.
 */
package com.welvaza.util;

import android.os.Message;
import android.util.Log;

public class TimeForCountThread implements Runnable {
	private Message message;
	public static MyHandler handler;
	private static volatile boolean isExit = true;

	
	public static void stopThread(boolean stop){
		isExit = !stop;
	}

	@Override
	public void run() {
		try {
			// Resetting the flag here lets a ticker stopped earlier be started again.
			isExit = true;
			while (isExit) {
				Thread.sleep(1000);
				message = handler.obtainMessage(What.TIMECOUNT);
				handler.sendMessage(message);
				Log.i("dddd", "=====DengDai 线程======");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
