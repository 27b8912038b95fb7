/*
 * Shows the current user's coupons in a pull-down list. init sets up the title bar and list, then
 * calls onRefresh for the first page. onRefresh and onMore each start a worker thread that calls
 * moreData and posts the response to mUIHandler. On the main thread the handler replaces or
 * extends couponList and shows either the list or the text view with a message. The field first is
 * the paging offset: onRefresh sets it to 0, and the handler sets it to the list size after every
 * reply, so the next onMore continues from there.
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
import com.obbero.zzhs365.adapter.CouponListAdapter;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.Coupon;
import com.obbero.zzhs365.api.request.CouponRequest;
import com.obbero.zzhs365.api.response.CouponResponse;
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
 * Lists the user's coupons. Loads run on a worker thread and their result is handed to the UI
 * handler in the message.
 */
@EActivity(R.layout.activity_coupon)
public class CouponActivity extends TitleActivity implements PullDownView.OnPullDownListener {
	/**
	 * Injected by the annotation processor before init runs. It is shown in place of the list when
	 * nothing is loaded, and it holds the server message or the busy text.
	 */
	@ViewById
	TextView text;
	private TitleBarView mTitleBar;
	private UserDataControl udc;
	private User userInfo;
	/**
	 * The adapter is built over this same instance, so every change is made in place with clear
	 * and addAll. The list is never reassigned.
	 */
	private List<Coupon> couponList = new ArrayList<Coupon>();
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private PullDownView mPullDownView;
	private ListView mListView;
	private CouponListAdapter mAdapter;
	/**
	 * Offset sent with each request. Only onRefresh (to 0) and the handler (to the list size)
	 * write it. For example, a first reply of 10 coupons leaves it at 10, so the next onMore asks
	 * from 10.
	 */
	private int first;
	private Zzhs365Application application;
	/**
	 * Sent as 1 when true and 0 when false. init sets it to false, and nothing shown changes it.
	 */
	private boolean flagBoolean;
	private long exitTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}

	/**
	 * Runs after the layout's views are injected, so text is non-null here and in the handler.
	 */
	@AfterViews
	void init() {
		application = (Zzhs365Application) getApplicationContext();
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		// Title bar callbacks, such as onClickBackButton, arrive at this activity.
		mTitleBar.setListener(this);
		mTitleBar.setTitle("我的折扣券");

		udc = new UserDataControl(this);
		flagBoolean = false;
		// Read once here; moreData reads its member id on every load, so a current user must exist
		// by this point.
		userInfo = udc.getCurrentUser();
		mPullDownView = (PullDownView) findViewById(R.id.listv_coupon_info);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();

		// Binds the adapter to couponList itself, which is why the handler only needs
		// notifyDataSetChanged.
		mAdapter = new CouponListAdapter(this, R.layout.activity_coupon_item, couponList);
		mListView.setAdapter(mAdapter);

		mPullDownView.enableAutoFetchMore(false, 1);// 行数
		mPullDownView.setHideFooter();
		mPullDownView.setHideHeader();
		mPullDownView.setShowHeader();

		// The first load uses the refresh path, so its empty and error cases are handled the same
		// way.
		onRefresh();

	}

	@Override
	public void onRefresh() {
		// A refresh asks for the first page again.
		first = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The HTTP call must stay off the main thread. The handler reads the response the
				// message below carries.
				CouponResponse response = moreData();
				// The response rides in msg.obj and is null when the request failed.
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH, response);
				msg.sendToTarget();
				mPullDownView.RefreshComplete();
			}
		}).start();

	}

	/**
	 * first is left unchanged here; the request uses the value the handler set after the previous
	 * reply.
	 */
	@Override
	public void onMore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CouponResponse response = moreData();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE, response);
				msg.sendToTarget();
				mPullDownView.notifyDidMore();
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views and couponList.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CouponResponse response = (CouponResponse) msg.obj;
			switch (msg.what) {
			case WHAT_DID_REFRESH:

				if (response != null) {
					// Success needs code 0 and a non-null result. Code 0 with a null result falls
					// into the else branch, which shows the response message.
					if (response.getCode().intValue() == 0 && response.getResult() != null) {
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if (response.getResult() != null) {
							couponList.clear();
							couponList.addAll(response.getResult());
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// The list is hidden only when nothing has loaded yet. With coupons
						// already shown, an error only sets the text and shows a toast.
						if (couponList.isEmpty()) {
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText(response.getMsg());
						Util.toastMessage(CouponActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					if (couponList.isEmpty()) {
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(CouponActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				// A failed refresh does not clear the list, so with 20 coupons on screen first
				// returns to 20 rather than staying at 0.
				first = couponList.size();
				break;
			case WHAT_DID_MORE:

				if (response != null) {
					if (response.getCode().intValue() == 0 && response.getResult() != null) {
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if (response.getResult() != null) {
							// The page is added to the list. The same list object is kept, so
							// notifying the existing adapter is enough.
							couponList.addAll(response.getResult());
							mAdapter.notifyDataSetChanged();
							// Scrolls to the last row so the newly appended page is visible.
							mListView.setSelection(mListView.getCount() - 1);
						}
					} else {
						if (couponList.isEmpty()) {
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						text.setText(response.getMsg());
						Util.toastMessage(CouponActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					if (couponList.isEmpty()) {
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(CouponActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				// With 10 coupons shown and a page of 10 appended, first becomes 20.
				first = couponList.size();
				break;
			}
		}
	};

	/**
	 * Builds the request from the current user, the offset in first, the page size and the flag.
	 * It returns the reply, or null on HttpApiException, which the handler reports as the busy
	 * message.
	 */
	private CouponResponse moreData() {
		CouponResponse response;
		CouponRequest request = new CouponRequest();
		request.setUserId(String.valueOf(userInfo.getMemberId()));
		// Read on the worker thread at the moment the request is built.
		request.setFirst(first);
		request.setPageCount("" + Constants.PAGE_COUNT);
		request.setFlag(flagBoolean ? 1 : 0);
		try {
			response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
		} catch (HttpApiException e) {
			e.printStackTrace();
			return null;
		}
		return response;
	}

	/**
	 * Starts the given activity without finishing this one.
	 */
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent i = new Intent();
		i.setClass(CouponActivity.this, cls);
		this.startActivity(i);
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
		// Only the down event of the back key finishes the activity, and it returns true so the
		// key is consumed. Other keys go to the superclass.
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
	public void onClickBackButton() {
		super.onClickBackButton();
		// The superclass handles the click first, and then this screen closes.
		finish();
	};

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
