/*
 * Shows a pull-to-refresh list of shops fetched over HTTP. The list can be filtered by area,
 * category and sort order chosen in a popup picker, and a flipping banner of ads passed in by the
 * starting Intent sits above it. onRefresh and onMore run moreData on a worker thread, which
 * stores the reply in the shared response field and posts a message. mUIHandler then replaces or
 * extends shopList and sets pageNum to the number of shops held. Picker clicks set cityId,
 * regionId, totalTypeId, typeId and orderRule, clear the list and call onRefresh. The banner is
 * built through mHandler, and touches and flings pause, step and restart it.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.adapter.ShopListAdapter;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.Shop;
import com.obbero.zzhs365.api.request.ShopListRequest;
import com.obbero.zzhs365.api.response.ShopListResponse;
import com.obbero.zzhs365.data.AdEntity;
import com.obbero.zzhs365.data.City;
import com.obbero.zzhs365.data.Regions;
import com.obbero.zzhs365.data.SecondType;
import com.obbero.zzhs365.data.TotalType;
import com.obbero.zzhs365.datacontrol.CityDataControl;
import com.obbero.zzhs365.datacontrol.ProvinceDataControl;
import com.obbero.zzhs365.datacontrol.TotalTypeDataControl;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.ImageLoader;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.utils.ValuePicker;
import com.obbero.zzhs365.view.PullDownView;
import com.obbero.zzhs365.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own gesture listener for the ad banner and as the pull-down listener of
 * mPullDownView, which calls onRefresh and onMore.
 */
public class ShopListActivity extends TitleActivity implements
		GestureDetector.OnGestureListener, PullDownView.OnPullDownListener {
	private ShopListAdapter mAdapter;
	private PullDownView mPullDownView;
	private ListView mListView;
	private TitleBarView mTitleBar;
	/**
	 * Holds the shops shown. A refresh replaces this reference with the reply's list, load-more
	 * appends to it, and the adapter is rebuilt around whichever list it then holds.
	 */
	private ArrayList<Shop> shopList = new ArrayList<Shop>();
	/**
	 * Written on worker threads by moreData and by the Runnables in onRefresh and onMore, then
	 * read by mUIHandler; null means the request threw HttpApiException.
	 */
	private ShopListResponse response;
	// 下拉刷新标示
	private static final int WHAT_DID_REFRESH = 1;
	// 加载更多标示
	private static final int WHAT_DID_MORE = 2;
	// 第一次加载
	private static final int WHAT_DID_LOAD_DATA = 0;
	// 轮播广告
	private ViewFlipper mAdFlipper;
	/**
	 * Shared by the banner and every ad image's touch listener; it calls back onSingleTapUp and
	 * onFling on this activity.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Ad image last touched; onSingleTapUp reads its AdEntity tag, and onFling resets it to null.
	 */
	private View mClickedView;
	/**
	 * Ads from the "adList" extra; refreshAdData shows a single default banner when it is empty.
	 */
	private ArrayList<AdEntity> list;
	// 图片加载类
	private ImageLoader imageLoader;
	private Zzhs365Application application;
	/**
	 * Shown in place of the list, carrying the error text, when a request fails while no shops are
	 * loaded.
	 */
	private TextView textNoMore;

	// 区域-选择对话框按钮
	private Button cityButton;
	// 品类-选择对话框按钮
	private Button typeButton;
	// 排序-选择对话框按钮
	private Button orderButton;
	/**
	 * At most one picker popup is kept; showCity builds a new one only when this is null, so
	 * callers dismiss and null it first.
	 */
	private PopupWindow popupWindow;
	// 下拉页数标示
	private int pageNum;
	/**
	 * Picker inside the popup; dialogClick reads its left and right values as index strings for
	 * the first and second columns.
	 */
	private ValuePicker vpTest;
	// 是否是二级
	private boolean second;
	// 是否是区域
	private boolean isArea;

	/**
	 * Supplies the cities of a province, their regions and the region-id lookup used when an area
	 * is picked.
	 */
	private CityDataControl cdc;
	private ProvinceDataControl pdc;
	/**
	 * Supplies the categories, their sub-categories and the sub-category id lookup used when a
	 * category is picked.
	 */
	private TotalTypeDataControl ttdc;
	/**
	 * City found by the current location's city name, or by a fixed default name when no location
	 * is known; getCityDate lists the cities of its province.
	 */
	private City ct;
	/**
	 * Sub-category filter sent with each request; the top-level category is kept in totalTypeId.
	 */
	private String typeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoping);
		// Registers this activity with the application object, which keeps its own record of open
		// activities.
		Zzhs365Application.getInstance().addActivity(this);
		init();
	}

	void init() {
		application = (Zzhs365Application) this.getApplicationContext();
		imageLoader = new ImageLoader(this);
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		textNoMore = (TextView) findViewById(R.id.text);
		mTitleBar.setTitle("本地" + getIntent().getStringExtra("title"));
		// The "typeId" extra is the top-level category filter; allClear and an area choice reset
		// it to empty.
		this.totalTypeId = getIntent().getStringExtra("typeId");
		list = (ArrayList<AdEntity>) getIntent().getSerializableExtra("adList");
		Logger.v("tag", "list:" + list.size());
		initAd();
		// refreshAdData runs on the main looper after init returns. mHandler is a field
		// initializer, so it already exists when onCreate calls init.
		mHandler.sendEmptyMessage(MSG_REFRESH_AD);
		cdc = new CityDataControl(this);
		pdc = new ProvinceDataControl(this);
		ttdc = new TotalTypeDataControl(this);
		ct = cdc
				.getCity((application.getMyLocation() == null
						|| application.getMyLocation().getCity() == null ? "沈阳市"
						: application.getMyLocation().getCity()));
		mPullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mAdapter = new ShopListAdapter(this, R.layout.activity_like_item,
				shopList);
		mListView.setAdapter(mAdapter);
		mPullDownView.enableAutoFetchMore(true, 1);
		mPullDownView.setHideFooter();
		mPullDownView.setShowFooter();
		mPullDownView.setHideHeader();
		mPullDownView.setShowHeader();
		// Fetches the first page at once, with the intent's top category as the only filter set.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// A refresh asks for the first page again, whose reply replaces the list.
		pageNum = 0;
		// Runs network work off the main thread; the result travels back through the shared
		// response field, and the message makes mUIHandler apply it on the main thread.
		new Thread(new Runnable() {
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
		// Unlike onRefresh, leaves pageNum at the count of shops already held, so the request asks
		// for the shops after them.
		new Thread(new Runnable() {
			public void run() {
				response = moreData();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
				msg.sendToTarget();
				mPullDownView.notifyDidMore();
			}
		}).start();
	}

	/**
	 * Applies worker results on the main thread. On failure, loaded shops stay visible with only a
	 * toast; with none loaded, the list is hidden and textNoMore shows the message.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_REFRESH:// 下拉刷新
				if (response != null) {
					if (response.getCode() == 0 && response.getResult() != null) {
						mPullDownView.setVisibility(View.VISIBLE);
						textNoMore.setVisibility(View.GONE);
						if (response.getResult() != null) {
							shopList = response.getResult();
							mAdapter = new ShopListAdapter(
									ShopListActivity.this,
									R.layout.activity_like_item, shopList);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						if (shopList.isEmpty()) {
							mPullDownView.setVisibility(View.GONE);
							textNoMore.setVisibility(View.VISIBLE);
						}
						textNoMore.setText(response.getMsg());
						Util.toastMessage(ShopListActivity.this,
								response.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					if (shopList.isEmpty()) {
						mPullDownView.setVisibility(View.GONE);
						textNoMore.setVisibility(View.VISIBLE);
					}
					textNoMore.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(ShopListActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				// pageNum is an item offset, not a page index: if a refresh returns 10 shops it
				// becomes 10 and the next onMore sends "10". After a failure it stays at the
				// current count.
				pageNum = shopList.size();
				break;
			case WHAT_DID_LOAD_DATA:// 初次加载
				break;
			case WHAT_DID_MORE:// 加载更多
				if (response != null) {
					if (response.getCode() == 0 && response.getResult() != null) {
						mPullDownView.setVisibility(View.VISIBLE);
						textNoMore.setVisibility(View.GONE);
						if (response.getResult() != null) {
							// The returned page is added to shopList, and the adapter is rebuilt
							// around the longer list.
							shopList.addAll(response.getResult());
							mAdapter = new ShopListAdapter(
									ShopListActivity.this,
									R.layout.activity_like_item, shopList);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							mListView.setSelection(mListView.getBottom());// 设置选中项为最下项
						}
					} else {
						if (shopList.isEmpty()) {
							mPullDownView.setVisibility(View.GONE);
							textNoMore.setVisibility(View.VISIBLE);
						}
						textNoMore.setText(response.getMsg());
						Util.toastMessage(ShopListActivity.this,
								response.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					if (shopList.isEmpty()) {
						mPullDownView.setVisibility(View.GONE);
						textNoMore.setVisibility(View.VISIBLE);
					}
					textNoMore.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(ShopListActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				pageNum = shopList.size();
				break;
			}
		}
	};

	/**
	 * Builds a request from the location and the current filters and runs it synchronously, so it
	 * is only called from the worker threads; returns null on HttpApiException.
	 */
	private ShopListResponse moreData() {
		ShopListRequest request = new ShopListRequest();

		// Without a known location, fixed coordinates from Constants are sent instead.
		String lat = application.getMyLocation() != null ? application
				.getMyLocation().getLatitude() + "" : Constants.LAT;
		String lon = application.getMyLocation() != null ? application
				.getMyLocation().getLongitude() + "" : Constants.LON;
		request.setLat(lat);
		request.setLng(lon);
		// Filters that are not chosen are sent as empty strings, which is the value allClear and
		// the picker handler reset them to; the city is then the current one, CITY_DEFAL.
		request.setCityId("".equals(cityId) ? Constants.CITY_DEFAL + "" : cityId);
		request.setOrderRule(orderRule);
		// Sent as the offset of the first shop wanted, with PAGE_COUNT as the number requested.
		request.setPageNum(pageNum + "");
		request.setPageCount(Constants.PAGE_COUNT + "");
		request.setRegionId(regionId);
		request.setTypeId(typeId);
		request.setTotalTypeId(totalTypeId);
		try {
			response = DefaultHttpApiClient.getDefaulHttpApiClient()
					.executeNew(request);
		} catch (HttpApiException e) {
			e.printStackTrace();
			return null;
		}

		return response;
	}

	/**
	 * Opens the given activity while this one stays on the back stack.
	 */
	private void moveToNoFinish(Class<? extends Activity> clazz) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		this.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		// Dismisses any open picker before finishing, so the popup is not left showing over a
		// finishing activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			ShopListActivity.this.finish();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the picker whenever the activity leaves the foreground; the next filter tap
		// builds a new one.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		Logger.v("tag", "onPause");
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		ShopListActivity.this.finish();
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
	 * Each filter button loads its picker data and opens a fresh popup. Tag 1 is area, 0 is
	 * category and 2 is sort. Dismissing an existing popup first forces showCity to rebuild it
	 * with the right lists.
	 */
	@Override
	public void onClickType(View view) {
		super.onClickType(view);
		switch (view.getId()) {
		case R.id.area_btn:
			Logger.v("tag", "区域");
			getCityDate();
			if (popupWindow == null) {
				showCity(this, view, 1);
			} else {
				popupWindow.dismiss();
				popupWindow = null;
				showCity(this, view, 1);
			}

			break;
		case R.id.type_btn:
			Logger.v("tag", "类别");
			getTypeDate();
			if (popupWindow == null) {
				showCity(this, view, 0);
			} else {
				popupWindow.dismiss();
				popupWindow = null;
				showCity(this, view, 0);
			}

			break;
		case R.id.order_btn:
			Logger.v("tag", "只能排序");
			if (popupWindow == null) {
				showCity(this, view, 2);
			} else {
				popupWindow.dismiss();
				popupWindow = null;
				showCity(this, view, 2);
			}
			break;
		}
	}

	/**
	 * 显示区域、品类或排序的选择弹窗
	 */
	public void showCity(Context activity, View view, int tagNumber) {
		// second and isArea record which picker is open, so dialogClick knows how to read it. Only
		// the sort picker (tag 2) has no second column: it gets an empty map and false.
		if (popupWindow == null) {
			LayoutInflater lay = LayoutInflater.from(activity);
			View shouView = lay.inflate(R.layout.dialog_type, null);
			vpTest = (ValuePicker) shouView.findViewById(R.id.vpTest);
			switch (tagNumber) {
			case 0:
				typeButton = (Button) view;
				second = true;
				isArea = false;
				vpTest.initialize(arrTypes, detailsType, true);
				break;
			case 1:
				cityButton = (Button) view;
				second = true;
				isArea = true;
				vpTest.initialize(arrCitys, detailsCity, true);
				break;
			case 2:
				orderButton = (Button) view;
				second = false;
				vpTest.initialize(orderNames, new HashMap<String, String[]>(),
						false);
				break;
			}
			vpTest.setButtonOnClickListener(dialogClick);
			// Full device width and a third of the device height.
			popupWindow = new PopupWindow(shouView,
					Util.getDeviceWidth(), Util.getDeviceHeight() / 3);
			// 控制小窗口是否可点击，建议setFocusable(true)，
			// 能够获取焦点，否则无法点击
			popupWindow.setFocusable(true);
			// 设置区域外是否可以点击，setOutsideTouchable(true)，会屏蔽掉区域外的点击，
			// 没有地方关闭了小窗口。
			popupWindow.setOutsideTouchable(false);
			// 透明效果
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

			// showAsDropDown()提供的方法均是基于参照Anchor的方式进行窗口定位，

			popupWindow.showAsDropDown(view, Util.getDeviceWidth(), 5);

		} else {
			// Reached only when a popup already exists; it is shown again with its content
			// unchanged.
			popupWindow.showAsDropDown(view, Util.getDeviceWidth(), 5);
		}
	}

	/********************				选择对话框					**********************/

	/**
	 * 清空操作
	 */
	void allClear() {
		// Expects a popup to be open. Resets every filter except orderRule and refetches from the
		// first shop.
		popupWindow.dismiss();
		popupWindow = null;
		totalTypeId = "";
		typeId = "";
		pageNum = 0;
		cityId = "";
		regionId = "";
		shopList.clear();
		onRefresh();
	}

	/********************				品类		**********************/
	private List<City> citys = new ArrayList<City>();
	private List<TotalType> types = new ArrayList<TotalType>();
	private List<SecondType> secoundTyps = new ArrayList<SecondType>();
	private Map<String, String[]> detailsCity = new HashMap<String, String[]>();
	private Map<String, String[]> detailsType = new HashMap<String, String[]>();
	private String[] arrTypes;
	private String[] arrSecondTypes;
	private List<Regions> rs = new ArrayList<Regions>();
	private String[] orderNames = { "全部地区", "离我最近", "销量最高", "折扣最高", "评分最高" };
	private String[] arrCitys;
	private String[] arrRegion;
	private String cityId = "";
	private String regionId = "";
	private String totalTypeId = "";
	private String orderRule = "";

	/**
	 * 进行数据的获取
	 */
	void getTypeDate() {
		// arrTypes[0] is the "全部" entry with no sub-categories, so arrTypes[i] matches types.get(i
		// - 1), an offset dialogClick relies on. With 3 categories, arrTypes has 4 items.
		// detailsType maps each name to its sub-category names, and a repeated name overwrites the
		// earlier entry.
		types = ttdc.getTotalTypes();
		arrTypes = new String[types.size() + 1];
		for (int i = 0; i < types.size() + 1; i++) {
			if (i == 0) {
				arrTypes[i] = "全部";
				arrSecondTypes = new String[0];
			} else {
				arrTypes[i] = types.get(i - 1).getTotalTypeName();
				// 二级级联列表信息
				this.secoundTyps = ttdc.getSecondType(types.get(i - 1)
						.getTotalTypeId());
				arrSecondTypes = new String[this.secoundTyps.size()];
				for (int j = 0; j < this.secoundTyps.size(); j++) {
					arrSecondTypes[j] = this.secoundTyps.get(j)
							.getTypeName();
				}
			}
			this.detailsType.put(arrTypes[i], arrSecondTypes);
		}
	}

	/**
	 * Same layout for the cities of ct's province: arrCitys[0] is "全部区域" with no regions,
	 * arrCitys[i] is citys.get(i - 1), and detailsCity maps each city name to its region names.
	 */
	void getCityDate() {
		citys = cdc.getCityByProId(ct.getProId() + "");
		arrCitys = new String[citys.size() + 1];
		for (int i = 0; i < citys.size() + 1; i++) {
			if (i == 0) {
				arrCitys[i] = "全部区域";
				arrRegion = new String[0];
			} else {
				arrCitys[i] = citys.get(i - 1).getCityName();
				// 二级级联列表信息
				rs = cdc.getRegions(citys.get(i - 1).getCityId() + "");
				arrRegion = new String[rs.size()];
				for (int j = 0; j < rs.size(); j++) {
					arrRegion[j] = rs.get(j).getRegionName();
				}
			}
			this.detailsCity.put(arrCitys[i], arrRegion);
		}
	}

	/**
	 * 设置对话框的按钮监听
	 */
	private View.OnClickListener dialogClick = new View.OnClickListener() {
		// For area and category pickers, a chosen right item applies that filter. A null right
		// value resets the button label and clears all filters only when the left index is 0. The
		// sort picker sets orderRule and then clears the other filters.
		public void onClick(View view) {
			Logger.e("tag", "点击-----");
			if (second) {
				if (vpTest.getRightValue() != null) {
					popupWindow.dismiss();
					popupWindow = null;
					if (isArea) {
						// Left index 3 names citys.get(2); the right index picks a region name
						// from detailsCity, and regionId is looked up by that name.
						String name = citys.get(Integer.parseInt(vpTest
								.getLeftVaue()) - 1).getCityName();
						Logger.v("tag", "查询操作" + name + "and"
								+ detailsCity.get(name)[Integer.parseInt(vpTest.getRightValue())]);
						cityButton.setText(name
								+ "-"
								+ detailsCity.get(name)[Integer.parseInt(vpTest
										.getRightValue())]);
						cityId = citys.get(Integer.parseInt(vpTest.getLeftVaue()) - 1).getCityId();
						regionId = cdc.getRegionsById(detailsCity.get(name)[Integer.parseInt(vpTest
								.getRightValue())]);
						pageNum = 0;
						// Picking an area drops the category filters, so only one kind of filter
						// is active at a time.
						totalTypeId = "";
						typeId = "";
						shopList.clear();
						onRefresh();
					} else {
						String name = types.get(
								Integer.parseInt(vpTest.getLeftVaue()) - 1)
								.getTotalTypeName();
						Logger.v("tag", "查询操作" + name + "and"
								+ detailsType.get(name)[Integer.parseInt(vpTest.getRightValue())]);
						typeButton.setText(name
								+ "-"
								+ detailsType.get(name)[Integer.parseInt(vpTest
										.getRightValue())]);
						totalTypeId = types.get(Integer.parseInt(vpTest.getLeftVaue()) - 1).getTotalTypeId();
						typeId = ttdc.getSecondById(detailsType.get(name)[Integer.parseInt(vpTest
								.getRightValue())], totalTypeId);
						pageNum = 0;
						// Picking a category likewise drops the area filters.
						cityId = "";
						regionId = "";
						shopList.clear();
						onRefresh();
					}
				} else {
					if (isArea) {
						cityButton.setText("区域");
					} else {
						typeButton.setText("类别");
					}
					// With a non-zero left index and no right item chosen, the popup stays open
					// and the filters are kept.
					if (Integer.parseInt(vpTest.getLeftVaue()) == 0) {
						allClear();
					}
				}
				Logger.v("tag", vpTest.getLeftVaue() + "--"
						+ vpTest.getRightValue());
			} else {
				// orderRule is sent as the picker index string "0"–"4", in the same order as
				// orderNames.
				orderRule = vpTest.getLeftVaue();
				switch (Integer.parseInt(orderRule)) {
				case 0:
					orderButton.setText("只能筛选");
					break;
				case 1:
					orderButton.setText("离我最近");
					break;
				case 2:
					orderButton.setText("销量最高");
					break;
				case 3:
					orderButton.setText("折扣最高");
					break;
				case 4:
					orderButton.setText("评分最高");
					break;
				}
				// allClear keeps orderRule, so the new sort applies to the refetch while area and
				// category filters are dropped.
				allClear();
				Logger.v("tag", "value:" + vpTest.getLeftVaue());
			}

		}
	};

	// 是否只显示一张默认广告图
	private boolean isSingleAd = false;

	/**
	 * 刷新广告
	 */
	private void refreshAdData() {
		// Rebuilds every flipper child from list. Each image carries its AdEntity as a tag for
		// onSingleTapUp and routes touches through mGestureDetector.
		ArrayList<AdEntity> ads = list;
		mAdFlipper.removeAllViews();
		Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.banner);
		defaultBitmap = scaleBitmap(defaultBitmap);
		if (ads.size() > 0) {
			for (int i = 0; i < ads.size(); i++) {
				ImageView image = new ImageView(ShopListActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setTag(ads.get(i));
				image.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						ShopListActivity.this.mClickedView = v;
						return mGestureDetector.onTouchEvent(event);
					}
				});
				try {
					// If DisplayImage throws, the scaled default banner is shown instead.
					imageLoader.DisplayImage(ads.get(i).getImgUrl(), image,
							false);
				} catch (Exception e) {
					image.setImageBitmap(defaultBitmap);
				}
				ViewGroup.LayoutParams paramsg = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
				mAdFlipper.addView(image, paramsg);
				mAdFlipper.startFlipping();
				isSingleAd = false;
			}

		} else {
			ImageView defaultImage = new ImageView(ShopListActivity.this);
			defaultImage.setScaleType(ImageView.ScaleType.FIT_XY);
			// Tagged with a new AdEntity so onSingleTapUp still finds an entity to cast.
			defaultImage.setTag(new AdEntity());
			defaultImage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ShopListActivity.this.mClickedView = v;
					return mGestureDetector.onTouchEvent(event);
				}
			});
			defaultImage.setImageBitmap(defaultBitmap);
			mAdFlipper.addView(defaultImage);
			mAdFlipper.stopFlipping();
			// Marks the banner as a single ad, so the banner touch listener never schedules a
			// restart of flipping.
			isSingleAd = true;
		}
	}

	/**
	 * Scales to the device width while keeping the aspect ratio. A 640x200 bitmap on a
	 * 1080-pixel-wide screen becomes 1080x337 (1080 / 640 * 200 = 337.5, truncated). xByw is a
	 * float so the division is not integer division.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
		// 生成 UI显示大小的图片
		float xByw = bitmap.getWidth();
		int y = bitmap.getHeight();
		final int xOfScreen = Util.getDeviceWidth();
		final int yOfScreen = (int) (xOfScreen / xByw * y);
		bitmap = Bitmap.createScaledBitmap(bitmap, xOfScreen, yOfScreen, false);
		return bitmap;
	}

	/**
	 * 广告轮播的手势动作实现
	 */
	private static final int FLING_MIN_DISTANCE = 100;// 移动最小距离
	/**
	 * onFling needs both limits exceeded: x distance in pixels and x velocity in pixels per
	 * second.
	 */
	private static final int FLING_MIN_VELOCITY = 200;// 移动最小速度

	/**
	 * Flipper last touched, set by the banner touch listener; onFling steps this one.
	 */
	private ViewFlipper mCurrentFlipper;
	/**
	 * MSG_ codes go to mHandler and WHAT_DID_ codes to mUIHandler, so the shared value 2 does not
	 * clash. MSG_DELAY is the 5000 ms wait before flipping resumes.
	 */
	private static final int MSG_RESTART_FLIPPER = 0;
	private static final int MSG_DELAY = 5000;
	private static final int MSG_REFRESH_AD = 2;

	/**
	 * Acts only when the touch landed on an ad image, opening its target URL with its title in
	 * WebActivity.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Intent intent = new Intent();
		if (mClickedView != null) {
			Logger.v("tag", "点击了广告");
			AdEntity entity = (AdEntity) mClickedView.getTag();
			String url = entity.getTargetUrl();
			String name = entity.getTitle();
			intent.setClass(getApplicationContext(), WebActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("KEY_URL", url);
			bundle.putString("title", name);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		return false;
	}

	/**
	 * Any banner touch action except release stops flipping and cancels a pending restart. Release
	 * schedules a restart after MSG_DELAY unless isSingleAd is set. Every event is then passed to
	 * the gesture detector.
	 */
	private void initAd() {
		mAdFlipper = (ViewFlipper) findViewById(R.id.service_shop_ad_flipper);
		mGestureDetector = new GestureDetector(this, this);
		mAdFlipper.setLongClickable(true);
		mAdFlipper.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mCurrentFlipper = (ViewFlipper) v;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!isSingleAd) {
						mHandler.sendEmptyMessageDelayed(MSG_RESTART_FLIPPER,
								MSG_DELAY);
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

	/**
	 * 手势左右滑动
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// With fewer than two ads there is nothing to swipe to.
		if (mCurrentFlipper != null && mCurrentFlipper.getChildCount() < 2)
			return false;
		// A swipe left of more than 100 px, faster than 200 px/s, slides in the next ad; the same
		// swipe to the right shows the previous one.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			mCurrentFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.translate_in_form_left));
			mCurrentFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.translate_out_from_left));
			mCurrentFlipper.showNext();
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			mCurrentFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.translate_in));
			mCurrentFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.translate_out));
			mCurrentFlipper.showPrevious();
		}
		// A fling leaves no ad selected; the next touch on an image sets mClickedView again.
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

	/**
	 * Drives the banner on the main thread: the first build of the ads posted from init, and
	 * restarting flipping after a touch pause.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_RESTART_FLIPPER:// 重新启动flipper
				// Restores the default slide animations, since a left swipe in onFling may have
				// replaced them.
				mAdFlipper.setInAnimation(AnimationUtils.loadAnimation(
						ShopListActivity.this, R.anim.translate_in));
				mAdFlipper.setOutAnimation(AnimationUtils.loadAnimation(
						ShopListActivity.this, R.anim.translate_out));
				mAdFlipper.startFlipping();
				break;
			case MSG_REFRESH_AD:
				refreshAdData();
				break;
			}
		}
	};
}
