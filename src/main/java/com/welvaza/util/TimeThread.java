/*
 * Counts elapsed minutes: each loop pass sleeps sixty seconds, increments the static time and
 * posts it as arg1 of a TIMEADD message, until stopThread(true).
 */
package com.welvaza.util;

import android.os.Message;

public class TimeThread implements Runnable {

	public static int time;
	public static MyHandler handler;
	private Message message;
	private static boolean isExit = true;

	public static void stopThread(boolean stop){
		isExit = !stop;
	}

	@Override
	public void run() {
		while (isExit) {

				try {
					Thread.sleep(60000);
					time++;
					message = handler.obtainMessage(What.TIMEADD, time, 0);
					handler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

		}

	}
}
