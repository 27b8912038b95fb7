/*
 * Shows the signed-in user's wallet balances and a paged list of wallet records filtered by one of
 * four radio buttons. AndroidAnnotations sets the layout and binds the @ViewById fields before
 * init runs. init starts two independent loads: moneyRunnable fetches the balance summary for
 * mHandler, and onRefresh fetches the first page of records. Record pages come from moreData on
 * worker threads and are applied on the main thread by mUIHandler, which shares the fields type,
 * first and resultList with them. Tapping am_edit_img opens MoneyTxActivity_ with the loaded
 * wallet, but only after the summary has arrived and holds a card number.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.adapter.RecordAdapter;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.MyWallet;
import com.obbero.zzhs365.api.model.WalletInfo;
import com.obbero.zzhs365.api.request.MyWalletRequest;
import com.obbero.zzhs365.api.request.WalletInfoRequest;
import com.obbero.zzhs365.api.response.MyWalletResponse;
import com.obbero.zzhs365.api.response.WalletInfoResponse;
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
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 钱包类
 * 
 * @className MoneyBagActivity.java
 */
@EActivity(R.layout.activity_money_bag)
public class MoneyBagActivity extends TitleActivity implements
		PullDownView.OnPullDownListener{
	private ListView mListView;
	private PullDownView mPullDownView;
	private RecordAdapter mAdapter;
	
	/**
	 * Bound by AndroidAnnotations to the views whose ids match the field names; they are null
	 * until init runs.
	 */
	@ViewById
	TextView bag_count_money , bag_money ,text;
	
	/**
	 * Records behind the list: a refresh reply replaces it, a load-more reply extends it, and a
	 * filter change swaps in an empty list.
	 */
	private List<WalletInfo> resultList = new ArrayList<WalletInfo>();
	@ViewById
	RadioButton radio_all ;
	/**
	 * Wallet summary from the last successful moneyRunnable call, read by initDetail and
	 * am_edit_img.
	 */
	private MyWallet result;
	private TitleBarView mTitleBar;
	@ViewById
	ImageView am_edit_img ;
	private UserDataControl udc;
	private User user;
	/**
	 * Record filter sent with each list request: 3 for radio_all, the initial selection, 0 for
	 * radio_tx, 1 for radio_left and 2 for radio_right.
	 */
	private int type = 3;
	/**
	 * Offset of the first record requested. It is reset to 0 on each refresh, which a filter change
	 * also starts, and set to the list size after each list response.
	 */
	private int first;//起始位置
	private static final int WHAT_DID_LOAD_DATA = 0;// 初始化
	private static final int WHAT_DID_REFRESH = 1;// 刷新
	private static final int WHAT_DID_MORE = 2;// 加载更多

	private static final int MONEY_ERROR = 1;//钱包请求失败
	private static final int MONEY_OK = 2;//钱包请求成功
	private static final int ERROR = 3;//系统错误
	/**
	 * Set once the summary arrives; am_edit_img refuses to go on until then, because result is
	 * still null.
	 */
	private boolean loadBoolean;//请求成功布尔值
	
	Runnable moneyRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Runs on the thread started in init. User id and token are added only when a stored
			// user with a token exists.
			MyWalletRequest request = new MyWalletRequest();
			if(user!=null&&user.getToken()!=null){
				request.setUserId(user.getMemberId()+"");
				request.setToken(user.getToken());
			}
			MyWalletResponse response = null ;
			Message msg = new Message();
			Bundle data = new Bundle();
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
			}
			// Three outcomes: a reply with a result gives MONEY_OK with the MyWallet in obj; a
			// reply without one gives MONEY_ERROR with the server code and msg; no reply, which
			// includes an HttpApiException, gives ERROR.
			if(response!=null&&response.getResult()!=null){
				data.putInt("code",response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);
				msg.obj = response.getResult();
				msg.what = MONEY_OK;
				mHandler.sendMessage(msg);
			}else if(response!=null){
				msg.what = MONEY_ERROR;
				data.putInt("code",response.getCode());
				data.putString("msg", response.getMsg());
				msg.setData(data);
				mHandler.sendMessage(msg);
			}else{
				msg.what = ERROR;
				mHandler.sendMessage(msg);
			}
		}
	};
	/**
	 * Created on the main thread, so the summary labels are updated there.
	 */
	private Handler mHandler  = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MONEY_ERROR:
				Bundle mData = msg.getData();
				Util.toastMessage(MoneyBagActivity.this, mData.getString("msg"), Toast.LENGTH_SHORT);
				break;
			case MONEY_OK:
				loadBoolean = true;
				result = (MyWallet) msg.obj;
				initDetail();
				break;
			case ERROR:
				Util.toastMessage(MoneyBagActivity.this, "系统错误~!", Toast.LENGTH_SHORT);
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zzhs365Application.getInstance().addActivity(this);
	}
	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		this.finish();
	}

	/**
	 * Runs after AndroidAnnotations has set the layout and bound the views.
	 */
	@AfterViews
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("我的钱包");
		// Marked selected to match the initial type of 3.
		radio_all.setSelected(true);
		text.setVisibility(View.VISIBLE);
		udc = new UserDataControl(this);
		user = udc.getCurrentUser();
		mPullDownView = (PullDownView) findViewById(R.id.listv);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();

		mAdapter = new RecordAdapter(this,
				R.layout.activity_money_bag_item, resultList);
		mListView.setAdapter(mAdapter);
		mPullDownView.setHideFooter();
		mPullDownView.setHideHeader();
		mPullDownView.setShowHeader();
		//钱包
		new Thread(moneyRunnable).start();
		//列表
		onRefresh();
	}
	@Click
	void am_edit_img(){
		// Requires a loaded summary and a non-empty card number; the wallet is passed on as the
		// "money" extra.
		if(loadBoolean){
			//判断是否添加了银行卡信息
			if(result.getMemberCardNo()!=null&&!"".equals(result.getMemberCardNo())){
				Intent intent = new Intent();
				intent.setClass(MoneyBagActivity.this, MoneyTxActivity_.class);
				intent.putExtra("money", result);
				startActivity(intent);
			}else{
				Util.toastMessage(MoneyBagActivity.this, "请先在个人中心设置银行信息~!", Toast.LENGTH_SHORT);
			}
		}else{
			Util.toastMessage(MoneyBagActivity.this, "系统错误，请退出钱包再次尝试~!", Toast.LENGTH_SHORT);
		}
	}
	@CheckedChange({R.id.radio_all , R.id.radio_tx , R.id.radio_left , R.id.radio_right})  
	void checkedChangedOnSomeCheckBoxs(CompoundButton buttonView ,boolean isChecked){  
		// Called for the button being checked and for the one being unchecked; each mirrors its
		// state into selected, but only the checked one changes the filter and reloads.
		buttonView.setSelected(isChecked);
	    if(isChecked) {
	    	Logger.v("tag","radioGroup---"+isChecked+"----"+buttonView.getText().toString());
	    	switch (buttonView.getId()) {
				case R.id.radio_all:
					type = 3 ;
					break;
				case R.id.radio_tx:
					type = 0 ;
					break;
				case R.id.radio_left:
					type = 1 ;
					break;
				case R.id.radio_right:
					type = 2 ;
					break;
			}
	    	// A new filter restarts paging from an empty list.
	    	first = 0 ;
			//初始化列表
	    	resultList = new ArrayList<WalletInfo>();
	    	onRefresh();
	    }
	  }  
	

	/**
	 * 刷新事件
	 */
	@Override
	public void onRefresh() {
		// A refresh asks for the first page again.
		first = 0;
		// The filter at call time tags the reply, while moreData reads type and first only when
		// the thread runs.
		final int requestType = type;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The message carries the reply and the filter it was asked for to the UI handler.
				WalletInfoResponse response = moreData();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH, requestType, 0, response);
				msg.sendToTarget();
				mPullDownView.RefreshComplete();
			}
		}).start();
	}

	/**
	 * 加载更多事件
	 */
	@Override
	public void onMore() {
		// Asks for the page that starts at first, which the previous reply set to the list size;
		// the reply is tagged with the current filter as in onRefresh.
		final int requestType = type;
	new Thread(new Runnable() {
			@Override
			public void run() {
				WalletInfoResponse response = moreData();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE, requestType, 0, response);
				msg.sendToTarget();
				mPullDownView.notifyDidMore();
			}
		}).start();
	}

	private Handler mUIHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A reply asked for under another filter is dropped.
			if (msg.arg1 != type) {
				return;
			}
			WalletInfoResponse response = (WalletInfoResponse) msg.obj;
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA:
				// 初始化数据没用到
				break;
			case WHAT_DID_REFRESH://刷新
				if(response!=null){
					if(response.getCode()==0&&response.getResult()!=null){
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if(response.getResult()!=null){
							// A successful refresh replaces the list and builds a new adapter over
							// it.
							resultList = response.getResult();
							mAdapter = new RecordAdapter(MoneyBagActivity.this,
									R.layout.activity_money_bag_item, resultList);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					}else {
						// On failure the list is hidden and the message view shown only when no
						// records are held; otherwise older records stay visible, and the message
						// still goes to text and a toast.
						if(resultList.isEmpty()){
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						//接口信息
						text.setText(response.getMsg());
						Util.toastMessage(MoneyBagActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					}
				}else{
					if(resultList.isEmpty()){
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(MoneyBagActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				// The next page starts after the records now held: a refresh that returns 10
				// records sets first to 10, so onMore asks for records from offset 10 with
				// Constants.PAGE_COUNT as page count.
				first = resultList.size();
				break;
			case WHAT_DID_MORE://加载更多
				if(response!=null){
					if(response.getCode()==0&&response.getResult()!=null){
						mPullDownView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if(response.getResult()!=null){
							// A load-more appends to the records already held.
							resultList.addAll(response.getResult());
							mAdapter = new RecordAdapter(MoneyBagActivity.this, R.layout.activity_money_bag_item, resultList);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							// Scrolls to the end after a load-more.
							mListView.setSelection(mListView.getCount() - 1);
						}
					}else {
						if(resultList.isEmpty()){
							mPullDownView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
						//接口信息
						text.setText(response.getMsg());
						Util.toastMessage(MoneyBagActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					}
				}else{
					if(resultList.isEmpty()){
						mPullDownView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
					text.setText("系统繁忙请稍候重试~!");
					Util.toastMessage(MoneyBagActivity.this, "系统繁忙请稍候重试!", Toast.LENGTH_SHORT);
				}
				// Same paging rule as after a refresh.
				first = resultList.size();
				break;
			}
		};
	};
	/**
	 * 服务器通讯（列表数据）非UI
	 */
	private WalletInfoResponse moreData() {
		// Called on worker threads by onRefresh and onMore; returns null when the call throws
		// HttpApiException, which mUIHandler reports as a busy system.
		WalletInfoResponse response;
		WalletInfoRequest request = new WalletInfoRequest();
		// Only the user id is added, and only when the stored user has a token; the token itself
		// is not sent with this request.
		if(user!=null&&user.getToken()!=null){
			request.setUserId(user.getMemberId()+"");
		}
		request.setType(type);
		request.setFirst(first);//起始位置
		request.setPageCount(Constants.PAGE_COUNT+"");
		try {
			response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
		} catch (HttpApiException e) {
			e.printStackTrace();
			return null;
		}
		return response;
	}
	/**
	 * Fills the balance labels from result, so it runs only after mHandler has stored a MyWallet.
	 */
	void initDetail(){
		bag_money.setText(result.getNowMoney());
		bag_count_money.setText("总金额"+result.getAllMoney()+"元 | 退款金额"+result.getTuiKuanMoney()+"元");
	}
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A Back key press finishes the activity and consumes the event; every other key gets the
		// default handling.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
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
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}

	
	private long exitTime = 0;

	
}
