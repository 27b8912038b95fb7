/*
 * Confirms a payment: it shows the paid amount from the intent's "order" extra when one is given,
 * and offers two actions that both finish this screen, one of them after opening GrouponActivity
 * to see orders.
 */
package com.obbero.zzhs365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.model.ProduckOrder;
import com.obbero.zzhs365.globel.Zzhs365Application;

/**
 * 付款成功界面
 *
 */
public class PaySuccessActivity extends TitleActivity implements View.OnClickListener{
	
	private TextView paysuccess_state;//支付状态
	private TextView pay_success_num;//支付金额
	private TextView paysu_seeorder;//查看订单
	private TextView paysu_returnact;//返回活动
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		Zzhs365Application.getInstance().addActivity(this);
		//初始化控件
		paysuccess_state=(TextView) findViewById(R.id.paysuccess_state);
		pay_success_num=(TextView) findViewById(R.id.pay_success_num);
		paysu_seeorder=(TextView) findViewById(R.id.paysu_seeorder);
		paysu_returnact=(TextView) findViewById(R.id.paysu_returnact);
		ProduckOrder order = (ProduckOrder) getIntent().getSerializableExtra("order");
		// Without an order the amount view keeps its layout text.
		if (order != null) {
			pay_success_num.setText("支付金额：" + order.getOrdersProductTotalMoney() + "元");
		}
		//注册监听器
		paysu_seeorder.setOnClickListener(this);
		paysu_returnact.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paysu_returnact:
			System.out.println("返回活动");
			finish();
			break;
		case R.id.paysu_seeorder:
			System.out.println("查看订单");
			// The order list is started before finish, so going back from it skips this screen.
			startActivity(new Intent(this, GrouponActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

}
