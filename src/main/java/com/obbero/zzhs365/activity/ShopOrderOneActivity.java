/*
 * Shows the current user's orders as a paged list with pull-to-refresh and automatic load-more.
 * Each refresh or load-more calls moreData on a new background thread, stores the reply in the
 * shared response field and posts a message to mUIHandler. On the main thread, mUIHandler replaces
 * or extends list, rebuilds the adapter and moves first to list.size(). A null reply or a non-zero
 * code shows the server message or a fixed busy text as a toast; when nothing is listed yet, the
 * text view takes the list's place. init must run before any fetch, and onRestart empties the list
 * and refreshes again.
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
 * Uses the activity_groupon_three layout; init finds the pull-down list by id listv, and the
 * empty-state text view is injected as text.
 */
@EActivity(R.layout.activity_groupon_three)
public class ShopOrderOneActivity extends HomeTitleActivity implements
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
	 * Paging offset sent as "first"; set to list.size() after every reply and reset to 0 at each
	 * refresh and in onStop, so the next load after returning starts from the beginning.
	 */
	private int first;
	private GrouponResponse response;
	@ViewById
	TextView text;
	
	/**
	 * Sent as the request flag in moreData and passed to every ShopOrderAdapter this activity
	 * builds; it is 0 here.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}

	/**
	 * Runs once the annotated views are bound, so text is ready. userInfo must be set here before
	 * any fetch, because moreData reads its member id and token.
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
		// Lets the pull-down view call onMore on its own; the footer and header are each hidden
		// and then shown again.
		mPullDownView.enableAutoFetchMore(true, 1);
		mPullDownView.setHideFooter();
		mPullDownView.setShowFooter();
		mPullDownView.setHideHeader();
		mPullDownView.setShowHeader();
		// The first load goes through the refresh path, so it starts at offset 0 and replaces the
		// list.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		first = 0;
		// The request runs off the main thread; the reply is handed over through the shared
		// response field and read by mUIHandler when the message arrives.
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
				response = moreData();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
				msg.sendToTarget();
				mPullDownView.notifyDidMore();
			}
		}).start();
	}
	

	/**
	 * Built with the no-argument constructor while the activity is being created, so it is bound
	 * to the main looper and may update views.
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
							// The reply's own list becomes the backing list, so a later load-more
							// appends to it directly.
							list = response.getOrder();
							mAdapter = new ShopOrderAdapter(
									ShopOrderOneActivity.this, R.layout.activity_groupon_item,
									list, flag);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// Entries already showing stay on screen; only an empty list is swapped
						// for the text view, though the message is set and toasted either way.
						if (list.isEmpty()) {
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
							
						}
						text.setText(response.getMsg());
						Util.toastMessage(ShopOrderOneActivity.this, response.getMsg(),
								Toast.LENGTH_SHORT);
					}

				} else {
					if (list.isEmpty()) {
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
						
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(ShopOrderOneActivity.this, "系统繁忙请稍候重试!",
							Toast.LENGTH_SHORT);
				}
				// Set after any reply, even a failed one. Example: a refresh returning 10 orders
				// gives first = 10, so the next onMore asks from offset 10; 7 more make the list
				// 17 long and first 17.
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
									ShopOrderOneActivity.this, R.layout.activity_groupon_item,
									list, flag);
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
						Util.toastMessage(ShopOrderOneActivity.this, response.getMsg(),
								Toast.LENGTH_SHORT);
					}

				} else {
					if (list.isEmpty()) {
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
						
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(ShopOrderOneActivity.this, "系统繁忙请稍候重试!",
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
	 * Runs synchronously on the caller's thread and builds the request from the current user,
	 * first, the page size as a string and flag. An HttpApiException yields null, which the
	 * handler shows as the busy message; otherwise the reply is stored in response and returned.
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
		// A back press finishes the activity and consumes the event; every other key goes to the
		// superclass.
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
		// The list is swapped for an empty one before refreshing, so the empty-state checks treat
		// nothing as loaded until the new reply arrives.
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
		// Together with the refresh in onRestart, this makes paging start again at 0 when the user
		// comes back.
		if (list != null) {
			first = 0;
		}
	}

}
