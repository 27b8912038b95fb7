/*
 * Builds the personal centre tab: a header naming the user, entry views for orders, wallet,
 * address and coupons, and a three-row list for collections, shares and messages. Each entry
 * checks isLogin, which reads the User cached by initUser. That cache is loaded in onStart and
 * again when the profile screen returns result 120, so the header and the login gate follow the
 * stored user. Without a token, every entry opens LoginActivity instead. The back key is also
 * handled here: a first press shows a hint, and a second press within two seconds sends the task
 * to the home screen rather than finishing it.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.ToastView;
import com.obbero.zzhs365.view.AboutMyControlListView;
import com.obbero.zzhs365.view.TitleBarView;

import java.util.ArrayList;

/**
 * 个人中心("我的"标签页): 头部显示用户名, 订单、钱包、地址、优惠券入口, 以及收藏、分享、消息列表.
 * 未登录时每个入口都打开登录界面.
 */
public class AboutAmMainActivity extends HomeTitleActivity {
	private TitleBarView mTitleBar;
	private TextView am_name;
	private AboutMyControlListView amcl;
	/**
	 * Reads the locally stored current user; it is created in onCreate before init, so initUser in
	 * onStart can use it.
	 */
	private UserDataControl udc;
	/**
	 * Null until onStart runs initUser; isLogin treats null or a missing token as logged out.
	 */
	private User currentUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_am_main);
		Zzhs365Application.getInstance().addActivity(this);
		udc = new UserDataControl(this);
		init();
	}

	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.aboutme_title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("个人中心");
		am_name = (TextView) findViewById(R.id.am_name);

		findViewById(R.id.am_edit_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 个人资料保存成功时返回120, 返回后重新读取用户
				if (isLogin()) {
					startActivityForResult(new Intent(AboutAmMainActivity.this, MenberActivity.class), 120);
				} else {
					moveToNoFinish(LoginActivity.class);
				}
			}
		});
		// All these cells share one rule through bindEntry. The pending-payment and after-sale
		// cells open ShopOrderActivity, and the order and pending-evaluation cells open
		// GrouponActivity.
		bindEntry(R.id.myindent_layout, GrouponActivity.class);
		bindEntry(R.id.ll_wait_pay, ShopOrderActivity.class);
		bindEntry(R.id.ll_wait_evaluate, GrouponActivity.class);
		bindEntry(R.id.ll_sh_evaluate, ShopOrderActivity.class);
		bindEntry(R.id.wdqb_layout, MoneyBagActivity_.class);
		bindEntry(R.id.am_my_address, SelectAddressActivity.class);
		bindEntry(R.id.am_my_money, CouponActivity_.class);

		// 收藏、分享、消息列表, 行号对应 initControlList 中的顺序
		LinearLayout list_layout = (LinearLayout) findViewById(R.id.list_layout);
		amcl = new AboutMyControlListView(this);
		// Rows come from initControlList, so the positions in the click switch below depend on the
		// order of its names array.
		amcl.setListDataItem(initControlList());
		amcl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isLogin()) {
					moveToNoFinish(LoginActivity.class);
					return;
				}
				switch (position) {
				case 0:
					moveToNoFinish(CollectionActivity_.class);
					break;
				case 1:
					moveToNoFinish(MyShareActivity_.class);
					break;
				case 2:
					moveToNoFinish(MyMessageActivity.class);
					break;
				}
			}
		});
		// 列表在滚动视图里, 高度按各行测量的高度之和设定
		int height = 0;
		// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its natural
		// height; three rows of 50px would give the list 150px. The rows inflated here are only
		// used for measuring.
		ListAdapter adapter = amcl.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, amcl);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		list_layout.addView(amcl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
	}

	private ArrayList<AboutMyControlListView.AMListDataItem> initControlList() {
		ArrayList<AboutMyControlListView.AMListDataItem> list = new ArrayList<AboutMyControlListView.AMListDataItem>();
		String[] names = { "我的收藏", "我的分享", "我的消息" };
		for (String name : names) {
			AboutMyControlListView.AMListDataItem item = new AboutMyControlListView.AMListDataItem();
			// Every row uses TYPE_SINGLE_IMAGE and carries only a name.
			item.mType = AboutMyControlListView.AMListDataItem.TYPE_SINGLE_IMAGE;
			item.mName = name;
			list.add(item);
		}
		return list;
	}

	/**
	 * 登录后打开 cls, 未登录打开登录界面
	 */
	private void bindEntry(int id, final Class<? extends Activity> cls) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveToNoFinish(isLogin() ? cls : LoginActivity.class);
			}
		});
	}

	private boolean isLogin() {
		// A stored user without a token counts as logged out, for example a record that only holds
		// the selected city.
		return currentUserInfo != null && currentUserInfo.getToken() != null;
	}

	/**
	 * 读取当前用户并刷新头部: 登录显示真实姓名(没有时显示手机号), 未登录显示"请登录"
	 */
	private void initUser() {
		currentUserInfo = udc.getCurrentUser();
		if (isLogin()) {
			String realName = currentUserInfo.getRealName();
			// A null or empty real name falls back to the phone number.
			am_name.setText(realName != null && !"".equals(realName) ? realName : currentUserInfo.getPhone());
		} else {
			am_name.setText("请登录");
		}
	}

	// 不需要返回值
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not requestCode.
		if (resultCode == 120) {
			initUser();
		}
	}

	/**
	 * Time of the last back press that showed the hint. At 0, the first press is more than 2000ms
	 * after it, so that press shows the hint.
	 */
	private long exitTime = 0;

	// 按返回键是
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// 2秒内第二次按返回键回到桌面
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastView toast = new ToastView(getApplicationContext(), "再按一次退出程序");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				exitTime = System.currentTimeMillis();
			} else {
				ToastView.cancel();
				Intent intent = new Intent(Intent.ACTION_MAIN);
				// FLAG_ACTIVITY_NEW_TASK with CATEGORY_HOME brings up the launcher; this activity
				// is not finished and stays in the background.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
			// Consuming the back event keeps the default handling from finishing this screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 开始
	@Override
	protected void onStart() {
		super.onStart();
		// Reloading on every start keeps the header and login gate in step with logins or logouts
		// made in other screens.
		initUser();
		Logger.v("tag", "onStart");
	}
}
