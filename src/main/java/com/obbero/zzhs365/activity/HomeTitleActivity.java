/*
 * Base for screens with a TitleBarView. It extends BaseActivity and gives each title-bar listener
 * callback and both asyncTask callbacks an empty body, so a subclass can pass itself to
 * setListener and override only the actions it uses.
 */
package com.obbero.zzhs365.activity;

import android.os.Bundle;
import android.view.View;

import com.obbero.zzhs365.view.TitleBarView;

/**
 * 首页title
 */
public class HomeTitleActivity extends BaseActivity implements TitleBarView.TitleBarListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the BaseActivity setup runs here.
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onClickSaveButton() {
	}

	/**
	 * Empty, so a subclass must override it for the title bar's back button to do anything.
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
	public void onClickArrowDownButton() {
	}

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

	/**
	 * These two asyncTask callbacks are also left empty for subclasses to fill.
	 */
	@Override
	public void asyncTaskRunInBackground(boolean isAutoCheck) {
	}

	@Override
	public void asyncTaskEnd() {
	}

	@Override
	public void onClickSlide() {
	}

	@Override
	public void onClickAddRessButton() {
	}
}
