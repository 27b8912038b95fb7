/* Stand-in for the WeChat SDK's BaseResp: the answer WeChat sends back to the app's entry
 * activities. errCode 0 = success, -1 = error, -2 = the user backed out. getType(): 2 = send-message
 * (share) response, 5 = pay response.
 * Wire form in an Intent's extras (read by IWXAPI.handleIntent): EXTRA_TYPE "wxstandin_resp_type"
 * (int), EXTRA_ERR_CODE "wxstandin_resp_errcode" (int), EXTRA_ERR_STR "wxstandin_resp_errstr". */
package com.tencent.mm.sdk.modelbase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseResp {

	public static final String EXTRA_TYPE = "wxstandin_resp_type";
	public static final String EXTRA_ERR_CODE = "wxstandin_resp_errcode";
	public static final String EXTRA_ERR_STR = "wxstandin_resp_errstr";

	public int errCode;
	public String errStr;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(EXTRA_TYPE, getType());
		bundle.putInt(EXTRA_ERR_CODE, errCode);
		bundle.putString(EXTRA_ERR_STR, errStr);
	}

	/** The intent that hands this answer to the app's wxapi entry activity of that name. */
	public Intent toEntryIntent(Context context, String entryActivity) {
		Bundle extras = new Bundle();
		toBundle(extras);
		String pkg = context.getPackageName();
		Intent intent = new Intent();
		intent.setClassName(pkg, pkg + ".wxapi." + entryActivity);
		intent.putExtras(extras);
		return intent;
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(EXTRA_ERR_CODE, 0);
		errStr = bundle.getString(EXTRA_ERR_STR);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[type=" + getType() + ", errCode=" + errCode
				+ ", errStr=" + errStr + "]";
	}
}
