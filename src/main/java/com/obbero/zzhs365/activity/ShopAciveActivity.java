/*
 * Loads one shop activity by the id passed in the intent and shows its discount or money panel,
 * explanation lines and disclaimer, then lets the user share it to WeChat. AndroidAnnotations
 * binds the layout, views and the activeId extra, then calls init, which starts the fetch on a
 * worker thread. That thread reports through mHandler with one of three codes, and only the ACTIVE
 * case replaces info and fills the views. The share button works from whatever info holds at click
 * time.
 */
package com.obbero.zzhs365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.ActiveInfo;
import com.obbero.zzhs365.api.request.ActiveInfoRequest;
import com.obbero.zzhs365.api.response.ActiveInfoResponse;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.ShareUtils;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.TitleBarView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The annotation processor generates a subclass that sets this layout and injects the annotated
 * fields; that generated class is the one to start.
 */
@EActivity(R.layout.activity_sho_activity)
public class ShopAciveActivity extends TitleActivity {

	private TitleBarView mTitleBar;
	/**
	 * Sent as the shop activity id in the fetch; filled from the intent extra of the same key.
	 */
	@Extra("activeId")
	String activeId;
	@ViewById(R.id.layout_qmoney)
	LinearLayout layout_qmoney;
	@ViewById(R.id.qmoney_text)
	TextView qmoney_text;
	@ViewById(R.id.layout_zk)
	LinearLayout layout_zk;
	@ViewById(R.id.about_text)
	TextView about_text;
	@ViewById(R.id.message_qiang)
	TextView message_qiang;

	@ViewById(R.id.message_juan)
	TextView message_quan;

	@ViewById(R.id.message_zk_one)
	TextView message_zk_one;
	@ViewById(R.id.message_zk_tow)
	TextView message_zk_tow;

	@ViewById(R.id.go_new_activity)
	Button go_new_activity;

	@ViewById(R.id.layout_juanDetail)
	LinearLayout layout_juanDetail;
	@ViewById(R.id.layout_quanDetail)
	LinearLayout layout_quanDetail;

	@ViewById(R.id.content_text)
	TextView content_text;
	/**
	 * Default instance until a fetch succeeds, so handlers never see it null before then.
	 */
	private ActiveInfo info = new ActiveInfo();
	/**
	 * Codes exchanged between activeRunnable and mHandler; only ACTIVE, ERROR and PRODUCK_ERROR
	 * are sent.
	 */
	private static final int ACTIVE = 7;
	private static final int USER_ERROR = 2;
	private static final int ERROR = 3;
	private static final int PRODUCK_NULL_ERROR = 5;
	private static final int PRODUCK_ERROR = 6;

	private Zzhs365Application application;

	private User user;

	private ShareUtils share = new ShareUtils();

	private UserDataControl udc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}

	@AfterViews
	void init() {
		application = (Zzhs365Application) getApplicationContext();

		udc = new UserDataControl(this);

		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("活动详情");

		user = udc.getCurrentUser();
		Logger.v("tag", "activeId---" + activeId);
		new Thread(activeRunnable).start();

	}

	void initDetail() {
		// Type 1 shows the discount layout and the juan detail block; any other type shows the
		// money layout and the quan detail block.
		if (1 == info.getActivityType()) {
			layout_zk.setVisibility(View.VISIBLE);
			layout_qmoney.setVisibility(View.GONE);
			// Type 1 needs a context of at least two characters, split one per view: "85" puts "8"
			// in the first view and "5" in the second.
			message_zk_one.setText(info.getContext().substring(0, 1));
			message_zk_tow.setText(info.getContext().substring(1, 2));
		} else {
			layout_zk.setVisibility(View.GONE);
			layout_qmoney.setVisibility(View.VISIBLE);
			qmoney_text.setText(info.getContext());
		}
		if (1 == info.getActivityType()) {
			layout_juanDetail.setVisibility(View.VISIBLE);
			layout_quanDetail.setVisibility(View.GONE);
		} else {
			layout_quanDetail.setVisibility(View.VISIBLE);
			layout_juanDetail.setVisibility(View.GONE);
		}
		
		message_qiang.setText(info
				.getActivityIntroduction());
		message_quan.setText(info
				.getActivityIntroduction());
		StringBuffer buf = new StringBuffer();
	
		// Each explanation line is followed by a blank line: ["A", "B"] becomes "A\n\nB\n\n".
		for (String str:info.getShopActivityExplainList()) {
			buf.append(str + "\n\n");
		}
		content_text.setText(buf.toString());
		about_text.setText(info.getDisclaimer());

	}

	Runnable activeRunnable = new Runnable() {
		@Override
		public void run() {
			ActiveInfoRequest request = new ActiveInfoRequest();
			ActiveInfoResponse response = null;
			Message msg = new Message();
			Bundle data = new Bundle();
			request.setShopActivityId(activeId);
			// The member id is sent only for a user that has a token; otherwise the request goes
			// without a user id.
			if (user != null && user.getToken() != null) {
				request.setUserId(String.valueOf(user.getMemberId()));
			}
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				// 错误消息由下方 response 为空的分支统一发送
			}
			// A result means success, a response without a result carries a server message to
			// show, and no response at all (null or an exception) becomes the generic network
			// error.
			if (response != null && response.getResult() != null) {
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);
				msg.obj = response.getResult();
				msg.what = ACTIVE;
				mHandler.sendMessage(msg);
			} else if (response != null) {
				msg.what = PRODUCK_ERROR;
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

	private long exitTime = 0;
	/**
	 * Runs on the main thread, so the view updates in initDetail happen only here.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// On error messages the page stays blank, info keeps its empty default, and a toast
			// says why.
			switch (msg.what) {
			case ACTIVE:
				msg.getData();
				info = (ActiveInfo) msg.obj;
				initDetail();
				break;
			case ERROR:
				Util.toastMessage(ShopAciveActivity.this, "请检查网络,系统错误!", Toast.LENGTH_SHORT);
				break;
			case PRODUCK_ERROR:
				Util.toastMessage(ShopAciveActivity.this, msg.getData().getString("msg"), Toast.LENGTH_SHORT);
				break;
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on key-down and consumed, closing the page without passing the key on.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.v("tag", "onPause");
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the current user after returning to this page; user is read only by
		// activeRunnable when a fetch runs.
		user = udc.getCurrentUser();
		Logger.v("tag", "onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}

	@Click
	void go_new_activity() {
		Logger.v("tag", "参加活动");

		// Sharing needs a share URL, which the default info has only if its getter supplies one;
		// otherwise a toast asks the user to reload.
		if (info != null && info.getShareUrl() != null) {
			// Share data is copied into static Constants fields before the share controller is
			// configured with the URL.
			Constants.DEFUAL_SHAREURL = info.getShareUrl();
			Constants.SHARE_TITLE = info.getTitle();
			Constants.SHARE_CONTENT = info.getContent();
			Constants.SHARE_IMAGE = info.getShareImage();
			Constants.ONLY_NUMBER=info.getOnlyNum();
			Logger.v("tag", "分享按钮----"+info.getOnlyNum());
			share.configPlatforms(this, Constants.DEFUAL_SHAREURL);
			// 设置分享内容
			share.setShareContent(this, Constants.DEFUAL_SHAREURL);
			shareUp();
		} else {
			Util.toastMessage(this, "请尝试重新加载!", Toast.LENGTH_SHORT);
		}
	}

	void shareUp() {
		// Limits the share panel to WeChat and WeChat Moments, then opens it.
		share.mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE);
		share.mController.openShare(this, false);
	}

	private void moveTo(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), cls);
		startActivity(intent);
	}

}
