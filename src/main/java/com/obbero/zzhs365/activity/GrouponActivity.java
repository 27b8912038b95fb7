/*
 * Builds the group-buy order screen as a TabHost of five tabs, each running its own activity.
 * onCreate sets the layout and then calls init, which sets the title. init then adds every tab
 * with an indicator made by generateTabView from the tab_view_groupon layout, and an Intent that
 * names the tab's activity. It finishes by restyling the host in updateTabBackground.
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

public class GrouponActivity extends GrouponTitleActivity {

	private TitleBarView mTitleBar;
	private TabHost groupTabHost;
	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up views by id.
		setContentView(R.layout.activity_tab_groupon);
		Zzhs365Application.getInstance().addActivity(this);
		init();
	}

	/**
	 * Sets or clears only the translucent-status bit in the window flags and writes the attributes
	 * back. The annotation adds no runtime version check.
	 */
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
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	void init() {

		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(this.getResources().getString(R.string.groupon));
		mInflater = LayoutInflater.from(this);

		groupTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Intent-based tab content needs setup with a LocalActivityManager. Without it, adding
		// these tabs fails.
		groupTabHost.setup(getLocalActivityManager());
		// The Intents name the underscore-suffixed classes generated for the annotated activities;
		// only those classes run the view injection and @AfterViews init. Tab tags are plain ids.
		groupTabHost.addTab(groupTabHost.newTabSpec("one").setIndicator(generateTabView(R.drawable.tab_one_tg_selector, "全部"))
				.setContent(new Intent(this, GrouponOneActivity_.class)));
		groupTabHost.addTab(groupTabHost.newTabSpec("tow").setIndicator(generateTabView(R.drawable.tab_tow_tg_selector, "待付款"))
				.setContent(new Intent(this, GrouponTowActivity_.class)));
		groupTabHost.addTab(groupTabHost.newTabSpec("three").setIndicator(generateTabView(R.drawable.tab_three_tg_selector, "未消费"))
				.setContent(new Intent(this, GrouponThreeActivity_.class)));
		groupTabHost.addTab(groupTabHost.newTabSpec("four").setIndicator(generateTabView(R.drawable.tab_four_tg_selector, "待评价"))
				.setContent(new Intent(this, GrouponFourActivity_.class)));
		// The last tab hosts GrouponFiveActivity_, which requests orders with flag 4.
		groupTabHost.addTab(groupTabHost.newTabSpec("five").setIndicator(generateTabView(R.drawable.tab_five_tg_selector, "退款/售后"))
				.setContent(new Intent(this, GrouponFiveActivity_.class)));
		updateTabBackground(groupTabHost);
	}

	private View generateTabView(int imageId, String label) {
		// Inflated with no parent; the TabWidget attaches the view when it is set as the
		// indicator.
		View view = mInflater.inflate(R.layout.tab_view_groupon, null);
		ImageView image = (ImageView) view.findViewById(R.id.tab_img);
		TextView name = (TextView) view.findViewById(R.id.tab_name);
		image.setImageResource(imageId);
		name.setText(label);
		return view;
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	@SuppressLint("ResourceAsColor")
	private void updateTabBackground(TabHost tabHost) {
		tabHost.setBackgroundColor(getResources().getColor(R.color.white));
		for (int index = 0; index < tabHost.getTabWidget().getChildCount(); index++) {
			tabHost.getTabWidget().getChildAt(index);
		}

		// Each pass over the host's children lowers the bottom padding by another 5 pixels. With 2
		// children and a bottom padding of 20, it ends at 10.
		for (int i = 0; i < tabHost.getChildCount(); i++) {
			tabHost.setPadding(tabHost.getPaddingLeft(), tabHost.getPaddingTop(), tabHost.getPaddingRight(),
					tabHost.getPaddingBottom() - 5);
			tabHost.getChildAt(i).setBackgroundColor(android.R.color.transparent);
		}
	}

}
