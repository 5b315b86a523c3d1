/*
 * A Handler subclass that passes every message to the base Handler, adding no behaviour of its
 * own.
 */
package com.welvaza.util;

import android.os.Handler;
import android.os.Message;

public class MyHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
