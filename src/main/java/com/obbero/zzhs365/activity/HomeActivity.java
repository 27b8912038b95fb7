/*
 * Runs the home screen. `init` picks the user's city, builds the ad carousel and the service grid,
 * then fires `OnRefresh`. `OnRefresh` starts five runnables on their own threads: provinces, flash
 * sale, shop activity list, ads and categories. Each runnable posts a `Message` to `handler` or
 * `mHandler`, both created on the main thread, which update views, the local tables and
 * `SharedPreferences`. Ad images and service cells record themselves in `mClickedView` and feed
 * one `GestureDetector`; its `onSingleTapUp` opens a screen chosen by the view's tag class, and
 * `onFling` pages the carousel. After a flash sale arrives, a `Timer` posts `QG_TIME` every second
 * to redraw the countdown.
 */
package com.obbero.zzhs365.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.adapter.HomeTimeAdapter;
import com.obbero.zzhs365.adapter.ShopActivityAdapter;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.Ad;
import com.obbero.zzhs365.api.model.QGou;
import com.obbero.zzhs365.api.model.ServicesInfo;
import com.obbero.zzhs365.api.model.ServicesInfoUrl;
import com.obbero.zzhs365.api.model.ShopActivity;
import com.obbero.zzhs365.api.model.ShouTuiActivity;
import com.obbero.zzhs365.api.model.TimeModel;
import com.obbero.zzhs365.api.request.AdRequest;
import com.obbero.zzhs365.api.request.CityRequest;
import com.obbero.zzhs365.api.request.ShopActivityRequest;
import com.obbero.zzhs365.api.request.ShouTuiActivityRequest;
import com.obbero.zzhs365.api.request.TypeRequest;
import com.obbero.zzhs365.api.response.AdResponse;
import com.obbero.zzhs365.api.response.CityResponse;
import com.obbero.zzhs365.api.response.ShopActivityResponse;
import com.obbero.zzhs365.api.response.ShouTuiActivityResponse;
import com.obbero.zzhs365.api.response.TypeResponse;
import com.obbero.zzhs365.data.AdEntity;
import com.obbero.zzhs365.data.City;
import com.obbero.zzhs365.data.Province;
import com.obbero.zzhs365.data.TotalType;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.CityDataControl;
import com.obbero.zzhs365.datacontrol.ProvinceDataControl;
import com.obbero.zzhs365.datacontrol.TotalTypeDataControl;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.ImageLoader;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.SharedPreferencesUtil;
import com.obbero.zzhs365.utils.TimeUtil;
import com.obbero.zzhs365.utils.ToastView;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.ListViewForScrollView;
import com.obbero.zzhs365.view.SwitchDotView;
import com.obbero.zzhs365.view.TitleBarView;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * [主页界面]
 */
@SuppressLint("NewApi")
public class HomeActivity extends HomeTitleActivity implements
		GestureDetector.OnGestureListener {

	/**
	 * `mAdFlipper` is the ad carousel. `mCurrentFlipper` is set only by the carousel's touch
	 * listener, so `onFling` does nothing until the carousel has been touched once.
	 */
	private ViewFlipper mAdFlipper, mCurrentFlipper;
	private static final int MSG_RESTART_FLIPPER = 0;
	private static final int MSG_HANDLE_AD_DATA = 1;
	private static final int MSG_REFRESH_AD = 2;
	/**
	 * Not a message code: the delay in ms (5000) between lifting a finger off the carousel and
	 * `MSG_RESTART_FLIPPER` restarting auto-play.
	 */
	private static final int MSG_DELAY = 5000;
	/**
	 * These codes share one switch in `mHandler`, so each must stay distinct from the others and
	 * from the ad codes above.
	 */
	private static final int MSG_ERROR = 5;
	private static final int ACTIVE_ERROR = 9;
	private static final int ACTIVE_NULL_ERROR = 10;
	private static final int QG_NULL_ERROR = 14;
	private static final int QG_ERROR = 15;
	private static final int QG_TIME = 16;
	private static final int TYPE_ERROR = 19;
	private static final int SHOUTUI = 18;
	private TitleBarView mTitleBar;
	private Zzhs365Application application;
	private SwitchDotView mAdSwitchDot;
	/**
	 * Points at `mAdSwitchDot` once the carousel is touched; `onFling` moves these dots in step
	 * with the views.
	 */
	private SwitchDotView mCurrentSwitchDotAD;
	/**
	 * Provinces from the last `CITY` message; `handler` replaces the whole list and writes each
	 * entry to the province table.
	 */
	private ArrayList<Province> plist = new ArrayList<Province>();
	private ArrayList<ShopActivity> shopactList = new ArrayList<ShopActivity>();
	/**
	 * Raw ads from the server. `MSG_HANDLE_AD_DATA` converts them only while this list is empty,
	 * so after the first good load a refresh just redraws the views from `list`.
	 */
	private ArrayList<Ad> adList = new ArrayList<Ad>();
	/**
	 * Ad entries that `refreshAdData` draws. The same list is sent as the `adList` extra to the
	 * screens opened from the service grid.
	 */
	private ArrayList<AdEntity> list = new ArrayList<AdEntity>();
	/**
	 * True while only the default image is shown; the carousel's touch-up then schedules no
	 * restart, because there is nothing to flip.
	 */
	private boolean isSingleAd = false;

	private ListViewForScrollView actListView;
	private CityDataControl cdc;
	/**
	 * Written by `cityRunnable` on a worker thread and read by `handler` on the main thread. The
	 * read only happens after the `CITY` message that follows the write.
	 */
	private CityResponse cResponse;
	/**
	 * City row matching the user's current city name; null when the city table has no match.
	 * `onClickLeftCityButton` checks it.
	 */
	private City ct;
	/**
	 * Progress dialog shown by the retry clicks. `mHandler` cancels it on every message it
	 * handles, whatever the code.
	 */
	private Dialog dialog;
	PullToRefreshScrollView mPullRefreshScrollView;
	private HomeTimeAdapter horizontalAdapter;

	private static final int CITY = 22;
	// 手势服
	private GestureDetector mGestureDetector;
	// 最小距离
	private static final int FLING_MIN_DISTANCE = 100;
	// 最小速度
	private static final int FLING_MIN_VELOCITY = 200;

	private static final int SHOPACTIVITY = 20;

	private TextView robTime;// 抢购的时间

	/**
	 * 邦定用户信息
	 */
	private UserDataControl udc;

	private User userInfo;

	/**
	 * Flipped on each open of the city selector.
	 */
	private boolean cityFlag = false;

	private int shopFirst = 0;
	private ShopActivityAdapter shopactiveAdapter;

	/**
	 * Shown in place of the activity list after a failed load; a tap on it reloads the list.
	 */
	private TextView activeText;

	/**
	 * The title-bar city button view from the last tap on it.
	 */
	private TextView currTextView;

	/**
	 * Flash-sale banner image. It opens the first flash-sale activity once `SHOUTUI` has set its
	 * listener.
	 */
	public ImageView home_image;

	private ArrayList<QGou> qgList = new ArrayList<QGou>();

	/**
	 * Flash-sale activities; only the first entry drives the banner, title and countdown.
	 */
	private ArrayList<ShouTuiActivity> shouTuilist = new ArrayList<ShouTuiActivity>();

	/**
	 * Scroll view inside the pull-to-refresh wrapper; `onResume` returns it to the top.
	 */
	private ScrollView sv;

	/**
	 * Shown after a failed flash-sale load; a tap on it reruns `shouTuiRunnable`.
	 */
	private TextView qg_error;

	// Home shows the first page of its lists and loads no more, so every request starts at 0.
	private int pageno = 0;

	private TextView home_title_top;

	/**
	 * Local table of categories; `TYPE_OK` replaces its contents.
	 */
	private TotalTypeDataControl tdc = new TotalTypeDataControl(this);

	/**
	 * Preference key holding the server update time of the last saved category list.
	 */
	private static final String TIME_TYPE = "TIME_TYPE";

	private static final int TYPE_OK = 12;

	/**
	 * Empty until the first `TYPE_OK`. `showServices` and `onSingleTapUp` choose between
	 * placeholder cells and category cells by whether it is empty.
	 */
	private ArrayList<TotalType> typeList = new ArrayList<TotalType>();
	/**
	 * Loads the categories for the city id in `Constants.CITY_DEFAL`, which `initCity` sets before
	 * the first refresh. On success it posts `TYPE_OK` with the list in `obj` and the server's
	 * update time under `time`.
	 */
	Runnable typeRunnable = new Runnable() {

		@Override
		public void run() {
			TypeRequest request = new TypeRequest();
			// Sends the saved update time when there is one; otherwise sends the current time in
			// ms as a string.
			if (SharedPreferencesUtil.isContains(getBaseContext(), TIME_TYPE)) {
				request.setUpdateTime(SharedPreferencesUtil.getFromFile(
						getBaseContext(), TIME_TYPE));
			} else {
				request.setUpdateTime(System.currentTimeMillis() + "");
			}
			request.setCityId(Constants.CITY_DEFAL + "");
			TypeResponse typeResponse = null;
			try {
				typeResponse = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				// After a failure `typeResponse` stays null, so the code below also sends
				// `TYPE_ERROR`. `mHandler` has no case for it, so that message only cancels the
				// dialog.
				mHandler.sendEmptyMessage(MSG_ERROR);
			}
			Message msg = new Message();
			Bundle data = new Bundle();
			// Both the response and its category list must be present; either one missing counts
			// as an error.
			if (typeResponse != null && typeResponse.getTotalType() != null) {
				data.putInt("code", typeResponse.getCode());
				data.putString("msg", typeResponse.getMsg());
				data.putString("time",
						typeResponse.getUpdateTime() + "");
				msg.setData(data);
				msg.obj = typeResponse.getTotalType();
				msg.what = TYPE_OK;
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(TYPE_ERROR);
			}

		}
	};

	/**
	 * Loads provinces and cities. It posts `CITY` to `handler` only when the response code is 0; a
	 * non-zero code posts nothing.
	 */
	Runnable cityRunnable = new Runnable() {

		@Override
		public void run() {
			CityRequest request = new CityRequest();
			if (SharedPreferencesUtil.isContains(getBaseContext(),
					HomeActivity.TIME)) {
				request.setUpdateTime(SharedPreferencesUtil.getFromFile(
						getBaseContext(), HomeActivity.TIME));
			} else {
				request.setUpdateTime(System.currentTimeMillis() + "");
			}
			Message msg = new Message();
			Bundle data = new Bundle();
			try {
				// Stored in the field, not a local, because `handler` later reads its update time.
				cResponse = DefaultHttpApiClient.getDefaulHttpApiClient()
						.execute(request);
				if (cResponse == null) {
					handler.sendEmptyMessage(MSG_ERROR);
				} else {
					if (cResponse.getCode().intValue() == 0) {
						data.putSerializable("Provinces",
								cResponse.getProvinces());
						msg.setData(data);
						msg.what = CITY;
						handler.sendMessage(msg);
					}
				}
			} catch (HttpApiException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(MSG_ERROR);
			}
		}
	};
	// 保存省份数据并刷新城市
	Handler handler = new Handler() {
		// Runs `initCity` for every message it gets, including `MSG_ERROR`, so the title city is
		// redrawn even when the load failed. Only `CITY` touches the province table.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == CITY) {
				Bundle data = msg.getData();
				ProvinceDataControl pdc = new ProvinceDataControl(HomeActivity.this);
				// The provinces travel as a `Serializable` in the `Bundle` and are cast back here
				// without a check.
				plist = (ArrayList<Province>) data.getSerializable("Provinces");
				Logger.v("tag", "收到多少个省份:" + plist.size());
				Logger.v(
						"tag",
						"开始时间:"
								+ new SimpleDateFormat("hh:mm:ss")
										.format(new Date()));

				// Clears the saved provinces only when a stored time exists (is not the empty
				// string) and differs from the new response's. The new provinces are then inserted
				// in either case.
				if (!"".equals(SharedPreferencesUtil.getFromFile(
						getApplicationContext(), HomeActivity.TIME))
						&& !SharedPreferencesUtil.getFromFile(
								getApplicationContext(), HomeActivity.TIME)
								.equals(cResponse.getUpdateTime())) {
					pdc.deleteProvince();
				}

				for (Province p : plist) {
					pdc.insertProvince(p);
				}

				// Saves the response's update time as a string, so the next `cityRunnable` sends
				// it.
				SharedPreferencesUtil
						.saveToFile(getBaseContext(), HomeActivity.TIME,
								cResponse.getUpdateTime() + "");
			}
			initCity();
		}
	};

	/**
	 * Loads the carousel ads with flag "0". On success it posts `MSG_HANDLE_AD_DATA` with the ads
	 * in `obj` and the server code and message in the `Bundle`.
	 */
	Runnable mHttpRunnable = new Runnable() {
		@Override
		public void run() {

			AdRequest request = new AdRequest();
			// 获取Response
			AdResponse response = null;
			Message msg = new Message();
			Bundle data = new Bundle();
			request.setFlag(0 + "");
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient()
						.execute(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(MSG_ERROR);
				// Returns here so that no second message is posted for the same failure.
				return;
			}
			// A missing response and a missing ad list are both reported as `MSG_ERROR`.
			if (response == null || response.getAds() == null) {
				mHandler.sendEmptyMessage(MSG_ERROR);
			} else {
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);
				msg.obj = response.getAds();
				msg.what = MSG_HANDLE_AD_DATA;
				mHandler.sendMessage(msg);
			}
		}
	};

	// 加载活动列表
	Runnable shopactiveRunnable = new Runnable() {
		// Requests the first page (`pageno` 0, `Constants.PAGE_COUNT` items) for the current city.
		// A failure or an empty response posts `ACTIVE_NULL_ERROR`. Code 0 posts `SHOPACTIVITY`;
		// any other code shows the server message and posts nothing.
		@Override
		public void run() {
			ShopActivityRequest httpRequest = new ShopActivityRequest();
			httpRequest.setCityId(Constants.CITY_DEFAL + "");
			httpRequest.setPageCount(Constants.PAGE_COUNT);
			httpRequest.setPageNo(pageno);
			Message msg = new Message();
			ShopActivityResponse shopActivityResponse = null;
			try {
				shopActivityResponse = DefaultHttpApiClient
						.getDefaulHttpApiClient().executeNew(httpRequest);
			} catch (HttpApiException e) {
				e.printStackTrace();
				msg.what = ACTIVE_NULL_ERROR;
				mHandler.sendMessage(msg);
				return;
			}
			if (shopActivityResponse == null
					|| shopActivityResponse.getActivitys() == null) {
				msg.what = ACTIVE_NULL_ERROR;
				mHandler.sendMessage(msg);
			} else {
				if (shopActivityResponse.getCode().intValue() == 0) {
					msg.obj = shopActivityResponse.getActivitys();
					msg.what = SHOPACTIVITY;
					mHandler.sendMessage(msg);
				} else {
					Util.toastMessage(HomeActivity.this,
							shopActivityResponse.getMsg(), Toast.LENGTH_SHORT);
				}
			}
		}
	};
	// 加载抢购
	Runnable shouTuiRunnable = new Runnable() {

		// A failed request posts `QG_NULL_ERROR`. The response then stays null, so the check below
		// posts nothing more. Code 0 posts `SHOUTUI` with the list; any other code shows the
		// server message.
		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			ShouTuiActivityRequest httpRequest = new ShouTuiActivityRequest();
			httpRequest.setCityId(Constants.CITY_DEFAL + "");
			httpRequest.setPageCount(Constants.PAGE_COUNT);
			httpRequest.setPageNum(pageno);
			Message msg = new Message();
			ShouTuiActivityResponse shouTuiActivityResponse = null;
			try {
				shouTuiActivityResponse = DefaultHttpApiClient
						.getDefaulHttpApiClient().executeNew(httpRequest);
			} catch (HttpApiException e) {
				e.printStackTrace();
				msg.what = QG_NULL_ERROR;
				mHandler.sendMessage(msg);
			}
			if (shouTuiActivityResponse != null) {
				if (shouTuiActivityResponse.getCode().intValue() == 0) {
					msg.obj = shouTuiActivityResponse.getActivitys();
					msg.what = SHOUTUI;
					mHandler.sendMessage(msg);
				} else {
					Util.toastMessage(HomeActivity.this,
							shouTuiActivityResponse.getMsg(),
							Toast.LENGTH_SHORT);
				}
			}

		}
	};

	/**
	 * 消息处理Handler
	 */
	private Handler mHandler = new Handler() {
		// Runs on the main thread. Worker threads and the countdown `Timer` reach the views only
		// through here.
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.cancel();
			}
			switch (msg.what) {
			// 处理抢购超时的数据
			case QG_ERROR:
				mPullRefreshScrollView.onRefreshComplete();
				Bundle qgerrorData = msg.getData();
				qgList.clear();
				if (horizontalAdapter != null) {
					horizontalAdapter.notifyDataSetChanged();
				}
				// Passes the same fixed time as start and end. If `TimeUtil.timeLeft` returns null
				// for both, `refreshTime` shows the ended text and cancels `timer`.
				refreshTime("0000/00/00 00:00:00 +0800",
						"0000/00/00 00:00:00 +0800");
				qg_error.setVisibility(View.VISIBLE);
				// The listener is set again on each error. The dialog shown on a retry is
				// cancelled by whatever message `shouTuiRunnable` posts next.
				qg_error.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog = Util.onCreateDialog(0, HomeActivity.this,
								"正在获取抢购信息...");
						dialog.show();
						new Thread(shouTuiRunnable).start();
					}
				});

				Util.toastMessage(getApplicationContext(),
						qgerrorData.getString("msg"),
						Toast.LENGTH_SHORT);
				break;
			// Same reset as `QG_ERROR`, but the toast uses the `qg_error` string resource because
			// there is no server message.
			case QG_NULL_ERROR:
				mPullRefreshScrollView.onRefreshComplete();
				qgList.clear();
				if (horizontalAdapter != null) {
					horizontalAdapter.notifyDataSetChanged();
				}
				refreshTime("0000/00/00 00:00:00 +0800",
						"0000/00/00 00:00:00 +0800");
				qg_error.setVisibility(View.VISIBLE);
				qg_error.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog = Util.onCreateDialog(0, HomeActivity.this,
								"正在获取抢购信息...");
						dialog.show();
						new Thread(shouTuiRunnable).start();
					}
				});
				Util.toastMessage(getApplicationContext(),
						getResources().getString(R.string.qg_error),
						Toast.LENGTH_SHORT);
				break;
			// Posted every second by `timer`; recomputes the countdown from `starTime` and
			// `endTime`, which `SHOUTUI` set.
			case QG_TIME:
				refreshTime(starTime, endTime);
				break;
			// 保存分类, 服务入口换成分类
			case TYPE_OK:
				// Deletes before inserting so the table holds exactly the new list. The time saved
				// under `TIME_TYPE` is the one `typeRunnable` put in the `Bundle`.
				typeList = (ArrayList<TotalType>) msg.obj;
				tdc.deleteTotalType();
				for (TotalType type : typeList) {
					tdc.insertTotalType(type);
				}
				SharedPreferencesUtil.saveToFile(getBaseContext(), TIME_TYPE,
						msg.getData().getString("time"));
				showServices();
				break;
			// An empty list leaves the banner, title and timer from the last non-empty load
			// unchanged.
			case SHOUTUI:
				shouTuilist = (ArrayList<ShouTuiActivity>) msg.obj;
				// 没有抢购活动时不更新
				if (!shouTuilist.isEmpty()) {
					starTime = shouTuilist.get(0).getStartTime();
					endTime = shouTuilist.get(0).getEndTime();
					qg_error.setVisibility(View.GONE);
					// Each SHOUTUI message replaces the Timer that posts QG_TIME every 1000 ms,
					// starting now; refreshTime and onDestroy cancel the one kept in timer.
					if (timer != null) {
						timer.cancel();
					}
					timer = new Timer();
					// `new Date()` as first time means the first tick runs at once, then every
					// 1000 ms on the `Timer`'s own thread. That thread only posts to `mHandler`.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							Message msgTime = mHandler.obtainMessage();
							msgTime.what = QG_TIME;
							mHandler.sendMessage(msgTime);
						}
					}, new Date(), 1000);
					// Banner height is three quarters of the screen width, e.g. 1080 px wide gives
					// 1080 * 3 / 4 = 810 px.
					RelativeLayout.LayoutParams paramsg = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 3 / 4);
					home_image.setLayoutParams(paramsg);
					mImageLoader.DisplayImage(shouTuilist.get(0).getImgUrl(),
							home_image, false);
					home_title_top.setText(shouTuilist.get(0)
							.getActivityName());
					home_image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// `init` replaces a missing user with an empty `User`, so in practice
							// the token decides whether the login screen opens.
							if (userInfo == null || userInfo.getToken() == null) {
								Util.toastMessage(HomeActivity.this, "请先登录!",
										Toast.LENGTH_SHORT);
								Intent intent = new Intent(HomeActivity.this,
										LoginActivity.class);
								startActivity(intent);
							} else {
								Logger.v("tag",
										"购买---ID---"
												+ shouTuilist.get(0)
														.getActivityId());
								Intent intent = new Intent(HomeActivity.this,
										ShopProduckInfoActivity_.class);
								// The activity id is parsed as an `int`; a non-numeric id throws
								// `NumberFormatException` on the tap.
								intent.putExtra(
										"activeId",
										Integer.parseInt(shouTuilist.get(0)
												.getActivityId()));
								startActivity(intent);
							}
						}
					});
				}
				break;
			// 处理广告数据
			case MSG_HANDLE_AD_DATA:
				// `adList` starts as an empty list, so the first successful load is converted.
				// Later loads skip straight to redrawing `list`.
				if (adList != null && adList.size() == 0) {
					handleAdData(msg);
				} else {
					mHandler.sendEmptyMessage(MSG_REFRESH_AD);
				}
				break;
			// 填入广告到View 显示
			case MSG_REFRESH_AD:
				refreshAdData();
				break;
			// 重启广告播放器
			case MSG_RESTART_FLIPPER:
				// Puts back the normal slide animations, since a fling may have swapped in others.
				// It then restarts auto-play and reattaches the dot listener to the freshly loaded
				// in-animation.
				mAdFlipper.setInAnimation(AnimationUtils.loadAnimation(
						HomeActivity.this, R.anim.translate_in));
				mAdFlipper.setOutAnimation(AnimationUtils.loadAnimation(
						HomeActivity.this, R.anim.translate_out));
				mAdFlipper.startFlipping();
				setAdAnimationListener();
				break;
			case MSG_ERROR:
				mPullRefreshScrollView.onRefreshComplete();
				Util.toastMessage(getApplicationContext(), getResources()
						.getString(R.string.shop_error), Toast.LENGTH_SHORT);
				break;
			// Shows the server message in place of the list and makes it a retry button. It also
			// shows the same message as a toast.
			case ACTIVE_ERROR:
				mPullRefreshScrollView.onRefreshComplete();
				activeText.setVisibility(View.VISIBLE);
				actListView.setVisibility(View.GONE);
				activeText.setText(msg.getData().getString("msg"));
				activeText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog = Util.onCreateDialog(0, HomeActivity.this,
								"正在获取活动信息...");
						dialog.show();
						new Thread(shopactiveRunnable).start();
					}
				});

				Util.toastMessage(getApplicationContext(),
						msg.getData().getString("msg"),
						Toast.LENGTH_SHORT);
				break;
			case ACTIVE_NULL_ERROR:
				mPullRefreshScrollView.onRefreshComplete();
				activeText.setVisibility(View.VISIBLE);
				actListView.setVisibility(View.GONE);
				activeText.setText(getResources().getString(R.string.shop_error));
				activeText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog = Util.onCreateDialog(0, HomeActivity.this,
								"正在获取活动信息...");
						dialog.show();
						new Thread(shopactiveRunnable).start();
					}
				});
				Util.toastMessage(getApplicationContext(), getResources()
						.getString(R.string.shop_error), Toast.LENGTH_SHORT);
				break;
			// Builds a new adapter over the new list on each load, replacing the one the list view
			// had.
			case SHOPACTIVITY:
				mPullRefreshScrollView.onRefreshComplete();
				activeText.setVisibility(View.GONE);
				actListView.setVisibility(View.VISIBLE);
				shopactList = (ArrayList<ShopActivity>) msg.obj;
				shopactiveAdapter = new ShopActivityAdapter(HomeActivity.this,
						R.layout.home_active_item, shopactList);
				actListView.setAdapter(shopactiveAdapter);
				shopactiveAdapter.notifyDataSetChanged();
				actListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Same login rule as the banner. The item's activity id must parse as an
						// `int`.
						if (userInfo == null || userInfo.getToken() == null) {
							Util.toastMessage(HomeActivity.this, "请先登录!",
									Toast.LENGTH_SHORT);
							Intent intent = new Intent(HomeActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(HomeActivity.this,
									ShopProduckInfoActivity_.class);
							intent.putExtra(
									"activeId",
									Integer.parseInt(shopactList
											.get(position).getActivityId()));
							startActivity(intent);
						}
					}
				});

				break;
			default:
				break;
			}
		};
	};

	private ImageLoader mImageLoader = new ImageLoader(this);
	/**
	 * The view touched most recently: an ad image or a service cell. `onSingleTapUp` reads it; a
	 * fling on a carousel with two or more views clears it.
	 */
	private View mClickedView;

	/**
	 * Preference key for the update time of the saved province list; shared by `cityRunnable` and
	 * `handler`.
	 */
	public static final String TIME = "TIME";
	/**
	 * Countdown timer from the latest `SHOUTUI`. It is cancelled when the sale has ended and in
	 * `onDestroy`.
	 */
	private Timer timer;
	/**
	 * Results of `TimeUtil.timeLeft` for the start and end times; `refreshTime` picks which one to
	 * show by which is non-null.
	 */
	private TimeModel timeSratModel;
	private TimeModel timeEndModel;

	private String endTime;

	private String day;
	private String hour;
	private String min;
	private String seconds;
	private String starTime;

	private boolean qgTimeBoolean;// 时间开始或结束
	private OnRefresh onRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// `init` looks up views, so it must run after `setContentView`.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		Zzhs365Application.getInstance().addActivity(this);
		init();
	}

	// 功能暂未开放
	@Override
	public void onClickSlide() {
		super.onClickSlide();
		Util.toastMessage(this, "敬请期待!", Toast.LENGTH_SHORT);
	}

	/**
	 * Order matters here. The views are found first; then the user and city are resolved. `initAd`
	 * must run before `refreshAdData`, which uses the flipper and dots. The grid shows
	 * placeholders until the categories arrive.
	 */
	void init() {
		application = (Zzhs365Application) getApplicationContext();
		qg_error = (TextView) findViewById(R.id.qg_error);
		actListView = (ListViewForScrollView) findViewById(R.id.active_listv);
		activeText = (TextView) findViewById(R.id.active_message);
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// The last-updated label is set once, with the time of this call.
		mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最后更新: " + new Date().toLocaleString());
		mPullRefreshScrollView.getLoadingLayoutProxy()
				.setPullLabel("下拉刷新"); // 下拉刷新
		mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(
				"刷新中"); // 正在刷新
		mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel(
				"松开刷新"); // 释放刷新
		// Only a pull down from the top starts a refresh.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		onRefresh = new OnRefresh();
		mPullRefreshScrollView.setOnRefreshListener(onRefresh);
		sv = mPullRefreshScrollView.getRefreshableView();
		cdc = new CityDataControl(this);
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		// A missing user becomes an empty `User`, so later code tests its fields rather than the
		// object.
		if (userInfo == null) {
			userInfo = new User();
		}
		robTime = (TextView) findViewById(R.id.home_rob_time);
		home_title_top = (TextView) findViewById(R.id.home_title_top);
		home_image = (ImageView) findViewById(R.id.home_image);
		mTitleBar = (TitleBarView) findViewById(R.id.service_title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitleImage(R.drawable.home_logo);
		// With no saved city, picks the located city or a fixed fallback name. It stores the
		// city's name, or `Constants.CITY_DEFAL_NAME` when no row matches, on user id 1.
		if (userInfo == null || userInfo.getCurrentCity() == null) {
			ct = cdc
					.getCity((application.getMyLocation() != null && application
							.getMyLocation().getCity() != null) ? application
							.getMyLocation().getCity() : "辽阳市");
			userInfo.setId(1);
			userInfo.setCurrentCity(ct != null ? ct.getCityName()
					: Constants.CITY_DEFAL_NAME);
			udc.updateUser(userInfo);
		} else {
			ct = cdc.getCity(userInfo.getCurrentCity());
		}
		initAd();
		refreshAdData();
		showServices();
		initCity();
		// Calls the listener directly, so all five loads start on creation without a pull.
		onRefresh.onRefresh(mPullRefreshScrollView);
		mGestureDetector = new GestureDetector(this, this);
	}

	/**
	 * Runs after every message to `handler`, in `onStart` and in `onRestart`. It re-reads the
	 * saved user, sets `Constants.CITY_DEFAL` from the matching city row and redraws the title-bar
	 * city name.
	 */
	void initCity() {
		userInfo = udc.getCurrentUser();
		if (userInfo == null || userInfo.getCurrentCity() == null) {
			ct = cdc
					.getCity((application.getMyLocation() != null && application
							.getMyLocation().getCity() != null) ? application
							.getMyLocation().getCity() : "沈阳市");
			// The city id must parse as an `int`. When no row matches, the previous
			// `Constants.CITY_DEFAL` is kept.
			Constants.CITY_DEFAL = ct != null ? Integer.parseInt(ct.getCityId())
					: Constants.CITY_DEFAL;
			mTitleBar.addLeftCity((ct != null ? ct.getCityName()
					: Constants.CITY_DEFAL_NAME)
					+ "");
		} else {
			ct = cdc.getCity(userInfo.getCurrentCity());
			Constants.CITY_DEFAL = ct != null ? Integer.parseInt(ct.getCityId())
					: Constants.CITY_DEFAL;
			mTitleBar.addLeftCity((ct != null ? ct.getCityName()
					: Constants.CITY_DEFAL_NAME)
					+ "");
		}
		// A global one-shot flag: only the first `initCity` while it is set starts an extra
		// activity-list load.
		if (Constants.isCreat) {
			new Thread(shopactiveRunnable).start();
			Constants.isCreat = false;
		}
	}

	private void initAd() {
		mAdFlipper = (ViewFlipper) findViewById(R.id.service_ad_flipper);
		mAdFlipper.setLongClickable(true);
		// While a finger is on the carousel, auto-play stops and any pending restart is dropped.
		// On lift, a restart is scheduled 5000 ms later unless only the default image is shown.
		// The parent is told not to intercept, so the scroll view does not take a horizontal
		// swipe.
		mAdFlipper.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				mCurrentFlipper = (ViewFlipper) view;
				mCurrentFlipper.getParent().requestDisallowInterceptTouchEvent(
						true);
				mCurrentSwitchDotAD = mAdSwitchDot;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isSingleAd) {
					} else {
						mHandler.sendEmptyMessageDelayed(MSG_RESTART_FLIPPER,
								MSG_DELAY);
					}
				} else {
					// Every non-up event drops the pending restart, so auto-play resumes 5 s after
					// the last lift, not the first.
					mHandler.removeMessages(MSG_RESTART_FLIPPER);
					mAdFlipper.stopFlipping();
				}
				return mGestureDetector.onTouchEvent(event);
			}
		});
		mAdSwitchDot = (SwitchDotView) findViewById(R.id.ads_swicth_dots);
		// Relies on the flipper already having an in-animation, since the listener is attached to
		// that object.
		setAdAnimationListener();
	}

	/**
	 * Opens `ActivityWebActivity` with the page URL under `KEY_URL` and the title under `title`.
	 */
	void MoveWebBrowserAcitivity(String name, String url) {
		Intent intent = new Intent();
		intent.setClass(this, ActivityWebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_URL", url);
		bundle.putString("title", name);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Same extras as `MoveWebBrowserAcitivity`, but the target is `WebActivity`.
	 */
	void MoveWebBrowser(String name, String url) {
		Intent intent = new Intent();
		intent.setClass(this, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_URL", url);
		bundle.putString("title", name);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 处理广告数据
	 * 
	 * @param msg
	 *            :带有广告列表的消息
	 */
	private void handleAdData(Message msg) {
		// A non-zero code only shows the message. `adList` then stays empty, so the next refresh
		// tries the conversion again.
		if (msg.getData().getInt("code") == 0) {
			adList = (ArrayList<Ad>) msg.obj;
			int count = adList.size();
			for (int i = 0; i < count; i++) {
				Ad ad = adList.get(i);
				AdEntity adEntity = new AdEntity();
				adEntity.setImgUrl(ad.getImgUrl());
				adEntity.setTargetUrl(ad.getTargetUrl());
				adEntity.setTitle(ad.getTitle());
				// Every ad gets the same local folder: the external storage path plus `/zzhs/ad/`.
				String imgLocalPath = Environment.getExternalStorageDirectory()
						.getPath()
						+ "/zzhs/"
						+ "ad/";
				adEntity.setImgLocalPath(imgLocalPath);
				// Appends rather than replaces; this is reached only while `adList` was empty.
				list.add(adEntity);
			}
			mHandler.sendEmptyMessage(MSG_REFRESH_AD);
		} else {
			Util.toastMessage(this, msg.getData().getString("msg"),
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 加载广告
	 */
	private void refreshAdData() {
		// Rebuilds the carousel from scratch, so it can run on every refresh. The dot count equals
		// `list.size()`, which is zero when the default image is shown.
		mAdFlipper.removeAllViews();
		mAdSwitchDot.generateDots(list.size());
		Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_defaul);
		// Scales the default image to the device width, keeping its aspect ratio.
		defaultBitmap = scaleBitmap(defaultBitmap);
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ImageView image = new ImageView(this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setTag(list.get(i));
				image.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						mClickedView = view;
						return mGestureDetector.onTouchEvent(event);
					}
				});
				mImageLoader.DisplayImage(list.get(i).getImgUrl(), image, false);
				ViewGroup.LayoutParams paramsg = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 4 * 1);
				mAdFlipper.addView(image, paramsg);
				mAdFlipper.startFlipping();
				isSingleAd = false;
			}
		} else {
			ImageView defaultImage = new ImageView(this);
			// An empty `AdEntity` tag sends a tap on the default image down the ad branch of
			// `onSingleTapUp`.
			defaultImage.setTag(new AdEntity());
			defaultImage.setScaleType(ImageView.ScaleType.FIT_XY);
			defaultImage.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					mClickedView = view;
					return mGestureDetector.onTouchEvent(event);
				}
			});
			defaultImage.setImageBitmap(defaultBitmap);
			ViewGroup.LayoutParams paramsg = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 4 * 1);
			mAdFlipper.addView(defaultImage, paramsg);
			// With a single image, flipping is stopped and `isSingleAd` blocks the touch-up
			// restart.
			mAdFlipper.stopFlipping();
			isSingleAd = true;
		}
	}

	/**
	 * 服务入口: 分类加载前是八个占位格, 之后每个分类一格, 最后是折扣卷(1)和抢钱(2)两种活动
	 */
	private void showServices() {
		int[] imgs = { R.drawable.selector_one_item, R.drawable.selector_tow_item, R.drawable.selector_three_item,
				R.drawable.selector_four_item, R.drawable.selector_five_item, R.drawable.selector_six_item,
				R.drawable.selector_seven_item, R.drawable.selector_eight_item };
		int[] names = { R.string.ico_one, R.string.ico_tow, R.string.ico_three, R.string.ico_four,
				R.string.ico_five, R.string.ico_six, R.string.ico_seven, R.string.ico_eight };
		// Each cell's tag class tells `onSingleTapUp` what a tap opens: `ServicesInfo` for
		// placeholders, `ServicesInfoUrl` for categories, and `Integer` 1 or 2 for the two
		// activity cells.
		ViewGroup page = (ViewGroup) findViewById(R.id.services_page);
		// Clears the page first, so a call after `TYPE_OK` replaces the placeholders instead of
		// adding to them.
		page.removeAllViews();
		for (int i = 0; i < (typeList.isEmpty() ? imgs.length : typeList.size()); i++) {
			if (typeList.isEmpty()) {
				addService(page, imgs[i], getString(names[i]), new ServicesInfo(imgs[i], names[i], i));
			} else {
				TotalType type = typeList.get(i);
				// Category icons cycle through the eight drawables, e.g. the tenth category (i =
				// 9) uses `imgs[9 % 8]` = `imgs[1]`. The category id goes in the `position` field
				// that `onSingleTapUp` reads back.
				addService(page, imgs[i % imgs.length], type.getTotalTypeName(),
						new ServicesInfoUrl(null, type.getTotalTypeName(), type.getTotalTypeId()));
			}
		}
		addService(page, R.drawable.qiangjuan, getString(R.string.voucher), 1);
		addService(page, R.drawable.qiangqian, getString(R.string.rob), 2);
	}

	/**
	 * Inflates one cell into `page` and tags it. Its touch listener records the cell in
	 * `mClickedView` before handing the event to the shared gesture detector.
	 */
	private void addService(ViewGroup page, int img, String name, Object tag) {
		View cell = getLayoutInflater().inflate(R.layout.services_page_item, page, false);
		((ImageView) cell.findViewById(R.id.page_item_img)).setImageResource(img);
		((TextView) cell.findViewById(R.id.page_item_name)).setText(name);
		cell.setTag(tag);
		cell.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				mClickedView = view;
				return mGestureDetector.onTouchEvent(event);
			}
		});
		page.addView(cell);
	}

	/**
	 * 按照屏幕宽度缩放图像
	 * 
	 * @param bitmap
	 *            : Bitmap
	 * @return Bitmap
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
		// The width is a `float`, so the ratio is not truncated. For example, a 400x100 image on a
		// 1080 px screen becomes 1080 x (1080 / 400 * 100) = 1080 x 270.
		float imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		int screenWidth = Util.getDeviceWidth();
		int resizeHeight = (int) (screenWidth / imageWidth * imageHeight);
		return Bitmap.createScaledBitmap(bitmap, screenWidth, resizeHeight,
				false);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		Intent intent = new Intent();
		if (mClickedView != null) {
			if (mClickedView.getTag() instanceof ServicesInfo) {
				if (typeList.isEmpty()) {
					Util.toastMessage(this, getResources().getString(
							R.string.network_error_message), Toast.LENGTH_SHORT);
				}
			} else if (mClickedView.getTag() instanceof ServicesInfoUrl) {
				ServicesInfoUrl sInfo = (ServicesInfoUrl) mClickedView.getTag();
				String service_name = sInfo.getmServiceUrlName();
				String type = sInfo.getPosition() + "";
				System.out.println(service_name + ":" + type);
				moveToNoFinish(list, service_name, type, ShopListActivity.class);
			} else if (mClickedView.getTag() instanceof Integer) {
				moveToNoFinishByType(list, ActivityListActivity.class, (Integer) mClickedView.getTag());
			} else {
				Logger.v("tag", "点击了广告");
				// Views reaching this branch are carousel images, whose tags are always
				// `AdEntity`.
				AdEntity info = (AdEntity) mClickedView.getTag();
				String url = info.getTargetUrl();
				String name = info.getTitle();
				intent.setClass(getApplicationContext(), WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("KEY_URL", url);
				bundle.putString("title", name);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
		return false;
	}

	private void setAdAnimationListener() {
		// Advances the dots when each slide-in finishes. A fling swaps in new animation objects
		// without this listener, which is why `onFling` moves the dots itself and
		// `MSG_RESTART_FLIPPER` reattaches the listener.
		Animation animation = mAdFlipper.getInAnimation();
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAdSwitchDot.next();
			}
		});
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (mCurrentFlipper == null) {
		} else if (mCurrentFlipper.getChildCount() < 2) {
		} else {
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				mCurrentFlipper.setInAnimation(AnimationUtils.loadAnimation(
						this, R.anim.translate_in_form_left));
				mCurrentFlipper.setOutAnimation(AnimationUtils.loadAnimation(
						this, R.anim.translate_out_from_left));
				// The dots move the same way as the views: next with showNext, pre with
				// showPrevious.
				mCurrentFlipper.showNext();
				mCurrentSwitchDotAD.next();
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				mCurrentFlipper.setInAnimation(AnimationUtils.loadAnimation(
						this, R.anim.translate_in));
				mCurrentFlipper.setOutAnimation(AnimationUtils.loadAnimation(
						this, R.anim.translate_out));
				mCurrentFlipper.showPrevious();
				mCurrentSwitchDotAD.pre();
			}
			mClickedView = null;
		}
		return false;
	}

	/**
	 * Finishes this screen after starting the next one.
	 */
	private void moveTo(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
		finish();
	}

	/**
	 * The ad list goes as a `Serializable` extra next to the title and the category id string.
	 */
	private void moveToNoFinish(ArrayList<AdEntity> list, String title,
			String typeId, Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.putExtra("adList", list);
		intent.putExtra("title", title);
		intent.putExtra("typeId", typeId);
		intent.setClass(this, cls);
		startActivity(intent);
	}

	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	/**
	 * Like `moveToNoFinish`, but it passes the cell's `int` type under `type`.
	 */
	private void moveToNoFinishByType(ArrayList<AdEntity> list,
			Class<? extends Activity> cls, int type) {
		Intent intent = new Intent();
		intent.putExtra("adList", list);
		intent.putExtra("type", type);
		intent.setClass(this, cls);
		startActivity(intent);
	}

	/**
	 * 打开返回结果中的网址
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on result code 100. `new URL` parses the returned text; if parsing throws, the
		// catch drops it and nothing opens.
		if (resultCode == 100) {
			String urlStr = data.getExtras().getString("result");
			try {
				new URL(urlStr);
				Intent intent = new Intent();
				// 传递一个用于WebView加载的URL地址
				intent.setClass(this, WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("KEY_URL", urlStr);
				bundle.putString("title", "");
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (Exception e) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClickLeftCityButton(View view) {
		super.onClickLeftCityButton(view);
		if (ct != null) {
			cityFlag = !cityFlag ? true : false;
			currTextView = (TextView) view;
			moveToNoFinish(CitySelectActivity.class);
			Logger.v("tag", "城市名:" + currTextView.getText().toString());
			Logger.v("tag", "城市名-ct:" + ct.getCityName());
		} else {
			if (cdc.getCitys() != null) {
				cityFlag = !cityFlag ? true : false;
				currTextView = (TextView) view;
				moveToNoFinish(CitySelectActivity.class);
			} else {
				Util.toastMessage(this, "请刷新后在尝试~!", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.v("tag", "onResume");
		// Each return to this screen scrolls back to the top.
		sv.smoothScrollTo(0, 0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.v("tag", "onStart");
		// Re-reads the saved city so a choice made in `CitySelectActivity` shows on return.
		// `onRestart` is followed by `onStart`, so after a return `initCity` runs twice.
		initCity();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.v("tag", "onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initCity();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
		// Closes a retry dialog still showing when the screen leaves view.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.v("tag", "onTouchEvent");
		return super.onTouchEvent(event);
	}

	@Override
	public void onClickScanButton() {
		super.onClickScanButton();
		Logger.v("tag", "onClickSreach");
		Intent intent = new Intent();
		// `type` 0 tells the search screen it was opened from home.
		intent.putExtra("type", 0);// 用于判断从HOME页面进入
		intent.setClass(this, SreachActivity.class);
		startActivity(intent);
	}

	/**
	 * Starts the five loads on separate threads with no fixed completion order. The pull indicator
	 * is closed by whichever result reaches onRefreshComplete.
	 */
	class OnRefresh implements PullToRefreshBase.OnRefreshListener<ScrollView> {

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			new Thread(cityRunnable).start();
			new Thread(shouTuiRunnable).start();
			new Thread(shopactiveRunnable).start();
			new Thread(mHttpRunnable).start();
			new Thread(typeRunnable).start();
		}
	}

	/**
	 * 更新时间的方法
	 * 
	 * @param star
	 * @param end
	 */
	void refreshTime(String star, String end) {
		timeSratModel = TimeUtil.timeLeft(star);
		timeEndModel = TimeUtil.timeLeft(end);
		String setTime;
		if (timeSratModel != null) {
			setTime = "距开始还有:";
			day = timeSratModel.days + " 天 ";
			if (timeSratModel.hours < 10) {
				hour = "0" + timeSratModel.hours + " 时 ";
			} else {
				hour = timeSratModel.hours + " 时 ";
			}
			if (timeSratModel.minutes < 10) {
				min = "0" + timeSratModel.minutes + " 分 ";
			} else {
				min = timeSratModel.minutes + " 分 ";
			}

			if (timeSratModel.seconds < 10) {
				seconds = "0" + timeSratModel.seconds + " 秒";
			} else {
				seconds = timeSratModel.seconds + " 秒";
			}
			qgTimeBoolean = true;
		} else if (timeEndModel != null) {

			setTime = "倒计时:";
			day = timeEndModel.days + " 天 ";
			if (timeEndModel.hours < 10) {
				hour = "0" + timeEndModel.hours + " 时 ";
			} else {
				hour = timeEndModel.hours + " 时 ";
			}
			if (timeEndModel.minutes < 10) {
				min = "0" + timeEndModel.minutes + " 分 ";
			} else {
				min = timeEndModel.minutes + " 分 ";
			}
			if (timeEndModel.seconds < 10) {
				seconds = "0" + timeEndModel.seconds + " 秒";
			} else {
				seconds = timeEndModel.seconds + " 秒";
			}
			qgTimeBoolean = true;
		} else {
			setTime = "活动已结束:";
			// The cancelled timer stays in the field. The next `SHOUTUI` cancels it again, which a
			// `Timer` allows, and replaces it.
			if (timer != null) {
				timer.cancel();
			}

			qgTimeBoolean = false;
			day = "";
			hour = " 00 :";
			min = " 00 :";
			seconds = " 00";
		}
		robTime.setText(setTime + day + hour + min + seconds);

	}

	// 重写做返回键切换页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A second back press within 2000 ms of the first sends the user to the home screen
		// instead of finishing this one. E.g. presses at t and t + 1500 ms go home. A press at t +
		// 2500 ms shows the hint again and restarts the window.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
			{
				ToastView toast = new ToastView(getApplicationContext(),
						"再按一次退出程序");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				exitTime = System.currentTimeMillis();
			} else {
				ToastView.cancel();
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Time in ms of the last back press that showed the exit hint. It starts at 0, so the first
	 * press always shows the hint.
	 */
	private long exitTime = 0;

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Returns true for every scroll the gesture detector reports.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so it no longer posts `QG_TIME` to `mHandler` after the screen is
		// gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * A `CountDownTimer` that redraws the flash-sale countdown on each tick and marks the sale
	 * open in the application when it finishes.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			application.setOpenRob(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			refreshTime(starTime, endTime);
		}
	}
}
