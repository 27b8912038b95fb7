/*
 * Edits one delivery address: either an existing Address handed in by the caller, or a new one.
 * onCreate fills the fields and sets state to 2 when an address arrives; otherwise state stays 3.
 * The save button validates the four fields, shows a progress dialog and runs the request on a new
 * thread. The worker sends an AddressRequest carrying the token, member id and state. Only a
 * response code of 0 posts OK to the main-thread handler, which sets result 20 and closes the
 * screen.
 */
package com.obbero.zzhs365.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.Address;
import com.obbero.zzhs365.api.request.AddressRequest;
import com.obbero.zzhs365.api.response.AddressResponse;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.TitleBarView;

/**
 * 新增或修改收货地址. 修改时由 SelectAddressActivity 传入 Bundle "address" 和 addressstate 2;
 * 保存成功返回 resultCode 20, 地址列表据此刷新.
 */
public class AddOrUpdateAddresActivity extends TitleActivity {
	/**
	 * Handler message sent after a successful save.
	 */
	private static final int OK = 1;
	private TitleBarView mTitleBar;
	private EditText am_add_user;
	private EditText am_add_phone;
	private EditText am_add_city;
	private EditText am_add_detail;
	private Button button;
	private Address address;
	// 2 修改, 3 新增
	private int state = 3;
	private User userInfo;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_edit);
		Zzhs365Application.getInstance().addActivity(this);
		// Read once here; the worker thread uses its token and member id.
		userInfo = new UserDataControl(this).getCurrentUser();
		mTitleBar = (TitleBarView) findViewById(R.id.am_address_edit_bar);
		mTitleBar.setListener(this);
		am_add_user = (EditText) findViewById(R.id.am_add_user);
		am_add_phone = (EditText) findViewById(R.id.am_add_phone);
		am_add_city = (EditText) findViewById(R.id.am_add_city);
		am_add_detail = (EditText) findViewById(R.id.am_add_detail);
		button = (Button) findViewById(R.id.button);
		// The address Bundle is only read when addressstate is 2. State becomes 2 only if the
		// Bundle actually holds an address, so a missing entry falls back to adding.
		if (getIntent().getIntExtra("addressstate", 0) == 2 && getIntent().getExtras() != null) {
			address = (Address) getIntent().getExtras().getSerializable("address");
		}
		if (address != null) {
			state = 2;
			mTitleBar.setTitle("修改地址");
			am_add_user.setText(address.getCollName());
			am_add_phone.setText(address.getCollPhone());
			am_add_city.setText(address.getArea());
			am_add_detail.setText(address.getAddress());
		} else {
			mTitleBar.setTitle("新增地址");
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isAllCheck()) {
					dialog = Util.onCreateDialog(0, AddOrUpdateAddresActivity.this, "正在保存...");
					dialog.show();
					new Thread(runnable).start();
				}
			}
		});
	}

	private boolean isAllCheck() {
		// Fields are trimmed first, so whitespace-only input counts as empty; the phone number is
		// then checked by Util.isMobileNO.
		if (text(am_add_user).length() == 0 || text(am_add_phone).length() == 0
				|| text(am_add_city).length() == 0 || text(am_add_detail).length() == 0) {
			Util.toastMessage(this, "请填写完整的地址信息!", Toast.LENGTH_SHORT);
			return false;
		}
		if (!Util.isMobileNO(text(am_add_phone))) {
			Util.toastMessage(this, "手机号码格式不正确", Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	private String text(EditText edit) {
		return edit.getText().toString().trim();
	}

	/**
	 * Built during construction on the main thread, so finish runs there rather than on the
	 * worker.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == OK) {
				setResult(20);
				finish();
			}
		}
	};

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			AddressRequest request = new AddressRequest();
			request.setToken(userInfo.getToken());
			request.setMemberId(String.valueOf(userInfo.getMemberId()));
			request.setState(state);
			// Only an update carries the address id; a new address leaves it unset.
			if (state == 2) {
				request.setAddressId(address.getAddressId());
			}
			// The EditText values are read on the worker thread at send time, so the request holds
			// whatever the fields contain then.
			request.setCollName(text(am_add_user));
			request.setCollPhone(text(am_add_phone));
			request.setArea(text(am_add_city));
			request.setAddress(text(am_add_detail));
			AddressResponse response = null;
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
			}
			// The dialog is dismissed before any outcome is reported, whether failure, error code
			// or success.
			if (dialog != null) {
				dialog.dismiss();
			}
			// 在工作线程中提示
			if (response == null) {
				// A null response means executeNew threw HttpApiException, which is only printed.
				Util.toastMessage(AddOrUpdateAddresActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
			} else if (response.getCode() == 0) {
				handler.sendEmptyMessage(OK);
			} else {
				// Any non-zero code shows the server's message and keeps the screen open for
				// another try.
				Util.toastMessage(AddOrUpdateAddresActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
}
