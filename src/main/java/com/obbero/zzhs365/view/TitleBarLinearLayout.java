/*
 * A LinearLayout that implements every TitleBarView.TitleBarListener callback with an empty body,
 * so as written each title bar click does nothing. A subclass can override only the callbacks it
 * needs and inherit no-ops for the rest.
 */
package com.obbero.zzhs365.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TitleBarLinearLayout extends LinearLayout implements TitleBarView.TitleBarListener {
	public TitleBarLinearLayout(Context context) {
		super(context);
	}
	public TitleBarLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Each override below is empty. Override it in a subclass to respond; the base class itself
	 * never reacts.
	 */
	@Override
	public void onClickBackButton() {}
	@Override
	public void onClickSaveButton() {}
	@Override
	public void onClickSlideButton() {}
	@Override
	public void onClickMenuButton() {}
	@Override
	public void onClickRegisterButton() {}
	@Override
	public void onClickSettingButton() {}
	@Override
	public void onClickSearchButton() {}
	@Override
	public void onClickMoreButton() {}
	@Override
	public void onClickCartButton() {}
	@Override
	public void onClickMsgHintButton() {}
	@Override
	public void onClickArrowDownButton() {}
	@Override
	public void onClickLeftCityButton(View view) {}
	@Override
	public void onClickSreach() {}
	@Override
	public void onClickSreachInfo(View view) {}
	@Override
	public void onClickRightSreachText() {}
	@Override
	public void onClickType(View view) {}
	@Override
	public void onClickRightText() {}
	@Override
	public void onClickScanButton() {}
	@Override
	public void onClickSlide() {}
	@Override
	public void onClickSreachInfoShop(View view) {}
	/**
	 * Like every callback above, this one does nothing unless a subclass overrides it.
	 */
	@Override
	public void onClickAddRessButton() {		
	}
}
