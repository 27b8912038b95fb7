/*
 * Shows the result of a WeChat payment. The SDK hands the launching intent to onResp, which acts
 * only on pay responses. On success it closes the open product, cart and pay screens tracked by
 * the application, passes the pay screen's extras to the success screen and finishes. Other codes
 * put a message on the result button, and among them only -2 also closes this screen.
 */
package com.obbero.zzhs365.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.activity.PaySuccessActivity;
import com.obbero.zzhs365.activity.ProduckCarActivity;
import com.obbero.zzhs365.activity.ProduckPayActivity;
import com.obbero.zzhs365.activity.ShopProduckInfoActivity;
import com.obbero.zzhs365.activity.TitleActivity;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.TitleBarView;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class WXPayEntryActivity extends TitleActivity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample";

	private IWXAPI api;
	private TitleBarView mTitleBar;
	private Zzhs365Application application;
	private Button text;
	private UserDataControl udc;
	private User userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// The intent reaches the SDK before the views below are looked up, which is why onResp
		// fetches these fields again.
		api.handleIntent(getIntent(), this);

		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("支付结果");

		application = (Zzhs365Application) getApplicationContext();
		text = (Button) findViewById(R.id.result_button);
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent before the SDK parses it, so a result
		// sent to a running instance is handled too.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.v("tag", "onPayFinish, errCode = " + resp.errCode);
		// These lookups repeat onCreate's because onResp can run inside the handleIntent call
		// there, before text and the other fields are assigned. Without them, text could still be
		// null.
		application = (Zzhs365Application) getApplicationContext();
		text = (Button) findViewById(R.id.result_button);
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		List<Activity> mList = application.getmList();
		// 5: pay response type
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {
				text.setText(resp.errCode + "");
				Logger.e("tag", "成功, errCode = " + resp.errCode);
				Logger.e("tag", "成功, errStr = " + resp.errStr);
				Logger.e("tag", "成功, getType = " + resp.getType());
				Intent success = new Intent(this, PaySuccessActivity.class);
				// Screens are finished while the list is iterated. If several pay screens are
				// open, their extras are merged in turn, and later keys overwrite earlier ones.
				for (Activity a : mList) {
					if (a != null && a instanceof ProduckPayActivity) {
						success.putExtras(a.getIntent()); // the paid order
						a.finish();
					} else if (a != null && a instanceof ProduckCarActivity) {
						a.finish();
					} else if (a != null && a instanceof ShopProduckInfoActivity) {
						a.finish();
					}
				}
				Util.toastMessage(this, "支付成功!", Toast.LENGTH_SHORT);
				startActivity(success);
				finish();
			} else if (-1 == resp.errCode) {
				text.setText("支付失败-" + resp.errCode);
				Logger.e("tag", "错误, errCode = " + resp.errCode);
			} else if (-2 == resp.errCode) {
				text.setText("未支付");
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				finish();
				Logger.e("tag", "返回, errCode = " + resp.errCode);
			} else {
				// Any other code is shown only as a number, and the screen stays open.
				text.setText(resp.errCode + "");
			}
		}
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
}
