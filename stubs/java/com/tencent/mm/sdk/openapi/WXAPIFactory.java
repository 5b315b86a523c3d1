// Stands in for the WeChat SDK (not on this device): requests are never sent, every payment answers unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	/** The app id of the last registerApp call, null before any. */
	public static String registeredAppId;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// WeChat is not installed: nothing is sent, nothing is paid.
				return false;
			}
		};
	}
}
