/*
 * Handles WeChat share callbacks on top of the Umeng callback activity. Each callback is logged,
 * and a successful share reports the stored share number to the server from a background thread.
 * The parent class still receives every intent, request and response.
 */
package com.obbero.zzhs365.wxapi;

import android.content.Intent;

import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.request.ShareSendRequest;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.utils.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	private static final String TAG = "tag";

	@Override
	protected void handleIntent(Intent intent) {
		Logger.v(TAG, "WXEntryActivity-handleIntent");
		super.handleIntent(intent);
	}

	@Override
	public void onReq(BaseReq barseReq) {
		super.onReq(barseReq);
		Logger.v(TAG, "WXEntryActivity---onReq=" + barseReq);
	}

	@Override
	public void onResp(BaseResp baseResp) {
		Logger.v(TAG, "WXEntryActivity---resp=" + baseResp);
		if (baseResp.errCode == 0) {
			// The request runs on its own thread because Android forbids network calls on the main
			// thread. Each success starts a new thread with the same runnable.
			new Thread(mHttpRunnable).start();
		} else if (-2 == baseResp.errCode) {
			Logger.v(TAG, "取消分享");
		} else {
			Logger.e(TAG, "未知分享错误--" + baseResp.errCode);
		}
		// The parent handler runs after the branch, so it sees the response whatever the outcome
		// was.
		super.onResp(baseResp);
	}

	Runnable mHttpRunnable = new Runnable() {

		@Override
		public void run() {
			ShareSendRequest shareRequest = new ShareSendRequest();
			shareRequest.setOnlyNum(Constants.ONLY_NUMBER);
			Logger.e(TAG, "分享ID------" + Constants.ONLY_NUMBER);
			try {
				DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(shareRequest);
			} catch (HttpApiException e) {
				e.printStackTrace();
			}
		}
	};
}
