/*
 * Lists the user's group-buy orders for one status and runs as the last tab of GrouponActivity,
 * sending flag 4 with each request. init sets up the pull-down list and calls onRefresh. onRefresh
 * and onMore each run moreData on a worker thread. moreData stores the reply in the shared field
 * response, and the handler reads that field rather than the message. Each success builds a new
 * adapter. The field first is the paging offset, set to the list size after every reply. onRestart
 * replaces the list with an empty one and refreshes, and onStop puts first back to 0.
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
import com.obbero.zzhs365.adapter.GrouponAdapter;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.GrouponOrder;
import com.obbero.zzhs365.api.request.GrouponRequest;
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
public class GrouponFiveActivity extends HomeTitleActivity implements PullDownView.OnPullDownListener {
	@ViewById
	TextView text;
	private UserDataControl udc;
	private User userInfo;
	/**
	 * Unlike an adapter-owned list, this field is reassigned by the handler and by onRestart. The
	 * adapter is rebuilt after each successful reply so that it follows the current list.
	 */
	private List<GrouponOrder> list = new ArrayList<GrouponOrder>();
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private PullDownView mPullDownView;
	private ListView mListView;
	private GrouponAdapter mAdapter;
	/**
	 * Written on worker threads and read by the handler on the main thread. The handler uses
	 * whatever value the field holds when the message is handled.
	 */
	private GrouponResponse response;
	private int first;
	/**
	 * Sent as the request flag and also passed to every adapter built here.
	 */
	private int flag=4;
	private long exitTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}

	@AfterViews
	void init() {

		// moreData needs this user, reading its member id and token on every load.
		udc = new UserDataControl(GrouponFiveActivity.this);
		userInfo = udc.getCurrentUser();

		mPullDownView = (PullDownView) findViewById(R.id.listv);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();

		mAdapter = new GrouponAdapter(GrouponFiveActivity.this, R.layout.activity_groupon_item, list, flag);
		mListView.setAdapter(mAdapter);

		mPullDownView.enableAutoFetchMore(true, 1);// 行数
		mPullDownView.setHideFooter();
		mPullDownView.setShowFooter();
		mPullDownView.setHideHeader();
		mPullDownView.setShowHeader();

		onRefresh();

	}

	@Override
	public void onRefresh() {
		// A refresh asks for the first page again.
		first = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The field is assigned both inside moreData and here, and it ends up null when
				// the request threw.
				response = moreData();
				// Carries only the message kind; the data is read from the response field.
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
				msg.sendToTarget();
				mPullDownView.RefreshComplete();
			}
		}).start();

	}

	@Override
	public void onMore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				response = moreData();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
				msg.sendToTarget();
				mPullDownView.notifyDidMore();
			}
		}).start();
	}

	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_REFRESH:

				if (response != null) {
					// Only the code is checked. When the code is 0 and getOrder is null, the list
					// is shown but left unchanged.
					if (response.getCode().intValue() == 0) {
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if (response.getOrder() != null) {
							// After this, the list field is the response's own list, and later
							// onMore calls append into it.
							list = response.getOrder();
							mAdapter = new GrouponAdapter(GrouponFiveActivity.this, R.layout.activity_groupon_item, list, flag);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							
						}
					} else {
						if (list.isEmpty()) {
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText(response.getMsg());
						Util.toastMessage(GrouponFiveActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					if (list.isEmpty()) {
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(GrouponFiveActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				// A refresh that returns 10 orders sets first to 10, so the next onMore requests
				// from 10.
				first = list.size();
				break;
			case WHAT_DID_MORE:

				if (response != null) {
					if (response.getCode().intValue() == 0) {
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if (response.getOrder() != null) {
							// On more, the response's orders are appended to the list.
							list.addAll(response.getOrder());
							mAdapter = new GrouponAdapter(GrouponFiveActivity.this, R.layout.activity_groupon_item, list, flag);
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
						Util.toastMessage(GrouponFiveActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					if (list.isEmpty()) {
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(GrouponFiveActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				// Every reply sets first to the list size, whether it succeeded or failed.
				first = list.size();
				break;
			}
		}
	};

	private GrouponResponse moreData() {
		GrouponRequest request = new GrouponRequest();
		request.setUserId(String.valueOf(userInfo.getMemberId()));
		// The token is sent in addition to the user id, unlike the coupon request.
		request.setToken(userInfo.getToken());
		request.setFirst(first);
		request.setPageCount("" + Constants.PAGE_COUNT);
		request.setFlag(flag);
		try {
			response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
		} catch (HttpApiException e) {
			e.printStackTrace();
			// The caller stores this null in response, so the handler shows the busy text.
			return null;
		}
		return response;
	}

	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(GrouponFiveActivity.this, cls);
		this.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	// 按返回键关闭当前页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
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
		// list is swapped for an empty one so the handler treats the refresh as a first load. If
		// that refresh fails, the text view replaces the list.
		if (list != null) {
			list=new ArrayList<GrouponOrder>();
			
		}
		// Reloads from offset 0 every time the activity returns from being stopped.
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
			// Resets the paging offset when stopped; the refresh in onRestart sets it to 0 again.
			first=0;
		}
	}

}
