/*
 * Shows the signed-in member's activities under a swipeable ad banner, with pull-to-refresh. Each
 * refresh runs a two-step chain: mHttpRunnable fetches ads on a worker thread and posts to
 * mHandler, which rebuilds the banner and then starts activeRunnable for the activity list, but
 * only when a member id is present; otherwise it shows the error layout. Results return to
 * mHandler on the main thread, which swaps in a new MyActivityAdapter, toggles the list, text and
 * error views, and cancels the progress dialog. Banner touches feed one GestureDetector whose
 * callbacks here flip ads or open the tapped ad. The adapter builds each row once, adding bottom
 * rows for discount, cash and products, and routes detail, share and buy taps.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.Ad;
import com.obbero.zzhs365.api.model.MyActivity;
import com.obbero.zzhs365.api.request.AdRequest;
import com.obbero.zzhs365.api.request.MyActivityRequest;
import com.obbero.zzhs365.api.response.AdResponse;
import com.obbero.zzhs365.api.response.MyActivityResponse;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.ImageLoader;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.ShareUtils;
import com.obbero.zzhs365.utils.ToastView;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.ListViewForScrollView;
import com.obbero.zzhs365.view.SwitchDotView;
import com.obbero.zzhs365.view.TitleBarView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 我的参加的活动
 */
public class MyActivityActivity extends HomeTitleActivity implements
		OnGestureListener {

	/**
	 * Gets a new MyActivityAdapter each time mHandler handles ACTIVE.
	 */
	ListViewForScrollView actListView;
	/**
	 * Set by an ad ImageView's touch listener, cleared by onFling so a swipe does not open the ad,
	 * and read by onSingleTapUp to find the Ad in its tag.
	 */
	private View mClickedView;// 当前点击的view
	private ViewFlipper mAdFlipper;
	private GestureDetector mGestureDetector;
	private TextView text;
	private RelativeLayout img_layout;
	private OnRefresh onRefresh;
	/**
	 * onFling needs both limits: horizontal travel over 100 px and horizontal speed over 200 px/s.
	 * For example, a 150 px swipe at 300 px/s flips, while a 150 px swipe at 150 px/s does not.
	 */
	private static final int FLING_MIN_VELOCITY = 200;
	private static final int FLING_MIN_DISTANCE = 100;
	PullToRefreshScrollView mPullRefreshScrollView;
	private SwitchDotView mAdSwitchDot;// 广告指示器
	private TitleBarView mTitleBar;
	/**
	 * What codes posted to mHandler. ACTIVE carries the activity list in obj. ACTIVE_ERROR means a
	 * non-zero code or no member id. ACTIVE_NULL_ERROR means a null response or an exception.
	 * MSG_ERROR means the ad request failed.
	 */
	private static final int ACTIVE = 1;
	private static final int ACTIVE_ERROR = 2;
	private static final int ACTIVE_NULL_ERROR = 3;
	private static final int MSG_ERROR = 4;
	private static final int MSG_RESTART_FLIPPER = 5;// 动画轮播
	/**
	 * Also the delay after a finger lifts from the banner before MSG_RESTART_FLIPPER resumes auto
	 * flipping.
	 */
	private static final int MSG_DELAY = 5000;// 图片停留时间（毫秒）
	private MyActivityAdapter activeAdapter;
	private UserDataControl udc;
	/**
	 * Holds the list last delivered with ACTIVE; the adapter is built over this same list object.
	 */
	private ArrayList<MyActivity> actList = new ArrayList<MyActivity>();
	private User userInfo;
	/**
	 * Both are set by the banner's touch listener and used by onFling, so a fling only moves a
	 * flipper that has been touched.
	 */
	private SwitchDotView mCurrentSwitchDotAD;
	private ViewFlipper mCurrentFlipper;
	private ImageLoader mImageLoader;
	private Dialog dialog;
	/**
	 * Placeholder scaled to banner size in init; refreshAdData sets it to null after its first
	 * run.
	 */
	private Bitmap defaultBitmap;
	private ScrollView sv;
	private static final int MSG_HANDLE_AD_DATA = 6;
	/**
	 * Replaced on the ad worker thread before MSG_HANDLE_AD_DATA is posted, and read by
	 * refreshAdData on the main thread. It starts empty, so the first build shows the placeholder.
	 */
	private ArrayList<Ad> ads = new ArrayList<Ad>();
	private int pageno = 0;
	/**
	 * True only while the banner holds the placeholder; in that case lifting a finger does not
	 * schedule a restart of flipping.
	 */
	private boolean isSingleAd = false;
	private boolean isFirstLoad = true;
	private static final int MSG_REFRESH_AD = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tejia);
		Zzhs365Application.getInstance().addActivity(this);
		// Shown before init starts the ad request; mHandler cancels it when a result arrives.
		dialog = Util.onCreateDialog(0, this, "正在获取广告信息...");
		dialog.show();
		init();
	}

	// UI初始化
	void init() {

		mImageLoader = new ImageLoader(this);

		text = (TextView) findViewById(R.id.text);
		actListView = (ListViewForScrollView) findViewById(R.id.mListView);
		img_layout = (RelativeLayout) findViewById(R.id.img_layout);
		// This activity is the listener, so onFling and onSingleTapUp receive gestures from both
		// the flipper and each ad image.
		mGestureDetector = new GestureDetector(this, this);
		udc = new UserDataControl(this);
		// Read once here. onResume reads it again, and activeRunnable and mHandler use whichever
		// value is current.
		userInfo = udc.getCurrentUser();
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("我的活动");

		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

		mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最后更新: " + new Date().toLocaleString());
		mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(
				"刷新中");
		mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
		// Only a pull down from the top triggers OnRefresh.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		onRefresh = new OnRefresh();
		mPullRefreshScrollView.setOnRefreshListener(onRefresh);
		// Called directly so the first load takes the same path as a pull: the page is reset and
		// the ad thread is started. Its result reaches mHandler on the main thread, so it cannot
		// be handled before init returns and initAd has set up mAdFlipper.
		onRefresh.onRefresh(mPullRefreshScrollView);
		sv = mPullRefreshScrollView.getRefreshableView();

		// Must be decoded and scaled before refreshAdData, because its empty-list branch shows
		// this bitmap.
		defaultBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.img_defaul);
		defaultBitmap = scaleBitmap(defaultBitmap);
		// initAd must run first so that mAdFlipper and mAdSwitchDot exist. Since ads is still
		// empty here, refreshAdData shows the single placeholder until the ad response arrives.
		initAd();
		refreshAdData();
	}

	// 广告条初始化
	private void initAd() {

		mAdFlipper = (ViewFlipper) findViewById(R.id.service_ad_flipper);
		// Long-clickable, so the flipper's own touch handling keeps receiving the rest of a touch
		// stream after ACTION_DOWN.
		mAdFlipper.setLongClickable(true);

		mAdFlipper.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Remembers which flipper and indicator a later fling should move.
				mCurrentFlipper = (ViewFlipper) view;
				// Asks the parent chain not to intercept this touch stream, so the enclosing
				// scroll view does not claim a swipe on the banner.
				mCurrentFlipper.getParent().requestDisallowInterceptTouchEvent(
						true);
				mCurrentSwitchDotAD = mAdSwitchDot;
				// Any event other than UP pauses auto flipping and drops a pending restart. UP
				// schedules a restart 5000 ms later, unless only the placeholder is shown.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!isSingleAd) {
						mHandler.sendEmptyMessageDelayed(MSG_RESTART_FLIPPER,
								MSG_DELAY);
					}
				} else {
					mHandler.removeMessages(MSG_RESTART_FLIPPER);
					mAdFlipper.stopFlipping();
				}

				// The same detector also receives events from each ad ImageView's own listener.
				return mGestureDetector.onTouchEvent(event);
			}
		});
		mAdSwitchDot = (SwitchDotView) findViewById(R.id.ads_swicth_dots);

		setAdAnimationListener();
	}

	private void setAdAnimationListener() {
		// Advances the indicator whenever this in-animation finishes, which covers automatic
		// flips. onFling and MSG_RESTART_FLIPPER later install newly loaded animations that do not
		// carry this listener.
		Animation mInAnimation = mAdFlipper.getInAnimation();
		mInAnimation.setAnimationListener(new AnimationListener() {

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
		// A flipper with two or more children can be swiped; a single placeholder child is left in
		// place.
		if (mCurrentFlipper == null || mCurrentFlipper.getChildCount() >= 2) {
			// Right-to-left swipe: start x minus end x must exceed FLING_MIN_DISTANCE. For
			// example, 400 to 250 gives 150 > 100, and with |velocityX| over 200 it shows the next
			// ad and advances the dots.
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				mCurrentFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.translate_in_form_left));
				mCurrentFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.translate_out_from_left));
				mCurrentFlipper.showNext();
				mCurrentSwitchDotAD.next();
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				// Left-to-right swipe mirrors the case above with the reverse animations, showing
				// the previous ad and moving the dots back.
				mCurrentFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.translate_in));
				mCurrentFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.translate_out));
				mCurrentFlipper.showPrevious();
				mCurrentSwitchDotAD.pre();
			}

			// Cleared after any fling so that onSingleTapUp does not also open the ad that was
			// swiped.
			mClickedView = null;
		}
		return false;
	}

	/**
	 * Starts cls on top of this activity without finishing it.
	 */
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent in = new Intent();
		in.setClass(this, cls);
		startActivity(in);
	}

	/**
	 * Rebuilds the banner from ads. It removes all children, makes one dot per ad, then adds one
	 * tagged ImageView per ad, or one placeholder for an empty list. isSingleAd records which case
	 * applies.
	 */
	private void refreshAdData() {
		ImageView item;
		mAdFlipper.removeAllViews();
		// With an empty list this asks for zero dots.
		mAdSwitchDot.generateDots(ads.size());
		if (ads.size() > 0) {
			for (int i = 0; i < ads.size(); i++) {
				item = new ImageView(this);
				item.setScaleType(ScaleType.FIT_XY);
				// onSingleTapUp reads this Ad from the tag to build the web page intent.
				item.setTag(ads.get(i));
				item.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						mClickedView = view;
						return mGestureDetector.onTouchEvent(event);
					}
				});
				mImageLoader.DisplayImage(ads.get(i).getImgUrl(), item, false);
				// Height is a quarter of the screen width in integer steps, e.g. 1080 px gives 270
				// px; scaleBitmap uses the same ratio.
				LayoutParams paramsg = new LayoutParams(
						LayoutParams.FILL_PARENT, screenWidth / 4 * 1);
				mAdFlipper.addView(item, paramsg);
				// Called on each pass of the loop. Flipping also runs when the list holds one ad,
				// since isSingleAd is false in this branch.
				mAdFlipper.startFlipping();
				isSingleAd = false;
			}
			// The placeholder is not needed once real ads exist.
			defaultBitmap = null;
		} else {
			item = new ImageView(this);
			// A blank Ad is tagged so that a tap on the placeholder still finds an Ad to read.
			item.setTag(new Ad());
			item.setScaleType(ScaleType.FIT_XY);
			item.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					mClickedView = view;
					return mGestureDetector.onTouchEvent(event);
				}
			});

			item.setImageBitmap(defaultBitmap);
			// defaultBitmap is null after this, so a later call with an empty list adds an image
			// with no bitmap.
			defaultBitmap = null;
			LayoutParams paramsg = new LayoutParams(LayoutParams.FILL_PARENT,
					screenWidth / 4 * 1);
			mAdFlipper.addView(item, paramsg);
			// A single image must not flip, and isSingleAd stops the touch listener from
			// restarting it.
			mAdFlipper.stopFlipping();
			isSingleAd = true;
		}
	}

	// 图片缩放，保证图片大小一致
	private Bitmap scaleBitmap(Bitmap bitmap) {
		Bitmap ret = null;
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		// Scales to device width by width / 4 without keeping the aspect ratio, e.g. 720 px gives
		// 720x180. A filter argument of false means no bilinear filtering.
		int width = Util.getDeviceWidth();
		int height = width / 4 * 1;
		ret = Bitmap.createScaledBitmap(bitmap, width, height, false);
		return ret;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Intent intent = new Intent();
		// Only taps on an ad image, which set mClickedView, open a page. URL and title come from
		// the Ad tag and go to WebActivity under KEY_URL and title.
		if (mClickedView != null) {
			Logger.v("tag", "点击了广告");
			Ad tempAd = (Ad) mClickedView.getTag();
			String url = tempAd.getTargetUrl();
			String name = tempAd.getTitle();

			intent.setClass(getApplicationContext(), WebActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("KEY_URL", url);
			bundle.putString("title", name);
			intent.putExtras(bundle);
			startActivity(intent);

		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.e("tag", "=============================onResume");
		// Scrolls back to the top on resume while isFirstLoad holds.
		if (isFirstLoad) {
			sv.smoothScrollTo(0, 0);
		}
		// Reloaded so that a login or logout on another screen is used by the next activity
		// request and by the member-id checks in mHandler.
		userInfo = udc.getCurrentUser();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
		// Dismissed and cleared so the null checks in mHandler and activeRunnable skip it; the
		// next load creates a new dialog.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Pull-to-refresh callback that restarts the whole chain: the ad request first, then the
	 * activity list started from mHandler.
	 */
	class OnRefresh implements OnRefreshListener<ScrollView> {

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			Logger.e("tag", "执行刷新函数=========");
			// The screen has no "more", so every refresh asks for the first page of activities.
			pageno = 0;
			// A new thread runs each time. mHttpRunnable only posts results to mHandler and does
			// not touch views.
			new Thread(mHttpRunnable).start();
		}

	}

	/**
	 * Ad request for the banner. On success it replaces ads and posts MSG_HANDLE_AD_DATA,
	 * otherwise MSG_ERROR. Either message leads mHandler to start the activity request, so a
	 * failed ad load does not block the list.
	 */
	Runnable mHttpRunnable = new Runnable() {

		@Override
		public void run() {
			AdRequest request = new AdRequest();
			AdResponse response = null;
			Message msg = new Message();
			Bundle data = new Bundle();
			request.setFlag("0");
			try {
				response = DefaultHttpApiClient
						.getDefaulHttpApiClient().execute(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(MSG_ERROR);
				// MSG_ERROR is posted once; the null response must not post it again below
				return;
			}

			// All three checks must pass; a null ad list or a non-zero code counts as failure.
			if (response != null && response.getAds() != null
					&& response.getCode() == 0) {

				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);
				// Written from this worker thread; the handler reads it after the message is
				// delivered.
				ads = response.getAds();
				msg.what = MSG_HANDLE_AD_DATA;// 处理数据
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(MSG_ERROR);
			}

		}
	};

	/**
	 * Loads the member's activities for pageno, with Constants.PAGE_COUNT per page. It needs a
	 * non-null userInfo, which mHandler checks before starting it.
	 */
	Runnable activeRunnable = new Runnable() {

		@Override
		public void run() {
			Logger.e("tag", "=============================activeRunnable");
			MyActivityRequest request = new MyActivityRequest();
			request.setUserId(userInfo.getMemberId());
			request.setPageNum(pageno);
			request.setPageCount(Constants.PAGE_COUNT);
			Message msg = new Message();
			Bundle data = new Bundle();
			MyActivityResponse response = null;
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				// On an exception the dialog is cancelled here, and again by the ACTIVE_NULL_ERROR
				// case.
				if (dialog != null) {
					dialog.cancel();
				}
				msg.what = ACTIVE_NULL_ERROR;
				mHandler.sendMessage(msg);
				// the message is already queued; sending it again would fail
				return;
			}

			// A null response ends as ACTIVE_NULL_ERROR, the same as an exception, and shows an
			// error toast. A non-zero code gives ACTIVE_ERROR, which shows the error layout
			// without a toast.
			if (response != null) {
				if (response.getCode() == 0) {
					// pageno becomes the count of items in this response, for example 10 items
					// gives pageno 10; the next refresh sets it back to 0.
					pageno = response.getActivitys().size();
					msg.setData(data);
					// The list travels in obj and becomes actList in the handler.
					msg.obj = response.getActivitys();
					msg.what = ACTIVE;// 活动数据
					mHandler.sendMessage(msg);
				} else {
					msg.what = ACTIVE_ERROR;
					mHandler.sendMessage(msg);
				}

			} else {
				msg.what = ACTIVE_NULL_ERROR;
				mHandler.sendMessage(msg);
			}

		}
	};

	/**
	 * Created as a field on the main thread, so every case runs on the UI thread and may change
	 * views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case ACTIVE:
				// Ends the pull spinner, shows the list, and hides the empty text and the error
				// image.
				mPullRefreshScrollView.onRefreshComplete();
				actListView.setVisibility(View.VISIBLE);
				text.setVisibility(View.GONE);
				img_layout.setVisibility(View.GONE);
				actList = (ArrayList<MyActivity>) msg.obj;
				// A new adapter for each load, so its per-position view cache starts empty and
				// rows are built fresh from the new list.
				activeAdapter = new MyActivityAdapter(MyActivityActivity.this,
						R.layout.home_myactive_item, actList);
				actListView.setAdapter(activeAdapter);
				sv.smoothScrollTo(0, 0);
				if (dialog != null) {
					dialog.cancel();
				}
				break;
			// Hides the list and shows img_layout. Used for a non-zero code and when no member is
			// signed in.
			case ACTIVE_ERROR:
				if (dialog != null) {
					dialog.cancel();
				}
				mPullRefreshScrollView.onRefreshComplete();
				actListView.setVisibility(View.GONE);
				text.setVisibility(View.GONE);
				img_layout.setVisibility(View.VISIBLE);

				break;
			// Same end state as ACTIVE_ERROR, plus an error toast.
			case ACTIVE_NULL_ERROR:
				if (dialog != null) {
					dialog.cancel();
				}
				mPullRefreshScrollView.onRefreshComplete();
				text.setVisibility(View.VISIBLE);
				actListView.setVisibility(View.GONE);
				text.setVisibility(View.GONE);
				img_layout.setVisibility(View.VISIBLE);
				Util.toastMessage(getApplicationContext(),
						getResources().getString(R.string.shop_error),
						Toast.LENGTH_SHORT);
				break;
			// Posted 5000 ms after a finger leaves the banner. Reloads the same animations a
			// backward fling uses and resumes auto flipping.
			case MSG_RESTART_FLIPPER:
				if (dialog != null) {
					dialog.cancel();
				}
				// 广告部分
				mAdFlipper.setInAnimation(AnimationUtils.loadAnimation(
						MyActivityActivity.this, R.anim.translate_in));
				mAdFlipper.setOutAnimation(AnimationUtils.loadAnimation(
						MyActivityActivity.this, R.anim.translate_out));
				mAdFlipper.startFlipping();
				break;
			// Ad request failed: shows a toast, then continues to the activity request the same
			// way MSG_HANDLE_AD_DATA does, keeping the old banner.
			case MSG_ERROR:
				if (dialog != null) {
					dialog.cancel();
				}
				Util.toastMessage(getApplicationContext(), getResources()
						.getString(R.string.shop_error), Toast.LENGTH_SHORT);
				// A member id of 0 counts as not signed in and routes to ACTIVE_ERROR.
				if (userInfo != null && userInfo.getMemberId() != 0) {
					Logger.e("tag",
							"=============================MSG_ERROR");
					// A new dialog replaces the cancelled one; activeRunnable and its result cases
					// cancel it.
					dialog = Util.onCreateDialog(0,
							MyActivityActivity.this, "正在获取活动信息...");
					dialog.show();
					new Thread(activeRunnable).start();
				} else {
					mHandler.sendEmptyMessage(ACTIVE_ERROR);
				}
				break;
			case MSG_HANDLE_AD_DATA:
				if (dialog != null) {
					dialog.cancel();
				}
				// Rebuilds the banner from the ads field that mHttpRunnable just replaced, then
				// loads the activity list.
				refreshAdData();
				if (userInfo != null && userInfo.getMemberId() != 0) {
					Logger.e("tag",
							"=============================MSG_HANDLE_AD_DATA");
					dialog = Util.onCreateDialog(0,
							MyActivityActivity.this, "正在获取活动信息...");
					dialog.show();
					new Thread(activeRunnable).start();
				} else {
					mHandler.sendEmptyMessage(ACTIVE_ERROR);
				}
				break;

			case MSG_REFRESH_AD:
				break;
			}

		};
	};

// ************************************My
// active**************************************************

	class MyActivityAdapter extends BaseAdapter {
		private UserDataControl udc;
		/**
		 * Read once in the constructor, so a login made after the list is shown is only seen by
		 * the next adapter.
		 */
		private User userInfo;
		private List<MyActivity> list;
		private int item;
		private LayoutInflater inflater;
		private Activity context;
		/**
		 * Shared scratch holder, reassigned in every getView call to the holder of that position's
		 * view.
		 */
		private ViewHolder viewHolder = null;
		/**
		 * The convertView passed in is ignored. Each position is inflated once per adapter, which
		 * keeps its appended bottom rows from being added twice.
		 */
		private HashMap<Integer, View> lmap = new HashMap<Integer, View>(); // 按位置缓存的条目视图
		private ImageLoader mImageLoader;

		public MyActivityAdapter(Context context, int item,
				List<MyActivity> list) {
			// The cast requires an Activity context; context.startActivity opens the buy, detail
			// and login screens.
			this.context = (Activity) context;
			udc = new UserDataControl(context);
			userInfo = udc.getCurrentUser();
			this.list = list;
			this.item = item;
			inflater = LayoutInflater.from(context);
			mImageLoader = new ImageLoader(context);

		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {

			return super.getItemViewType(position);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// The first visit to a position inflates the row, binds its fixed parts and appends
			// bottom rows. Later visits take the cached view and holder, and only the code after
			// this block runs again.
			if (lmap.get(position) == null) {
				convertView = LayoutInflater.from(context).inflate(item, null);

				viewHolder = new ViewHolder();
				viewHolder.img = (ImageView) convertView
						.findViewById(R.id.active_image);
				viewHolder.active_image_type = (ImageView) convertView
						.findViewById(R.id.active_image_type);
				viewHolder.active_image_coupons = (ImageView) convertView
						.findViewById(R.id.active_image_coupons);
				viewHolder.active_text = (TextView) convertView
						.findViewById(R.id.active_text);
				viewHolder.isused = (TextView) convertView
						.findViewById(R.id.isused);
				viewHolder.topdiscount_num = (TextView) convertView
						.findViewById(R.id.topdiscount_num);
				viewHolder.discount_num = (TextView) convertView
						.findViewById(R.id.discount_num);
				viewHolder.help_num = (TextView) convertView
						.findViewById(R.id.help_num);
				viewHolder.active_time = (TextView) convertView
						.findViewById(R.id.active_time);
				viewHolder.active_text = (TextView) convertView
						.findViewById(R.id.active_text);
				viewHolder.seeactivity = (TextView) convertView
						.findViewById(R.id.seeactivity);
				viewHolder.sharelayout = (LinearLayout) convertView
						.findViewById(R.id.sharelayout);
				viewHolder.discountlayout = (LinearLayout) convertView
						.findViewById(R.id.discountlayout);
				viewHolder.bottom_body = (LinearLayout) convertView
						.findViewById(R.id.bottom_body);

				convertView.setTag(viewHolder);
				lmap.put(position, convertView);
				// A non-null discount adds one bottom2 row; otherwise discountlayout is hidden.
				if (list.get(position).getNowDiscount() != null) {
					viewHolder.discount_num.setText(list.get(position)
							.getNowDiscount());

					viewHolder.view = inflater.inflate(
							R.layout.home_myactive_item_bottom2, null);
					viewHolder.item2_discount_num = (TextView) viewHolder.view
							.findViewById(R.id.item2_discount_num);
					viewHolder.item2_discount_num.setText(list.get(position)
							.getNowDiscount());
					// exchange_num is looked up and filled only when a coupon count is present.
					if (list.get(position).getQuanNum() != null) {
						viewHolder.exchange_num = (TextView) viewHolder.view
								.findViewById(R.id.exchange_num);
						viewHolder.exchange_num.setText(list.get(position)
								.getQuanNum());
					}
					// Bottom rows are five sixths of the screen width, centred; e.g. 1080 / 6 * 5
					// = 900 px.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							screenWidth / 6 * 5,
							LinearLayout.LayoutParams.MATCH_PARENT);

					params.gravity = Gravity.CENTER;
					viewHolder.view.setLayoutParams(params);
					viewHolder.bottom_body.addView(viewHolder.view);
				} else {
					viewHolder.discountlayout.setVisibility(View.GONE);
				}

				// A non-null cash value adds a bottom3 row on its own, so a row can carry both a
				// discount row and a cash row.
				if (list.get(position).getNowMoney() != null) {
					viewHolder.view = inflater.inflate(
							R.layout.home_myactive_item_bottom3, null);
					viewHolder.cash = (TextView) viewHolder.view.findViewById(R.id.cash);
					viewHolder.cash
							.setText(list.get(position).getNowMoney());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							screenWidth / 6 * 5,
							LinearLayout.LayoutParams.MATCH_PARENT);
					params.gravity = Gravity.CENTER;
					viewHolder.view.setLayoutParams(params);
					viewHolder.bottom_body.addView(viewHolder.view);
				}

				// One bottom1 row per product, in list order, each with image, name, text, prices
				// and buy button.
				if (list.get(position).getProduckList() != null) {
					for (int i = 0; i < list.get(position).getProduckList()
							.size(); i++) {
						viewHolder.view = inflater.inflate(
								R.layout.home_myactive_item_bottom1, null);
						viewHolder.itembom_more = (LinearLayout) viewHolder.view
								.findViewById(R.id.itembom_more);
						viewHolder.itembom_moreimg = (ImageView) viewHolder.itembom_more
								.findViewById(R.id.itembom_moreimg);

						viewHolder.itembom_img = (ImageView) viewHolder.view
								.findViewById(R.id.itembom_img);
						mImageLoader.DisplayImage(
								list.get(position).getProduckList().get(i)
										.getImage(), viewHolder.itembom_img,
								false);

						viewHolder.produckname = (TextView) viewHolder.view
								.findViewById(R.id.produckname);
						viewHolder.produckname
								.setText(list.get(position).getProduckList()
										.get(i).getProduckName());
						viewHolder.produckword = (TextView) viewHolder.view
								.findViewById(R.id.produckword);
						viewHolder.produckword.setText(list.get(position)
								.getProduckList().get(i).getProduckWord());
						viewHolder.itembom_nowprice = (TextView) viewHolder.view
								.findViewById(R.id.itembom_nowprice);
						// An empty actual price shows ??? instead of a price with the ￥ sign.
						if (list.get(position).getProduckList().get(i)
								.getActualPrice().equals("")) {
							viewHolder.itembom_nowprice.setText("???");
						} else {
							viewHolder.itembom_nowprice.setText("￥"
									+ list.get(position).getProduckList().get(i)
											.getActualPrice());
						}
						viewHolder.itembom_originalprice = (TextView) viewHolder.view
								.findViewById(R.id.itembom_originalprice);
						viewHolder.itembom_originalprice.setText("￥"
								+ list.get(position).getProduckList().get(i)
										.getOrig());
						// Copied to a final local so the click listener keeps this product's
						// index.
						final int index = i;
						viewHolder.itembom_buynow = (ImageView) viewHolder.view
								.findViewById(R.id.itembom_buynow);
						// Status 3 greys the buy button and attaches no listener. Any other status
						// opens BuyOrderActivity with the whole activity and this product's index.
						if (list.get(position).getActivityStatus().equals("3")) {
							viewHolder.itembom_buynow.setImageResource(R.drawable.buynow_gray);
						} else {
							viewHolder.itembom_buynow.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context, BuyOrderActivity.class);
									intent.putExtra("activity", list.get(position));
									intent.putExtra("position", index);
									context.startActivity(intent);
								}
							});
						}

						viewHolder.bottom_body.addView(viewHolder.view);
					}
				}
			} else {
				convertView = lmap.get(position);
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Runs on every call. For types 1, 2 and 4, statuses 1 and 2 pick their own images and
			// any other status gets end_bg. For type 3 only status 3 gets end_bg, and other
			// statuses leave the image as it was. An unknown type changes nothing.
			if (list.get(position).getActivityType().equals("1")) {
				if (list.get(position).getActivityStatus().equals("1")) {
					viewHolder.active_image_type.setImageDrawable(context
							.getResources().getDrawable(R.drawable.conductimg_bg));
				} else if (list.get(position).getActivityStatus().equals("2")) {
					viewHolder.active_image_type.setImageDrawable(context
							.getResources().getDrawable(R.drawable.purchase_bg));
				} else {
					viewHolder.active_image_type.setImageDrawable(context
							.getResources().getDrawable(R.drawable.end_bg));
				}
			}

			else if (list.get(position).getActivityType().equals("2")) {
				if (list.get(position).getActivityStatus().equals("1")) {
					viewHolder.active_image_type.setImageDrawable(context
							.getResources().getDrawable(R.drawable.conductimg_bg));
				} else if (list.get(position).getActivityStatus().equals("2")) {
					viewHolder.active_image_type.setImageDrawable(context
							.getResources().getDrawable(R.drawable.purchase_bg));
				} else {
					viewHolder.active_image_type.setImageDrawable(context
							.getResources().getDrawable(R.drawable.end_bg));
				}
			}

			else if (list.get(position).getActivityType().equals("3")) {
				if (list.get(position).getActivityStatus().equals("1")) {
					viewHolder.active_image_type.setImageDrawable(context
							.getResources().getDrawable(R.drawable.conductimg_bg));
				} else if (list.get(position).getActivityStatus().equals("2")) {
					viewHolder.active_image_type.setImageDrawable(context
							.getResources().getDrawable(R.drawable.purchase_bg));
				} else if (list.get(position).getActivityStatus().equals("3")) {
					viewHolder.active_image_type.setImageDrawable(context
							.getResources().getDrawable(R.drawable.end_bg));
				}
			}

			else if (list.get(position).getActivityType().equals("4")) {
				if (list.get(position).getActivityStatus().equals("1")) {
					viewHolder.active_image_type.setImageDrawable(context
							.getResources().getDrawable(R.drawable.conductimg_bg));
				} else if (list.get(position).getActivityStatus().equals("2")) {
					viewHolder.active_image_type.setImageDrawable(context
							.getResources().getDrawable(R.drawable.purchase_bg));
				} else {
					viewHolder.active_image_type.setImageDrawable(context
							.getResources().getDrawable(R.drawable.end_bg));
				}
			}
			mImageLoader.DisplayImage(list.get(position).getPicture(),
					viewHolder.img, false);

			// Alpha 100 out of 255 makes the name's background partly transparent.
			viewHolder.active_text.getBackground().setAlpha(100);
			viewHolder.active_text.setText(list.get(position).getActivityName());
			viewHolder.active_time.setText("活动截止日期:"
					+ list.get(position).getEndTime());

			// A missing helper count shows 0.
			if (list.get(position).getNowZhuLiPeople() != null) {
				viewHolder.help_num.setText(list.get(position)
						.getNowZhuLiPeople());
			} else {
				viewHolder.help_num.setText("0");
			}

			// 优惠券类型
			if (list.get(position).getNowDiscount() != null) {
				// Discount badge: isUsed 0 and 1 each pick a drawable and label, and the value
				// shows as 8折 for a discount of 8. An empty discount or any other isUsed value
				// hides the badge.
				if (!list.get(position).getNowDiscount().equals("")) {
					viewHolder.active_image_coupons.setVisibility(View.VISIBLE);
					if (list.get(position).getIsUsed().equals("0")) {
						viewHolder.active_image_coupons
								.setImageDrawable(context.getResources()
										.getDrawable(R.drawable.coupons_canused));
						viewHolder.isused.setText("可使用");
						viewHolder.topdiscount_num.setText(list.get(position)
								.getNowDiscount() + "折");
					} else if (list.get(position).getIsUsed().equals("1")) {
						viewHolder.active_image_coupons
								.setImageDrawable(context.getResources()
										.getDrawable(R.drawable.coupons_isused));

						viewHolder.topdiscount_num.setText(list.get(position)
								.getNowDiscount() + "折");

						viewHolder.isused.setText("已使用");
					} else {
						viewHolder.active_image_coupons.setVisibility(View.GONE);
					}

				} else {
					viewHolder.active_image_coupons.setVisibility(View.GONE);
				}

			} else if (list.get(position).getNowMoney() != null) {
				// Reached only when the discount is null and a cash value is present; e.g. 20
				// shows as 20元.
				viewHolder.active_image_coupons.setVisibility(View.VISIBLE);
				viewHolder.active_image_coupons.setImageDrawable(context
						.getResources().getDrawable(R.drawable.coupons_get));
				viewHolder.isused.setText("已获得");
				viewHolder.topdiscount_num.setText(list.get(position)
						.getNowMoney() + "元");
			} else {
				viewHolder.active_image_coupons.setVisibility(View.GONE);
			}

			// The position goes in the tag so that one shared listener can find the item.
			viewHolder.seeactivity.setOnClickListener(click);
			viewHolder.seeactivity.setTag(position);
			viewHolder.sharelayout.setOnClickListener(click);
			viewHolder.sharelayout.setTag(position);
			viewHolder.img.setTag(position);
			viewHolder.img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					// Opening the product page needs a non-zero member id, and activityId must
					// parse as an int.
					if (userInfo != null && userInfo.getMemberId() != 0) {

						Intent intent = new Intent(context,
								ShopProduckInfoActivity_.class);
						intent.putExtra("activeId", Integer.parseInt(list.get(
								pos).getActivityId()));
						context.startActivity(intent);
					} else {
						Util.toastMessage(context, "请先登录!", Toast.LENGTH_SHORT);
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}

				}

			});

			return convertView;
		}

		/**
		 * Shared by every row's detail link and share area. It tells them apart by view id and
		 * takes the position from the tag.
		 */
		private OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View view) {
				int pos = (Integer) view.getTag();
				switch (view.getId()) {
				case R.id.seeactivity:
					// This path checks the token, not the member id that the image click checks.
					if (userInfo != null && userInfo.getToken() != null) {
						// Without a detail URL nothing happens.
						if (list.get(pos).getActivityDetailUrl() != null) {
							MoveWebBrowserAcitivity("查看活动",
									list.get(pos).getActivityDetailUrl());
						}
					} else {
						Util.toastMessage(context, "请先登录!", Toast.LENGTH_SHORT);
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}

					break;
				case R.id.sharelayout:
					// Sharing is refused with a toast when the status is 3.
					if (!list.get(pos).getActivityStatus().equals("3")) {
						if (userInfo != null && userInfo.getToken() != null) {
							// Share details are written to static Constants fields, so each share
							// overwrites the values left by the previous one. Platforms and
							// content are set before shareUp opens the panel.
							Constants.DEFUAL_SHAREURL = list.get(pos)
									.getShareUrl();
							Constants.SHARE_TITLE = list.get(pos)
									.getShareName();
							Constants.SHARE_CONTENT = list.get(pos)
									.getShareWord();
							Constants.SHARE_IMAGE = list.get(pos)
									.getShareImage();

							share.configPlatforms(MyActivityActivity.this,
									Constants.DEFUAL_SHAREURL);
							share.setShareContent(MyActivityActivity.this,
									Constants.DEFUAL_SHAREURL);
							shareUp();
						} else {
							Util.toastMessage(context, "请先登录!", Toast.LENGTH_SHORT);
							Intent intent = new Intent(context,
									LoginActivity.class);
							context.startActivity(intent);
						}
					} else {
						Util.toastMessage(context, "活动已结束", Toast.LENGTH_SHORT);
					}

					break;
				}

			}
		};

		/**
		 * Views of one row, stored in its tag. The bottom-row fields point at whichever bottom row
		 * was inflated last.
		 */
		class ViewHolder {
			private ImageView img;//活动图片
			private ImageView active_image_type;//活动状态图片
			private ImageView active_image_coupons;//优惠券状态图片
			private TextView active_text;//活动名称
			private TextView help_num;//助力人数
			private TextView isused;//优惠券是否使用
			private TextView cash;//现金
			private TextView topdiscount_num;//右上角标记的优惠券状态
			private TextView discount_num;//优惠券折扣
			private TextView active_time;//活动截止日期
			private TextView seeactivity;//查看活动
			private LinearLayout sharelayout;//分享
			private LinearLayout discountlayout;//优惠券的布局
			private TextView item2_discount_num;
			private TextView exchange_num;
			private TextView produckname;
			private TextView produckword;
			private TextView itembom_nowprice;
			private TextView itembom_originalprice;
			private ImageView itembom_img;
			private LinearLayout itembom_more;
			private ImageView itembom_moreimg;
			private ImageView itembom_buynow;
			private LinearLayout bottom_body;
			private View view;
		}

	}

	/**
	 * One share helper for the whole activity; its mController is configured before each share.
	 */
	private ShareUtils share = new ShareUtils();

	/**
	 * Limits the panel to WEIXIN and WEIXIN_CIRCLE, then opens it. The share click sets the URL
	 * and content before calling this.
	 */
	void shareUp() {
		share.mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE);
		share.mController.openShare(MyActivityActivity.this, false);

	}

	/**
	 * Opens ActivityWebActivity with the same KEY_URL and title extras that onSingleTapUp gives
	 * WebActivity.
	 */
	void MoveWebBrowserAcitivity(String title, String url) {
		Intent intent = new Intent();
		intent.setClass(this, ActivityWebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_URL", url);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.v("tag", "onPause");
	}

	/**
	 * Time of the last back press that showed the exit hint; 0 means there has been none yet.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A back press more than 2000 ms after the last hint shows the hint again. For
			// example, presses at 10000 and 11500 ms are 1500 ms apart, so the second one goes to
			// the home screen.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastView toast = new ToastView(getApplicationContext(),
						"再按一次退出程序");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				exitTime = System.currentTimeMillis();
			} else {
				ToastView.cancel();
				// Goes to the launcher instead of finishing, so this activity stays in its task.
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
			}

			// Consumed in both cases so the default back handling does not finish the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
