/* Stand-in for the WeChat SDK's WXAPIFactory and the IWXAPI it returns. No WeChat client exists
 * here: sendReq(PayReq) plays WeChat Pay by starting <app package>.wxapi.WXPayEntryActivity with a
 * PayResp in the intent extras (errCode from WXPayStandIn, -2 = unpaid by default); handleIntent
 * reads a response from such an intent (see BaseResp for the extras) and calls onResp. */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context, appId);
	}

	private static class StandInApi implements IWXAPI {

		private final Context context;
		private String appId;

		StandInApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle extras = intent != null ? intent.getExtras() : null;
			if (extras == null || handler == null || !extras.containsKey(BaseResp.EXTRA_TYPE)) {
				return false;
			}
			BaseResp resp;
			int type = extras.getInt(BaseResp.EXTRA_TYPE);
			if (type == PayResp.TYPE) {
				resp = new PayResp();
			} else if (type == SendMessageToWX.TYPE) {
				resp = new SendMessageToWX.Resp();
			} else {
				return false;
			}
			resp.fromBundle(extras);
			handler.onResp(resp);
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = WXPayStandIn.takeNextPayResult();
			Intent intent = resp.toEntryIntent(context, "WXPayEntryActivity");
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}
	}
}
