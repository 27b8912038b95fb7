/*
 * Lets the signed-in user edit their real name, bank details, QQ and email and send them to the
 * server. init reads the current user through UserDataControl and fills the fields. Tapping the
 * title bar's right text runs isEditCheck; only if it passes does showDalog show a progress dialog
 * and start runnable on a worker thread. That thread builds an UpdateUserRequest from the fields
 * and posts one of three message codes to handler, which closes the dialog and reacts on the main
 * thread. The dialog and mResponse fields are shared between the worker thread and handler.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.request.UpdateUserRequest;
import com.obbero.zzhs365.api.response.LoginResponse;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.TitleBarView;

public class MenberActivity extends TitleActivity {
	private TitleBarView mTitleBar;
	private EditText username;
	private EditText realname;
	private EditText bank;
	private EditText bankName;
	private EditText qq;
	private EditText email;
	private TextView mMessageText;
	private Zzhs365Application application;
	/**
	 * Last reply from the update call. The worker thread writes it and handler reads its message
	 * for the toasts; it is set to null when the call throws.
	 */
	private LoginResponse mResponse;
	/**
	 * Current user from UserDataControl: supplies the initial field values and the member id and
	 * token sent with the update.
	 */
	private User userInfo;
	private Dialog dialog;
	
	private static final int MSG_SUCCESS = 0;// 提交成功的标识
	private static final int MSG_ERROR = 1;// 提交失败的标识
	/**
	 * MSG_ERROR covers a reply with a nonzero code or without user info; ERROR is sent only when
	 * the call throws HttpApiException.
	 */
	private static final int ERROR = 2;
	private UserDataControl udc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about_am_menber);
		// 添加Activity到堆栈
		Zzhs365Application.getInstance().addActivity(this);
		application = (Zzhs365Application) getApplicationContext();
		udc = new UserDataControl(this);
		// Must follow the creation of udc, because init reads the current user through it.
		init();
	}

	/**
	 * 初始化UI资源和参数
	 */
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.member_edit_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getResources().getString(R.string.am_my_myself));
		mTitleBar.addRightText(getResources().getString(R.string.am_my_save));
		userInfo =  udc.getCurrentUser();
		username = (EditText) findViewById(R.id.member_edit_user);
		realname = (EditText) findViewById(R.id.member_edit_name);
		bankName = (EditText) findViewById(R.id.bank_name_edit);
		bank = (EditText) findViewById(R.id.bank);
		qq = (EditText) findViewById(R.id.am_qq_edit);
		email = (EditText) findViewById(R.id.am_email_edit);
		mMessageText = (TextView) findViewById(R.id.message);
		// Must come after the findViewById calls above and after userInfo is read, since it writes
		// into those fields.
		initDate();
	}

	/**
	 * 设置初始内容 
	 */
	void initDate() {
		// Each optional value falls back to an empty string when the stored one is null; the phone
		// is set as it is.
		username.setText(userInfo.getPhone());
		realname.setText(userInfo.getRealName()!=null?userInfo.getRealName():"");
		bankName.setText(userInfo.getBankName()!=null?userInfo.getBankName():"" );
		bank.setText(userInfo.getCardNo()!=null?userInfo.getCardNo():"");
		qq.setText(userInfo.getQq()!=null?userInfo.getQq():"");
		email.setText(userInfo.getEmail()!=null?userInfo.getEmail():"");
	}

	@Override
	public void onClickRightText() {
		super.onClickRightText();
		// Submission goes through showDalog, which validates the fields before any request is
		// made.
		Logger.v("tag", "onClickRightText");
		// 调用接口提交
		showDalog();

	}

	/**
	 * 提交修改之后保存的用户信息
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Runs on the thread started by showDalog, so the network call stays off the main
			// thread. Member id and token come from the stored user; the other values are read
			// from the fields as typed.
			UpdateUserRequest request = new UpdateUserRequest();
					Message msg = new Message();
					Bundle data = new Bundle();
					request.setMemberId(userInfo.getMemberId()+"");
					request.setToken(userInfo.getToken());
					request.setBankName(bankName.getText().toString());
					request.setRealName(realname.getText().toString());
					request.setCardNo(bank.getText().toString());
					request.setQq(qq.getText().toString());
					request.setEmail(email.getText().toString());
					try {
					    // Success needs a non-null reply that carries user info and code 0; the
					    // returned user then reaches handler in the bundle under key "user".
					    mResponse =  DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
					    if(mResponse!=null&&mResponse.getUserInfo()!=null){
						    if (mResponse.getCode()==0) {
						    	data.putSerializable("user", mResponse.getUserInfo());
								msg.setData(data);
								msg.what = MSG_SUCCESS;
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(MSG_ERROR);
							}
					    }else{
					    	Util.toastMessage(getApplicationContext(), MenberActivity.this.getResources().getString(R.string.network_error_message), Toast.LENGTH_SHORT);
					    	// A missing reply or missing user info also ends as MSG_ERROR; handler
					    	// then shows the server message only if mResponse is non-null.
					    	handler.sendEmptyMessage(MSG_ERROR);
					    }
				} catch (HttpApiException e) {
					e.printStackTrace();
					mResponse = null;
					handler.sendEmptyMessage(ERROR);
				}
		}
	};
	/**
	 * Handler用于处理提交结果
	 */
	Handler handler = new Handler() {
		// Created on the main thread with the no-argument constructor, so messages are handled
		// there. Every branch closes the progress dialog first.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			if (msg.what == ERROR) {
				if (dialog != null) {
					dialog.cancel();
				}
				Util.toastMessage(getApplicationContext(),
						MenberActivity.this.getResources().getString(R.string.error),
						Toast.LENGTH_LONG);
			} else if (msg.what == MSG_SUCCESS) {
				if (dialog != null) {
					dialog.cancel();
				}
				Intent intent = new Intent();
				User user =  (User) data.getSerializable("user");
				// The saved copy gets id 1 and login flag 1 before updateUser stores it; the
				// caller then receives result code 120 with an empty intent.
				user.setId(1);
				user.setLoginFlag(1);
				udc.updateUser(user);
				MenberActivity.this.setResult(120, intent);
				MenberActivity.this.finish();
				// The toast uses the application context, so it still shows after finish.
				Util.toastMessage(getApplicationContext(), mResponse.translateErrorToCn(mResponse
						.getMsg()), Toast.LENGTH_LONG);
			} else {
				if (dialog != null) {
					dialog.cancel();
				}
				if (mResponse != null) {
					Util.toastMessage(getApplicationContext(),mResponse.translateErrorToCn(mResponse.getMsg()), Toast.LENGTH_LONG);
				}
			}
		};
	};
	/**
	 * 显示加载进度条
	 */
	void showDalog() {
		// The dialog and thread start only when every check passes; otherwise the specific reason
		// stays in mMessageText and a general toast is added.
		if (isEditCheck()) {
			dialog = Util.onCreateDialog(0,this,"正在提交...");
			dialog.show();
			new Thread(runnable).start();
		} else {
			Util.toastMessage(this.getApplicationContext(), "请填写正确信息",
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * 页面跳转
	 */
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	/**
	 * 页面赋值是否符合接口要求
	 * 
	 * @return
	 */
	private boolean isEditCheck() {
		// Checks run in a fixed order. The first one that fails writes its message to mMessageText
		// and the method returns false. On success the message is cleared.
		boolean flag = false;
		String strName = realname.getText().toString();
		String strEmail = email.getText().toString();
		String strBankN = bankName.getText().toString();
		String strBank = bank.getText().toString();
		// Email is optional: an empty value skips the format check.
		if (!strEmail.isEmpty()) {
			if (!Util.isMail(strEmail)) {
				mMessageText.setText(MenberActivity.this
						.getResources().getString(R.string.login_message_no16));
				return flag;
			}
		}
		// Card number must be non-empty, 15 to 20 characters long and accepted by Util.isNumberNO;
		// for example 16 digits passes the length test and 14 fails it. After that, the bank name
		// must be non-empty and contain 银行.
		if ("".equals(strBank)) {
			mMessageText.setText("银行卡号必填~!");
		} else if (strBank.length() < 15 || strBank.length() > 20
				|| !Util.isNumberNO(strBank)) {
			mMessageText.setText("银行卡号长度必须16~19位数字!");
		} else if ("".equals(strBankN)) {
			mMessageText.setText("请输入银行名称!");
		} else if (!strBankN.contains("银行")) {
			mMessageText.setText("银行名称必须带有(银行俩字)~!");
		} else if ("".equals(strName)) {
			mMessageText.setText(MenberActivity.this
					.getResources().getString(R.string.login_message_no9));
		} else if (strName.length() < 1 || strName.length() > 5
				|| !Util.hasSpecialCharacter(strName)) {
			// Shown when the non-empty name is longer than 5 characters or
			// Util.hasSpecialCharacter returns false for it.
			mMessageText.setText(MenberActivity.this
					.getResources().getString(R.string.login_message_no21));

		} else {
			flag = true;
			mMessageText.setText("");
		}
		return flag;
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A Back key press finishes the activity and consumes the event; every other key gets the
		// default handling.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.v("tag", "onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.v("tag", "onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.v("tag", "onStart");

	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}
}
