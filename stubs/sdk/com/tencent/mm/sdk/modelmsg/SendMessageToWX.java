/* Stand-in for the WeChat SDK's SendMessageToWX: only its response, which the share flow returns
 * to <app package>.wxapi.WXEntryActivity (type 2). */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

	public static final int TYPE = 2;

	private SendMessageToWX() {
	}

	public static class Resp extends BaseResp {

		public Resp() {
		}

		@Override
		public int getType() {
			return TYPE;
		}
	}
}
