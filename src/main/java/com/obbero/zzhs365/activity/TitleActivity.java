/*
 * Gives title-bar screens a base activity that answers every TitleBarView.TitleBarListener
 * callback with an empty body, so a subclass overrides only the buttons it uses and may call super
 * without side effects; SreachActivity overrides the back, search-info and right search-text
 * handlers this way.
 */
package com.obbero.zzhs365.activity;

import android.os.Bundle;
import android.view.View;

import com.obbero.zzhs365.view.TitleBarView;

/**
 * Screens pass themselves to TitleBarView.setListener, as SreachActivity.init does, so the bar's
 * clicks land on these methods.
 */
public class TitleActivity extends AbstractBaseActivity implements
		TitleBarView.TitleBarListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onClickSaveButton() {

	}

	@Override
	public void onClickBackButton() {

	}

	@Override
	public void onClickSlide() {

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
	public void onClickSreach() {

	}

	@Override
	public void onClickSreachInfo(View view) {

	}

	@Override
	public void onClickSreachInfoShop(View view) {

	}

	@Override
	public void onClickCartButton() {

	}

	@Override
	public void onClickRightSreachText() {

	}

	@Override
	public void onClickType(View view) {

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
	public void onClickMoreButton() {

	}

	@Override
	public void onClickAddRessButton() {

	}

    @Override
    public void onClickRightText() {
        
    }
    
    @Override
    public void onClickScanButton() {
    }

}
