// Stands in for the WeChat SDK (not on this device): requests are never sent, every payment answers unpaid.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	/** 将应用注册到微信 */
	boolean registerApp(String appId);

	/** 发送请求, false: 未发出 */
	boolean sendReq(BaseReq req);
}
