/*
 * Builds an order for one product and submits it. The screen shows the product's name, price,
 * freight and a running total, and a list row for each spec lets the user raise or lower that
 * spec's count. initList fills produckSpec with one count per spec, initDate seeds total, and each
 * plus or minus click changes both. Submitting needs online payment chosen and something counted
 * beyond freight. initJson then serializes the state on the UI thread, a worker thread posts it,
 * and the result comes back through handler messages, opening the pay screen on success.
 */
package com.obbero.zzhs365.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.PostProduck;
import com.obbero.zzhs365.api.model.PostProduckEntity;
import com.obbero.zzhs365.api.model.PostProduckItem;
import com.obbero.zzhs365.api.model.Produck;
import com.obbero.zzhs365.api.model.ProduckOrder;
import com.obbero.zzhs365.api.model.ProductSpec;
import com.obbero.zzhs365.api.request.PostProduckRequest;
import com.obbero.zzhs365.api.response.PostProduckResponse;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.ListViewForScrollView;
import com.obbero.zzhs365.view.TitleBarView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_produck_car)
public class ProduckCarActivity extends TitleActivity {

	@ViewById
	Button check_tow;// 在线支付
	
	@Extra("produck")
	protected Produck produck;// 商品信息类

	@ViewById
	TextView tv_title; // 标题

	@ViewById
	TextView tv_time;

	@ViewById
	TextView rightimg1;// 商品价格

	@ViewById
	TextView rightimg3;// 运费
	
	@ViewById
	TextView rightimg4;// 总计
	

	@ViewById
	TextView tv_msg;

	@ViewById
	Button button;
	
	@ViewById
	TextView message;// 提示信息
	
	@ViewById
	TextView leftinfo1;//商品详细
	
	/**
	 * Quantity used for the single-spec order. Clicks change it, and getView copies the row count
	 * into it when the list has exactly one spec.
	 */
	private int produckCount;//商品数量
	
	/**
	 * Starts as the product's actual price; each click in the adapter replaces it with the clicked
	 * spec's sell price.
	 */
	private BigDecimal unitPrice;//商品数量-价钱
	private BigDecimal freight;//商品数量-运费
	/**
	 * Price total shown in rightimg4 and sent as totalMoney; initDate seeds it and each add or
	 * minus click moves it.
	 */
	private BigDecimal total;//商品总计

	private TitleBarView mTitleBar;

	private ListViewForScrollView listView;

	/**
	 * Only the two payment click handlers set this, and nothing here clears it; button() refuses
	 * to submit while it is false.
	 */
	private boolean payBoolean;// 在线支付
	
	private int payType;//支付方式

	/**
	 * Written on the UI thread by initJson before the worker thread starts, then read by runnable.
	 */
	private String postJson;// 请求JSON
	private String addressId;

	private UserDataControl udc;
	private User userInfo;
	
	/**
	 * Kept in a field so the worker thread can cancel it in every result branch.
	 */
	private Dialog dialog;
	
	/**
	 * Holds one entry per spec, in the same order as the adapter positions; these counts are what
	 * the order posts.
	 */
	private List<PostProduckItem> produckSpec = new ArrayList<PostProduckItem>();//商品规格列表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_produck_car);
		Zzhs365Application.getInstance().addActivity(this);
		// Runs in onCreate so produckSpec has an entry for every position before getView reads
		// produckSpec.get(position).
		initList();
	}

	private boolean first = false;

	// 控件初始化
	@AfterViews
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(ProduckCarActivity.this);
		mTitleBar.setTitle("提交订单");

		listView = (ListViewForScrollView) findViewById(R.id.lv_list);

		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		Logger.v("tag", "produck-"+produck);
		if (null != produck) {
			// The adapter is attached only when there is at least one spec; otherwise the list
			// stays empty.
			if(produck.getGoodsMainProductSpec().size()>0){
				adapter = new ProduckCarAdapter(ProduckCarActivity.this,R.layout.activity_produck_count_item, produck.getGoodsMainProductSpec());
				listView.setAdapter(adapter);
			}
		
			}
	
		first = true;
	}

	/**
	 * check_tow and pay_tow set identical state, so either view selects online payment (payType
	 * 1).
	 */
	@SuppressLint("NewApi")
	@Click
	void check_tow() {
		Logger.v("tag", "在线支付");
		payBoolean = true;
		payType=1;
		check_tow.setBackground(getResources().getDrawable(R.drawable.choiceyes));
	}
	
	@SuppressLint("NewApi")
	@Click
	void pay_tow() {
		Logger.v("tag", "在线支付");
		payBoolean = true;
		payType=1;

		check_tow.setBackground(getResources().getDrawable(R.drawable.choiceyes));
	}

	void showDialog() {
		// The dialog stays up until runnable cancels it.
		dialog = Util.onCreateDialog(0, this, "正在提交订单...");
		dialog.show();
	}
	
	//创建json 数据对象
	void initJson() {
		PostProduckEntity entity = new PostProduckEntity();
		PostProduck ent = new PostProduck();
		ent.setUserId(userInfo.getMemberId()+"");
		ent.setToken(userInfo.getToken());
		ent.setTotalMoney(String.valueOf(total.doubleValue()));
		ent.setAddressId(addressId);
		ent.setPayType(payType);
		ent.setProduckId(produck.getProduckId());
		// A top-level count is sent only for a single spec; with several specs the quantities
		// travel in the per-spec items.
		if(1==produck.getGoodsMainProductSpec().size()){
			ent.setCount(produckCount);
		}
		ent.setProducks(produckSpec);
		entity.setResult(ent);
		postJson = new Gson().toJson(entity, PostProduckEntity.class);
	}

	/**
	 * Built as a field when the activity is created, so handleMessage runs on the UI thread.
	 * SUCCEED carries "order" and "mssg", SYS_ERROR carries "mssg", ERROR carries no data, and
	 * MSG_SUCCESS does nothing.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			Bundle data = msg.getData();

			if (msg.what == MSG_SUCCESS) {

			} else if (msg.what == SUCCEED) {
				// 如果是 成功
				ProduckOrder order = (ProduckOrder) data.getSerializable("order");
				Logger.v("tag", "提交成功-订单号:"+order.getOrdersNum());
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ProduckPayActivity_.class);
				intent.putExtra("order", order);
				intent.putExtra("produck", produck);
				startActivity(intent);
				Util.toastMessage(getApplicationContext(), data.getString("mssg"), Toast.LENGTH_LONG);
				// The activity finishes after starting the pay screen, so going back from payment
				// does not land here.
				finish();
			} else if (msg.what == ERROR) {
				// 抛出异常
				Util.toastMessage(getApplicationContext(), getResources().getString(R.string.network_error_message), Toast.LENGTH_SHORT);
			} else if (msg.what == SYS_ERROR) {
				// 系统错误
				Util.toastMessage(getApplicationContext(), data.getString("mssg"), Toast.LENGTH_LONG);
			}
		}

	};

	// 点击提交订单
	@Click
	void button() {
		Logger.v("tag", "提交订单");
		// With several specs, total starts at freight and only clicks raise it. Example: freight 5
		// and every count 0 give total 5 == freight, so the user is asked to choose a spec instead
		// of submitting.
		if (payBoolean ) {
			if(total.doubleValue()!=freight.doubleValue()){
				message.setText("");
				showDialog();
				// initJson must run before the thread starts, since runnable reads postJson.
				initJson();
				new Thread(runnable).start();
			}else {
				message.setText("请选选择商品类型!");
			}
		} else {
			message.setText("请选择付款方式!");
		}
	}
	
	//切换界面
	private void moveTo(Class cls) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), cls);
		startActivity(intent);
	}
	
	@AfterViews
	void initDate() {
		leftinfo1.setText(produck.getProduckName());
		rightimg1.setText("￥"+produck.getActualPrice());
		rightimg3.setText("￥"+produck.getExpress());
		unitPrice = new BigDecimal(String.valueOf(produck.getActualPrice()));
		freight = new BigDecimal(String.valueOf(produck.getExpress()));
		if(1<produck.getGoodsMainProductSpec().size()){//没有选规格
			total=freight;
		}else {//单一的商品
			total=unitPrice.add(freight);
		}
		 
		rightimg4.setText("￥"+total.doubleValue());
	}


	
	//网络请求线程
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// 提交订单
			PostProduckRequest request = new PostProduckRequest();
			PostProduckResponse mResponse = null;
			Message msg = new Message();
			Bundle data = new Bundle();
			request.setResult(postJson);
			try {
				mResponse = DefaultHttpApiClient.getDefaulHttpApiClient().executePostNew(request);
				if (mResponse == null) {
					if(null!=dialog)dialog.cancel();
					msg.what = ERROR;
					handler.sendMessage(msg);
				} else if (mResponse.getCode() == 0) {
					if(null!=dialog)dialog.cancel();
					data.putSerializable("order", mResponse.getOrder());
					data.putString("mssg", mResponse.getMsg());
					msg.what = SUCCEED;
					msg.setData(data);
					handler.sendMessage(msg);
				} else {
					if(null!=dialog)dialog.cancel();
					// 提交失败:后台错误信息
					data.putString("mssg", mResponse.getMsg());
					msg.what = SYS_ERROR;
					msg.setData(data);
					handler.sendMessage(msg);
				}
			} catch (HttpApiException e) {
				e.printStackTrace();
				if(null!=dialog)dialog.cancel();
				msg.what = ERROR;
				handler.sendMessage(msg);
			}
			
		}
	};
	/**
	 * Creates one PostProduckItem per spec with a starting count that matches initDate's total. A
	 * spec id is parsed only when present, and a non-numeric id makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	void initList(){
		Logger.v("tag", "initList");
		for (int i = 0; i < produck.getGoodsMainProductSpec().size(); i++) {
			PostProduckItem item = new PostProduckItem();
			if(1==produck.getGoodsMainProductSpec().size()){
				item.setCount(1);
			}else {
				item.setCount(0);//默认为0
			}
			
			if(null!=produck.getGoodsMainProductSpec().get(i).getGoodsProductSpecId()){
				item.setGoodsProductSpecId(Integer.parseInt(produck.getGoodsMainProductSpec().get(i).getGoodsProductSpecId()));
			}
			produckSpec.add(item);
		}
	}
	/**
	 * Shows each spec's value, sell price and count. Its shared click listener writes count
	 * changes back into produckSpec and moves the activity's total.
	 */
	class ProduckCarAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<ProductSpec> list;
		private int item;

		public ProduckCarAdapter(Context context, int item,List<ProductSpec> list ) {
			this.context = context;
			this.list =  list;
			this.item = item;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView,ViewGroup parent) {

			// A recycled row reuses its holder from the view tag. The buttons carry both the
			// position and the holder, so one listener can serve every row.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(item, null);
				viewHolder = new ViewHolder();
				viewHolder.add = (ImageButton) convertView.findViewById(R.id.add);
				viewHolder.minus = (ImageButton) convertView.findViewById(R.id.minus);
				viewHolder.name =  (TextView) convertView.findViewById(R.id.produck_msg);
				viewHolder.money = (TextView) convertView.findViewById(R.id.produck_money);
				viewHolder.number = (TextView) convertView.findViewById(R.id.input_number);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.add.setOnClickListener(carClick);
			viewHolder.minus.setOnClickListener(carClick);
			
			viewHolder.add.setTag(position);
			viewHolder.minus.setTag(position);
			viewHolder.money.setText("￥"+list.get(position).getGoodsProductSellPrice());
			
			viewHolder.add.setTag(R.id.car_tag, viewHolder);
			viewHolder.minus.setTag(R.id.car_tag, viewHolder);
			viewHolder.name.setText(list.get(position).getGoodsProductSpecValue());
			// Every bind shows the count kept in produckSpec (initList starts it at 0, or at 1 for a
			// single spec), so a row bound again keeps the chosen count.
			viewHolder.numberCount=produckSpec.get(position).getCount();
			viewHolder.number.setText(String.valueOf(viewHolder.numberCount));
			// produckCount mirrors a row only when there is a single spec, which is the case where
			// initJson sends it.
			if(1==list.size()){//单一的商品
				produckCount=viewHolder.numberCount;
			}
			
			return convertView;
		}
		public String cutStr(String str){
			return str.replace("-", "");
		}
		private View.OnClickListener carClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				ViewHolder viewHolder = (ViewHolder) v.getTag(R.id.car_tag);
				// unitPrice is replaced on every click with the clicked spec's sell price, so each
				// plus or minus moves the total by that spec's price. Example: total 5, spec price
				// 12.5, one add gives 17.5 and one minus brings it back to 5.
				unitPrice = new BigDecimal(list.get(position).getGoodsProductSellPrice());
				switch (v.getId()) {
				case R.id.minus:

					// Counts stop at zero. Example: with a count of 0, minus shows the toast and
					// leaves total unchanged.
					if(viewHolder.numberCount-1>=0){
						produckCount-=1;
						viewHolder.numberCount-=1;
						viewHolder.number.setText(cutStr(String.valueOf(viewHolder.numberCount)));
						produckSpec.get(position).setCount(viewHolder.numberCount);
						new BigDecimal(produckCount);
						total=total.subtract(unitPrice);
						rightimg4.setText("￥"+total.doubleValue());
					}else {
						Util.toastMessage(context, "购买数量不能为负数不足!", Toast.LENGTH_SHORT);
					}
					break;
				case R.id.add:

					// Counts are capped at the spec's stock. Example: with stock 3 and count 3,
					// add shows the toast instead.
					if(viewHolder.numberCount+1<=list.get(position).getGoodsProductStoreNums()){
						// The += inside the argument increments the count before the text is set,
						// so the new value is shown.
						viewHolder.number.setText(String.valueOf(viewHolder.numberCount+=1));
						produckCount+=1;
						produckSpec.get(position).setCount(viewHolder.numberCount);
						new BigDecimal(viewHolder.numberCount);
						total=total.add(unitPrice);
						rightimg4.setText("￥"+total.doubleValue());
					}else {
						Util.toastMessage(context, "库存不足!", Toast.LENGTH_SHORT);
					}

					break;
				}
			}
		};

		/**
		 * numberCount is reloaded from produckSpec on each bind, so it matches the list entry for
		 * the row's current position.
		 */
		class ViewHolder {
			private int numberCount;
			private ImageButton add;// 加号
			private ImageButton minus;// 减号
			private TextView number;// 数量
			private TextView name;//规格
			private TextView money;// 商品价格
		}
	}
	private ProduckCarAdapter adapter;
	/**
	 * Message codes exchanged between runnable and handler.
	 */
	private static final int MSG_SUCCESS = 0;
	private static final int SUCCEED = 1;// 成功
	private static final int ERROR = 2;// 网络请求错误
	private static final int SYS_ERROR = 3;// 系统错误

	
	@Override
	protected void onPause() {
		super.onPause();
		Logger.v("tag", "onPause");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.v("tag", "onStart");
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		// A back key down finishes the screen directly and returns true, so the event counts as
		// handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		// The screen is finished after the title bar's own back handling.
		finish();
	}
	
}
