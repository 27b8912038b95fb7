/*
 * Shows the current user's orders for flag value 2 and fetches each page on a new background
 * thread. onRefresh and onMore both run moreData off the UI thread, store the result in the shared
 * response field and post a message to mUIHandler. The handler reads that field on the main
 * thread, updates list, adapter and the error text, and then sets first to the list's size for the
 * next request. onRestart empties the list and refreshes, so returning to the screen reloads from
 * offset 0.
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
 * Order list screen that loads pages with flag 2 through a pull-down list; the handler replaces
 * the whole list on a refresh and appends each "more" page.
 */
@EActivity(R.layout.activity_groupon_three)
public class ShopOrderThreeActivity extends HomeTitleActivity implements PullDownView.OnPullDownListener {
	private PullDownView mPullDownView;
	private ListView mListView;	
	private ShopOrderAdapter mAdapter;
	/**
	 * Backing rows for the adapter; a refresh or onRestart replaces this reference, so an adapter
	 * built earlier can still hold the previous list object.
	 */
	private List<GrouponOrder> list=new ArrayList<GrouponOrder>();
	/**
	 * Written by the loader threads and read later by mUIHandler; the message carries only its
	 * what code, so the handler sees whatever the latest load stored.
	 */
	private GrouponResponse response;
	private User userInfo;
	private UserDataControl udc;
	/**
	 * Offset sent as "first" in the request; set to the list size after every response and reset
	 * to 0 at each refresh and in onStop.
	 */
	private int first;
	/**
	 * Sent to the server as the request flag and passed to every ShopOrderAdapter built here.
	 */
	private int flag=2;
	@ViewById
	TextView text;
	/**
	 * 刷新加载
	 */
	private static final int WHAT_DID_REFRESH = 1;
	
	private static final int WHAT_DID_MORE = 2;
	
	/**
	 * 加载完成
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}

	@AfterViews
	void init() {
		// Loads the logged-in user whose member id and token moreData puts in every request, so
		// this must run before the first load.
		udc=new UserDataControl(this);
		userInfo=udc.getCurrentUser();
		mPullDownView = (PullDownView) findViewById(R.id.listv);
		mPullDownView.setOnPullDownListener(this);
		mListView=mPullDownView.getListView();
		mAdapter=new ShopOrderAdapter(this, R.layout.activity_groupon_item, list, flag);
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
		// Reset before the thread starts so moreData asks for the first page; after 20 shown rows,
		// a pull-down still sends first = 0.
		first = 0;
		new Thread( new Runnable() {
			@Override
			public void run() {
				response = moreData();
				// Posted only after response is stored, so the handler finds the new result, or
				// null if the request threw.
				Message msg = mUIHandler.obtainMessage( WHAT_DID_REFRESH );
				msg.sendToTarget();
				mPullDownView.RefreshComplete();
			}
		}).start() ;
	}
	
	@Override
	public void onMore() {
		// Leaves first as the last response set it, so with 10 rows shown the next request starts
		// at offset 10.
		new Thread( new Runnable() {
			@Override
			public void run() {
				response = moreData();
				Message msg = mUIHandler.obtainMessage( WHAT_DID_MORE);
				msg.sendToTarget();
				mPullDownView.notifyDidMore() ;
			}
		}).start() ;
		
	}
   private GrouponResponse moreData(){
	   ShopOrderRequest request=new ShopOrderRequest();
		request.setUserId(String.valueOf(userInfo.getMemberId()));
		request.setToken(userInfo.getToken());
		request.setFirst(first);
		// The page size goes out as a string, while first is passed as an int.
		request.setPageCount(""+Constants.PAGE_COUNT);
		request.setFlag(flag);
		try {
			response=DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
		} catch (HttpApiException e) {
			e.printStackTrace();
			// The trace is printed and null returned; the caller stores that null in response,
			// which the handler reports with the busy message.
			return null;
		}
		return response;
   }
	
	private Handler mUIHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch( msg.what ) {
			case WHAT_DID_REFRESH:
				if(response!=null){
					if(response.getCode()==0){
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						// A success without an order list leaves list and adapter as they were.
						if(response.getOrder()!=null){
							list=response.getOrder();
							// A new adapter is needed because list now refers to a different
							// object than the one the old adapter holds.
							mAdapter=new ShopOrderAdapter(ShopOrderThreeActivity.this,R.layout.activity_groupon_item, list, flag);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					}else {
						// The error text replaces the list view only when nothing is shown; with
						// rows already visible they stay and only the toast appears.
						if(list.isEmpty()){
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText(response.getMsg());
						Util.toastMessage(ShopOrderThreeActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					}
			     }else {
			    	 if(list.isEmpty()){
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText("系统繁忙请稍候重试~!");
						Util.toastMessage(ShopOrderThreeActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
			     // Runs for every outcome: a refresh returning 10 orders sets first to 10, while a
			     // failed refresh after onRestart leaves it at 0.
			     first=list.size();
				break;
				
			case WHAT_DID_MORE:
				if(response!=null){
					if(response.getCode()==0){
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if(response.getOrder()!=null){
							// A "more" page is appended to the orders already shown.
							list.addAll(response.getOrder());
							mAdapter=new ShopOrderAdapter(ShopOrderThreeActivity.this,R.layout.activity_groupon_item, list, flag);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							mListView.setSelection(mListView.getBottom());
						}
					}else {
						if(list.isEmpty()){
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText(response.getMsg());
						Util.toastMessage(ShopOrderThreeActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					}
			     }else {
			    	 if(list.isEmpty()){
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText("系统繁忙请稍候重试~!");
						Util.toastMessage(ShopOrderThreeActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				// After appending 10 orders to 10 shown, first becomes 20 for the next onMore; on
				// failure it stays at the current size, so the same page is asked for again.
				first=list.size();
				break;
			}
		}

		
	};
	
    /** 页面跳转 */
	private void moveToNoFinish(Class<? extends Activity> cls) {
		// Opens the given activity on top of this one without finishing it, so back returns here.
		Intent intent = new Intent();
		intent.setClass(ShopOrderThreeActivity.this, cls);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

   
	/**
	 * 对返回键的监听实现
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is handled on key down: the screen finishes and the event is consumed, so the
		// superclass never sees it.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
				finish();
            	return true;
		}
		return super.onKeyDown(keyCode, event);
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
		if(list!=null){
			// An empty list makes a failed reload show the error text; the adapter keeps drawing
			// the old rows until a successful refresh installs a new one.
			list=new ArrayList<GrouponOrder>();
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
		if(list!=null){
			// The offset returns to 0 whenever the activity stops; onRestart then empties the list
			// and refreshes from the first page.
			first = 0;
		}
	}
	private long exitTime=0;

	
}
