/*
 * Shows a pull-to-refresh list of groupon orders requested with flag 3 and loads it one page at a
 * time from the HTTP API. onRefresh and onMore run moreData on a new thread, keep the result in
 * the shared response field and post a message. mUIHandler then replaces or extends list, rebuilds
 * the adapter and sets first, the offset of the next page. init wires the views once they are
 * injected and starts the first load, and onStop and onRestart reset paging so a returning screen
 * reloads from offset 0.
 */
package com.obbero.zzhs365.activity;

import android.annotation.SuppressLint;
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
public class GrouponFourActivity extends HomeTitleActivity implements
		PullDownView.OnPullDownListener {

	
	private ListView mListView;
	private PullDownView mPullDownView;
	private GrouponAdapter mAdapter;
	/**
	 * Orders currently shown. A refresh swaps in the list object from the response, while loading
	 * more appends to whatever list is current.
	 */
	private List<GrouponOrder> list = new ArrayList<GrouponOrder>();
	
	@ViewById TextView text;
	private UserDataControl udc;
	private User userInfo;
	private GrouponResponse response;
	/**
	 * Sent in every request and given to every adapter built here, so the query and the row
	 * rendering use the same value.
	 */
	private int flag=3;
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}
	
	@Override 
	public void onRefresh() {
		// A refresh always asks for the page at offset 0, and the handler later moves first to the
		// new list size.
		first = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// moreData blocks on the network, so it runs off the UI thread here. The posted
				// message carries only which case to run, and the handler reads the result from
				// the shared response field.
				response = moreData();
				
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
				msg.sendToTarget();

				mPullDownView.RefreshComplete();
			}
		}).start();
	}

	@Override
	public void onMore() {
		// Unlike onRefresh, first is left at the current list size, so the request continues after
		// the rows already loaded.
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
							// A refresh replaces the whole list with the first page.
							list = response.getOrder();
							mAdapter = new GrouponAdapter(GrouponFourActivity.this, R.layout.activity_groupon_item, list,flag);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					}else{
						if(list.isEmpty()){
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText(response.getMsg());
						Util.toastMessage(GrouponFourActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					}
				}else{
					if(list.isEmpty()){
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(GrouponFourActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				// Example: a refresh returning 10 orders sets first to 10. On failure, first stays
				// at the size of the list already shown.
				first=list.size();
				
				break;
			case WHAT_DID_MORE:
				if(response!=null){
					if(response.getCode()==0){
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if(response.getOrder()!=null){
							// Example: with 10 rows shown and 5 returned, list grows to 15 and
							// first below becomes 15, the offset of the following page.
							list.addAll(response.getOrder());
							mAdapter = new GrouponAdapter(GrouponFourActivity.this, R.layout.activity_groupon_item, list,flag);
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
						Util.toastMessage(GrouponFourActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					}
				}else{
					if(list.isEmpty()){
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(GrouponFourActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				
				first=list.size();
				
				break;
			}

			
		}
	};
	
	@AfterViews
	void init(){
		udc = new UserDataControl(GrouponFourActivity.this);
		// moreData reads the member id and token from this user, so it must be set before
		// onRefresh below runs.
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
		 // Starts the first page load once all views exist.
		 onRefresh();
	}
	
	private int first;
	/**
	 * Builds one page request from the current user, the offset first, Constants.PAGE_COUNT as
	 * text and flag, then executes it synchronously on the calling thread. The result is also
	 * stored in response. An HttpApiException is printed and yields null, which the handler treats
	 * as the busy case.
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
	 * Opens cls on top of this screen without finishing it.
	 */
	private void moveToNoFinish(Class<? extends Activity> cls) {
		
		Intent intent = new Intent();
		intent.setClass(GrouponFourActivity.this, cls);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");

	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// A back key press finishes this screen and consumes the event, and any other key goes to
		// the superclass.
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
		// The list is replaced by an empty one before reloading, so the handler's isEmpty checks
		// show the message view if the reload fails.
		if(list!=null){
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
		// Resets the paging offset while the screen is stopped; onRefresh sets it to 0 as well.
		if(list!=null){
			first=0;
		}
	}

}
