/*
 * Lets the user pick a city from the locally stored list and saves it as the current user's city.
 * onCreate loads all cities into allCitys and the province names into proNames. showCitys starts
 * as a copy of allCitys and is what the adapter draws. Each keystroke in the filter rebuilds
 * showCitys and refreshes the list. A tap takes the city at that position in showCitys, so
 * positions refer to the filtered list; the city is saved and the screen closes.
 */
package com.obbero.zzhs365.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.data.City;
import com.obbero.zzhs365.data.Province;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.CityDataControl;
import com.obbero.zzhs365.datacontrol.ProvinceDataControl;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市选择: 列出本地保存的城市, filter_edit 按名称过滤; 选中后把城市名写入当前用户(id 1)并关闭,
 * HomeActivity 在 onStart/onRestart 中重新读取, Constants.isCreat 让它随即加载该城市的活动.
 */
public class CitySelectActivity extends TitleActivity {
	private EditText filter_edit;
	private ListView country_lvcountry;
	/**
	 * The full list as loaded; it is only filled in onCreate, and filter reads it without changing
	 * it.
	 */
	private List<City> allCitys = new ArrayList<City>();
	private List<City> showCitys = new ArrayList<City>();
	// 省份id -> 省份名, 作为分组标题
	private Map<String, String> proNames = new HashMap<String, String>();
	private CityAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select);
		TitleBarView mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setTitle("选择城市");
		mTitleBar.setListener(this);
		// A null result from either data control leaves the list or map empty instead of failing.
		List<City> cs = new CityDataControl(this).getCitys();
		if (cs != null) {
			allCitys.addAll(cs);
		}
		List<Province> ps = new ProvinceDataControl(this).getProvinces();
		if (ps != null) {
			for (Province p : ps) {
				proNames.put(p.getProId(), p.getProName());
			}
		}
		showCitys.addAll(allCitys);
		filter_edit = (EditText) findViewById(R.id.filter_edit);
		country_lvcountry = (ListView) findViewById(R.id.country_lvcountry);
		mAdapter = new CityAdapter();
		country_lvcountry.setAdapter(mAdapter);
		country_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				saveCity(showCitys.get(position).getCityName());
				finish();
			}
		});
		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filter(s.toString().trim());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void filter(String key) {
		// Matching is a case-sensitive substring test on the city name. For example, the key 州
		// keeps 广州 and 杭州. An empty key restores every city, and that is the only case in which
		// cities without a name are shown.
		showCitys.clear();
		for (City c : allCitys) {
			if (key.length() == 0 || (c.getCityName() != null && c.getCityName().contains(key))) {
				showCitys.add(c);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 与 LoadingActivity 相同: 没有用户时插入一行, 否则按 id 1 更新
	 */
	private void saveCity(String name) {
		UserDataControl udc = new UserDataControl(this);
		User user = udc.getCurrentUser();
		if (user == null) {
			user = new User();
			user.setCurrentCity(name);
			udc.insertUser(user);
		} else {
			// Sets id 1 so the update targets that row, whatever id the loaded record has.
			user.setId(1);
			user.setCurrentCity(name);
			udc.updateUser(user);
		}
		// Set after the write, so whatever reads the flag finds the new city already stored.
		Constants.isCreat = true;
	}

	@Override
	public void onClickBackButton() {
		// Closes without saving, leaving the stored city as it was.
		finish();
	}

	class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return showCitys.size();
		}

		@Override
		public Object getItem(int position) {
			return showCitys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(CitySelectActivity.this).inflate(R.layout.city_item, null);
			}
			TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
			TextView country_name = (TextView) convertView.findViewById(R.id.country_name);
			City city = showCitys.get(position);
			country_name.setText(city.getCityName());
			// 每个省份的第一个城市上方显示省份名
			String proId = city.getProId();
			String proName = proNames.get(proId);
			if (proName != null && (position == 0 || !proId.equals(showCitys.get(position - 1).getProId()))) {
				catalog.setVisibility(View.VISIBLE);
				catalog.setText(proName);
			} else {
				// GONE is set explicitly because a recycled row may still show the header from an
				// earlier position.
				catalog.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
