/*
 * Shows a pull-to-refresh list of groupon orders requested with flag 0 and loads it a page at a
 * time from the HTTP API on background threads. onRefresh, onRefreshStatic and onMore call
 * moreData on a new thread, keep the result in the shared response field and post a message.
 * mUIHandler then replaces or extends list, rebuilds the adapter and sets first, the offset of the
 * next page. init sets up the title bar and the list and starts the first load. onStop and
 * onRestart reset paging to offset 0.
 */
package com.obbero.zzhs365.activity;

import android.annotation.SuppressLint;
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

/**
 * Order list screen titled "全部订单" for the orders selected by flag 0. It loads pages the same way
 * as the other groupon order lists and also reloads when the "com.obbero.zzhs365.broadcast.RES"
 * broadcast arrives.
 */
@EActivity(R.layout.activity_groupon_three)
public class GrouponOneActivity extends  HomeTitleActivity implements
PullDownView.OnPullDownListener{
	
	private TitleBarView mTitleBar;
	private ListView mListView;
	private PullDownView mPullDownView;
	private GrouponAdapter mAdapter;
	/**
	 * Rows shown by the adapter. A refresh replaces this object with the response's list, and
	 * loading more appends to it.
	 */
	private List<GrouponOrder> list = new ArrayList<GrouponOrder>();
	
	@ViewById TextView text;
	private UserDataControl udc;
	private User userInfo;
	private GrouponResponse response;
	/**
	 * Sent with each request and given to each adapter built here.
	 */
	private int flag=0;
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}
	
	@AfterViews
	void init(){
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("全部订单");
		udc = new UserDataControl(GrouponOneActivity.this);
		// Must be set before onRefresh below, since moreData reads its member id and token.
		userInfo = udc.getCurrentUser();
		mPullDownView = (PullDownView) findViewById(R.id.listv);
		 
		 
		 mPullDownView.setOnPullDownListener(this);

		 mListView = mPullDownView.getListView();
		  mAdapter = new GrouponAdapter(this, R.layout.activity_groupon_item, list,flag);
			mListView.setAdapter(mAdapter);

			mPullDownView.enableAutoFetchMore(true,  1);

		 mPullDownView.setHideFooter();

		 mPullDownView.setShowFooter();

		 mPullDownView.setHideHeader();

		 mPullDownView.setShowHeader();
		 onRefresh();
	}
	
	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
	
	/**
	 * Same body as onRefresh: loads the first page and posts WHAT_DID_REFRESH.
	 */
	public void onRefreshStatic() {
		first = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				response = moreData();
				
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
				msg.sendToTarget();

				mPullDownView.RefreshComplete();
			}
		}).start();
	}
	
	@Override 
	public void onRefresh() {
		// A refresh always starts from offset 0.
		first = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// moreData blocks on the network, so it runs here off the UI thread. The posted
				// message carries only the case, and the handler reads the result from response.
				response = moreData();
				
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
				msg.sendToTarget();

				mPullDownView.RefreshComplete();
			}
		}).start();
	}

	@Override
	public void onMore() {
		// first is not reset, so the request continues after the rows already held.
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
	
	@SuppressLint("HandlerLeak")
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA:

				break;
			case WHAT_DID_REFRESH:
				if(response!=null){
					if(response.getCode()==0){
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if(response.getOrder()!=null){
							// A refresh replaces the list with the first page, and first becomes its
							// size.
							list = response.getOrder();
							mAdapter = new GrouponAdapter(GrouponOneActivity.this, R.layout.activity_groupon_item, list,flag);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					}else{
						if(list.isEmpty()){
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText(response.getMsg());
						Util.toastMessage(GrouponOneActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					}
				}else{
					if(list.isEmpty()){
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(GrouponOneActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				// On failure, first stays at the size of the list already shown.
				first=list.size();
				break;
			case WHAT_DID_MORE:
				if(response!=null){
					if(response.getCode()==0){
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if(response.getOrder()!=null){
							// Example: 10 rows shown plus 5 returned gives 15 rows, and first
							// becomes 15 for the next page.
							list.addAll(response.getOrder());
							mAdapter = new GrouponAdapter(GrouponOneActivity.this, R.layout.activity_groupon_item, list,flag);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							mListView.setSelection(mListView.getBottom());
						}
					}else{
						if(list.isEmpty()){
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText(response.getMsg());
						Util.toastMessage(GrouponOneActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					}
				}else{
					if(list.isEmpty()){
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(GrouponOneActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				first=list.size();
				
				break;
			}

			
		}
	};
	
	private int first;
	/**
	 * Builds a request from the current user, the offset first, Constants.PAGE_COUNT as text and
	 * flag, and runs it synchronously on the calling thread. The result is also written to
	 * response. An HttpApiException is printed and returns null, which the handler shows as the
	 * busy case.
	 */
	private GrouponResponse moreData() {
		
		// index from 0
		GrouponRequest mGrouponRequest = new GrouponRequest();
		mGrouponRequest.setUserId(String.valueOf(userInfo.getMemberId()));
		mGrouponRequest.setToken(userInfo.getToken());
		mGrouponRequest.setFirst(first);
		mGrouponRequest.setPageCount(Constants.PAGE_COUNT+"");
		mGrouponRequest.setFlag(flag);
		try {
			response=DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(mGrouponRequest);
		} catch (HttpApiException e) {
			e.printStackTrace();
			return null;
		}
		return response;

	}
	/**
	 * Starts cls without finishing this screen.
	 */
	private void moveToNoFinish(Class<? extends Activity> cls) {
		
		Intent intent = new Intent();
		intent.setClass(GrouponOneActivity.this, cls);
		startActivity(intent);
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// A back key press finishes the screen and reports the event handled, and any other key is
		// passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			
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
	
	private long exitTime = 0;
	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.v("tag", "onRestart");
		// Swapping in an empty list before reloading lets the handler's isEmpty checks show the
		// message view if the reload fails.
		if(list!=null){
			list = new ArrayList<GrouponOrder>();
		}
		onRefresh();
	}

	private OrderReceiver orderReceiver;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onStart registered.
		unregisterReceiver(orderReceiver);
		Logger.v("tag", "onDestroy");

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// One receiver instance is created and kept, then registered with this filter on each
		// start.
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
		// The paging offset returns to 0 while the screen is stopped; onRefresh resets it too.
		if(list!=null){
			first=0;
		}
	}

	/**
	 * Reloads the orders from offset 0 whenever the broadcast action set in onStart arrives.
	 */
	private class OrderReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v("tag", "刷新页面");
			onRefresh();
			// The load started by onRefresh is still running, so this notify redraws the current
			// rows. The new page arrives later through mUIHandler.
			if (mAdapter!=null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
