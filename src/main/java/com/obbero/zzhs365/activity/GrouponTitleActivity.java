/*
 * Gives a TabActivity subclass a TitleBarView.TitleBarListener implementation in which each
 * callback has an empty body, so a subclass overrides only the title-bar buttons it handles.
 */
package com.obbero.zzhs365.activity;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;

import com.obbero.zzhs365.view.TitleBarView;

/**
 * 拼团订单 title
 */
public class GrouponTitleActivity extends TabActivity implements TitleBarView.TitleBarListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onCreate adds nothing beyond the TabActivity setup.
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onClickAddRessButton() {
		
	}

	@Override
	public void onClickSaveButton() {
		
	}

	/**
	 * The back button does nothing here; a subclass must override this to close or navigate.
	 */
	@Override
	public void onClickBackButton() {
		
	}

	@Override
	public void onClickSlideButton() {
		
	}

	@Override
	public void onClickMenuButton() {
		
	}

	@Override
	public void onClickRegisterButton() {
		
	}

	@Override
	public void onClickSettingButton() {
		
	}

	@Override
	public void onClickSearchButton() {
		
	}

	@Override
	public void onClickMoreButton() {
		
	}

	@Override
	public void onClickCartButton() {
		
	}

	@Override
	public void onClickMsgHintButton() {
		
	}

	@Override
	public void onClickSlide() {
		
	}

	@Override
	public void onClickArrowDownButton() {
		
	}

	/**
	 * The View arguments of these callbacks are ignored here.
	 */
	@Override
	public void onClickLeftCityButton(View view) {
		
	}

	@Override
	public void onClickSreach() {
		
	}

	@Override
	public void onClickSreachInfo(View view) {
		
	}

	@Override
	public void onClickSreachInfoShop(View view) {
		
	}

	@Override
	public void onClickScanButton() {
		
	}

	@Override
	public void onClickRightSreachText() {
		
	}

	@Override
	public void onClickType(View view) {
		
	}

	@Override
	public void onClickRightText() {
		
	}
}
