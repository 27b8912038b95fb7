/*
 * Searches shop activities by name for the current city and lists the results in a pull-to-refresh
 * list, with the saved search history as the starting screen. init loads the stored history into a
 * list whose footer button clears it. Choosing a history row, or pressing the title bar's search
 * text, sets shopName and calls onRefresh. onRefresh and onMore each run moreData on a new thread,
 * which stores the server reply in the shared response field and posts a message to mUIHandler. On
 * the main thread the handler replaces or extends shopactList, rebinds the adapter and sets
 * pageNum to the new row count for the next request.
 */
package com.obbero.zzhs365.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.adapter.HistoryAdapter;
import com.obbero.zzhs365.adapter.ShopActivityAdapter;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.ShopActivity;
import com.obbero.zzhs365.api.request.SreachRequest;
import com.obbero.zzhs365.api.response.ShopActivityResponse;
import com.obbero.zzhs365.data.City;
import com.obbero.zzhs365.data.History;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.CityDataControl;
import com.obbero.zzhs365.datacontrol.HistroyDataControl;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.PullDownView;
import com.obbero.zzhs365.view.TitleBarView;

import java.util.ArrayList;

/**
 * 店铺搜索
 * 
 */
public class SreachActivity extends TitleActivity implements PullDownView.OnPullDownListener{
	private TitleBarView mTitleBar;
	private EditText edit;
	private Button btn;
	/**
	 * History list; it is hidden once a search starts and nothing here shows it again.
	 */
	private ListView listv;
	/**
	 * Hidden whenever history or result rows are shown; made visible when history is cleared, or
	 * when a search brings back nothing while no rows are listed.
	 */
	private RelativeLayout layout,relatLayout;
	/**
	 * Footer inflated from a layout and reused as a clear-history button; it is only added under
	 * the history list when saved history exists.
	 */
	private View likeMoreView;
	private HistoryAdapter hadapter;// 历史数据
	private ShopActivityAdapter shopactiveAdapter; //店铺搜索出的活动
	/**
	 * Replaced in init by what hdc returns, which may be null; the history click handlers index
	 * into it.
	 */
	private ArrayList<History> hList = new ArrayList<History>();
	/**
	 * Rows behind the result adapter; a refresh swaps in the server's list object and a load-more
	 * appends to it.
	 */
	private ArrayList<ShopActivity> shopactList = new ArrayList<ShopActivity>();
	private HistroyDataControl hdc;
	private ListView mListView;
	private PullDownView mPullDownView;
	/**
	 * Sent as the page number of the next request, but it is set to the size of the current
	 * result list, so it counts items, not pages; onRefresh sets it back to 0.
	 */
	private int pageNum = 0; //当前页面条数
	
	private UserDataControl udc;
	private CityDataControl cdc;
	private City ct;
	private Zzhs365Application application;

	/**
	 * Written by the worker threads in onRefresh and onMore, and read by mUIHandler when their
	 * message arrives, so each message handles whichever reply was stored last.
	 */
	private ShopActivityResponse response = null;
	
    private int type;
    private TextView textNoMore;
    
    private String shopName; //搜索商店名称
    /**
     * Read in init and again in onStart, so a login finished in LoginActivity counts once this
     * screen comes back.
     */
    private User userInfo;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_sreach);
		Zzhs365Application.getInstance().addActivity(this);
		
		application = (Zzhs365Application) getApplicationContext();
		
		Util.setDeviceWidthHeight(this);
		// hdc must exist before init, because init reads the saved history from it.
		hdc = new HistroyDataControl(this);
		init();
	}
	
	/**
	 * Values for msg.what; the worker threads send the refresh and more codes and mUIHandler acts
	 * on those two.
	 */
	private final static int WHAT_DID_LOAD_DATA = 0;
	private final static int WHAT_DID_REFRESH = 1;
    private final static int WHAT_DID_MORE = 2;

	/**
	 * Created with no Looper argument while the activity is built on the main thread, so
	 * handleMessage runs there and may touch views even though the messages come from worker
	 * threads.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mUIHandler = new Handler() {
		public void handleMessage(final Message msg) {

			switch (msg.what) {
			case WHAT_DID_REFRESH:
			    
                // A null response means moreData caught an HttpApiException.
                if(response != null) {
                    // Success needs code 0 and a non-null list; an empty list still takes this
                    // branch and leaves an empty result view.
                    if(response.getCode() == 0 && response.getActivitys() != null) {       //请求成功，有内容情况
                        mPullDownView.setVisibility(View.VISIBLE);
                        relatLayout.setVisibility(View.GONE);
                        
                        //初始化UI界面
                        if(response.getActivitys() != null) { 
                            // A refresh drops the earlier rows by taking the reply's list as the
                            // new backing list.
                            shopactList = response.getActivitys();
                            shopactiveAdapter = new ShopActivityAdapter(SreachActivity.this,R.layout.sreach_home_active_item,shopactList);
                            mListView.setAdapter(shopactiveAdapter);
                            
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                                    // Opening a detail page needs a logged-in user with a token;
                                    // without one the user gets a toast and is sent to
                                    // LoginActivity.
                                    if(userInfo != null && userInfo.getToken() != null) {
                                        System.out.println(position);
                                        Intent intent = new Intent();
                                        intent.setClass(SreachActivity.this,ShopProduckInfoActivity_.class);

                                        // The row index is position minus one, so clicked position
                                        // 1 opens shopactList item 0; the activity id string must
                                        // parse as an int, or parseInt throws
                                        // NumberFormatException.
                                        intent.putExtra("activeId",Integer.parseInt(shopactList.get(position-1).getActivityId()));
                                        
                                        startActivity(intent);
                                    }else {
                                        Util.toastMessage(SreachActivity.this, "请先登录!", Toast.LENGTH_SHORT);
                                        Intent intent = new Intent(SreachActivity.this,LoginActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
     
                            mPullDownView.enableAutoFetchMore(true, 1);
                            mPullDownView.setHideFooter();
                            mPullDownView.setShowFooter();
                            mPullDownView.setHideHeader();
                            mPullDownView.setShowHeader();
                            
                            shopactiveAdapter.notifyDataSetChanged();
                        }
                        
                    }else {
                        // The empty view replaces the list only when no rows are held; earlier
                        // rows stay visible and only the message and toast appear.
                        if(shopactList.isEmpty()) {
                            mPullDownView.setVisibility(View.GONE);
                            relatLayout.setVisibility(View.VISIBLE);
                        }
                        
                        textNoMore.setText(response.getMsg());
                        Util.toastMessage(SreachActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
                    }
                }else {
                    if(shopactList.isEmpty()) {
                        mPullDownView.setVisibility(View.GONE);
                        relatLayout.setVisibility(View.VISIBLE);
                    }
                    
                    textNoMore.setText("系统繁忙请稍候重试~!");
                    Util.toastMessage(SreachActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
                }
                // Example: a refresh returning 10 rows sets pageNum to 10, which the next onMore
                // sends as the page number.
                pageNum = shopactList.size();
				break;
			// Same steps as the refresh branch, except that the reply is appended to the rows
			// already held.
			case WHAT_DID_MORE:
                if(response != null) {
                    if(response.getCode() == 0 && response.getActivitys() != null) {       //请求成功，有内容情况
                        mPullDownView.setVisibility(View.VISIBLE);
                        relatLayout.setVisibility(View.GONE);
                        
                        //初始化UI界面
                        if(response.getActivitys() != null) { 
                            // The next page is added to the rows already shown.
                            shopactList.addAll(response.getActivitys());
                            // The adapter is rebuilt over the grown list and the click listener
                            // set again, so clicks index into the combined rows.
                            shopactiveAdapter = new ShopActivityAdapter(SreachActivity.this,R.layout.sreach_home_active_item,shopactList);
                            mListView.setAdapter(shopactiveAdapter);

                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                                    if(userInfo != null && userInfo.getToken() != null) {
                                        
                                        System.out.println(position);
                                        Intent intent = new Intent();
                                        intent.setClass(SreachActivity.this,
                                                ShopProduckInfoActivity_.class);

                                        intent.putExtra(
                                                "activeId",
                                                Integer.parseInt(shopactList
                                                        .get(position - 1)
                                                        .getActivityId()));

                                        startActivity(intent);
                                    }else {
                                        Util.toastMessage(SreachActivity.this, "请先登录!", Toast.LENGTH_SHORT);
                                        Intent intent = new Intent(SreachActivity.this,LoginActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                            
                            mPullDownView.enableAutoFetchMore(true, 1);
                            mPullDownView.setHideFooter();
                            mPullDownView.setShowFooter();
                            mPullDownView.setHideHeader();
                            mPullDownView.setShowHeader();
                            shopactiveAdapter.notifyDataSetChanged();
                            mListView.setSelection(mListView.getBottom());
                        }
                        
                    }else {
                        if(shopactList.isEmpty()) {
                            mPullDownView.setVisibility(View.GONE);
                            relatLayout.setVisibility(View.VISIBLE);
                        }
                        textNoMore.setText(response.getMsg());
                        Util.toastMessage(SreachActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
                    }
                }else {
                    if(shopactList.isEmpty()) {
                        mPullDownView.setVisibility(View.GONE);
                        relatLayout.setVisibility(View.VISIBLE);
                    }
                    
                    textNoMore.setText("系统繁忙请稍候重试~!");
                    
                    Util.toastMessage(SreachActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
                }
                pageNum = shopactList.size();
                break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Binds the views, resolves the city and the user, then shows saved history if any;
	 * mPullDownView and mListView are only set at the end, so the handler and the refresh calls
	 * depend on init having run.
	 */
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		layout = (RelativeLayout) findViewById(R.id.shop_sreach_layout);
		listv = (ListView) findViewById(R.id.listv_sreach);

		likeMoreView = getLayoutInflater().inflate(R.layout.like_more_data,null);
		textNoMore = (TextView) findViewById(R.id.text);
		relatLayout = (RelativeLayout) findViewById(R.id.sreach_relative_layout);
		btn = (Button) likeMoreView.findViewById(R.id.bt_load);
		// The footer's load button is relabelled and reused to clear the history.
		btn.setText("清除历史记录");
		btn.setOnClickListener(click);
		
		udc = new UserDataControl(SreachActivity.this);
		cdc = new CityDataControl(this);
		
        // Looks the city up by the application's located city name when there is one, otherwise by
        // a fixed default city name; if cdc.getCity still returns null, moreData falls back to
        // Constants.CITY_DEFAL.
        ct = cdc.getCity((application.getMyLocation()!=null)&&(application.getMyLocation().getCity()!=null)?application.getMyLocation().getCity():"沈阳市");
        userInfo = udc.getCurrentUser();
        
		getFocusable();

		hList = hdc.getCurrentHistory();
		
        type = getIntent().getIntExtra("type", 0);

		// Null or empty history gets no adapter and no footer, and relatLayout keeps the
		// visibility set by the layout.
		if (hList != null && hList.size() > 0) {

			relatLayout.setVisibility(View.GONE);
			hadapter = new HistoryAdapter(this,
					R.layout.activity_sreach_history_item, hList);
			listv.setAdapter(hadapter);
			listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Logger.v("tag", "搜索商家:" + hList.get(position).getName());
					// A history row searches its saved name directly, without adding another
					// history entry.
					shopName = hList.get(position).getName();
					initShopList();
				}
			});

			listv.addFooterView(likeMoreView);
		}
		
        mPullDownView = (PullDownView) findViewById(R.id.listv_sreach_info);
        mPullDownView.setOnPullDownListener(this);
        mListView = mPullDownView.getListView();
		
	}

	/**
	 * Hides the history list and starts a first-page search for shopName.
	 */
	void initShopList() {
		listv.setVisibility(View.GONE);
		
		onRefresh();
	}

	@Override
	public void onClickRightSreachText() {
		Logger.v("tag", "onClickRightSreachText");
		if (null != edit) {
			// An empty box only shows a toast; otherwise the text is stored as history when
			// hdc.getHistory returns false for it, and then searched.
			if (!"".equals(edit.getText().toString())) {

				if (!hdc.getHistory(edit.getText().toString())) {

					History info = new History();
					// Without a logged-in user the entry is stored under member id 1.
					info.setMemberId(userInfo!=null?userInfo.getMemberId():1);
					info.setName(edit.getText().toString());
					hdc.insertHistory(info);

				}
				
				shopName = edit.getText().toString();
				
				initShopList();

			} else {
				Util.toastMessage(this, "请先输入商家名称", Toast.LENGTH_SHORT);
			}
		} else {
			Logger.v("tag", "null == edit??");
		}
		super.onClickRightSreachText();
	}
	
	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	@Override
	public void onClickSreachInfo(View view) {
		Logger.v("tag", "onClickSreachInfo");
		super.onClickSreachInfo(view);
		// The title bar passes its search box here; keeping it in edit is what lets
		// onClickRightSreachText read the query.
		edit = (EditText) view;
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The watcher only logs each change; a search starts only when the search text is
				// pressed.
				Logger.v("tag", "变化:" + s);

			}

		});
	}

	/**
	 * Clears the history in storage and in memory, drops the footer and shows relatLayout;
	 * hadapter is set here because this footer button is only added when init created it.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hdc.deleteHistory();
			// Removing the list from itself empties it in place, keeping the same object that was
			// passed to HistoryAdapter.
			hList.removeAll(hList);
			listv.removeFooterView(likeMoreView);
			hadapter.notifyDataSetChanged();

			relatLayout.setVisibility(View.VISIBLE);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key down finishes the screen and returns true, so the base class never handles
		// that key.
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
	protected void onRestart() {
		super.onRestart();
		Logger.v("tag", "onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.v("tag", "onStart");
		// Reloaded on every start so that returning from LoginActivity picks up the new token.
		userInfo = udc.getCurrentUser();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}
	
    /**
     * Runs the request off the main thread because moreData does network I/O; the reply is left in
     * response and mUIHandler is told to replace the list.
     */
    @Override
    public void onRefresh() {
            // A new search or a pull starts again from the first row.
            pageNum = 0;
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

    /**
     * Unlike onRefresh, pageNum keeps the row count set by the last handled message, so the
     * request continues after the rows already shown.
     */
    @Override
    public void onMore() {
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
	
    /**
    *获取数据请求网络参数
    */
    private ShopActivityResponse moreData() {

       SreachRequest request = new SreachRequest();
       
       request.setCityId(ct!=null?ct.getCityId():String.valueOf(Constants.CITY_DEFAL));
       request.setActivityName(shopName);
       request.setPageNo(pageNum);
       request.setPageCount(Constants.PAGE_COUNT);
       
       try {
           response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
       } catch (HttpApiException e) {
           e.printStackTrace();
           // Returning null sends the handler into its busy-system branch.
           return null;
       }
       return response; 
    }
	
	/**
	 * Touching the page outside the search box moves focus to the root layout and hides the soft
	 * keyboard; returning false lets the touch carry on to normal handling.
	 */
	void getFocusable() {
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				return false;
			}
		});
	}
}
