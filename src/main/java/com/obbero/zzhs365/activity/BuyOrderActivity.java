/*
 * Builds an order-confirmation screen for one product of a serialized activity passed in the
 * intent, lets the user pick a delivery mode, a delivery address and a payment checkbox, then
 * submits the order. The submit button checks mode and address, serializes the order to JSON with
 * Gson, and posts it on a background thread. Results come back as messages to the main-thread
 * handler, which opens the payment screen on success or shows a toast. Shared state (mailflag,
 * payflag, address, postJson, dialog, ispay) links the click listeners, the runnables and the
 * handler.
 */
package com.obbero.zzhs365.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.Address;
import com.obbero.zzhs365.api.model.MyActivity;
import com.obbero.zzhs365.api.model.PostProduck;
import com.obbero.zzhs365.api.model.PostProduckEntity;
import com.obbero.zzhs365.api.model.PostProduckItem;
import com.obbero.zzhs365.api.model.Produck;
import com.obbero.zzhs365.api.model.ProduckOrder;
import com.obbero.zzhs365.api.request.PostProduckRequest;
import com.obbero.zzhs365.api.response.BuyOrderResponse;
import com.obbero.zzhs365.api.response.PostProduckResponse;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.ImageLoader;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.TitleBarView;

import java.util.List;

public class BuyOrderActivity extends TitleActivity {
	private ImageView buyorder_img;
	private TextView buyorder_name, deliverie_addresslift, distributionmode,
			buyorder_add_people, buyorder_phone, buyorder_oldprice,
			totalpricetext;
	private TextView buyorder_address, post_order, deliverie_addresstext;
	private TextView buyorder_nowprice;
	private RelativeLayout deliverie_address, pickupdate_layout;
	private LinearLayout arredss_layout, pay_layout;
	private CheckBox[] paycheck = new CheckBox[3];
	private User userInfo;
	/**
	 * Index of the checked payment box (0 to 2), or 4 when none is checked.
	 */
	private int payflag = 4;
	private ImageLoader mImageLoader = new ImageLoader(this);
	private UserDataControl udc;
	private Dialog dialog;
	private View popView;
	private PopupWindow popupWindow;
	private RelativeLayout parent, deliveries;
	/**
	 * Delivery mode: 2 means none chosen yet, 0 is shop mailing, 1 is store pickup; submitting is
	 * refused while it is 2.
	 */
	private int mailflag = 2;
	private Address address = null;
	private TitleBarView mTitleBar;
	private MyActivity activity;
	private static final int SUCCEED = 1;
	private static final int ERROR = 2;
	private static final int SYS_ERROR = 3;
	/**
	 * JSON body built by initJson on the main thread and read by the background runnable, so it
	 * must be set before that thread starts.
	 */
	private String postJson;
	private ProduckOrder produckOrders;
	private int position;
	private List<PostProduckItem> producks;
	/**
	 * Once true, the submit button runs the payment runnable instead of submitting the order
	 * again; only a what-5 message sets it.
	 */
	private boolean ispay = false;
	private BuyOrderResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyorder);
		Zzhs365Application.getInstance().addActivity(this);
		mTitleBar = (TitleBarView) findViewById(R.id.am_address_edit_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("购买订单");
		// The activity extra must be present and its product list must hold an entry at the given
		// position, or these lookups throw.
		activity = (MyActivity) getIntent().getSerializableExtra("activity");
		position = getIntent().getIntExtra("position", 0);
		if (activity.getProduckList().get(position)
				.getGoodsMainProductSpecList() != null) {
			producks = activity.getProduckList().get(position)
					.getGoodsMainProductSpecList();
			// The first spec gets a count of 1; a non-null but empty spec list would throw here.
			producks.get(0).setCount(1);
		}
		init();
	}

	private void init() {
		udc = new UserDataControl(BuyOrderActivity.this);
		userInfo = udc.getCurrentUser();
		paycheck[0] = (CheckBox) findViewById(R.id.weixinpay_check);
		paycheck[1] = (CheckBox) findViewById(R.id.zhifubaopay_check);
		paycheck[2] = (CheckBox) findViewById(R.id.yuepay_check);
		buyorder_img = (ImageView) findViewById(R.id.buyorder_img);
		buyorder_name = (TextView) findViewById(R.id.buyorder_name);
		deliverie_addresslift = (TextView) findViewById(R.id.deliverie_addresslift);
		distributionmode = (TextView) findViewById(R.id.distributionmode);
		buyorder_add_people = (TextView) findViewById(R.id.buyorder_add_people);
		buyorder_phone = (TextView) findViewById(R.id.buyorder_phone);
		buyorder_oldprice = (TextView) findViewById(R.id.buyorder_oldprice);
		totalpricetext = (TextView) findViewById(R.id.totalpricetext);
		buyorder_oldprice.getPaint()
				.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		buyorder_address = (TextView) findViewById(R.id.buyorder_address);
		post_order = (TextView) findViewById(R.id.post_order);
		deliverie_addresstext = (TextView) findViewById(R.id.deliverie_addresstext);
		buyorder_nowprice = (TextView) findViewById(R.id.buyorder_nowprice);
		arredss_layout = (LinearLayout) findViewById(R.id.arredss_layout);
		pay_layout = (LinearLayout) findViewById(R.id.pay_layout);
		deliverie_address = (RelativeLayout) findViewById(R.id.deliverie_address);
		pickupdate_layout = (RelativeLayout) findViewById(R.id.pickupdate_layout);
		parent = (RelativeLayout) findViewById(R.id.buyorder_popbody);
		deliveries = (RelativeLayout) findViewById(R.id.deliveries);
		deliveries.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Showing the popup is routed through the handler as message 6, not done directly.
				handler.sendEmptyMessage(6);
			}
		});
		post_order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ispay) {
					new Thread(postrunnable).start();
				} else {
					// The checks run in a fixed order: delivery mode, then activity, then address.
					// Each failure shows its own toast and sends nothing.
					if (mailflag != 2) {
						if (activity != null) {
							if (address != null) {
								// The dialog is created before the thread starts, so the runnable
								// can see it and cancel it on every outcome.
								showDialog();
								initJson();
								new Thread(runnable).start();
							} else {
								Util.toastMessage(BuyOrderActivity.this,
										"请选择收货地址", Toast.LENGTH_SHORT);
							}
						} else {
							Util.toastMessage(BuyOrderActivity.this,
									"系统繁忙请稍后再试", Toast.LENGTH_SHORT);
						}
					} else {
						Util.toastMessage(BuyOrderActivity.this, "请选择配送方式",
								Toast.LENGTH_SHORT);
					}
				}
			}
		});
		deliverie_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The address picker opens only for mailing or an unset mode; in pickup mode the
				// shop's own address is shown instead.
				if (mailflag == 0 || mailflag == 2) {
					Intent intent = new Intent(BuyOrderActivity.this,
							SelectAddressActivity.class);
					intent.putExtra("ispay", 1);
					startActivityForResult(intent, 30);
				}
			}
		});
		for (int i = 0; i < paycheck.length; i++) {
			paycheck[i].setTag(i);
			paycheck[i]
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							int id = (Integer) buttonView.getTag();
							if (isChecked) {
								// payflag is set before selectcheck unchecks the other boxes.
								// Example: box 0 is checked and the user checks box 1, so payflag
								// becomes 1; unchecking box 0 then fires its listener with id 0,
								// which is not equal to payflag, so payflag stays 1.
								payflag = id;
								selectcheck(id);
							} else {
								// Only unchecking the currently selected box clears the selection;
								// the unchecks caused by selectcheck leave it alone.
								if (id == payflag) {
									payflag = 4;
								}
							}
						}
					});
		}
		initPopupWindow();
		if (activity != null) {
			seleinfo();
		}
	}

	private void seleinfo() {
		/** 商品图片 */
		mImageLoader.DisplayImage(activity.getProduckList().get(position)
				.getImage(), buyorder_img, false);
		buyorder_name.setText(activity.getProduckList().get(position)
				.getProduckName());
		buyorder_nowprice
				.setText(activity.getProduckList().get(position).getActualPrice());
		buyorder_oldprice.setText(activity.getProduckList().get(position).getOrig());
		// The total starts equal to the unit price because the count is fixed at 1; initJson sends
		// this text as the total money.
		totalpricetext.setText(activity.getProduckList().get(position)
				.getActualPrice());
	}

	private void selectcheck(int id) {
		for (int i = 0; i < paycheck.length; i++) {
			if (id != i) {
				paycheck[i].setChecked(false);
			}
		}
	}

	private void setaddress(Address address) {
		arredss_layout.setVisibility(View.VISIBLE);
		buyorder_add_people.setText(address.getCollName());
		buyorder_phone.setText(address.getCollPhone());
		// Shows the address and the area joined by a single space.
		buyorder_address.setText(new StringBuilder(String.valueOf(address.getAddress()))
				.append(" ").append(address.getArea()).toString());
	}

	private void initPopupWindow() {
		popView = getLayoutInflater().inflate(R.layout.mail_pop, null);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Not focusable and not dismissed by outside touches; the shown code closes it only from
		// its three buttons.
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		TextView shopmail = (TextView) popView.findViewById(R.id.shopmail);
		TextView pickup = (TextView) popView.findViewById(R.id.pickup);
		TextView cancel = (TextView) popView.findViewById(R.id.cancel);
		shopmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mailflag = 0;
				popupWindow.dismiss();
				distributionmode.setText("商家邮寄");
				deliverie_addresslift.setText("收货地址");
				pickupdate_layout.setVisibility(View.GONE);
				// The address block is hidden and then shown again only if an address was already
				// picked, replacing the pickup details.
				arredss_layout.setVisibility(View.GONE);
				if (address != null) {
					setaddress(address);
				}
			}
		});
		pickup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mailflag = 1;
				popupWindow.dismiss();
				distributionmode.setText("到店自取");
				deliverie_addresslift.setText("取货地址");
				arredss_layout.setVisibility(View.VISIBLE);
				pickupdate_layout.setVisibility(View.VISIBLE);
				// Pickup fills the same fields with the shop's contact and address; the picked
				// address stays in the field, so switching back to mailing restores it.
				buyorder_add_people.setText(activity.getLinkName());
				buyorder_phone.setText(activity.getLinkPhone());
				buyorder_address.setText(activity.getShopAddress());
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker's reply is recognized by result code 30, not by the request code.
		switch (resultCode) {
		case 30:
			address = (Address) data.getSerializableExtra("address");
			if (address != null) {
				setaddress(address);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created on the main thread, so messages sent from the background runnable are handled on the
	 * UI thread. Codes 5 to 7 are literals; 1 to 3 are the named constants.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 5) {
				ispay = true;
				post_order.setText("确认支付");
				pay_layout.setVisibility(View.VISIBLE);
			} else if (msg.what == SUCCEED) {
				Bundle data = msg.getData();
				ProduckOrder order = (ProduckOrder) data
						.getSerializable("order");
				Logger.v("tag", "提交成功-订单号:" + order.getOrdersNum());
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						ProduckPayActivity_.class);
				intent.putExtra("order", order);
				// The payment screen gets a Produck that carries only the product name, along with
				// the order from the server.
				Produck produck = new Produck();
				produck.setProduckName(activity.getProduckList().get(position)
						.getProduckName());
				intent.putExtra("produck", produck);
				startActivity(intent);
				Util.toastMessage(getApplicationContext(),
						data.getString("mssg"), Toast.LENGTH_LONG);
				BuyOrderActivity.this.finish();
			} else if (msg.what == 6) {
				popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			} else if (msg.what == 7) {
			} else if (msg.what == ERROR) {
				Util.toastMessage(getApplicationContext(),
						getResources().getString(R.string.network_error_message),
						Toast.LENGTH_SHORT);
			} else if (msg.what == SYS_ERROR) {
				Bundle data = msg.getData();
				Util.toastMessage(getApplicationContext(),
						data.getString("mssg"), Toast.LENGTH_LONG);
			}
		}
	};

	/**
	 * Runs off the main thread. A null response or an HttpApiException becomes ERROR, code 0
	 * becomes SUCCEED with the order and message, and any other code becomes SYS_ERROR with the
	 * server message. Each branch cancels the dialog first.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			PostProduckRequest request = new PostProduckRequest();
			Message msg = new Message();
			Bundle data = new Bundle();
			request.setResult(postJson);
			try {
				PostProduckResponse mResponse = DefaultHttpApiClient
						.getDefaulHttpApiClient().executePostNew(request);
				if (mResponse == null) {
					if (dialog != null) {
						dialog.cancel();
					}
					msg.what = ERROR;
					handler.sendMessage(msg);
				} else {
					if (mResponse.getCode() == 0) {
						if (dialog != null) {
							dialog.cancel();
						}
						data.putSerializable("order", mResponse.getOrder());
						data.putString("mssg", mResponse.getMsg());
						msg.what = SUCCEED;
						msg.setData(data);
						handler.sendMessage(msg);
					} else {
						if (dialog != null) {
							dialog.cancel();
						}
						data.putString("mssg", mResponse.getMsg());
						msg.what = SYS_ERROR;
						msg.setData(data);
						handler.sendMessage(msg);
					}
				}
			} catch (HttpApiException e) {
				e.printStackTrace();
				if (dialog != null) {
					dialog.cancel();
				}
				msg.what = ERROR;
				handler.sendMessage(msg);
			}
		}
	};

	void initJson() {
		PostProduckEntity entity = new PostProduckEntity();
		PostProduck ent = new PostProduck();
		// The member id is turned into a string by appending an empty string.
		ent.setUserId(userInfo.getMemberId() + "");
		ent.setToken(userInfo.getToken());
		ent.setTotalMoney(totalpricetext.getText().toString());
		// Needs a non-null address and current user; the submit listener checks the address before
		// calling this.
		ent.setAddressId(address.getAddressId());
		// The product id is parsed from a string, so a non-numeric id throws NumberFormatException
		// here.
		ent.setProduckId(Integer.parseInt(activity.getProduckList().get(position).getProduckId()));
		ent.setQuanId(activity.getQuanId());
		// The order count is always 1; the spec list passed below carries its own counts.
		ent.setCount(1);
		ent.setProducks(producks);
		entity.setResult(ent);
		postJson = new Gson().toJson(entity, PostProduckEntity.class);
	}

	// Payment confirmation step; does nothing yet
	Runnable postrunnable = new Runnable() {

		@Override
		public void run() {
		}
	};

	void showDialog() {
		// Keeps the dialog in a field so that the background runnable can cancel it.
		dialog = Util.onCreateDialog(0, BuyOrderActivity.this, "正在提交订单...");
		dialog.show();
	}
}
