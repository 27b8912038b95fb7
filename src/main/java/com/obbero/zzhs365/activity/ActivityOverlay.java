/*
 * Shows a map titled with the merchant's location and centres it on the latitude and longitude
 * passed as string extras.
 */
package com.obbero.zzhs365.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.MapView;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.view.TitleBarView;

/**
 * 在地图上显示商家位置, 坐标来自 extras "lat"/"lng"(字符串).
 */
public class ActivityOverlay extends TitleActivity {
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overlay);
		TitleBarView mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("商家位置");
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setCenter(parse(getIntent().getStringExtra("lat")),
				parse(getIntent().getStringExtra("lng")));
	}

	/**
	 * 坐标缺失或格式不对时取0
	 */
	private double parse(String value) {
		// Double.parseDouble throws NullPointerException for a missing extra and
		// NumberFormatException for bad text. Both are caught, so "abc" gives 0.
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
}
