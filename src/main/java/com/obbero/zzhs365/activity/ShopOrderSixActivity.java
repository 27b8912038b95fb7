/*
 * Lists the current user's orders for flag 5, page by page, with pull-to-refresh and automatic
 * load-more. onRefresh and onMore each start a thread that runs moreData, puts the reply in the
 * shared response field and posts a message. mUIHandler handles that message on the main thread:
 * it replaces the list on a refresh or appends to it on a load-more, sets a new adapter and
 * advances first to the list size. On a failed or null reply it toasts a message and, if the list
 * is still empty, hides the list behind the text view. onRestart clears the list and loads again
 * from offset 0.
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

/**
 * Uses the activity_groupon_three layout; init finds the PullDownView by id listv, and text is
 * injected for the empty or error state.
 */
@EActivity(R.layout.activity_groupon_three)
public class ShopOrderSixActivity extends HomeTitleActivity implements
		PullDownView.OnPullDownListener {

	/** 首次加载数据 **/
	private static final int WHAT_DID_LOAD_DATA = 0;
	/** 刷新数据 **/
	private static final int WHAT_DID_REFRESH = 1;
	/** 加载更多的数据 **/
	private static final int WHAT_DID_MORE = 2;
	private PullDownView mPullDownView;
	private ListView mListView;
	private ShopOrderAdapter mAdapter;
	/**
	 * Replaced by the first page on each refresh; a load-more appends its page.
	 */
	private List<GrouponOrder> list = new ArrayList<GrouponOrder>();
	private User userInfo;
	private UserDataControl udc;
	/**
	 * Paging offset sent as "first"; becomes list.size() after every reply and 0 at each refresh
	 * and in onStop.
	 */
	private int first;
	private GrouponResponse response;
	@ViewById
	TextView text;
	
	/**
	 * Sent as the request flag and given to each ShopOrderAdapter built here; this activity uses
	 * 5.
	 */
	private int flag = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}

	/**
	 * Called after view injection; it loads userInfo, which moreData needs for the member id and
	 * token, before the first refresh it triggers.
	 */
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
		// Turns on automatic load-more in the pull-down view; the footer and header are each
		// hidden and then shown again.
		mPullDownView.enableAutoFetchMore(true, 1);
		mPullDownView.setHideFooter();
		mPullDownView.setShowFooter();
		mPullDownView.setHideHeader();
		mPullDownView.setShowHeader();
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// Each refresh asks for the page at offset 0.
		first = 0;
		new Thread(new Runnable() {
			public void run() {
				response = moreData();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
				msg.sendToTarget();
				mPullDownView.RefreshComplete();
			}
		}).start();
	}

	@Override
	public void onMore() {
		new Thread(new Runnable() {
			public void run() {
				// Runs on a worker thread; the result reaches the handler only through the
				// response field.
				response = moreData();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
				msg.sendToTarget();
				mPullDownView.notifyDidMore();
			}
		}).start();
	}
	

	/**
	 * Created on the main thread with no explicit looper, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA: // 第一次加载数据
				break;

			case WHAT_DID_REFRESH: // 刷新
				if (response != null) {
					if (response.getCode() == 0) {
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if (response.getOrder() != null) {
							// The list object from the reply replaces the backing list, and later
							// pages are appended to it.
							list = response.getOrder();
							mAdapter = new ShopOrderAdapter(
									ShopOrderSixActivity.this, R.layout.activity_groupon_item,
									list, flag);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// If orders are already listed they remain visible; the text view replaces
						// the list only when nothing is loaded.
						if (list.isEmpty()) {
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
							
						}
						text.setText(response.getMsg());
						Util.toastMessage(ShopOrderSixActivity.this, response.getMsg(),
								Toast.LENGTH_SHORT);
					}

				} else {
					if (list.isEmpty()) {
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
						
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(ShopOrderSixActivity.this, "系统繁忙请稍候重试!",
							Toast.LENGTH_SHORT);
				}
				// Applied whether or not the request succeeded. Example: 10 orders on refresh make
				// first 10; a load-more adding 7 makes the list 17 long and first 17 for the next
				// request.
				first = list.size();
				break;

			case WHAT_DID_MORE: // 加载更多数据

				if (response != null) {
					if (response.getCode() == 0) {
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if (response.getOrder() != null) {
							list.addAll(response.getOrder());
							mAdapter = new ShopOrderAdapter(
									ShopOrderSixActivity.this, R.layout.activity_groupon_item,
									list, flag);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							// Scrolls after the appended page is bound to the new adapter.
							mListView.setSelection(mListView.getBottom());
						}
					} else {
						if (list.isEmpty()) {
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
							
						}
						text.setText(response.getMsg());
						Util.toastMessage(ShopOrderSixActivity.this, response.getMsg(),
								Toast.LENGTH_SHORT);
					}

				} else {
					if (list.isEmpty()) {
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
						
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(ShopOrderSixActivity.this, "系统繁忙请稍候重试!",
							Toast.LENGTH_SHORT);
				}
				first = list.size();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Blocks the calling thread while the request runs. An HttpApiException is printed and turned
	 * into null, which the handler reports with the busy message; otherwise the reply is also
	 * written to response before it is returned.
	 */
	private GrouponResponse moreData() {
		ShopOrderRequest request = new ShopOrderRequest();
		request.setUserId(String.valueOf(userInfo.getMemberId()));
		request.setToken(userInfo.getToken());
		request.setFirst(first);
		request.setPageCount(Constants.PAGE_COUNT + "");
		request.setFlag(flag);
		try {
			response = DefaultHttpApiClient.getDefaulHttpApiClient()
					.executeNew(request);
		} catch (HttpApiException e) {
			e.printStackTrace();
			return null;
		}

		return response;
	}

	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on ACTION_DOWN closes the activity and reports the key as handled; other keys go to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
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
		// Starts from an empty list so the refresh below rebuilds the screen, and the empty-state
		// checks apply until the reply arrives.
		if (list != null) {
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
		// Resets paging, so the load triggered by onRestart begins at the first page.
		if (list != null) {
			first = 0;
		}
	}

}
