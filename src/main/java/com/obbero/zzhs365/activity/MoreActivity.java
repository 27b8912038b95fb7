/*
 * Shows the settings screen, with a list view and a logout button whose visibility follows the
 * stored login state. init runs on every onStart: it rebuilds the list and re-checks the user.
 * onResume then asks the list to load its data, so init always comes before loadData. Logging out
 * after confirmation deletes the current user record and the saved name and token, then stores a
 * placeholder user that keeps only the baidu_userid and channelId values. Pressing back twice
 * within two seconds sends the app to the home screen instead of finishing.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.SharedPreferencesUtil;
import com.obbero.zzhs365.utils.ToastView;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.AboutMeSettingListView;
import com.obbero.zzhs365.view.TitleBarView;

public class MoreActivity extends HomeTitleActivity {
	private TitleBarView mTitleBar;
	private AboutMeSettingListView amsl;
	private RelativeLayout am_setting_layout;
	private User currentUserInfo;
	private UserDataControl udc;
	private Button logout;
	private Zzhs365Application application;
	/**
	 * Confirm dialog for logout, held in a field so both button callbacks can dismiss it.
	 */
	private Dialog dialogTow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		Zzhs365Application.getInstance().addActivity(this);

	}

	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.am_setting_title_bar);
		mTitleBar.setListener(this);

		mTitleBar.setTitle(getResources().getString(R.string.more_title));

		udc = new UserDataControl(this);
		application = (Zzhs365Application) getApplicationContext();
		am_setting_layout = (RelativeLayout) findViewById(R.id.am_setting_layout);
		// The list made by the last start is taken out, so the new one replaces it.
		am_setting_layout.removeView(amsl);
		amsl = new AboutMeSettingListView(this);
		// Height is half the device height, with 450 as the floor; e.g. a height of 1280 gives
		// 640, while 800 gives 400, so 450 is kept.
		int height = 450;
		if ((int) (Util.getDeviceHeight() * 0.5) > 450) {
			height = (int) (Util.getDeviceHeight() * 0.5);
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		amsl.setBackgroundColor(this.getResources().getColor(R.color.login_subtitle_bg));
		amsl.setLayoutParams(lp);
		am_setting_layout.addView(amsl);

		logout = (Button) findViewById(R.id.exit_login);
		// Must follow the lookup of logout above, since checkLogin sets its visibility.
		checkLogin();

		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads the user from storage at click time; this also sets currentUserInfo,
				// which the confirm callback uses below.
				if (initUser() == null || initUser().getToken() == null) {
					Util.toastMessage(MoreActivity.this,
							MoreActivity.this.getResources().getString(R.string.please_login), Toast.LENGTH_SHORT);

				} else {

					Util util = new Util();
					dialogTow = util.onCreateTwoBtnDialog(MoreActivity.this, "提示", "是否退出登录?", "确定", "取消");

					util.setTwoBtnDialogListener(new Util.OnClickTwoBtnDialogListener() {

						@Override
						public void onClickBtn2() {
							if (dialogTow != null) {
								dialogTow.dismiss();
							}
						}

						@Override
						public void onClickBtn1() {
							if (dialogTow != null) {
								dialogTow.dismiss();
							}
							// A placeholder with id -1 replaces the deleted record and copies over
							// baidu_userid and channelId, so those two values survive logout.
							User mUser = new User();
							mUser.setId(-1);
							mUser.setBaidu_userid(currentUserInfo.getBaidu_userid());
							mUser.setChannelId(currentUserInfo.getChannelId());
							// The record is deleted by member id, and the saved name and token are
							// removed from preferences before the placeholder is inserted.
							udc.deleteUserByUserID(currentUserInfo.getMemberId() + "");

							SharedPreferencesUtil.deleteToFile(getApplicationContext(),
									"USER_NAME");

							SharedPreferencesUtil.deleteToFile(getBaseContext(), "USER_TOKEN");
							udc.insertUser(mUser);

							// Hides the button but keeps its space, while checkLogin uses GONE;
							// the next onStart sets it again through checkLogin.
							logout.setVisibility(View.INVISIBLE);

						}
					});
					dialogTow.show();

				}
			}
		});

	}

	/**
	 * A missing user or a null token counts as logged out; initUser reads storage on each of its
	 * two calls.
	 */
	void checkLogin() {
		if (initUser() == null || initUser().getToken() == null) {

			logout.setVisibility(View.GONE);
		} else {

			logout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Refreshes currentUserInfo from UserDataControl on every call and returns it, which may be
	 * null.
	 */
	private User initUser() {
		currentUserInfo = udc.getCurrentUser();
		if (currentUserInfo != null) {
			Logger.v("tag", "TOKEN   " + currentUserInfo.getToken());
			Logger.v("tag", "ID   " + currentUserInfo.getMemberId());
		}

		return currentUserInfo;
	}

	/**
	 * *****************************跳转指定界面*************************************
	 */
	// 不需要返回值
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	private long exitTime = 0;

	/**
	 * *****************************生命周期*************************************
	 */
	// 摧毁
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");

	}

	// 按返回键是
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// The first press, or one more than 2000 ms after the last hint, only shows the hint
			// and records the time. A second press within 2000 ms leaves for the home screen. For
			// example, presses at 10000 and 11500 ms leave, but presses at 10000 and 12500 ms show
			// the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {

				ToastView toast = new ToastView(getApplicationContext(), "再按一次退出程序");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				exitTime = System.currentTimeMillis();
			} else {
				// Removes the hint before leaving.
				ToastView.cancel();
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				// The home intent puts this task in the background rather than finishing this
				// screen.
				startActivity(intent);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 暂停
	@Override
	protected void onPause() {
		super.onPause();
		Logger.v("tag", "onPause");
	}

	// 重新启动
	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.v("tag", "onRestart");

	}

	// 继续
	@Override
	protected void onResume() {
		super.onResume();
		// amsl exists here because onStart, which runs init, comes before onResume.
		amsl.loadData();
	}

	// 开始
	@Override
	protected void onStart() {
		super.onStart();
		// init runs on every start, not only on create, so returning to this screen rebuilds the
		// list and the logout state.
		init();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}
}
