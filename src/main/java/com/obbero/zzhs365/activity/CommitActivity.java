/*
 * Lets the user rate a bought group-buy order, which it gets through the "order" extra. init shows
 * the order's image, name, price, count and spec, and wires the rating bar, whose listener writes
 * the score into number_count. The four check boxes set the satisfaction level myd. Pressing the
 * button validates the input with isAllCheck, shows a progress dialog and runs commitRunnable on a
 * new thread. That runnable posts OK, NO or MSG_ERROR to mHandler, which shows a toast and, only
 * on OK, closes the screen.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.GrouponOrder;
import com.obbero.zzhs365.api.request.CommitRequest;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.ImageLoader;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.TitleBarView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_commit_pinglun_now)
public class CommitActivity extends TitleActivity {
	/**
	 * Message codes passed from commitRunnable to mHandler.
	 */
	private static final int OK = 1;
	private static final int NO = 2;
	private static final int MSG_ERROR = 3;
	private TitleBarView mTitleBar;
	@ViewById
	ImageView message_image;
	@ViewById
	TextView message_name;
	@ViewById
	TextView message_one;
	@ViewById
	TextView message_tow;
	@ViewById
	TextView message_three;
	@ViewById(R.id.ratingBar)
	RatingBar ratingBar;
	@ViewById(R.id.number_count)
	TextView number_count;
	@ViewById(R.id.input_text)
	EditText input_text;
	@ViewById(R.id.today)
	CheckBox today;
	@ViewById(R.id.seven_day)
	CheckBox seven_day;
	@ViewById(R.id.jan_day)
	CheckBox jan_day;
	@ViewById(R.id.year)
	CheckBox year;
	/**
	 * 0 means no satisfaction level has been chosen yet, and isAllCheck refuses it; checking a box
	 * sets 1 to 4. Unchecking a box leaves the value unchanged, so the last box checked wins.
	 */
	private int myd = 0;
	private ImageLoader mImageLoader;
	@Extra("order")
	protected GrouponOrder order;
	private User userInfo;
	private UserDataControl udc;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}

	@CheckedChange({ R.id.today, R.id.seven_day, R.id.jan_day, R.id.year })
	void checkedChangedOnSomeCheckBoxs(CompoundButton buttonView, boolean isChecked) {
		// Keeps each box's selected look in step with its checked state, whichever way it changes.
		buttonView.setSelected(isChecked);
		if (isChecked) {
			Logger.v("tag", "radioGroup---" + isChecked);
			switch (buttonView.getId()) {
			case R.id.today:
				myd = 1;
				break;
			case R.id.seven_day:
				myd = 2;
				break;
			case R.id.jan_day:
				myd = 3;
				break;
			case R.id.year:
				myd = 4;
				break;
			default:
				break;
			}
		}
	}

	@AfterViews
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("评价商品");
		mImageLoader = new ImageLoader(this);
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		ratingBar.setOnRatingBarChangeListener(new RatingBarChangeListenerImpl());
		// Without the extra, the order views keep their layout defaults.
		if (order != null) {
			initData();
		}
	}

	@Click
	void button() {
		// The rating is only logged here; commitRunnable reads the bar again when it builds the
		// request.
		float num = ratingBar.getRating();
		Logger.v("tag", "提交--" + num + "分------"
				+ input_text.getText().toString() + "---满意度--" + myd);
		if (isAllCheck()) {
			dialog = Util.onCreateDialog(0,
					this, "正在提交...");
			dialog.show();
			// The dialog is created and shown only after every check passes, so a failed check
			// leaves the screen usable.
			new Thread(commitRunnable).start();
		}
	}

	void initData() {
		mImageLoader.DisplayImage(order.getImage(), message_image, false);
		message_name.setText(order.getProduckName());
		// Shows the label in black and the total price in orange, rendered as HTML.
		String str = "<font color='#000000'>价格:</font><font color='#fe892a'>"
				+ order.getOrdersProductTotalMoney() + "</font>元";
		message_one.setText(Html.fromHtml(str));
		message_tow.setText("数量:" + order.getProduckCount());
		message_three.setText(order.getGoodsProductSpecValue());
	}

	@Override
	public void onClickBackButton() {
		// 返回标题栏点击事件的回调
		super.onClickBackButton();
		finish();
	}

	// 跳转界面
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	private class RatingBarChangeListenerImpl implements
			RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// This text doubles as the rated flag: it stays empty until the listener first fires,
			// and isAllCheck tests it. Example: a rating of 3.5 shows "3.5分".
			number_count.setText(rating + "分");
		}
	}

	private boolean isAllCheck() {
		boolean allChecked = false;
		String numberTemp = number_count.getText().toString();
		String textTemp = input_text.getText().toString();
		// The checks run in order: score, then comment, then satisfaction. Only the first missing
		// item is toasted.
		if (numberTemp.isEmpty()) {
			Util.toastMessage(this, "请先评分!", Toast.LENGTH_SHORT);
		} else if (textTemp.isEmpty()) {
			Util.toastMessage(this, "请填写意见!", Toast.LENGTH_SHORT);
		} else if (myd == 0) {
			Util.toastMessage(this, "请选择满意度!", Toast.LENGTH_SHORT);
		} else {
			allChecked = true;
		}
		return allChecked;
	}

	Runnable commitRunnable = new Runnable() {

		@Override
		public void run() {
			HttpApiResponse response = null;
			CommitRequest request = new CommitRequest();
			Message msg = new Message();
			Bundle data = new Bundle();
			request.setToken(userInfo.getToken());
			// The star value is cut to an int, so 3.5 stars is sent as "3".
			request.setXing(String.valueOf((int) ratingBar.getRating()));
			request.setAssess(input_text.getText().toString());
			request.setOrderId(order.getOrdersId());
			request.setManYiDu(String.valueOf(myd));
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(
						request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				if (dialog != null) {
					dialog.dismiss();
				}
				// After a failed request, response stays null, and the code below still runs.
				mHandler.sendEmptyMessage(MSG_ERROR);
			}
			// The dialog is dismissed before any result is posted.
			if (dialog != null) {
				dialog.dismiss();
			}
			// Code 0 counts as success, code 1 is a refusal whose server message is shown, and a
			// null reply or any other code gives the generic error.
			if (response != null && response.getCode() == 0) {
				data.putString("msg", response.getMsg());
				msg.setData(data);
				msg.what = OK;
				mHandler.sendMessage(msg);
			} else if (response != null && 1 == response.getCode()) {
				data.putString("msg", response.getMsg());
				msg.setData(data);
				msg.what = NO;
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(MSG_ERROR);
			}
		}
	};

	private Handler mHandler = new Handler() {
		// Created as a field on the main thread, so these toasts and finish run on the main
		// thread.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case OK:
				Util.toastMessage(CommitActivity.this, "评价成功!", Toast.LENGTH_SHORT);
				// Only a successful submit closes the screen; on NO or MSG_ERROR the user can edit
				// and submit again.
				finish();
				break;
			case NO:
				Bundle data = msg.getData();
				Util.toastMessage(CommitActivity.this, data.getString("msg"),
						Toast.LENGTH_SHORT);
				break;
			case MSG_ERROR:
				Util.toastMessage(CommitActivity.this, "系统错误!", Toast.LENGTH_SHORT);
				break;
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a still-showing progress dialog when the screen is destroyed, for example after
		// finish on success.
		if(dialog != null){
			dialog.dismiss();
		}
	}
	/**
	 * 处理Android中按键事件
	 * 
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press finishes the screen at once, even while a submit is running.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}
}
