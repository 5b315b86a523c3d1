package com.welvaza.util;

import android.os.Message;

public class SendTimeThread implements Runnable{
	public static MyHandler handler;
	private Message message;
	
	private static boolean isExit = true;
	
	public static void stopThread(boolean isStop){
		isExit = (!isStop);		//取反
	}
	
	public void run() {
		try {
			isExit = true;
			while (isExit) {
				message = handler.obtainMessage(62);
				handler.sendMessage(message);
				Thread.sleep(1000);
			} 
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
