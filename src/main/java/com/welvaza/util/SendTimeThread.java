/*
 * Countdown ticker that posts What.SENDYZM_OK to the shared static handler once a second until
 * stopThread(true) clears isExit. Unlike RidingTime, it posts before sleeping, so the first
 * message is sent immediately.
 */
package com.welvaza.util;

import android.os.Message;

public class SendTimeThread implements Runnable{
	public static MyHandler handler;
	private Message message;
	
	private static volatile boolean isExit = true;
	
	public static void stopThread(boolean isStop){
		isExit = (!isStop);		//取反
	}
	
	public SendTimeThread() {
		// Calling stopThread(true) after construction but before run makes run send nothing.
		isExit = true;		//新建时复位，线程开始前的 stopThread 仍然有效
	}
	
	public void run() {
		try {
			// An interrupt during the sleep ends the whole loop, because the try surrounds it.
			while (isExit) {
				message = handler.obtainMessage(What.SENDYZM_OK);
				handler.sendMessage(message);
				Thread.sleep(1000);
			} 
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
