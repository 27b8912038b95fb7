/* Stand-in for the WeChat SDK's IWXAPI: the app's handle on WeChat (register, send a request,
 * parse a callback intent). Obtained from WXAPIFactory.createWXAPI. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Parses a response carried by the intent and hands it to handler.onResp; false if none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);
}
