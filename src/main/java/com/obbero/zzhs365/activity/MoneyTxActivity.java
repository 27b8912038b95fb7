/*
 * Lets the user withdraw money from the wallet passed in as the "money" extra. Once the views are
 * bound, init shows the bank name and card number, and puts the current balance in the amount
 * field's hint. A button click shows a progress dialog and posts the typed amount on a worker
 * thread. The worker turns the outcome into one of three message codes for mHandler, which runs on
 * the main thread, cancels the dialog, shows a toast and closes the screen only on success. The
 * dialog field is shared by the click, the worker, the handler and onStop.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.MyWallet;
import com.obbero.zzhs365.api.request.MoneyTXRequest;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.TitleBarView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 金额提现
 *
 */
@EActivity(R.layout.activity_tx)
public class MoneyTxActivity extends HomeTitleActivity {
	private UserDataControl udc;
	/**
	 * Read once in init and read again later by the worker thread, so init must have run before a
	 * click can send a request.
	 */
	private User user;

	private TitleBarView mTitleBar;

	// 消息处理
	private static final int MONEY_ERROR = 1;// 提现失败
	/**
	 * Codes passed from the worker to mHandler in Message.what: server code 0 gives OK, any other
	 * code with a response gives MONEY_ERROR, and no response gives ERROR.
	 */
	private static final int OK = 2;// 提现成功
	private static final int ERROR = 3;// 系统错误
	/**
	 * 进度对话框
	 */
	private Dialog dialog;

	@ViewById
	TextView message;
	/**
	 * Required extra: init reads from it with no null check.
	 */
	@Extra("money")
	MyWallet result;
	@ViewById
	EditText bank_name, bank_number;
	@ViewById
	Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);

	}

	@AfterViews
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("金额提现");
		udc = new UserDataControl(this);
		// 获得用户信息
		user = this.udc.getCurrentUser();
		// Shows the bank name in parentheses before the card number, e.g. a bank X with card 6222
		// gives "(X)6222".
		bank_name.setText("(" + result.getBankName() + ")" + result.getMemberCardNo());
		bank_number.setHint(" 当前余额为" + result.getNowMoney() + "元");

	}

	@Click
	void button() {
		Logger.v("tag", "提现通过");
		// Kept in a field so the handler and onStop can cancel it.
		dialog = Util.onCreateDialog(0, MoneyTxActivity.this, "正在提交...");
		dialog.show();
		// The network call runs off the main thread, and its result comes back only through
		// mHandler.
		new Thread(moneyRunnable).start();
	}

	/**
	 * 耗时操作
	 */
	Runnable moneyRunnable = new Runnable() {

		@Override
		public void run() {
			MoneyTXRequest request = new MoneyTXRequest();
			HttpApiResponse response = null;
			// The user id is set only when a user with a token exists; otherwise the request is
			// sent without one.
			if (user != null && user.getToken() != null) {
				request.setUserId("" + user.getMemberId());
			}
			// The amount is sent as typed text, so an empty field goes out as an empty string and
			// the server's reply decides the outcome.
			request.setMoney(bank_number.getText().toString());
			Message msg = new Message();
			Bundle data = new Bundle();

			// If the call throws or gets no answer, response stays null and ERROR is sent.
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				if (dialog != null) {
					dialog.cancel();
				}
			}
			// Code 0 is the only success; a response with any other code still carries its message
			// for the toast.
			if (response != null && response.getCode() == 0) {
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);
				msg.what = OK;
				mHandler.sendMessage(msg);
			} else if (response != null) {
				msg.what = MONEY_ERROR;
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);
				mHandler.sendMessage(msg);
			} else {
				msg.what = ERROR;
				mHandler.sendMessage(msg);
			}

		}
	};
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views and the dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Cancelled before any branch, so each reply closes the progress dialog.
			if (dialog != null) {

				dialog.cancel();

			}
			switch (msg.what) {

			case MONEY_ERROR:
				Bundle errorData = msg.getData();
				Util.toastMessage(MoneyTxActivity.this, errorData.getString("msg"), Toast.LENGTH_SHORT);
				break;
			case ERROR:
				Util.toastMessage(MoneyTxActivity.this, "系统错误~!", Toast.LENGTH_SHORT);
				break;

			case OK:// 正常
				Bundle mData = msg.getData();
				Util.toastMessage(MoneyTxActivity.this, mData.getString("msg"), Toast.LENGTH_SHORT);
				// Only success closes the screen; after a failure the user stays here to try
				// again.
				finish();
				break;
			}
		}
	};
	private long exitTime = 0;

	/**
	 * *****************************跳转指定界面*************************************
	 */
	// 不需要返回值
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	/**
	 * *****************************生命周期*************************************
	 */
	// 摧毁
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	// 按返回键是
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back on key-down closes just this screen and consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);

	}

	// 暂停
	@Override
	protected void onPause() {
		super.onPause();

	}

	// 重新启动
	@Override
	protected void onRestart() {
		super.onRestart();

	}

	// 开始
	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes a still-open progress dialog when the screen stops; a reply that arrives later is
		// still handled by mHandler.
		if (dialog != null) {

			dialog.cancel();

		}
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();

		finish();
	}

}
