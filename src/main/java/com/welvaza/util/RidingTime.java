/*
 * Timer task that posts a What.RIDING message to the shared static handler once a second while
 * isExit stays true. It sleeps before each post, so the first tick arrives after one second.
 */
package com.welvaza.util;

import android.os.Message;

public class RidingTime implements Runnable{
	public static MyHandler handler;
	private Message message;
	
	/**
	 * Starts true, and nothing in this class sets it back, so once stopThread(true) has run, any
	 * later RidingTime exits at once.
	 */
	private static volatile boolean isExit = true;
	
	public static void stopThread(boolean isStop){
		isExit = (!isStop);		//取反
	}
	public void run() {
		while (isExit) {
			try {
				Thread.sleep(1000);		//计行车时间
				// handler must be assigned before run starts, since it is dereferenced on every
				// tick.
				message = handler.obtainMessage(What.RIDING);
				handler.sendMessage(message);
			} 
			catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupt ends the task right away, whatever the flag says.
				return;
			}
		}
	}

}
