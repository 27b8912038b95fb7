/*
 * Shows the detail page of one shop, picked by the shopId extra. init starts three background
 * threads that fetch the shop detail, the first three reviews and the first three products. Each
 * thread posts its outcome to mHandler, which fills the views on the main thread. loadBoolean
 * becomes true only when the detail arrives, and it gates the ad image and the click handlers that
 * read shop fields. Collecting the shop is a separate round trip: onClickMsgHintButton starts
 * mHttpRunnable, whose result goes to handler, which flips the flag and flagInt state that
 * initShopDetail first sets. Users without a token are sent to LoginActivity, and onRestart reads
 * the current user again.
 */
package com.obbero.zzhs365.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.adapter.GradViewAdapter;
import com.obbero.zzhs365.adapter.TalkAdapter;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.Produck;
import com.obbero.zzhs365.api.model.Shop;
import com.obbero.zzhs365.api.model.Talk;
import com.obbero.zzhs365.api.request.ProduckRequest;
import com.obbero.zzhs365.api.request.ShopDetailRequest;
import com.obbero.zzhs365.api.request.ShouChangeSendRequest;
import com.obbero.zzhs365.api.request.TalkRequest;
import com.obbero.zzhs365.api.response.ProduckResponse;
import com.obbero.zzhs365.api.response.ShopDetailResponse;
import com.obbero.zzhs365.api.response.TalkResponse;
import com.obbero.zzhs365.data.AdEntity;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.ImageLoader;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.ListViewForScrollView;
import com.obbero.zzhs365.view.MyGridView;
import com.obbero.zzhs365.view.TitleBarView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_shop_info)
public class ShopInfoActivity extends TitleActivity {
	/**
	 * Each view field is filled by the generated subclass before init runs, so the fields can be
	 * used from init onward.
	 */
	@ViewById(R.id.shop_name)
	TextView shop_name;
	@ViewById(R.id.shop_remark)
	TextView shop_remark;
	@ViewById(R.id.shop_comment)
	TextView shop_comment;
	@ViewById(R.id.shop_address)
	TextView shop_address;
	@ViewById(R.id.shop_time)
	TextView shop_time;
	@ViewById(R.id.shop_juan)
	TextView shop_juan;
	@ViewById(R.id.shop_location)
	TextView shop_location;
	@ViewById(R.id.shop_call)
	ImageView shop_call;
	@ViewById(R.id.shop_activity_layout)
	LinearLayout shop_activity_layout;
	@ViewById(R.id.message_qianDetail)
	TextView message_qianDetail;
	@ViewById(R.id.message_quanDetail)
	TextView message_quanDetail;
	@ViewById(R.id.message_juanDetail)
	TextView message_juanDetail;
	@ViewById(R.id.shop_go_activity)
	Button shop_go_activity;
	@ViewById(R.id.notice_text)
	TextView notice_text;
	@ViewById(R.id.text)
	TextView text;
	@ViewById(R.id.juan_layout)
	LinearLayout juan_layout;
	@ViewById(R.id.layout_quanDetail)
	LinearLayout layout_quanDetail;
	@ViewById(R.id.layout_juanDetail)
	LinearLayout layout_juanDetail;
	@ViewById(R.id.produck_grid)
	MyGridView produck_grid;
	@ViewById(R.id.talk_number)
	TextView talk_number;
	@ViewById(R.id.list_talk)
	ListViewForScrollView list_talk;
	@ViewById(R.id.talk_more)
	TextView talk_more;
	@ViewById(R.id.produck_more)
	TextView produck_more;
	@ViewById(R.id.my_scroll_view)
	ScrollView my_scroll_view;
	@ViewById(R.id.service_shop_flipper_layout)
	FrameLayout service_shop_flipper_layout;
	/**
	 * Looked up by hand in initAd, not injected, so it stays null until initAd has run.
	 */
	private ViewFlipper mAdFlipper;
	/**
	 * Message codes for the two handlers. TALK and OK are both 7, but TALK is only sent to
	 * mHandler and OK only to handler, so the two values are never compared in the same switch.
	 */
	private static final int MSG_RESTART_FLIPPER = 0;
	private static final int MSG_REFRESH_AD = 19;
	private static final int USER_OK = 1;
	private static final int USER_ERROR = 2;
	private static final int ERROR = 3;
	private static final int PRODUCK = 4;
	private static final int PRODUCK_NULL_ERROR = 5;
	private static final int PRODUCK_ERROR = 6;
	private static final int TALK = 7;
	private static final int OK = 7;
	private static final int NO = 8;
	/**
	 * Starts as an empty Shop and is only replaced by a non-null result, so code that reads it
	 * never sees null. Its fields are meaningful only once loadBoolean is true.
	 */
	private Shop shop = new Shop();
	private ArrayList<Produck> proList = new ArrayList<Produck>();
	private ArrayList<Talk> talkList = new ArrayList<Talk>();
	private TalkAdapter talkAdapter;
	/**
	 * Read from the launching intent's extras under "shopId"; every request in this class sends it
	 * as a string.
	 */
	@Extra("shopId")
	int shopId;
	private GradViewAdapter adapter;
	private Dialog dialog;
	private String ativeId;
	
	/**
	 * flag and flagInt always hold the same collection state, false with 0 or true with 1.
	 * initShopDetail sets them from the server, and handler flips them.
	 */
	private boolean flag = false;
	private int flagInt;
	private TitleBarView mTitleBar;
	
	/**
	 * Registers this instance with the application singleton before any views are bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}
 
	private User user;
	/**
	 * Runs after view injection. udc must be built before getCurrentUser, and user must be read
	 * before userRunnable starts because that thread reads it.
	 */
	@AfterViews
	void init(){
		application = (Zzhs365Application) getApplicationContext();
		imageLoader = new ImageLoader(this);
		udc = new UserDataControl(this);
		mTitleBar = (TitleBarView) this.findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("商家详情");
		user = udc.getCurrentUser();
		
		// initAd has to come first because it assigns mAdFlipper, which refreshAdData uses.
		initAd();
		// Queued rather than called directly, so the default ad image is set on a later pass of
		// the main loop.
		mHandler.sendEmptyMessage(MSG_REFRESH_AD);
		Logger.v("tag", "shopId---"+shopId);
		
		dialog = Util.onCreateDialog(0,ShopInfoActivity.this, "正在获取信息...");
		dialog.show();
		// The three loaders run concurrently on plain threads and share only mHandler and the
		// fields it writes on the main thread.
		new Thread(talkkRunnable).start();
		new Thread(produckRunnable).start();
		new Thread(userRunnable).start();
	}
	 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	/**
	 * Loads the first page of shop reviews off the main thread. The outcome is posted to mHandler:
	 * TALK with the list in obj and the total count under "number", 6 when the server answered
	 * without a list, or ERROR when nothing came back.
	 */
	Runnable talkkRunnable = new Runnable() {
		@Override
		public void run() {
			TalkRequest tr=new TalkRequest();
			final Message msg=new Message();
			Bundle data=new Bundle();
			TalkResponse response = null;
			tr.setShopId(String.valueOf(shopId));
			// Asks for three reviews starting at offset 0, the first page.
			tr.setPageCount("3");
			tr.setFirst("0");
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(tr);
			} catch (HttpApiException e) {
				e.printStackTrace();
				// This code is only provisional. response stays null after the exception, so the
				// last else branch sets ERROR again and sends the message.
				msg.what = ERROR;
			}
			if(response!=null&&response.getResult() != null) {
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				data.putString("number", response.getAssessCount()+"");
				msg.setData(data);
				msg.obj = response.getResult();
				msg.what = TALK;
				mHandler.sendMessage(msg);
			} else if(response!=null){
				// This literal equals PRODUCK_ERROR, so mHandler treats a review reply without a
				// list the same as a product reply without a list. Neither has a case there.
				msg.what = 6;
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);
				mHandler.sendMessage(msg);
			}else{
				msg.what =ERROR;
				mHandler.sendMessage(msg);
			}
		}
	};
	/**
	 * Works like the review loader but for products. It asks for three items from offset 0 (an int
	 * here, a string for reviews) and posts PRODUCK with the list in obj, PRODUCK_ERROR when the
	 * reply has no list, or ERROR when nothing came back.
	 */
	Runnable produckRunnable = new Runnable() {
		@Override
		public void run() {
			ProduckRequest pr=new ProduckRequest();
			Message msg = new Message();
			Bundle data = new Bundle();
			pr.setShopId(String.valueOf(shopId));
			pr.setPageCount("3");
			pr.setFirst(0);
			ProduckResponse response = null;
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(pr);
			} catch (HttpApiException e) {
				e.printStackTrace();
				msg.what = ERROR;
			}
			if(response!=null&&response.getProduck() != null) {
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);
				msg.obj = response.getProduck();
				msg.what = PRODUCK;
				mHandler.sendMessage(msg);
			} else if(response!=null){
				msg.what = PRODUCK_ERROR;
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);
				mHandler.sendMessage(msg);
			}else{
				msg.what =ERROR;
				mHandler.sendMessage(msg);
			}
		}
	};
	/**
	 * A back-key press finishes the activity and returns true so the superclass does not handle it
	 * as well. Every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish(); 

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	/**
	 * Fetches the shop detail. The member id is attached only when a user with a token is logged
	 * in; otherwise the request carries just the shop id. It posts USER_OK with the Shop in obj,
	 * USER_ERROR when the reply has no shop, or ERROR when nothing came back.
	 */
	Runnable userRunnable = new Runnable() {
		@Override
		public void run() {
			ShopDetailRequest sr=new ShopDetailRequest();
			sr.setShopId(""+shopId);
			if(user!=null&&user.getToken()!=null){
				sr.setUserId(""+user.getMemberId());
			}
			Message msg = new Message();
			Bundle data = new Bundle();
			ShopDetailResponse response = null;
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(sr);
			} catch (HttpApiException e) {
				e.printStackTrace();
				msg.what = ERROR;
			}
			if(response!=null&&response.getShop() != null) {
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);
				msg.obj = response.getShop();
				msg.what = USER_OK;
				mHandler.sendMessage(msg);
			} else if(response!=null){
				msg.what = USER_ERROR;
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);
				mHandler.sendMessage(msg);
			}else{
				msg.what = ERROR;
				mHandler.sendMessage(msg);
			}
		}
	};
	private long exitTime=0;
	/**
	 * Runs on the main thread. Every message but the MSG_REFRESH_AD queued in init dismisses the
	 * loading dialog, so the dialog is gone once the first loader has answered.
	 * Codes without a case here (USER_ERROR, 6) only close the dialog. The three loaders finish in
	 * any order. Any successful one shows the scroll view, and ERROR from any one hides it again
	 * while the shop detail has not loaded.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			if(dialog!=null&&msg.what!=MSG_REFRESH_AD){
				dialog.cancel();
			}
			switch (msg.what) {
			case MSG_RESTART_FLIPPER:
				mAdFlipper.setInAnimation(AnimationUtils.loadAnimation(
						ShopInfoActivity.this, R.anim.translate_in));
				mAdFlipper.setOutAnimation(AnimationUtils.loadAnimation(
						ShopInfoActivity.this, R.anim.translate_out));
				mAdFlipper.startFlipping();
				break;
			case USER_OK:
				// Must be set before initShopDetail, because its call to refreshAdData checks
				// loadBoolean to load the shop image instead of the default.
				loadBoolean=true;
				shop = (Shop) msg.obj;
				initShopDetail();
				my_scroll_view.setVisibility(View.VISIBLE);
				text.setVisibility(View.GONE);
				break;
			case ERROR:
				if(!loadBoolean){
					my_scroll_view.setVisibility(View.GONE);
					text.setVisibility(View.VISIBLE);
				}
				break;
			case TALK:
				Bundle data = msg.getData();
				// The cast relies on the review loader putting the response's result list in obj.
				talkList = (ArrayList<Talk>) msg.obj;
				initTalk(data.getString("number"));
				my_scroll_view.setVisibility(View.VISIBLE);
				text.setVisibility(View.GONE);
				break;
			case PRODUCK:
				proList = (ArrayList<Produck>) msg.obj;
				initGrid();
				my_scroll_view.setVisibility(View.VISIBLE);
				text.setVisibility(View.GONE);
				break;
			case MSG_REFRESH_AD:
				refreshAdData();
				break;
			}
		};
	};

	/**
	 * Handles the result of the collection toggle. On OK it flips flag and flagInt and updates the
	 * title bar button.
	 * Any other code shows the message from the Bundle as a toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data=msg.getData();
			// OK is sent only when the server returned code 0. For example, flagInt 0 sent with
			// code 0 back becomes flagInt 1, flag true, and the button is shown in its collected
			// state.
			if(msg.what==OK){
				if(flag){
					flagInt=0;
					flag=false;
					mTitleBar.addMsgHintButton(false);
				}else {
					flagInt=1;
					flag=true;
					mTitleBar.addMsgHintButton(true);
				}
			}else{
				Util.toastMessage(ShopInfoActivity.this,
						data.getString("msg"), Toast.LENGTH_SHORT);
			}
		}
	};
	void initTalk(String number) {
		// The count is the string that talkkRunnable stored under "number", for example
		// "商家评价(12)".
		talk_number.setText("商家评价(" + number + ")");
		talkAdapter = new TalkAdapter(this, R.layout.activity_commit_pinglun,
				talkList);
		list_talk.setAdapter(talkAdapter);
	}

	void initGrid() {
		adapter = new GradViewAdapter(this, R.layout.activity_produck_new_item,
				proList);
		produck_grid.setAdapter(adapter);
		// Returns the scroll view to its top once the grid has its content.
		my_scroll_view.smoothScrollTo(0, 0);
	}

	/**
	 * Fills the detail section from shop. It is called only from the USER_OK case, after shop and
	 * loadBoolean are set.
	 */
	void initShopDetail() {
		Logger.v("tag", "经纬度--" + shop.getLat());
		// An isCollection of 0 means not collected. Any other value is treated as collected.
		if(shop.getIsCollection()==0){
			flagInt=0;
			flag=false;
			mTitleBar.addMsgHintButton(false);
		}else{
			flagInt=1;
			flag=true;
			mTitleBar.addMsgHintButton(true);
		}
		shop_name.setText(shop.getShopName());
		shop_remark.setText(shop.getRemark());
		shop_comment.setText(shop.getAssessCount()+"人评价");
		shop_address.setText(shop.getAddress());
		shop_time.setText(shop.getOpenTime());
		// 商家折扣卷
		if (shop.getNowHaveQuan() == null) {
			juan_layout.setVisibility(View.GONE);
		} else {
			juan_layout.setVisibility(View.VISIBLE);
			shop_juan.setText(shop.getNowHaveQuan());
		}
		// 商家活动判断

		if (shop.getIsShopActivity() == 0) {
			shop_activity_layout.setVisibility(View.GONE);
		} else {
			// Activity type 1 fills the quan detail and hides the juan row. Any other type fills
			// the juan detail and hides the quan row.
			if (1 == shop.getShopActivityType()) {
				// quan
				message_quanDetail.setText(shop.getShopActivityDiscountIntroduction());
				layout_juanDetail.setVisibility(View.GONE);
			} else {
				// juan
				message_juanDetail.setText(shop.getShopActivityDiscountIntroduction());
				layout_quanDetail.setVisibility(View.GONE);
			}

		}
		// The discount introduction is rendered as HTML markup, not plain text.
		notice_text.setText(Html.fromHtml(shop.getDiscountIntroduction()));
		refreshAdData();
		
	}

	/**
	 * Called once from the queued MSG_REFRESH_AD and again from initShopDetail. Before the detail
	 * loads it shows the bundled default drawable; afterwards it loads the shop's image URL
	 * through imageLoader.
	 */
	private void refreshAdData() {
		// Clearing first means repeated calls always leave exactly one image in the flipper.
		mAdFlipper.removeAllViews();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_defaul);
		bitmap = scaleBitmap(bitmap);
		ImageView imgView = new ImageView(ShopInfoActivity.this);
		imgView.setScaleType(ScaleType.FIT_XY);
		imgView.setTag(new AdEntity());
		if(loadBoolean){
			imageLoader.DisplayImage(shop.getImgUrl(), imgView, false);
		}else{
			imgView.setImageBitmap(bitmap);
		}

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, (screenWidth * 3) / 5);
		mAdFlipper.addView(imgView, params);

		// With a single child there is nothing to flip, so flipping is stopped.
		mAdFlipper.stopFlipping();

	}
	/**
	 * Stretches the bitmap to the device width by three fifths of that width, for example 720 by
	 * 432. The source aspect ratio is not kept, and filtering is off.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		int deviceWidth = Util.getDeviceWidth();
		int deviceHeight = (deviceWidth * 3) / 5;
		return Bitmap.createScaledBitmap(bitmap, deviceWidth, deviceHeight,
				false);
	}
	/**
	 * Sizes the flipper's container to full width by screenWidth*3/5 and grabs the flipper itself.
	 */
	private void initAd() {
		RelativeLayout.LayoutParams flipper_layout_params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				(screenWidth * 3) / 5);
		service_shop_flipper_layout.setLayoutParams(flipper_layout_params);
		mAdFlipper = (ViewFlipper) this
				.findViewById(R.id.service_shop_ad_flipper);
		mAdFlipper.setLongClickable(true);
	}
	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		Logger.v("tag", "onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reads the user again because the activity restarts on return from LoginActivity, where a
		// login may have happened.
		user = udc.getCurrentUser();
	
		// Rebuilds the grid with a fresh adapter only when products were already loaded.
		if(!proList.isEmpty()){
			initGrid();
		}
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
	@Override
	public void onClickMsgHintButton() {
		super.onClickMsgHintButton();
		Logger.v("tag", "改变收藏");
		// A token is required for the request. Without one, the activity's own intent, with its
		// extras such as shopId, is reused to open LoginActivity under request code 120.
		if (user != null&&user.getToken()!=null) {
			new Thread(mHttpRunnable).start();
		} else {
			Intent intent = getIntent();
			intent.setClass(this, LoginActivity.class);
			startActivityForResult(intent,120);
		}
	}

	/**
	 * Sends the current flagInt with the member id and token. It posts OK only when the server
	 * code is 0. Any other code posts NO with the server's message, and an exception or missing
	 * reply posts NO with a fixed error text.
	 */
	Runnable mHttpRunnable = new Runnable() {
		@Override
		public void run() {
			ShouChangeSendRequest scs = new ShouChangeSendRequest();
			// user is non-null with a token here because this thread is only started after that
			// check in onClickMsgHintButton.
			scs.setUserId(user.getMemberId() + "");
			scs.setToken(user.getToken());
			Logger.e("tag", "shopId---" + shopId + "--MemberId--" + user.getMemberId());
			scs.setShopId(String.valueOf(shopId));
			scs.setFlag(String.valueOf(flagInt));

			Message msg = new Message();
			Bundle data = new Bundle();
			HttpApiResponse srp = null;
			try {
				srp = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(
						scs);
			} catch (HttpApiException e) {
				e.printStackTrace();
				data.putString("msg", "系统错误,改变状态失败!");
				msg.what = NO;
				msg.setData(data);
			}
			if (srp != null&&srp.getCode()==0) {
				data.putInt("code", srp.getCode());
				data.putString("msg", srp.getMsg());
				msg.setData(data);
				msg.what = OK;
				handler.sendMessage(msg);
			} else if (srp!=null){
				msg.what = NO;
				data.putInt("code", srp.getCode());
				data.putString("msg", srp.getMsg());
				msg.setData(data);
				handler.sendMessage(msg);
			}else {
				data.putString("msg", "系统错误,改变状态失败!");
				msg.what = NO;
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}
	};

	@Click
	void produck_more() {
		Logger.v("tag", "商品更多");
		// Ignored until the detail has loaded, since the shop name passed on would otherwise come
		// from the empty Shop.
		if(loadBoolean){
			Intent intent = new Intent(ShopInfoActivity.this,MoreGradProduckActivity.class);
			intent.putExtra("shopId", shopId);
			intent.putExtra("name", shop.getShopName());
			startActivity(intent);
		}
	}

	@Click
	void talk_more() {
		Logger.v("tag", "评价更多");
		if(loadBoolean){
			Intent intent = new Intent(ShopInfoActivity.this,MoreTalkActivity.class);
			intent.putExtra("shopId", shopId);
			intent.putExtra("name", shop.getShopName());
			startActivity(intent);
		}
	}

	@Click
	void shop_go_activity(){
		Logger.v("tag", "参加活动--"+shop.getShopActivityId());
		// Not gated by loadBoolean. It reads the activity id from whatever shop holds and requires
		// a logged-in user with a token, redirecting to login the same way as
		// onClickMsgHintButton.
		if (user != null&&user.getToken()!=null) {
			Intent intent=new Intent();
			intent.setClass(this, ShopAciveActivity_.class);
			intent.putExtra("activeId", shop.getShopActivityId());
			startActivity(intent);
		} else {
			Intent intent = getIntent();
			intent.setClass(this, LoginActivity.class);
			startActivityForResult(intent,120);
		}
	}
	@Click
	void shop_call() {
		Logger.v("tag", "打电话");
		if(loadBoolean){
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri
					.parse("tel:"+shop.getPhone()));
			phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(phoneIntent);
		}
	}

	@Click
	void shop_location() {
		Logger.v("tag", "查看地图");
		if(loadBoolean){
			// Passes the shop's lat and lng as extras to the map screen.
			Intent intent = new Intent(this,ActivityOverlay.class);
			intent.putExtra("lat",
					shop.getLat());
			intent.putExtra("lng",
					shop.getLng());
			Logger.v("tag","lng---"+shop.getLng()+"----"+shop.getLat());
			startActivity(intent);
		}
	}

	private UserDataControl udc;
	private Zzhs365Application application;
	private ImageLoader imageLoader;
	/**
	 * Set true only by USER_OK and never reset.
	 */
	private boolean loadBoolean=false;

	/**
	 * Starts cls from the application context with no extras.
	 */
	private void moveTo(Class cls) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), cls);
		startActivity(intent);
	}
	
}
