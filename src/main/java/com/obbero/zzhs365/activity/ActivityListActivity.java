/*
 * Shows a paged list of activity shops, fetched from the server by activity type and the user's
 * location, under a flipping ad banner. Pull-down refresh and footer "more" both run moreData on a
 * worker thread, store the result in the shared response field, and post a message to mUIHandler,
 * which rebuilds the adapter on the main thread and sets pageNum to the number of rows now held.
 * The banner is built from the ad list passed in the starting intent. Touches on the banner pause
 * auto-flipping, flings page through the ads, and a single tap on an ad opens its target link in
 * WebActivity.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.adapter.HotProduckAdapter;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.Shop;
import com.obbero.zzhs365.api.request.ActivityListRequest;
import com.obbero.zzhs365.api.response.ShopListResponse;
import com.obbero.zzhs365.data.AdEntity;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.ImageLoader;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.PullDownView;
import com.obbero.zzhs365.view.TitleBarView;

import java.util.ArrayList;

public class ActivityListActivity extends TitleActivity implements GestureDetector.OnGestureListener,PullDownView.OnPullDownListener{
	private PullDownView mPullDownView;
	private ListView mListView;
	private HotProduckAdapter mAdapter;
	/**
	 * Backing rows for the adapter; a refresh swaps in a new list object, while a "more" appends
	 * to the current one.
	 */
	private ArrayList<Shop> shopList = new ArrayList<Shop>();
	private Zzhs365Application application;
	/**
	 * Last server reply, written by the worker thread in onRefresh or onMore and read by
	 * mUIHandler after the message that thread posts; null means the request threw
	 * HttpApiException.
	 */
	private ShopListResponse response;
	private ImageLoader imageLoader;
	private TitleBarView mTitleBar;
	private String typeId;
	private TextView textNoMore;
	/**
	 * Ads handed over in the intent extra "adList"; refreshAdData builds one banner image per
	 * entry.
	 */
	private ArrayList<AdEntity> list;
	private GestureDetector mGestureDetector;
	/**
	 * Ad image last touched; its tag is the AdEntity that a single tap opens.
	 */
	private View mClickedView;
	private ViewFlipper mCurrentFlipper, mAdFlipper;
	/**
	 * Fling thresholds: a swipe must cover more than 100 px horizontally at over 200 px/s to
	 * change the ad.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
    private static final int FLING_MIN_VELOCITY = 200;
    /**
     * Delay in milliseconds before auto-flipping resumes after the finger lifts from the banner.
     */
    private static final int MSG_DELAY = 5000;
    private static final int MSG_RESTART_FLIPPER = 0;
    private static final int MSG_REFRESH_AD = 2;
    private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private int activityType;
	/**
	 * Runs on the main thread to apply a fetched page; its message codes are separate from
	 * mHandler's, so equal values do not clash.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case WHAT_DID_REFRESH:
				// A null reply with nothing yet shown hides the list and shows the busy text in
				// its place; if rows already exist they stay, and only the toast appears because
				// textNoMore remains hidden.
				if (response==null) {
					if (shopList.isEmpty()) {
						// 数据为空时显示 无数据 的界面
						mPullDownView.setVisibility(View.GONE);
						textNoMore.setVisibility(View.VISIBLE);
					}
					textNoMore.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(ActivityListActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}else{
					// Only code 0 with a result counts as success; any other reply shows the
					// server's message instead.
					if (response.getCode() == 0
							&&response.getResult()!=null) {
						mPullDownView.setVisibility(View.VISIBLE);
						textNoMore.setVisibility(View.GONE);
						if(response.getResult() != null){
							// A refresh replaces the whole list with the first page, so after this
							// step shopList holds only what the server returned.
							shopList = response.getResult();
							mAdapter = new HotProduckAdapter(ActivityListActivity.this,
									R.layout.activity_like_item, shopList);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					}else {
						if (shopList.isEmpty()) {
							// 数据为空时显示 无数据 的界面
							mPullDownView.setVisibility(View.GONE);
							textNoMore.setVisibility(View.VISIBLE);
						}
						textNoMore.setText(response.getMsg());
						Util.toastMessage(ActivityListActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					}
					
				}
				// pageNum becomes the row count rather than a page index, and it is sent as the
				// page number on the next request: a refresh returning 10 rows sets it to 10, so
				// the next "more" sends pageNum 10.
				pageNum = shopList.size();
				break;
			case WHAT_DID_MORE:// 加载更多
				if (response==null) {
					if (shopList.isEmpty()) {
						// 数据为空时显示 无数据 的界面
						mPullDownView.setVisibility(View.GONE);
						textNoMore.setVisibility(View.VISIBLE);
					}
					textNoMore.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(ActivityListActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}else{
					if (response.getCode() == 0
							&&response.getResult()!=null) {
						mPullDownView.setVisibility(View.VISIBLE);
						textNoMore.setVisibility(View.GONE);
						if(response.getResult() != null){
							// The next page is added to the rows already shown.
							shopList.addAll(response.getResult());
							
							mAdapter = new HotProduckAdapter(ActivityListActivity.this,
									R.layout.activity_like_item, shopList);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							mListView.setSelection(mListView.getBottom());
						}
					}else {
						if (shopList.isEmpty()) {
							// 数据为空时显示 无数据 的界面
							mPullDownView.setVisibility(View.GONE);
							textNoMore.setVisibility(View.VISIBLE);
						}
						textNoMore.setText(response.getMsg());
						Util.toastMessage(ActivityListActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					}
					
				}
				pageNum = shopList.size();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_shop);
		Zzhs365Application.getInstance().addActivity(this);
		init();
	}

	void init() {
		application = (Zzhs365Application) getApplicationContext();
		imageLoader = new ImageLoader(this);
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		textNoMore = (TextView) findViewById(R.id.text);
		// Type defaults to 1 when the extra is absent; 1 selects the discount title and any other
		// value selects the other title, and the value is also sent to the server.
		activityType = getIntent().getIntExtra("type", 1);
		mTitleBar.setTitle((1 ==activityType)?"疯狂折扣卷":"在线抢钱");
		typeId = getIntent().getStringExtra("typeId");
		list = (ArrayList<AdEntity>) getIntent().getSerializableExtra("adList");
		Logger.v("tag","list:"+list.size());
		// initAd must run before the MSG_REFRESH_AD message is handled, because refreshAdData uses
		// the flipper and gesture detector that initAd sets up.
		initAd();
		mHandler.sendEmptyMessage(MSG_REFRESH_AD);
		mPullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		mPullDownView.setOnPullDownListener(this);
		
		mListView = mPullDownView.getListView();
		
		// An adapter over the still-empty list is attached at once; the first fetch, started by
		// onRefresh below, replaces it.
		mAdapter = new HotProduckAdapter(this, R.layout.activity_like_item, shopList);
		mListView.setAdapter(mAdapter);
		mPullDownView.enableAutoFetchMore(true, 1);
		mPullDownView.setHideFooter();
		mPullDownView.setShowFooter();
		mPullDownView.setHideHeader();
		mPullDownView.setShowHeader();
		onRefresh();
	}
	

	@Override
	public void onRefresh() {
		// A refresh starts again from the first row.
		pageNum = 0;
		// Network work runs off the main thread; the list UI only changes in mUIHandler once the
		// posted message arrives.
		new Thread(new Runnable() {
			@Override
			public void run() {
				response = moreData();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
                msg.sendToTarget();
                mPullDownView.RefreshComplete();
			}
		}).start();
	}

	@Override
	public void onMore() {
		// Unlike onRefresh, this leaves pageNum as the handler last set it, so it asks for rows
		// after those already held.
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
	private long exitTime = 0L;
	private int pageNum = 0;
	/**
	 * Builds and sends one list request. Latitude and longitude fall back to Constants.LAT and
	 * Constants.LON when the application has no location. On HttpApiException it returns null,
	 * which the handler reports as a busy server.
	 */
	private ShopListResponse moreData(){
		ActivityListRequest request = new ActivityListRequest();
		String lat = Constants.LAT,lng = Constants.LON;
		if (application.getMyLocation()!=null) {
			lat = application.getMyLocation().getLatitude()+"";
		}
		if (application.getMyLocation()!=null) {
			lng = application.getMyLocation().getLongitude()+"";
		}
		request.setLat(lat);
		request.setLng(lng);
		request.setCityId(Constants.CITY_DEFAL+"");
		request.setPageNum(pageNum + "");
		request.setPageCount(Constants.PAGE_COUNT + "");
		request.setActivityType(activityType+"");
		try {
			response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
		} catch (HttpApiException e) {
			e.printStackTrace();
			return null;
		}
		return response;
	}
	
	

	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}


	

	// Activity结束后的操作
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	/**
	 * Back finishes the activity on key down and consumes the event; other keys get the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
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
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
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
	
	/**
	 * Drives the ad banner on the main thread: MSG_RESTART_FLIPPER resumes auto-flipping after a
	 * touch, and MSG_REFRESH_AD rebuilds the ad views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESTART_FLIPPER:
				mAdFlipper.setInAnimation(AnimationUtils.loadAnimation(ActivityListActivity.this, R.anim.translate_in));
				mAdFlipper.setOutAnimation(AnimationUtils.loadAnimation(ActivityListActivity.this, R.anim.translate_out));
				mAdFlipper.startFlipping();
				break;
			case MSG_REFRESH_AD:
				refreshAdData();
				break;
			}
		}
	};
	
	/**
	 * True when the banner holds only the placeholder; this stops the touch handler from
	 * rescheduling auto-flip.
	 */
	private boolean isSingleAd = false;
	/**
	 * @Title: refreshAdData
	 * @Description: 设置广告数据
	 */
	private void refreshAdData() {
		// Clears the flipper and adds one full-size ImageView per ad, each tagged with its
		// AdEntity and feeding touches to the gesture detector. The resource banner, scaled to
		// screen width, is shown if loading an ad image throws. With no ads, a single placeholder
		// tagged with an empty AdEntity is shown and flipping stops.
		ArrayList<AdEntity> ads = list;
		mAdFlipper.removeAllViews();
		Bitmap tmpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banner);
		tmpBitmap = scaleBitmap(tmpBitmap);
		
		if (ads.size() > 0) {
			for (int i = 0; i < ads.size(); i++) {
				ImageView tmpImageView = new ImageView(ActivityListActivity.this);
				tmpImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				tmpImageView.setTag(ads.get(i));
				tmpImageView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						mClickedView = v;
						return mGestureDetector.onTouchEvent(event);
					}
				});
				
				try {
					imageLoader.DisplayImage(ads.get(i).getImgUrl(), tmpImageView, false);
				} catch (Exception e) {
					tmpImageView.setImageBitmap(tmpBitmap);
				}
				
				ViewGroup.LayoutParams tmpLp = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
				mAdFlipper.addView(tmpImageView, tmpLp);
				
				mAdFlipper.startFlipping();
				
				isSingleAd = false;
			}
		} else {
			ImageView tmpImageView = new ImageView(ActivityListActivity.this);
			tmpImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			tmpImageView.setTag(new AdEntity());
			tmpImageView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mClickedView = v;
					return mGestureDetector.onTouchEvent(event);
				}
			});
			tmpImageView.setImageBitmap(tmpBitmap);
			mAdFlipper.addView(tmpImageView);
			
			mAdFlipper.stopFlipping();
			
			isSingleAd = true;
		}
	}
	
	/**
	 * 调整广告图片
	 * @param bitmap
	 * @return
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
		float width = bitmap.getWidth();
		float height =bitmap.getHeight();
		int newHeight = 0, newWidth = 0;
		//计算缩放比例
		newWidth = Util.getDeviceWidth();
		// Keeps the aspect ratio at device width: a 640x200 image on a 1080 px screen gives
		// 1080/640*200 = 337.5, truncated to 337.
		newHeight = (int) (newWidth/width * height);
		return Bitmap.createScaledBitmap(bitmap, newWidth,newHeight , false);
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		Intent intent = new Intent();
		// Only a touch on an ad image sets mClickedView, and onFling sets it back to null.
		if (mClickedView != null) {
			Logger.v("tag", "点击了广告");
			AdEntity tmpAd = (AdEntity) mClickedView.getTag();
			String tmpUrl = tmpAd.getTargetUrl();
			String tmpTitle = tmpAd.getTitle();
			intent.setClass(getApplicationContext(), WebActivity.class);
			Bundle args = new Bundle();
			args.putString("KEY_URL", tmpUrl);
			args.putString("title", tmpTitle);
			intent.putExtras(args);
			startActivity(intent);
		}
		
		return false;
	}
	
	/**
	 * @Title: initAd
	 * @Description: 广告初始化
	 */
	private void initAd() {
		mAdFlipper = (ViewFlipper) findViewById(R.id.service_shop_ad_flipper);
		mGestureDetector = new GestureDetector(this, this);
		mAdFlipper.setLongClickable(true);
		mAdFlipper.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				// Remembers which flipper was touched so onFling pages that one.
				mCurrentFlipper = (ViewFlipper) v;

		        // Lifting the finger schedules auto-flip to resume after MSG_DELAY, unless only
		        // the placeholder is shown. Any other touch action cancels a pending restart and
		        // stops flipping, so the banner holds still while it is touched.
		        if (event.getAction() == MotionEvent.ACTION_UP) {
		            if (!isSingleAd) {
		            	mHandler.sendEmptyMessageDelayed(MSG_RESTART_FLIPPER, MSG_DELAY);
		            }
		        } else {
		            mHandler.removeMessages(MSG_RESTART_FLIPPER);
		            mAdFlipper.stopFlipping();
		        }
		        
				return mGestureDetector.onTouchEvent(event);
			}
		});
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		// With fewer than two ads there is nothing to page to.
		if (mCurrentFlipper != null && mCurrentFlipper.getChildCount() < 2) 
			return false;
		
		// A right-to-left swipe shows the next ad and a left-to-right swipe shows the previous
		// one. For example, moving from x=400 to x=250 at 300 px/s covers 150 px leftward, which
		// passes both thresholds, so showNext runs.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			mCurrentFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_in_form_left));
			mCurrentFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_out_from_left));
            mCurrentFlipper.showNext();
        } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
        	mCurrentFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_in));
        	mCurrentFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_out));
        	mCurrentFlipper.showPrevious();
        }        
		
		mClickedView = null;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

}
