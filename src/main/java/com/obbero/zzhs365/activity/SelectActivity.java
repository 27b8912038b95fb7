package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.SharedPreferencesUtil;

/**
 * 主界面: the tab host reached after loading or the guide. Its four bottom buttons switch between
 * the home page, my activities, the personal centre and more.
 */
public class SelectActivity extends TabActivity implements View.OnClickListener {

	private TabHost mTabHost;
	/**
	 * Must list the same ids as the addTab calls, because onClick deselects every id here except
	 * the tapped one.
	 */
	private final int[] mTabIds = { R.id.home, R.id.shop, R.id.me, R.id.more };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Zzhs365Application.getInstance().addActivity(this);
		// The guide has been passed, so later starts go straight to this screen.
		SharedPreferencesUtil.saveToFile(getApplicationContext(), "FRIST", "1");
		mTabHost = getTabHost();
		addTab(R.id.home, "首页", R.drawable.tab_service_selector, HomeActivity.class);
		addTab(R.id.shop, "活动", R.drawable.tab_shop_selector, MyActivityActivity.class);
		addTab(R.id.me, "我的", R.drawable.tab_me_selector, AboutAmMainActivity.class);
		addTab(R.id.more, "更多", R.drawable.tab_more_selector, MoreActivity.class);
		// Starts on the home tab with its button highlighted.
		onClick(findViewById(R.id.home));
	}

	private void addTab(int id, String name, int icon, Class<? extends Activity> cls) {
		View tab = findViewById(id);
		((ImageView) tab.findViewById(R.id.tab_img)).setImageResource(icon);
		((TextView) tab.findViewById(R.id.tab_name)).setText(name);
		tab.setOnClickListener(this);
		// The tag is the button's view id in decimal, so onClick can map a tapped button straight
		// to its tab.
		mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(id)).setIndicator(name)
				.setContent(new Intent(this, cls)));
	}

	@Override
	public void onClick(View v) {
		mTabHost.setCurrentTabByTag(String.valueOf(v.getId()));
		for (int id : mTabIds) {
			// Exactly one button ends up selected, which drives the selector drawables.
			findViewById(id).setSelected(id == v.getId());
		}
	}
}
