/*
 * A popup menu that stacks text items vertically, with a 1 px white line between items. Sizes are
 * fractions of the device size, which Util records when the popup is built. setMenuItem must run
 * before show, since it builds the content and stores the anchor view. getMenuItem returns the
 * item views so callers can attach click handlers.
 */
package com.obbero.zzhs365.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.utils.Util;

import java.util.ArrayList;

public class FunctionView extends PopupWindow {
	private Context mContext = null;
	private String[] mMenuItem = null;
	private ArrayList<TextView> mItemList = null;
	private LinearLayout mMenu = null;
	private View mSourceView;
	public FunctionView(Context context) {
		super(context);
		mContext = context;
		// The context is cast to Activity, so any other Context throws ClassCastException here.
		Util.setDeviceWidthHeight((Activity)mContext);
		this.mMenu = new LinearLayout(this.mContext);
	}
	private void initView(View v) {
		// A null or empty array builds nothing, so mItemList and the anchor stay as before.
		if (null == this.mMenuItem || this.mMenuItem.length == 0)
			return;
		mItemList = new ArrayList<TextView>();
		mMenu.setBackgroundResource(R.color.functionview_background);
		mMenu.setOrientation(LinearLayout.VERTICAL);
		// Each item is 7% of the device height, and all items share this one params object.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				(int)(Util.getDeviceHeight() * 0.070));
		TextView firstItem = new TextView(this.mContext);
		firstItem.setLayoutParams(ll);
		firstItem.setText(mMenuItem[0]);
		firstItem.setGravity(Gravity.CENTER);
		firstItem.setTextColor(Color.WHITE);
		mItemList.add(firstItem);
		mMenu.addView(firstItem);
		// A separator goes before every item except the first.
		for(int index=1; index<mMenuItem.length; index++) {
			View line = new View(this.mContext);
			line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			line.setBackgroundColor(Color.WHITE);
			mMenu.addView(line);
			
			TextView item = new TextView(this.mContext);
			item.setLayoutParams(ll);
			item.setText(mMenuItem[index]);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(Color.WHITE);
			mItemList.add(item);
			mMenu.addView(item);
		}
		this.setContentView(mMenu);
		this.setWidth((int)(Util.getDeviceWidth() * 0.4));
		// Each item counts as its height plus a 1 px line, minus one line because the first item
		// has none. For a height of 1000 and 3 items, (int)(70 + 1) * 3 - 1 = 212, which is 3 * 70
		// + 2.
		this.setHeight((int)(Util.getDeviceHeight() * 0.070 + 1) * mMenuItem.length-1);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// Giving the popup a background drawable lets outside touches dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		
		mSourceView = v;
	}
	public void setMenuItem(String[] itemName, View v) {
		mMenuItem = itemName;
		this.initView(v);
	}
	public ArrayList<TextView> getMenuItem() {
		return mItemList;
	}
	/**
	 * The x offset is relative to the anchor's left edge. With the anchor at x 0 and a width of
	 * 1080, the popup is 432 wide and offset 648, so its right edge meets the screen edge.
	 */
	public void show() {
		this.showAsDropDown(mSourceView, Util.getDeviceWidth() - this.getWidth(), 0);
	}
}
