/*
 * Hosts a titled screen whose TabHost holds six order-list tabs, each running its own child
 * activity inside this one. onCreate sets the layout, registers the activity with the application
 * object and calls init. init wires the title bar, builds each tab indicator through
 * generateTabView, then restyles the host with updateTabBackground. Each tab's content is an
 * Intent for an underscore-suffixed class. For the two annotated classes shown here,
 * ShopOrderFourActivity_ and ShopOrderFiveActivity_, that is the subclass AndroidAnnotations
 * generates from the @EActivity class.
 */
package com.obbero.zzhs365.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.view.TitleBarView;

public class ShopOrderActivity extends GrouponTitleActivity {

	private TitleBarView mTitleBar;

	private TabHost groupTabHost;
	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_tab_groupon);
		Zzhs365Application.getInstance().addActivity(this);
		init();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		// The activity itself is the title bar's listener; onClickBackButton further down
		// overrides one of the inherited callbacks.
		mTitleBar.setListener(this);
		mTitleBar.setTitle("商城订单");

		mInflater = LayoutInflater.from(this);

		this.groupTabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		// Calling setup with the LocalActivityManager is required before adding tabs whose content
		// is an Intent, since that manager is what starts and holds the child activities.
		this.groupTabHost.setup(this.getLocalActivityManager());
		// Tabs appear in the order they are added; each spec tag is the key TabHost uses to tell
		// tabs apart, and each indicator is a fresh view from generateTabView.
		this.groupTabHost.addTab(this.groupTabHost
				.newTabSpec("one")
				.setIndicator(
						this.generateTabView(R.drawable.tab_one_tg_selector,
								"全部"))
				.setContent(
						new Intent().setClass(this,
								ShopOrderOneActivity_.class)));
		this.groupTabHost.addTab(this.groupTabHost
				.newTabSpec("tow")
				.setIndicator(
						this.generateTabView(R.drawable.tab_tow_tg_selector,
								"待付款"))
				.setContent(
						new Intent().setClass(this,
								ShopOrderTwoActivity_.class)));
		this.groupTabHost.addTab(this.groupTabHost
				.newTabSpec("three")
				.setIndicator(
						this.generateTabView(R.drawable.tab_three_tg_selector,
								"待发货"))
				.setContent(
						new Intent().setClass(this,
								ShopOrderThreeActivity_.class)));
		this.groupTabHost.addTab(this.groupTabHost
				.newTabSpec("four")
				.setIndicator(
						this.generateTabView(R.drawable.tab_four_tg_selector,
								"待收货"))
				.setContent(
						new Intent().setClass(this,
								ShopOrderFourActivity_.class)));
		this.groupTabHost.addTab(this.groupTabHost
				.newTabSpec("five")
				.setIndicator(
						this.generateTabView(R.drawable.tab_five_tg_selector,
								"待评价"))
				.setContent(
						new Intent().setClass(this,
								ShopOrderFiveActivity_.class)));
		this.groupTabHost.addTab(this.groupTabHost
				.newTabSpec("six")
				.setIndicator(
						this.generateTabView(R.drawable.tab_five_tg_selector,
								"退款/售后"))
				.setContent(
						new Intent().setClass(this,
								ShopOrderSixActivity_.class)));
		updateTabBackground(this.groupTabHost);
	}

	/**
	 * Inflates a new indicator with a null parent, so it is attached nowhere until TabHost places
	 * it, then sets its icon and label; a new view is needed per tab because a view can have only
	 * one parent.
	 */
	private View generateTabView(int imageId, String label) {
		View view = this.mInflater.inflate(R.layout.tab_view_groupon, null);
		ImageView image = (ImageView) view.findViewById(R.id.tab_img);
		TextView name = (TextView) view.findViewById(R.id.tab_name);
		image.setImageResource(imageId);
		name.setText(label);
		return view;
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		// After the inherited back handling, this host activity is finished explicitly.
		finish();
	}

	@SuppressLint("ResourceAsColor")
	private void updateTabBackground(final TabHost tabHost) {
		tabHost.setBackgroundColor(getResources().getColor(R.color.white));
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View currentView = tabHost.getTabWidget().getChildAt(i);

		}
		for (int i = 0; i < tabHost.getChildCount(); i++) {
			// shrink the TabHost's bottom padding by 5 for each child
			tabHost.setPadding(tabHost.getPaddingLeft(),
					tabHost.getPaddingTop(), tabHost.getPaddingRight(),
					tabHost.getPaddingBottom() - 5);
			tabHost.getChildAt(i).setBackgroundColor(
					android.R.color.transparent);
		}

	}

}
