/*
 * Shows a pull-down list of groupon orders under the title 待收货, loaded page by page. onRefresh and
 * onMore each run moreData on a worker thread, store the result in the shared response field and
 * post a message to mUIHandler, which updates the views on the main thread. The field first is the
 * paging offset: it is reset to 0 by a refresh and by onStop, and set to list.size() after each
 * handled message. A broadcast with action com.obbero.zzhs365.broadcast.RES, received while the
 * screen is started, starts a fresh refresh, and so does each onRestart.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.obbero.zzhs365.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/*
 * 待收货
 * */
@EActivity(R.layout.activity_groupon_three)
public class GrouponThreeActivity extends HomeTitleActivity implements
		PullDownView.OnPullDownListener {
	// 标题栏布局
	private TitleBarView mTitleBar;
	private PullDownView mPullDownView;
	private ListView mListView;
	/**
	 * Orders currently shown. A refresh replaces this reference with the response's list, a
	 * load-more appends to it, and each new GrouponAdapter is built on it.
	 */
	private List<GrouponOrder> list = new ArrayList<GrouponOrder>();
	private GrouponAdapter mAdapter;
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private UserDataControl udc;
	private User userInfo;
	/**
	 * Paging offset sent as the request's first value; the handler advances it after each message.
	 */
	private int first;
	/**
	 * Passed both to every request and to each adapter; this screen uses 3.
	 */
	private int flag= 3;
	private GrouponResponse response;

	@ViewById
	TextView text;

	/**
	 * Created with no Looper argument while the activity is constructed on the main thread, so
	 * handleMessage runs where the views may be changed.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA:

				break;
			case WHAT_DID_REFRESH:
				// A null response comes from moreData when executeNew throws HttpApiException.
				if (response != null) {
					// Success needs code 0 and a non-null order list; anything else shows the
					// server's msg.
					if (response.getCode() == 0
							&& response.getOrder() != null) {
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if (response.getOrder() != null) {
							list = response.getOrder();
							// 设置适配器
							mAdapter = new GrouponAdapter(
									GrouponThreeActivity.this,
									R.layout.activity_groupon_item, list, flag);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// The list view is swapped for the message text only when nothing is shown
						// yet; existing orders stay visible and only the toast appears.
						if (list.isEmpty()) {
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText(response.getMsg());
						Util.toastMessage(GrouponThreeActivity.this,
								response.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					if (list.isEmpty()) {
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(GrouponThreeActivity.this, "系统繁忙请稍候重试!",
							Toast.LENGTH_SHORT);

				}
				// The next offset is the count now shown: a refresh returning 10 orders sets first
				// to 10, and a load-more adding 10 more sets it to 20.
				first = list.size();
				break;
			case WHAT_DID_MORE:
				if (response != null) {
					if (response.getCode() == 0
							&& response.getOrder() != null) {
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if (response.getOrder() != null) {
							// A load-more appends the next page to the orders already shown.
							list.addAll(response.getOrder());
							// 设置适配器
							mAdapter = new GrouponAdapter(
									GrouponThreeActivity.this,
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
						Util.toastMessage(GrouponThreeActivity.this,
								response.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					if (list.isEmpty()) {
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(GrouponThreeActivity.this, "系统繁忙请稍候重试!",
							Toast.LENGTH_SHORT);
				}
				first = list.size();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}

	@AfterViews
	void init() {
		// 设置标题栏和点击事件
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("待收货");
		// 获取用户的信息
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		mPullDownView = (PullDownView) findViewById(R.id.listv);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();

		// 设置适配器
		mAdapter = new GrouponAdapter(this, R.layout.activity_groupon_item,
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
			@Override
			public void run() {
				// The request runs on this worker thread; the list contents and the text view are
				// changed by mUIHandler, not here.
				response = moreData();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
				msg.sendToTarget();// 完成主界面更新,拿到数据
				mPullDownView.RefreshComplete();
			}
		}).start();
	}

	@Override
	public void onMore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// first is not reset here, so the request uses the offset left by the last handled
				// message.
				response = moreData();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
				msg.sendToTarget();// 完成主界面更新,拿到数据
				mPullDownView.notifyDidMore();
			}
		}).start();
	}

	/**
	 * 请求网络数据
	 * */
	private GrouponResponse moreData() {
		GrouponRequest request = new GrouponRequest();
		// Depends on userInfo set in init, so this must not run before init.
		request.setUserId(String.valueOf(userInfo.getMemberId()));
		request.setToken(userInfo.getToken());
		// The offset recorded after the last handled load, or 0 for a refresh.
		request.setFirst(first);
		request.setPageCount(Constants.PAGE_COUNT+"");
		request.setFlag(flag);
		// An HttpApiException is printed and turned into null, which the handler shows as the busy
		// message.
		try {
			response = DefaultHttpApiClient
					.getDefaulHttpApiClient().executeNew(request);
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if (keyCode == event.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onStart.
		unregisterReceiver(orderReceiver);
		Logger.v("tag", "onDestroy");
	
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
		// A new empty list is assigned before refreshing; the adapter keeps the old list until the
		// refresh's message builds a new adapter.
		if(list!=null){
			list = new ArrayList<GrouponOrder>();
		}
		onRefresh();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (orderReceiver == null) {
			orderReceiver = new OrderReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obbero.zzhs365.broadcast.RES");
		registerReceiver(orderReceiver, filter);
	
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
		if(list!=null){
			first = 0;
		}
	
	}
	
	private class OrderReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v("tag", "刷新页面");
			// onRefresh only starts a thread, so notifyDataSetChanged below redraws the current
			// data; the new orders appear when the handler runs.
			onRefresh();
			
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}

	}
	
	private OrderReceiver orderReceiver;
	private long exitTime = 0;
	
	
	

	@Override
	public void onClickBackButton() {
		// HomeTitleActivity's version is empty, so finish is what closes this screen.
		super.onClickBackButton();
		finish();
	}

}
