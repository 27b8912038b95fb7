/*
 * Shows the messages that MessageDataControl holds locally, or a placeholder text when there are
 * none. onStart calls init every time the activity becomes visible, which rereads the store
 * through initData, and then registers MyMessageReceiver; onDestroy unregisters it. initData
 * decides between placeholder and list and, when messages exist, builds a fresh adapter through
 * initView over the newly read list.
 */
package com.obbero.zzhs365.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.adapter.SwipeAdapter;
import com.obbero.zzhs365.data.MyMessage;
import com.obbero.zzhs365.datacontrol.MessageDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.view.SwipeListView;
import com.obbero.zzhs365.view.TitleBarView;

import java.util.ArrayList;

/**
 * Lists locally stored messages. A row is deleted by its right-hand swipe action, and the list
 * refreshes when a "com.obbero.zzhs365.broadcast.MSG" broadcast arrives.
 */
public class MyMessageActivity extends TitleActivity {

	private Zzhs365Application application;
	private TextView text;
	private SwipeListView mListView;
	private SwipeAdapter mAdapter;
	private ArrayList<MyMessage> data = new ArrayList<MyMessage>();
	private MessageDataControl mdc;
	private TitleBarView mTitleBar;
	private MyMessageReceiver myMessageReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_msg);
		Zzhs365Application.getInstance().addActivity(this);
		application = (Zzhs365Application) getApplicationContext();
	}

	/**
	 * Called from onStart rather than onCreate, so views are looked up and the store is reread
	 * each time the activity is started again.
	 */
	void init() {
		mTitleBar = (TitleBarView)findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getResources().getString(R.string.my_message));
		mListView = (SwipeListView) findViewById(R.id.listv);
		text = (TextView) findViewById(R.id.text);
		mdc = new MessageDataControl(this);
		initData();
	}

	/**
	 * Any exception while reading is treated like an empty store: data becomes null and only the
	 * placeholder text is shown.
	 */
	private void initData() {
		try {
			data=(ArrayList<MyMessage>) mdc.getMessages();
		} catch (Exception e) {
			data=null;
		}
		if (data == null || data.size()==0) {
			text.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);

		} else {
			initView();
			text.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		mAdapter = new SwipeAdapter(this, data,mListView.getRightViewWidth());
		mAdapter.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, int position) {
				// The row's entry is read before initData replaces data, so position still indexes
				// the list the user swiped; the log line below relies on the same order and prints
				// the row 1-based, e.g. position 0 as 1.
				MyMessage msg=mdc.getMyMessage(data.get(position).getUid());
				mdc.deleteMessageByUserID(msg);
				Logger.v("tag", "删除第  " + (position + 1) + " 对话记录ID:"+data.get(position).getUid());
				// When messages remain, reloading builds and sets a new adapter, so the notify
				// below reaches that new adapter; when the last one is gone the list is hidden and
				// the placeholder shown instead.
				initData();
				mAdapter.notifyDataSetChanged();
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}

		});
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myMessageReceiver);
		Logger.v("tag", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			handled = true;
			finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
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
		init();
		//接受信息
		if(myMessageReceiver==null){
			myMessageReceiver = new MyMessageReceiver();
		}
		//注册广播
		IntentFilter messageFilter = new IntentFilter();
		messageFilter.addAction("com.obbero.zzhs365.broadcast.MSG");
		registerReceiver(myMessageReceiver, messageFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}
	/* 消息广播接收器 */
	private class MyMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v("tag", "收到消息");
			initData();
			if(mAdapter!=null)
			mAdapter.notifyDataSetChanged();
		}
	}

}
