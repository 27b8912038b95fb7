/*
 * Shows one group-buy order passed in the starting intent under the extra "order": product image,
 * name, description and total, validity date, consume code, a used or not-used status label, order
 * number, buyer phone, pay time, count, unit price and, when present, the delivery address.
 * AndroidAnnotations injects the extra and the views, then calls init, which sets up the title bar
 * and fills the views through initData only if an order was passed; without one the layout stays
 * as inflated.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.model.GrouponOrder;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.ImageLoader;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.view.TitleBarView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_order_info)
public class OrderInfoActivity extends TitleActivity {
	@Extra("order")
	protected GrouponOrder order;
	@ViewById
	ImageView message_image;
	@ViewById
	TextView message_name,message_one,message_tow,order_tow_right,
	order_one,order_tow,order_number,phone_number,order_time,order_count,order_money,info_people,
	info_phone,info_address;
	@ViewById
	LinearLayout address_layout;
	private ImageLoader mImageLoader;
	private TitleBarView mTitleBar;
	private UserDataControl udc;
	private User userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}

	@AfterViews
	void init() {
		mTitleBar = (TitleBarView)findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("订单详情");
		mImageLoader = new ImageLoader(this);
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		if(order!=null){
			initData();
		}
	}
	void initData(){
		// ImageLoader puts the order image into message_image; the price line prefixes the total
		// with a yuan sign.
		mImageLoader.DisplayImage(order.getImage(),message_image, false);
		message_name.setText(order.getProduckName());
		message_one.setText(order.getProduckWord());
		message_tow.setText("￥"+order.getOrdersProductTotalMoney());
		
		order_one.setText("有效期至:"+(order.getOrderToTime()));
		order_tow.setText("密码:"+order.getConsumeCode());
		// Status 9 shows the not-used label and 6 the used label; any other status hides the
		// label.
		if(9==order.getStatus()){
			order_tow_right.setText("未使用");
		}else if(6==order.getStatus()){
			order_tow_right.setText("已使用");
		}else{
			order_tow_right.setVisibility(View.GONE);
		}
		
		order_number.setText("订单号:"+order.getOrdersNum());
		phone_number.setText("购买手机号:"+order.getBuyPhone());
		order_time.setText("付款时间:"+order.getOrderPayTime());
		order_count.setText("购买数量:"+order.getProduckCount());
		order_money.setText("单笔价格:"+order.getActualPrice());
		// The address block is made visible only when the order carries an address, and each of
		// its three lines starts with a space.
		if(order.getAddress()!=null){
			address_layout.setVisibility(View.VISIBLE);
			info_people.setText(" "+order.getAddress().getCollName());
			info_phone.setText(" "+order.getAddress().getCollPhone());
			info_address.setText(" "+order.getAddress().getAddress());
		}
	}
	
	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		this.finish();
	}
	
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(OrderInfoActivity.this, cls);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			handled = true;
			finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private long exitTime = 0;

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
