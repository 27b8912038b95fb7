/*
 * Shows the signed-in user's shares as a paged list with pull-to-refresh and load-more. Both
 * gestures run moreData on a worker thread, which sends a MyShareRequest with the stored user's
 * token, member id, the offset first and the page size, and pass the response to mUIHandler as a
 * WHAT_DID_REFRESH or WHAT_DID_MORE message. The handler replaces or extends shareList, swaps in a
 * new ShareAdapter and sets first to the list size, so the next load-more asks for the following
 * page. While nothing has loaded, failures hide the list and show the error in the text view.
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
import com.obbero.zzhs365.adapter.ShareAdapter;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.MyShare;
import com.obbero.zzhs365.api.request.MyShareRequest;
import com.obbero.zzhs365.api.response.MyShareResponse;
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

@EActivity(R.layout.activity_my_share)
public class MyShareActivity extends TitleActivity implements PullDownView.OnPullDownListener {
	/**
	 * Message codes telling mUIHandler whether a response came from a refresh or a load-more.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	@ViewById
	TextView text;
	private Zzhs365Application application;
	private UserDataControl udc;
	private User userInfo;
	private PullDownView mPullDownView;
	private ListView mListView;
	private ShareAdapter mAdapter;
	private List<MyShare> shareList = new ArrayList<MyShare>();
	private TitleBarView mTitleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}

	@AfterViews
	void init() {
		application = (Zzhs365Application) getApplicationContext();
		mTitleBar = (TitleBarView)findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("我的分享");
		// 用户token信息
		udc = new UserDataControl(this);
		// userInfo is read once here and supplies the token and member id for every later request.
		userInfo = udc.getCurrentUser();

		mPullDownView = (PullDownView) findViewById(R.id.listv_share_info);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();

		mAdapter = new ShareAdapter(this, R.layout.activity_my_share_item,shareList);
		mListView.setAdapter(mAdapter);
		mPullDownView.enableAutoFetchMore(true, 1);

		mPullDownView.setHideFooter();

		mPullDownView.setShowFooter();

		mPullDownView.setHideHeader();

		mPullDownView.setShowHeader();

		onRefresh();
	}

	/**
	 * The fetch runs off the UI thread. Its response is handed in the message to mUIHandler, which
	 * does all view updates on the main thread.
	 */
	public void onRefresh() {
		// A refresh asks for the first page again.
		first = 0;
		new Thread(new Runnable() {

			public void run() {
				MyShareResponse response = moreData();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH, response);
				msg.sendToTarget();
				// Called on the worker thread right after the message is queued, so it may run
				// before mUIHandler has applied the page.
				mPullDownView.RefreshComplete();
			}
		}).start();
	}

	/**
	 * Unlike onRefresh it keeps first, which the handler last set to the current list size, so it
	 * asks for the page after the items already shown.
	 */
	public void onMore() {
		new Thread(new Runnable() {

			public void run() {
				MyShareResponse response = moreData();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE, response);
				msg.sendToTarget();
				mPullDownView.notifyDidMore();
			}
		}).start();
	}

	/**
	 * Offset of the next page. A refresh starts it at 0, and after each handled message it is reset
	 * to shareList.size(); for example, 10 items loaded gives first = 10.
	 */
	private int first;

	private MyShareResponse moreData() {
		MyShareResponse response;
		MyShareRequest request = new MyShareRequest();
		request.setToken(String.valueOf(userInfo.getToken()));
		request.setMemberId(String.valueOf(userInfo.getMemberId()));
		request.setFirst(first);
		// The page size goes out as a string, while first is passed as an int.
		request.setPageCount(Constants.PAGE_COUNT + "");
		try {
			response = DefaultHttpApiClient
					.getDefaulHttpApiClient().executeNew(request);
		} catch (HttpApiException e) {
			e.printStackTrace();
			// Returning null sends the handler into its branch that shows a fixed retry message.
			return null;
		}
		return response;
	}

	/**
	 * A refresh replaces shareList with the returned page and a load-more adds the page to it;
	 * both rebuild the adapter.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyShareResponse response = (MyShareResponse) msg.obj;
			switch (msg.what) {
			// Success needs code 0 and a non-null result; the returned list itself becomes
			// shareList, so a later load-more appends to that list.
			case WHAT_DID_REFRESH:
				if (null != response) {
					 if (response.getCode() == 0  && response.getResult() != null ) {
					 mPullDownView.setVisibility(View.VISIBLE);
						 text.setVisibility(View.GONE);
						 if (response.getResult() != null && response.getResult() != null) {
							 shareList = response.getResult();
							 mAdapter = new ShareAdapter(MyShareActivity.this,R.layout.activity_my_share_item, shareList);
							 mListView.setAdapter(mAdapter);
							 mAdapter.notifyDataSetChanged();
						 }
					} else {
						// On a server error the list stays visible if it already has items; the
						// server's message still goes into the text view and a toast.
						if(shareList.isEmpty()){
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText(response.getMsg());
						Util.toastMessage(MyShareActivity.this,
								response.getMsg(), Toast.LENGTH_SHORT);
					}

				} else {
					if(shareList.isEmpty()){
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(MyShareActivity.this, "系统繁忙请稍候重试!",
							Toast.LENGTH_SHORT);
				}

				// Set after every outcome, so after a failure it keeps the old size and the next
				// load-more retries the same offset. E.g. a refresh of 10 items gives 10, and a
				// following load-more of 10 gives 20.
				first = shareList.size();

				break;
			case WHAT_DID_MORE:
				if (null != response) {
					 if (response.getCode() == 0  && response.getResult() != null ) {
					 mPullDownView.setVisibility(View.VISIBLE);
					 text.setVisibility(View.GONE);
					 if (response.getResult() != null && response.getResult() != null) {
							shareList.addAll(response.getResult());
							// A new adapter over the same list is set each time, and setting an
							// adapter resets the list's scroll position.
							mAdapter = new ShareAdapter(MyShareActivity.this,R.layout.activity_my_share_item, shareList);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							// Scrolls to the end after a load-more.
							mListView.setSelection(mListView.getCount() - 1);
					}
				} else {
						if(shareList.isEmpty()){
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText(response.getMsg());
						Util.toastMessage(MyShareActivity.this,
								response.getMsg(), Toast.LENGTH_SHORT);
					}

				} else {
					if(shareList.isEmpty()){
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(MyShareActivity.this, "系统繁忙请稍候重试!",
							Toast.LENGTH_SHORT);
				}

				// Same rule as after a refresh: the offset always follows the list size, whether
				// or not this page arrived.
				first = shareList.size();
				break;
			default:
				break;
			}
		}
	};

	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent in = new Intent();
		in.setClass(MyShareActivity.this, cls);
		startActivity(in);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			handled = true;
			finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private long exitTime = 0;

	@Override
	protected void onPause() {
		super.onPause();
		Logger.v("tag", "onPause");
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		this.finish();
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
