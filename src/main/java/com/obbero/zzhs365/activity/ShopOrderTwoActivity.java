/*
 * Lists the current user's orders for flag value 1 in a pull-down list: a refresh replaces the
 * shown orders with the first page and each more-load appends the next page. Both loads call
 * moreData on a new thread, which fills a ShopOrderRequest from the user's member id, token and
 * the offset first, then stores the result in the shared response field. mUIHandler reads that
 * field on the main thread, rebuilds the adapter, shows the error text or a toast on failure, and
 * moves first to the list's size. onRestart empties the list and refreshes.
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
public class ShopOrderTwoActivity extends HomeTitleActivity implements PullDownView.OnPullDownListener {
	private PullDownView mPullDownView;
	private ListView mListView;	
	private ShopOrderAdapter mAdapter;
	/**
	 * Rows given to the adapter; the refresh handler swaps in the server's list and onRestart a
	 * new empty one.
	 */
	private List<GrouponOrder> list=new ArrayList<GrouponOrder>();
	/**
	 * Shared between each loader thread and mUIHandler; the handler reads it when the message
	 * arrives rather than from the message itself.
	 */
	private GrouponResponse response;
	private User userInfo;
	private UserDataControl udc;
	/**
	 * Request offset; set to the shown list's size after each response, reset to 0 at each
	 * refresh and in onStop.
	 */
	private int first;
	/**
	 * Goes into every request and every adapter, and is all that sets this screen's orders apart
	 * from the flag 2 screen's.
	 */
	private int flag=1;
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
		udc=new UserDataControl(this);
		// The user's member id and token are read from here on each request, so init has to finish
		// before any load.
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
		// Set before the thread starts so the request asks for the first page, whatever the list
		// held before.
		first = 0;
		new Thread( new Runnable() {
			@Override
			public void run() {
				response = moreData();
				Message msg = mUIHandler.obtainMessage( WHAT_DID_REFRESH );
				// The message follows the store into response, so the handler sees this load's
				// result or null.
				msg.sendToTarget();
				mPullDownView.RefreshComplete();
			}
		}).start() ;
	}
	
	@Override
	public void onMore() {
		// first is not touched here; after a refresh of 10 rows the request goes out with offset
		// 10.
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
		request.setPageCount(""+Constants.PAGE_COUNT);
		request.setFlag(flag);
		try {
			response=DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
		} catch (HttpApiException e) {
			e.printStackTrace();
			// Callers assign this null to response, and the handler then shows the busy text and
			// toast.
			return null;
		}
		return response;
   }
	
	private Handler mUIHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch( msg.what ) {
			case WHAT_DID_REFRESH:
				// Null means the request threw; a non-null response with a nonzero code carries
				// the server's own message.
				if(response!=null){
					if(response.getCode()==0){
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						// A success without orders changes neither list nor adapter.
						if(response.getOrder()!=null){
							list=response.getOrder();
							// A new adapter is built because list now points at the response's
							// list, not the one the old adapter was given.
							mAdapter=new ShopOrderAdapter(ShopOrderTwoActivity.this,R.layout.activity_groupon_item, list, flag);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					}else {
						// With rows already shown they stay visible and only the toast reports the
						// error.
						if(list.isEmpty()){
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText(response.getMsg());
						Util.toastMessage(ShopOrderTwoActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					}
			     }else {
			    	 if(list.isEmpty()){
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText("系统繁忙请稍候重试~!");
						Util.toastMessage(ShopOrderTwoActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
			     // Runs after every refresh outcome: 10 returned orders give first = 10, and a
			     // failure on an empty list leaves 0.
			     first=list.size();
				break;
				
			case WHAT_DID_MORE:
				if(response!=null){
					if(response.getCode()==0){
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if(response.getOrder()!=null){
							// Appends the "more" response's orders to those already shown.
							list.addAll(response.getOrder());
							mAdapter=new ShopOrderAdapter(ShopOrderTwoActivity.this,R.layout.activity_groupon_item, list, flag);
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
						Util.toastMessage(ShopOrderTwoActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					}
			     }else {
			    	 if(list.isEmpty()){
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText("系统繁忙请稍候重试~!");
						Util.toastMessage(ShopOrderTwoActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				// Ten orders appended to ten shown give first = 20; after a failure it stays put,
				// so the next onMore repeats that page.
				first=list.size();
				break;
			}
		}

		
	};
	
    /** 页面跳转 */
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		// Starts the given activity without finishing this one, so back returns here.
		intent.setClass(ShopOrderTwoActivity.this, cls);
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
		// Back finishes this screen on key down and returns true, so the superclass never sees the
		// event.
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
			// An empty list lets a failed reload show the error text; the old adapter keeps its
			// rows until a successful refresh replaces it.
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
			// Stopping resets the offset; onRestart then empties the list and reloads from the
			// first page.
			first = 0;
		}
	}
	private long exitTime=0;

	
}
