/*
 * Shows one paged list of shop orders, selected by flag value 4, which is sent in every request
 * and handed to the adapter, inside a pull-down list with refresh and load-more. onRefresh and
 * onMore each fetch on a new thread through moreData, store the reply in the shared response field
 * and post a message to mUIHandler. mUIHandler then rebuilds the adapter or shows an error text.
 * The first field is the paging offset: it is reset to 0 before a refresh and set to the list size
 * after each handled reply. Returning from the background (onStop, then onRestart) empties the
 * list and refreshes again.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.adapter.ShopOrderAdapter;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.GrouponOrder;
import com.obbero.zzhs365.api.request.ShopOrderRequest;
import com.obbero.zzhs365.api.response.GrouponResponse;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_groupon_three)
public class ShopOrderFiveActivity extends HomeTitleActivity implements
		PullDownView.OnPullDownListener {

	/**
	 * Injected by AndroidAnnotations before init runs; shown in place of the list when no orders
	 * are on screen, and it holds the latest error text.
	 */
	@ViewById
	TextView text;

	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;

	private User userInfo;
	private UserDataControl udc;

	private PullDownView mPullDownView;
	private ListView mListView;
	private ShopOrderAdapter mAdapter;

	private List<GrouponOrder> list = new ArrayList<GrouponOrder>();

	/**
	 * Offset of the next page, sent as the request's first item; for example after a refresh that
	 * returns 10 orders it becomes 10, so the next onMore asks for orders from 10 on.
	 */
	private int first;
	/**
	 * Written by the worker threads and read by mUIHandler; holds the reply of the latest finished
	 * request, or null when the call failed.
	 */
	private GrouponResponse response;
	private int flag = 4;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views; only the refresh and more messages do any work.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_REFRESH:
				if (response != null) {
					if (response.getCode() == 0) {
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if (response.getOrder() != null) {
							// A refresh replaces the list with the reply's orders and builds a new
							// adapter over it, dropping whatever pages were shown.
							list = response.getOrder();
							mAdapter = new ShopOrderAdapter(
									ShopOrderFiveActivity.this,
									R.layout.activity_groupon_item, list, flag);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// On an error the empty-state text replaces the list only when no orders
						// are shown, so a failed request keeps existing rows visible while still
						// toasting the message.
						if (list.isEmpty()) {
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);

						}
						text.setText(response.getMsg());
						Util.toastMessage(ShopOrderFiveActivity.this,
								response.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					if (list.isEmpty()) {
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(ShopOrderFiveActivity.this,
							"系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				first = list.size();
				break;
			case WHAT_DID_LOAD_DATA:

				break;
			case WHAT_DID_MORE:
				if (response != null) {
					if (response.getCode() == 0) {
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if (response.getOrder() != null) {
							// Load-more appends to the current list, which after a refresh is the
							// very list object the earlier reply returned.
							list.addAll(response.getOrder());
							mAdapter = new ShopOrderAdapter(
									ShopOrderFiveActivity.this,
									R.layout.activity_groupon_item, list, flag);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							mListView.setSelection(mListView.getBottom());
						}
					} else {
						if (list.isEmpty()) {
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText(response.getMsg());
						Util.toastMessage(ShopOrderFiveActivity.this,
								response.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					if (list.isEmpty()) {
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(ShopOrderFiveActivity.this,
							"系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				first = list.size();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}

	@AfterViews
	void init() {
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		mPullDownView = (PullDownView) findViewById(R.id.listv);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mAdapter = new ShopOrderAdapter(this, R.layout.activity_groupon_item,
				list, flag);
		mListView.setAdapter(mAdapter);
		mPullDownView.enableAutoFetchMore(true, 1);
		mPullDownView.setHideFooter();
		mPullDownView.setShowFooter();
		mPullDownView.setHideHeader();
		mPullDownView.setShowHeader();
		onRefresh();
	}

	@Override
	public void onRefresh() {
		first = 0;
		new Thread(new Runnable() {
			public void run() {
				response = moreData();
				final Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
				msg.sendToTarget();
				// Called after the message is posted, on success and failure alike, so the pull
				// header leaves its refreshing state either way.
				mPullDownView.RefreshComplete();
			}
		}).start();
	}

	@Override
	public void onMore() {
		new Thread(new Runnable() {
			public void run() {
				response = moreData();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
				msg.sendToTarget();
				mPullDownView.notifyDidMore();
			}
		}).start();
	}

	private GrouponResponse moreData() {
		ShopOrderRequest request = new ShopOrderRequest();
		request.setUserId(userInfo.getMemberId() + "");
		request.setToken(userInfo.getToken());
		request.setFirst(first);
		request.setPageCount(Constants.PAGE_COUNT + "");
		request.setFlag(flag);
		try {
			response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(
					request);
		} catch (HttpApiException e) {
			e.printStackTrace();
			return null;
		}
		return response;
	}

	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		this.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听-退出键
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// Back finishes this activity and consumes the key; any other key goes to the parent.
			finish();
			result = true;

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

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
		if (list != null) {
			// With the old orders dropped, an error on this refresh shows the empty-state text
			// rather than stale rows.
			list = new ArrayList<GrouponOrder>();
		}
		onRefresh();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
		if (list != null) {
			// The offset goes back to 0 while stopped, matching the emptied list that onRestart
			// creates.
			first = 0;
		}
	}

}
