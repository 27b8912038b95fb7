/*
 * Shows a grid of produck items for one shop. init reads the "name" extra for the title and the
 * "shopId" extra, then starts a worker thread that requests the list. The worker sends mHandler
 * one of three codes: PRODUCK with the list in msg.obj, PRODUCK_ERROR with the server message, or
 * PRODUCK_NULL_ERROR after an exception or when there is no response. On the main thread, the
 * handler builds the grid adapter over the received list or shows a long toast.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.adapter.GradViewAdapter;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.Produck;
import com.obbero.zzhs365.api.request.ProduckRequest;
import com.obbero.zzhs365.api.response.ProduckResponse;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.TitleBarView;

import java.util.ArrayList;

/**
 * 显示更多 专辑列表
 * 
 * 
 */
public class MoreGradProduckActivity extends TitleActivity {

	private TitleBarView mTitleBar;
	private String name = "";
	/**
	 * Replaced by the list from a PRODUCK message; the adapter is built over whatever list this
	 * holds at that moment.
	 */
	private ArrayList<Produck> proList = new ArrayList<Produck>();
	private GridView gridView;
	private GradViewAdapter adapter;
	private static final int PRODUCK = 4;
	private static final int PRODUCK_NULL_ERROR = 5;
	private static final int PRODUCK_ERROR = 6;
	/**
	 * 0 when the extra is missing, and then sent to the server as "0".
	 */
	int shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_produck);
		Zzhs365Application.getInstance().addActivity(this);
		// Called from onCreate only, so the request runs once for each instance of this screen.
		init();

	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	void init() {
		name = getIntent().getStringExtra("name");
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(name);
		gridView = (GridView) findViewById(R.id.produck_grid_more);
		shopId = getIntent().getIntExtra("shopId", 0);
		Logger.v("tag", "shopId---" + shopId);

		new Thread(produckRunnable).start();

	}

	/**
	 * Makes a new adapter on each call and must run only after proList has been set from the
	 * response.
	 */
	void initGrid() {
		adapter = new GradViewAdapter(MoreGradProduckActivity.this, R.layout.activity_produck_new_item, proList);
		gridView.setAdapter(adapter);
	}

	/**
	 * 耗时操作
	 */
	Runnable produckRunnable = new Runnable() {

		@Override
		public void run() {

			ProduckRequest request = new ProduckRequest();
			ProduckResponse response = null;
			Message msg = new Message();
			Bundle data = new Bundle();
			request.setShopId(String.valueOf(shopId));
			try {

				response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				msg.what = PRODUCK_NULL_ERROR;
				mHandler.sendMessage(msg);
				// the message is already queued; sending it again would fail
				return;
			}
			// A response without a product list counts as an error, even when its code is a
			// success.
			if (response != null && response.getProduck() != null) {
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);
				msg.obj = response.getProduck();
				msg.what = PRODUCK;
				mHandler.sendMessage(msg);
			} else {
				if (response != null) {
					msg.what = PRODUCK_ERROR;
					data.putInt("code", response.getCode());
					data.putString("msg", response.getMsg());
					msg.setData(data);
					mHandler.sendMessage(msg);
				} else {
					msg.what = PRODUCK_NULL_ERROR;
					mHandler.sendMessage(msg);
				}
			}
		}
	};
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case PRODUCK:
				// msg.obj holds the list the worker attached for this code.
				proList = (ArrayList<Produck>) msg.obj;
				initGrid();
				break;

			case PRODUCK_ERROR:
				Bundle data = msg.getData();
				// Shows the server's own message text.
				Util.toastMessage(getApplicationContext(), data.getString("msg"), Toast.LENGTH_LONG);
				break;
			case PRODUCK_NULL_ERROR:

				// An exception and a missing response both end here, with the generic error
				// string.
				Util.toastMessage(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG);
				break;
			}
		}
	};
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

		// Back on key-down closes just this screen and consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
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

	// 开始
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
