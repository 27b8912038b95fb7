/*
 * Requests a refund for the GrouponOrder passed in as the "order" extra. init fills in the product
 * image, name, price and refund amount, and offers four fixed reasons in a spinner. button
 * requires a non-empty description, then shows a dialog and runs returnRunnable on a new thread.
 * The worker sends a ReturnRequest moving the order from its current status to 7 and maps the
 * reply to handler messages: code 0 to OK, 1 to NO with the server's text, and anything else to
 * MSG_ERROR. A failed call is toasted directly. mHandler runs on the main thread and, on success,
 * broadcasts and closes the screen.
 */
package com.obbero.zzhs365.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.GrouponOrder;
import com.obbero.zzhs365.api.request.ReturnRequest;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.ImageLoader;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.TitleBarView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 申请退款: 对 "order" 订单选择退款原因并填写说明, 提交后订单状态改为7(退款申请中),
 * 并发送 RES 广播让订单列表刷新.
 */
@EActivity(R.layout.activity_return)
public class ReturnActivity extends TitleActivity {
	private static final int OK = 1;
	private static final int NO = 2;
	private static final int MSG_ERROR = 3;
	/**
	 * Spinner choices; the selected string itself is sent as the refund reason.
	 */
	private static final String[] REASONS = { "不想买了", "商品与描述不符", "质量问题", "其他" };
	private TitleBarView mTitleBar;
	@ViewById
	ImageView message_image;
	@ViewById
	TextView message_name;
	@ViewById
	TextView message_one;
	@ViewById
	Spinner yy_spinner;
	@ViewById
	EditText input_text;
	@ViewById
	TextView input_text_money;
	@Extra("order")
	protected GrouponOrder order;
	private User userInfo;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}

	@AfterViews
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("申请退款");
		// The current user is read once; the worker uses its member id.
		userInfo = new UserDataControl(this).getCurrentUser();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, REASONS);
		yy_spinner.setAdapter(adapter);
		if (order != null) {
			new ImageLoader(this).DisplayImage(order.getImage(), message_image, false);
			message_name.setText(order.getProduckName());
			// Html.fromHtml renders the font tags, so the label and the amount are drawn in
			// different colours.
			String str = "<font color='#000000'>价格:</font><font color='#fe892a'>"
					+ order.getOrdersProductTotalMoney() + "</font>元";
			message_one.setText(Html.fromHtml(str));
			// 退款金额为订单总额
			input_text_money.setText(order.getOrdersProductTotalMoney());
		}
	}

	@Click
	void button() {
		// Only the description is required, since the spinner already has one of its fixed reasons
		// selected.
		if (input_text.getText().toString().trim().isEmpty()) {
			Util.toastMessage(this, "请填写退款说明!", Toast.LENGTH_SHORT);
			return;
		}
		dialog = Util.onCreateDialog(0, this, "正在提交...");
		dialog.show();
		new Thread(returnRunnable).start();
	}

	Runnable returnRunnable = new Runnable() {

		@Override
		public void run() {
			HttpApiResponse response = null;
			ReturnRequest request = new ReturnRequest();
			// The worker reads the spinner selection and the text field at send time.
			request.setUserId(String.valueOf(userInfo.getMemberId()));
			request.setOrderId(order.getOrdersId());
			// NowFlag carries the order's current status alongside the target status 7.
			request.setNowFlag(String.valueOf(order.getStatus()));
			request.setToStatus("7");
			request.setRefundReason(String.valueOf(yy_spinner.getSelectedItem()));
			request.setRefundDescription(input_text.getText().toString().trim());
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			// Null means executeNew threw HttpApiException, which is only printed.
			if (response == null) {
				Util.toastMessage(ReturnActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
			} else if (response.getCode() == 0) {
				mHandler.sendEmptyMessage(OK);
			} else if (response.getCode() == 1) {
				// The server message travels in the Bundle under the key msg and is read back in
				// the NO case.
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("msg", response.getMsg());
				msg.setData(data);
				msg.what = NO;
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(MSG_ERROR);
			}
		}
	};

	/**
	 * Created during construction on the main thread, so its cases can show toasts, broadcast and
	 * finish.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OK:
				Util.toastMessage(ReturnActivity.this, "提交成功!", Toast.LENGTH_SHORT);
				// 通知订单列表刷新
				sendBroadcast(new Intent("com.obbero.zzhs365.broadcast.RES"));
				finish();
				break;
			case NO:
				Util.toastMessage(ReturnActivity.this, msg.getData().getString("msg"), Toast.LENGTH_SHORT);
				break;
			case MSG_ERROR:
				Util.toastMessage(ReturnActivity.this, "系统错误!", Toast.LENGTH_SHORT);
				break;
			}
		}
	};

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
}
