/*
 * Shows the current user's collection list in a pull-down list with two radio tabs. After the
 * views are bound, init builds an empty adapter and calls onRefresh. onRefresh and onMore run
 * moreData on a new worker thread and post the reply to mUIHandler. The handler runs on the main
 * thread, where it either replaces or appends collectionList, rebuilds the adapter and sets first
 * to the list size for the next page. The fields first, flagBoolean and collectionList are shared
 * across these steps. The second tab only shows a notice text and sends no request.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.adapter.CollectionListAdapter;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.Collection;
import com.obbero.zzhs365.api.request.CollectionRequest;
import com.obbero.zzhs365.api.response.CollectionResponse;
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
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_collection)
public class CollectionActivity extends TitleActivity implements
		PullDownView.OnPullDownListener{

	private PullDownView mPullDownView;
	private ListView mListView;
	private CollectionListAdapter mAdapter;
	/**
	 * Starts empty, so the first adapter shows no rows, and the error branches can test isEmpty
	 * before any reply arrives.
	 */
	private List<Collection> collectionList = new ArrayList<Collection>();
	private User userInfo;
	private UserDataControl udc;
	@ViewById
	RadioButton radio_one;
	@ViewById
	TextView text;
	private TitleBarView mTitleBar;
	/**
	 * Offset sent with each request as the first row. A refresh starts again at 0, and it is set
	 * from the list size after every reply, so a failed or empty load leaves it at the current size.
	 */
	private int first;
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	/**
	 * False while radio_one is the chosen tab and true for radio_tow; it is sent as flag 0 or 1 in
	 * requests and compared with msg.arg1 in the handler.
	 */
	private boolean flagBoolean;
	
	/**
	 * Runs on the main thread, because the worker threads in onRefresh and onMore may not touch
	 * views themselves. Each message carries its own reply and the tab flag it was asked for.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply asked for on the other tab is dropped.
			if (msg.arg1 != (flagBoolean ? 1 : 0)) {
				return;
			}
			// Null when moreData caught an HttpApiException; the null branches below show a busy
			// message instead.
			CollectionResponse response = (CollectionResponse) msg.obj;
			switch (msg.what) {
			// No code posts this value, and it changes nothing.
			case WHAT_DID_LOAD_DATA:
				break;
			case WHAT_DID_REFRESH:
				if (response != null) {
					if (response.getCode() == 0
							&& response.getResult() != null) {
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if (response.getResult() != null) {
							// A refresh replaces the whole list, so rows loaded by earlier "more"
							// calls are dropped.
							collectionList = response.getResult();
							mAdapter = new CollectionListAdapter(
									CollectionActivity.this,
									R.layout.activity_collection_item,
									collectionList);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// On a failed reply, rows already shown stay visible; the list is hidden
						// for the notice text only when nothing has been loaded.
						if (collectionList.isEmpty()) {
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						} 
						text.setText(response.getMsg());
						Util.toastMessage(CollectionActivity.this,
								response.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					if (collectionList.isEmpty()) {
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(CollectionActivity.this, "系统繁忙请稍候重试!",
							Toast.LENGTH_SHORT);
				}
				// Example: a refresh that returns 10 rows sets first to 10, so the next onMore
				// asks for rows starting at offset 10.
				first = collectionList.size();
				break;
			case WHAT_DID_MORE:
				if (response != null) {
					if (response.getCode() == 0
							&& response.getResult() != null) {
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if (response.getResult() != null) {
							// Appends the new page; with 10 rows shown and 10 more returned, the
							// list holds 20 and first becomes 20 below.
							collectionList.addAll(response.getResult());
							mAdapter = new CollectionListAdapter(
									CollectionActivity.this,
									R.layout.activity_collection_item,
									collectionList);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							// Moves the list position to its end after a "more" load.
							mListView.setSelection(mListView.getCount() - 1);
						}
					} else {
						if (collectionList.isEmpty()) {
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						} 
						text.setText(response.getMsg());
						Util.toastMessage(CollectionActivity.this,
								response.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					if (collectionList.isEmpty()) {
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					} 
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(CollectionActivity.this, "系统繁忙请稍候重试!",
							Toast.LENGTH_SHORT);
				}
				first = collectionList.size();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the application-wide activity list.
		Zzhs365Application.getInstance().addActivity(this);
	}

	@AfterViews
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("我的收藏");
		// Marks the first tab as selected when the screen opens, to match the selected state that
		// the checked-change handler keeps in sync.
		radio_one.setSelected(true);
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();

		mPullDownView = (PullDownView) findViewById(R.id.listv);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mAdapter = new CollectionListAdapter(this,
				R.layout.activity_collection_item, collectionList);
		mListView.setAdapter(mAdapter);
		mPullDownView.enableAutoFetchMore(true, 1);
		mPullDownView.setHideFooter();
		mPullDownView.setShowFooter();
		mPullDownView.setHideHeader();
		mPullDownView.setShowHeader();
		// Loads the first page as soon as the views are ready, without waiting for a pull gesture.
		onRefresh();
	}

	@Override
	public void onClickBackButton() {
		// 返回标题栏点击事件的回调
		super.onClickBackButton();
		finish();
	}

	@CheckedChange({ R.id.radio_one, R.id.radio_tow })
	void checkedChangedOnSomeCheckBoxs(CompoundButton buttonView, boolean isChecked) {
		// Runs for both the checked and the unchecked button, so each tab's selected look follows
		// its checked state.
		buttonView.setSelected(isChecked);
		if (isChecked) {
			Logger.v("tag", "radioGroup---" + isChecked + "----"
					+ buttonView.getText().toString());
			switch (buttonView.getId()) {
			case R.id.radio_one:
				flagBoolean = false;
				// Going back to the first tab reloads it from offset 0.
				onRefresh();
				break;
			case R.id.radio_tow:
				flagBoolean = true;
				// The second tab hides the list and sends no request; any reply still in flight
				// for the first tab carries arg1 0 and is dropped now that the flag is true.
				mPullDownView.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
				text.setText("此功能暂未开放~!");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRefresh() {
		// The request runs on a worker thread and hands its reply to WHAT_DID_REFRESH in the
		// message. A refresh asks for the first page again.
		first = 0;
		// Captured when the call is made, so the handler can tell whether the tab changed while
		// the request was running.
		final int flag = flagBoolean ? 1 : 0;
		new Thread(new Runnable() {
			public void run() {
				CollectionResponse response = moreData();

				// 通知主程序更新列表
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH, flag, 0, response);
				// The reply is posted before the pull-down view is told the refresh is complete.
				msg.sendToTarget();

				// 通知下拉刷新控件操作完毕
				mPullDownView.RefreshComplete();
			};
		}).start();
	}

	@Override
	public void onMore() {
		// Unlike onRefresh, first is not reset here, so the page starts at the size left by the
		// last reply.
		final int flag = flagBoolean ? 1 : 0;
		new Thread(new Runnable() {
			public void run() {
				CollectionResponse response = moreData();

				// 通知主程序更新列表
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE, flag, 0, response);
				msg.sendToTarget();

				// 通知下拉刷新控件操作完毕
				mPullDownView.notifyDidMore();
			};
		}).start();
	}

	/**
	 * Builds the page request from the current user, the offset and the tab flag. It returns the
	 * reply, or null when HttpApiException is thrown.
	 */
	private CollectionResponse moreData() {
		CollectionResponse response;
		CollectionRequest request = new CollectionRequest();
		// Requires a current user from init; the member id is sent as a string.
		request.setUserId(String.valueOf(userInfo.getMemberId()));
		// Read on the worker thread when the request is built, not when onRefresh or onMore was
		// called.
		request.setFirst(first);
		request.setPageCount("" + Constants.PAGE_COUNT);
		// Also read at build time, so it follows the tab chosen at that moment.
		request.setFlag(flagBoolean?1:0);
		try {
			response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
		} catch (HttpApiException e) {
			e.printStackTrace();
			// A null return makes the handler take its busy-message branch.
			return null;
		}
		return response;
	}

	// 跳转界面
	private void moveToNoFinish(Class<? extends Activity> cls) {
		// Opens the given screen on top and keeps this one on the back stack.
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	/**
	 * 处理Android中按键事件
	 * 
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press finishes the screen at once and consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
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
	}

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
