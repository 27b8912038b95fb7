/*
 * Shows the payment confirmation screen with a title bar. Tapping the address text opens
 * SelectAddressActivity, and the title bar's back button closes this screen.
 */
package com.obbero.zzhs365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.view.TitleBarView;

public class ConfirmPaymentActivity extends TitleActivity{
	private TitleBarView mTitleBar;
	private TextView select_address;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_payment);
		
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("确认支付");
		
		select_address = (TextView) findViewById(R.id.select_address);
		select_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the address picker on top and keeps this screen on the back stack; no
				// result is read back.
				Intent intent = new Intent(ConfirmPaymentActivity.this, SelectAddressActivity.class);  
                startActivity(intent); 
				
			}
		});
		
	}
	@Override
	public void onClickBackButton() {
		// 返回标题栏点击事件的回调
		super.onClickBackButton();
		finish();
	}
	
}
