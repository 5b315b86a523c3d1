// Stands in for the WeChat SDK (not on this device): requests are never sent, every payment answers unpaid.
package com.tencent.mm.sdk.modelbase;

/**
 * 发给微信的请求
 */
public abstract class BaseReq {
}
