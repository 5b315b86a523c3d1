/*
 * Sleeps one second, then posts the incremented static wait counter as arg1 of a single TIMEADD
 * message to the static handler.
 */
package com.welvaza.util;

import android.os.Message;

public class TimeOrdersWait implements Runnable {
	private Message message;
	public static int wait = 0;
	public static MyHandler handler;
	private static boolean isExit = true;

	public static void stopThread(boolean stop){
		isExit = !stop;
	}

	@Override
	public void run() {
		try {
				Thread.sleep(1000);
				// The counter is static, so it keeps counting across runs: a third run sends 3.
				wait++;
				message = handler.obtainMessage(What.TIMEADD, wait, 0);
				handler.sendMessage(message);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

}
