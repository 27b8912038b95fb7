/*
 * Shows the member's saved delivery addresses in a swipe list and lets the user edit, delete, add
 * or pick one. Every server call runs on a worker thread through two Runnables that read the
 * shared fields state and addressId, so those fields must be set before a thread starts. Results
 * come back as Handler messages: 5 carries a non-empty list to show, and 3 shows the empty view.
 * When launched with ispay 1, tapping a row returns that address to the caller; otherwise the tap
 * marks it as default and reloads the list.
 */
package com.obbero.zzhs365.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.adapter.SelectAddressAdapter;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.Address;
import com.obbero.zzhs365.api.request.AddressRequest;
import com.obbero.zzhs365.api.response.AddressResponse;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.TitleBarView;

import java.util.ArrayList;

public class SelectAddressActivity extends TitleActivity {

	private TitleBarView mTitleBar;
	private SwipeMenuListView mListView;
	private SelectAddressAdapter mAdapter;
	/**
	 * Backing list handed to the adapter; it is refilled in place with clear and addAll rather
	 * than replaced.
	 */
	private ArrayList<Address> mAddressList = new ArrayList<Address>();
	private UserDataControl udc;
	private User userInfo;
	/**
	 * Shared by both Runnables; whichever thread finishes last leaves its response here.
	 */
	private AddressResponse response;
	private String addressId = "";
	/**
	 * Request mode sent to the server: 0 when listing, 1 when deleting the swiped row, 4 when
	 * marking a row default; addressId is attached only for 1 and 4.
	 */
	private int state = 0;
	private RelativeLayout noaddress_layout;
	// app后退标识值
	private int ispay;
	/**
	 * Created only by the delete action, so it is null for other requests and every dismiss checks
	 * for that.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectaddress);
		Zzhs365Application.getInstance().addActivity(this);
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("地址列表");
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		noaddress_layout = (RelativeLayout) findViewById(R.id.noaddress_layout);
		mListView = (SwipeMenuListView) findViewById(R.id.listv);
		// 1 puts the screen in picker mode (see the item click listener); any other value,
		// including the default 0, makes a tap mark the default address.
		ispay = getIntent().getIntExtra("ispay", 0);
		// The first fetch runs with state 0, so it only lists.
		new Thread(runnable).start();
	}

	/**
	 * Built during construction on the main thread, so its messages are handled there and may
	 * touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 返回显示数据
			if (msg.what == 5) {
				mAddressList.clear();
				mAddressList.addAll((ArrayList<Address>) msg.obj);
				noaddress_layout.setVisibility(View.GONE);
				// Reset so the next run of runnable lists again instead of repeating a delete or
				// default request.
				state = 0;
				// A fresh adapter and initSwipe run on every successful load, so menu and click
				// listeners are reinstalled each time.
				mAdapter = new SelectAddressAdapter(SelectAddressActivity.this,
						mAddressList);
				mListView.setAdapter(mAdapter);
				initSwipe();
			} else if (msg.what == 3) {
				mAddressList.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				noaddress_layout.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * Serves both listing and deleting: it sends whatever state holds and shows the returned list
	 * either way. Example: deleting sets state 1, the server answers code 0 with the remaining
	 * addresses, message 5 shows them and resets state to 0.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			AddressRequest request = new AddressRequest();
			request.setToken(userInfo.getToken());
			request.setMemberId(String.valueOf(userInfo.getMemberId()));
			request.setState(state);
			if (state == 1 || state == 4) {
				request.setAddressId(addressId);
			}
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
				if (response == null) {
					Util.toastMessage(SelectAddressActivity.this, "系统繁忙请稍候重试!",
							Toast.LENGTH_SHORT);
					if (dialog != null)
						dialog.dismiss();
				} else {

					// Code 0 means success; an empty result is then treated like a failure and
					// shows the empty view.
					if (response.getCode() == 0) {
						// The list shown is changed on the main thread, by the handler.
						if (response.getResult().size() != 0) {
							handler.obtainMessage(5, response.getResult()).sendToTarget();
						} else {

							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(3);

					}
					if (dialog != null)
						dialog.dismiss();
				}

			} catch (HttpApiException e) {
				e.printStackTrace();
				Util.toastMessage(SelectAddressActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				if (dialog != null)
					dialog.dismiss();
			}

		}
	};
	/*
	 * 设置为默认地址请求
	 */
	Runnable morenrunnable = new Runnable() {

		@Override
		public void run() {
			// Sends state 4 with the tapped address id; on success it does not update the list
			// itself but starts runnable to fetch it again.
			AddressRequest request = new AddressRequest();
			request.setToken(userInfo.getToken());
			request.setMemberId(String.valueOf(userInfo.getMemberId()));
			request.setState(state);
			request.setAddressId(addressId);
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
				// Cleared before runnable is chained so that the reload lists rather than
				// resending the default request.
				state = 0;
				if (response == null) {
					Util.toastMessage(SelectAddressActivity.this, "系统繁忙请稍候重试!",
							Toast.LENGTH_SHORT);

				} else {
					if (response.getCode() == 0) {

						new Thread(runnable).start();

					} else {
						handler.sendEmptyMessage(3);

					}
					if (dialog != null)
						dialog.dismiss();
				}

			} catch (HttpApiException e) {
				e.printStackTrace();
				Util.toastMessage(SelectAddressActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
			}

		}
	};

	/**
	 * Menu items get indices in the order they are added: 0 is edit, 1 is delete, matching the
	 * switch below.
	 */
	void initSwipe() {
		final SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// 蓝色
				openItem.setBackground(new ColorDrawable(Color.rgb(0x3F, 0xAE,
						0xE6)));
				// Width in pixels, e.g. 90 dp on a screen of density 2.0 gives 180.
				openItem.setWidth(dp2px(90));
				openItem.setTitle("修改");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0x9B, 0x9B,
						0x9B)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu

				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						/**
						 * index 为 菜单ID
						 */
						Address item = mAddressList.get(position);

						switch (index) {
						case 0:
							Logger.v(
									"tag",
									"修改第  " + (position + 1) + " 对话记录ID:"
											+ mAddressList.get(position)
													.getAddressId());

							// Opens the form with the address and addressstate 2 under request
							// code 20; the list reloads only when the form returns result code 20.
							Intent mIntent = new Intent(
									SelectAddressActivity.this,
									AddOrUpdateAddresActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("address", item);
							mIntent.putExtras(mBundle);
							mIntent.putExtra("addressstate", 2);
							startActivityForResult(mIntent, 20);
							break;
						case 1:
							dialog = new ProgressDialog(
									SelectAddressActivity.this);
							dialog.setTitle("请等待");
							dialog.setMessage("正在删除...");
							dialog.show();
							// Set before the thread starts because runnable reads addressId and
							// state when it runs.
							addressId = mAddressList.get(position).getAddressId();
							state = 1;
							new Thread(runnable).start();
							Logger.v(
									"tag",
									"删除第  " + (position + 1) + " 对话记录ID:"
											+ mAddressList.get(position)
													.getAddressId());
							// Resetting the same adapter redraws the rows from mAddressList, which
							// still holds the deleted address until message 5 arrives.
							mListView.setAdapter(mAdapter);
							break;
						}
					}
				});

		// set SwipeListener
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Logger.v(
						"tag",
						"当前选择 " + (position + 1) + " 对话记录ID:"
								+ mAddressList.get(position).getAddressId());

				// Picker mode returns the chosen address with result code 30 and closes; otherwise
				// the tap marks it default through morenrunnable.
				if (ispay == 1) {
					Intent intent = new Intent();

					Bundle mBundle = new Bundle();
					mBundle.putSerializable("address", mAddressList.get(position));
					intent.putExtras(mBundle);
					SelectAddressActivity.this.setResult(30, intent);
					SelectAddressActivity.this.finish();

				} else {
					state = 4;
					addressId = mAddressList.get(position).getAddressId();
					new Thread(morenrunnable).start();
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Tests only the result code, so any screen started by this activity that returns 20
		// triggers a reload with state 0.
		if (resultCode == 20) {
			state = 0;
			new Thread(runnable).start();
		}

	}

	@Override
	public void onClickAddRessButton() {
		super.onClickAddRessButton();
		Intent intent = new Intent(SelectAddressActivity.this,
				AddOrUpdateAddresActivity.class);
		// Without extras the form is opened for a new address; its result is handled the same as
		// an edit.
		startActivityForResult(intent, 20);
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		SelectAddressActivity.this.finish();
	}

	private int dp2px(int dp) {
		// Converts density-independent pixels to whole pixels for this display; the fraction is
		// truncated.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

}
