/*
 * Shows an order's product name, total and order number, and on a button tap sends a WeChat Pay
 * request built from the order. The IWXAPI is created and registered in init, which
 * AndroidAnnotations runs after the views are bound, so button depends on init having run. The
 * order and produck extras are injected by the annotations and may be absent; the matching fields
 * are then left unset.
 */
package com.obbero.zzhs365.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.model.Produck;
import com.obbero.zzhs365.api.model.ProduckOrder;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.view.TitleBarView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 订单支付: 显示订单的商品名、金额和订单号, 通过微信支付付款; 支付结果由 WXPayEntryActivity 处理,
 * 成功时它关闭应用列表中的本界面, 所以这里要加入 Zzhs365Application 的列表.
 */
@EActivity(R.layout.activity_produck_pay)
public class ProduckPayActivity extends TitleActivity {
	private TitleBarView mTitleBar;
	@ViewById
	TextView produck_name;
	@ViewById
	TextView pay_money;
	@ViewById
	TextView pay_title;
	@Extra("order")
	protected ProduckOrder order;
	@Extra("produck")
	protected Produck produck;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}

	@AfterViews
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("订单支付");
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// The app id is registered with WeChat before any sendReq.
		api.registerApp("YOUR_WX_APP_ID");
		if (produck != null) {
			produck_name.setText(produck.getProduckName());
		}
		if (order != null) {
			// The total is shown as returned, with a yuan suffix and no formatting.
			pay_money.setText(order.getOrdersProductTotalMoney() + "元");
			pay_title.setText("订单号:" + order.getOrdersNum());
		}
	}

	/**
	 * 发送微信支付请求
	 */
	@Click
	void button() {
		// Without an order there is nothing to pay, so the tap does nothing.
		if (order == null) {
			return;
		}
		PayReq req = new PayReq();
		req.appId = "YOUR_WX_APP_ID";
		// All fields come straight from the order: its number as the prepay id, its md5 value as
		// both nonce and sign, and its id in extData.
		req.prepayId = order.getOrdersNum();
		req.nonceStr = order.getMd5Num();
		req.sign = order.getMd5Num();
		req.extData = order.getOrdersId();
		Logger.v("tag", "微信支付---" + order.getOrdersNum());
		api.sendReq(req);
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
}
