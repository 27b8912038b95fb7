/*
 * Logs a user in with a phone number and a four-digit SMS code. Tapping the code label checks the
 * phone number, locks the label, starts a 60-second countdown and requests a code on a worker
 * thread. Each successful request raises a persisted counter. The commit button validates both
 * fields, shows a progress dialog and sends the login request on another thread. On success, the
 * handler saves the phone number and token to preferences and updates user row 1. It then returns
 * result code 120 and finishes. mListenerFlag is shared between the UI thread and the worker
 * threads.
 */
package com.obbero.zzhs365.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.request.GetActiveCodeRequest;
import com.obbero.zzhs365.api.request.LoginRequest;
import com.obbero.zzhs365.api.response.GetActiveCodeResponse;
import com.obbero.zzhs365.api.response.LoginResponse;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.SharedPreferencesUtil;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.TitleBarView;

public class LoginActivity extends TitleActivity {

	private static final int GETVALIDATE = 1;
	private static final int PASSWORDBACK = 2;
	
	/**
	 * This preference key holds the running count of successful code requests as a decimal string.
	 */
	public static final String VALIDATE_COUNT="validate_count";
	
	private Zzhs365Application application;
	private Dialog dialog;
	private TitleBarView mTitleBar;
	private EditText mPhoneText;
	private EditText mValidateCodeText;
	private TextView mGetValidatecodeText;
	private Button mCommitButton;
	private TextView mMessageText;
	
	private GetActiveCodeResponse mGetValidateCodeResponse;
	private LoginResponse mResponse;
	private int mListenerFlag;										//记录时间监听状态：0：可重新获取验证码；1：不可获取验证码
	private String mValidateCode;										//验证码
	TimeCount mTimeco; 										//获取验证码计时器
	private int mValidateCount;										//保存验证码累计获取次数。可以重置
	/**
	 * Loaded once in init; the login thread and the success branch both read fields from it, so it
	 * must be non-null by then.
	 */
	private User currInfo;
	private UserDataControl udc;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//如果是获取验证码
			Bundle bundle = msg.getData();
			// Only successful code requests reach this branch; for example, a stored count of 3
			// becomes 4 and is saved as "4".
			if (msg.what == GETVALIDATE) {
				mValidateCount = mValidateCount + 1;
				SharedPreferencesUtil.saveToFile(getBaseContext(), VALIDATE_COUNT, String.valueOf(mValidateCount));
			} else if (msg.what == PASSWORDBACK) {
				if (dialog != null) {
					dialog.cancel();
				}
				Util.toastMessage(getApplicationContext(), mResponse.translateErrorToCn(mResponse.getMsg()), Toast.LENGTH_LONG);
				User user = (User) bundle.getSerializable("user");
				SharedPreferencesUtil
						.saveToFile(getApplicationContext(), "USER_NAME",user.getPhone());
				SharedPreferencesUtil.saveToFile(getBaseContext(), "USER_TOKEN", user.getToken());
				
				// Targets row id 1 and marks the user as logged in, while keeping the city already
				// stored for that row.
				user.setId(1);
				user.setLoginFlag(1);
				user.setCurrentCity(currInfo.getCurrentCity());
				user.setLastUpdateTime(System.currentTimeMillis());
				udc.updateUser(user);
				
				udc.getCurrentUser();
				
				Intent intent = new Intent();
				// Result code 120 is set with an empty intent, so the caller gets only the code
				// and no data.
				setResult(120, intent);
				
				finish();
			} 
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
		udc = new UserDataControl(this);
		application = (Zzhs365Application) getApplicationContext();
		init();
		//完成按钮监听
		mCommitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//先进行前台判断
				if (isAllCheck()) {
					// The dialog is dismissed on every outcome of the login thread: failure paths
					// cancel it themselves, and success cancels it in the handler.
					dialog=Util.onCreateDialog(0, LoginActivity.this, "正在登陆...");
					dialog.show();				
					new Thread(runnable).start();
				}
			}
		});
		
		//获取验证码的监听：
		mGetValidatecodeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取验证码监听
				if (mListenerFlag == 0) {
					// The label is locked and the countdown starts only after the phone number
					// passes validation; the request thread then runs independently.
					if(isPhoneCheck()) {																//第一步先检查手机号是否符合要求
						mMessageText.setText("");
						mListenerFlag = 1;																//状态置为1：控件监听不可用
						mTimeco.start();																//开始计时
						//发送请求获取验证码：
						new Thread(getValidateCode_runnable).start();
					}
				}
			}
		});
		
	}
	//获取验证码
	Runnable getValidateCode_runnable = new Runnable() {
		@Override
		public void run() {
			GetActiveCodeRequest validateRequest = new GetActiveCodeRequest();
			validateRequest.setPhone(mPhoneText.getText().toString());
			try {
				mGetValidateCodeResponse = DefaultHttpApiClient
						.getDefaulHttpApiClient().executeNew(validateRequest);
				Message msg = new Message();
				Bundle bundle = new Bundle();
				if (mGetValidateCodeResponse == null) {
					if (dialog != null) {
						dialog.cancel();
					}
					Util.toastMessage(getApplicationContext(), getResources().getString(R.string.network_error_message), Toast.LENGTH_SHORT);
					// Resetting the flag here lets the user ask for a new code at once, even
					// though the countdown started in the click listener keeps running.
					mListenerFlag = 0;//监听器可用
				} else {
					// On success the flag stays at 1, so the label remains locked until
					// TimeCount.onFinish resets it.
					if (mGetValidateCodeResponse.getCode() == 0) {
						// 获取验证码发送成功处理
						msg.what = GETVALIDATE;
						msg.setData(bundle);
						handler.sendMessage(msg);
						Util.toastMessage(getApplicationContext(), "获取验证码" + mGetValidateCodeResponse.getMsg(), Toast.LENGTH_LONG);
					} else {
						// 获取验证码失败处理提示toast
						mListenerFlag = 0;
						if (dialog != null) {
							dialog.cancel();
						}
						Util.toastMessage(getApplicationContext(), "获取验证码" + mGetValidateCodeResponse.getMsg(), Toast.LENGTH_LONG);
					}
				}
			} catch (HttpApiException e) {
				e.printStackTrace();
				mListenerFlag = 0;
				// 请求不到或超时处理，关闭等待对话框等一系列处理
				if (dialog != null) {
					dialog.cancel();
				}
			}
		}
	};
	/**
	 * Sends the phone number, the typed code, the stored push identifiers and the fixed terminal
	 * type; a successful reply is passed to the handler as a serialized User.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			LoginRequest request=new LoginRequest();
			request.setPhone(mPhoneText.getText().toString());
			request.setPin(mValidateCodeText.getText().toString());
			request.setBaidu_userid(currInfo.getBaidu_userid());
			request.setChannelId(currInfo.getChannelId());
			request.setTerminalType("android");
			try {
				mResponse = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
				if (mResponse == null) {
					
					if (dialog != null) {
						dialog.cancel();
					}
					Util.toastMessage(
							getApplicationContext(),
							getResources().getString(
									R.string.network_error_message),
							Toast.LENGTH_SHORT);
				} else {
					// Code 0 means success; any other code shows the server message translated by
					// translateErrorToCn and leaves the user on this screen.
					if (mResponse.getCode() == 0) {
						// 登录成功，交给handler保存用户信息
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putSerializable("user", mResponse.getUserInfo());
						msg.what = PASSWORDBACK;
						msg.setData(bundle);
						handler.sendMessage(msg);
					} else {
						if (dialog != null) {
							dialog.cancel();
						}
						Util.toastMessage(
								getApplicationContext(),
								mResponse.translateErrorToCn(mResponse.getMsg()),Toast.LENGTH_LONG);
					}
				}
			} catch (HttpApiException e) {
				e.printStackTrace();
				if (dialog != null) {
					dialog.cancel();
				}
				
			}
		}
	};
	
	/**
	 * 销毁前执行
	 */
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops onTick and onFinish from touching the label after the
		// activity is destroyed.
		if (mTimeco != null) {
			mTimeco.cancel();
		}
		if (dialog != null) {
			dialog.cancel();
		}
		super.onDestroy();
	}
	@Override
	public void onClickBackButton() {
		finish();
		super.onClickBackButton();
	}
	/**
	 * 计时器类的重写，其中的onFinish()是结束计时的动作
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Built in init with a 60000 ms span and 1000 ms ticks, which gives a one-minute lockout
		 * with the label refreshed about once a second.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发
			mValidateCode = "";
			mListenerFlag = 0;
			mGetValidatecodeText.setText(getResources().getString(R.string.password_back_get_verification_code));
		}
		/**
		 * Integer division makes the label show whole seconds; for example, 59400 ms left shows
		 * 59.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			//计时过程显示:1秒提醒一次
			mGetValidatecodeText.setText("再次获取（" + millisUntilFinished / 1000 + "）");
		}
	}
	/**
	 * 初始化
	 */
	private void init(){
		setContentView(R.layout.activity_login);
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mPhoneText = (EditText) findViewById(R.id.input_phone);
		mValidateCodeText = (EditText) findViewById(R.id.input_validatecode);
		mGetValidatecodeText = (TextView) findViewById(R.id.get_validatecode);
		mMessageText = (TextView) findViewById(R.id.message);
		mCommitButton = (Button) findViewById(R.id.button);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getResources().getString(R.string.title_register));
		mMessageText.setText("");
		
		mListenerFlag = 0;								//初始化监听状态为0：事件监听可用
		// The stored user row supplies the push identifiers and the current city for the login.
		currInfo = udc.getCurrentUser();	
		//初始化请求次数
		String temp = SharedPreferencesUtil.getFromFile(getBaseContext(), VALIDATE_COUNT);
		// An empty stored value is treated as a first run: the count starts at 0 and is saved so
		// that later parses have a number to read.
		if ("".equals(temp)) {
			mValidateCount = 0;
			SharedPreferencesUtil.saveToFile(getBaseContext(), VALIDATE_COUNT,String.valueOf(0));
		} else {
			// The value comes back through Integer.parseInt; this class only ever stores it as a
			// String.valueOf of an int.
			mValidateCount = Integer.parseInt(SharedPreferencesUtil.getFromFile(getBaseContext(), VALIDATE_COUNT));
		}
		//初始化验证码
		mValidateCode = "";
		mTimeco = new TimeCount(60000, 1000);
	}
	
	/**
	 * Finishes this activity after starting the target, then cancels any open dialog.
	 */
	private void moveTo(Class cls){
		Intent intent=new Intent();
		intent.setClass(getApplicationContext(),cls);
		startActivity(intent);
		finish();
		if(dialog!=null)
		dialog.cancel();
	}
	/**
	 * 手机号码格式验证
	 */
	private boolean isPhoneCheck() {
		// It fails on an empty field or on a number rejected by Util.isMobileNO, and it writes the
		// matching message to mMessageText.
		boolean isValid = false;
		String strPhoneTemp = mPhoneText.getText().toString();
		if (strPhoneTemp.isEmpty()) {
			mMessageText.setText(getResources().getString(R.string.login_message_no3));
		} else if (!Util.isMobileNO(strPhoneTemp.trim())) {
			mMessageText.setText(getResources().getString(R.string.login_message_no4));
		} else {
			isValid = true;
		}
		return isValid;
	}
	/**
	 * 全部信息前台校验
	 */
	private boolean isAllCheck() {
		// Checks run in a fixed order and report only the first failure: empty phone, bad phone
		// format, empty code, then a code length other than 4.
		boolean isValid = false;
		String strPhoneTemp = mPhoneText.getText().toString();
		String strValidateCodeTemp = mValidateCodeText.getText().toString();
			if (strPhoneTemp.isEmpty()) {
				mMessageText.setText(getResources().getString(R.string.login_message_no3));
			} else if (!Util.isMobileNO(strPhoneTemp.trim())) {
				mMessageText.setText(getResources().getString(R.string.login_message_no4));
			} else if (strValidateCodeTemp.isEmpty()) {
				mMessageText.setText(getResources().getString(R.string.login_message_no5));
			} else if (strValidateCodeTemp.length() != 4) {
				mMessageText.setText("请正确输入4位验证码");
			} else {
				isValid = true;
			}
		return isValid;
	}
	
	/**
	 * 校验服务器返回的错误码
	 */
	private boolean isCheckResponseCode(int code) {
		// Any non-negative code passes; for example, 0 returns true and -1 returns false.
		boolean isValid = false;
		if (code >= 0) {
			isValid = true;
		}
		return isValid;
	}
	

	
}
