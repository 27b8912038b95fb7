/*
 * Persists and reads a three-level tree: each Province, its Citys and their Regions.
 * insertProvince saves all three levels in one Session. Before each child is saved, it copies the
 * parent's proId into the City, or the City's cityId into its Regions, so child rows carry their
 * parent's key. The other reads and updates touch only Province rows, while deleteProvince clears
 * all three types.
 */
package com.obbero.zzhs365.datacontrol;

import android.content.Context;

import com.obbero.zzhs365.data.City;
import com.obbero.zzhs365.data.Province;
import com.obbero.zzhs365.data.Regions;
import com.obbero.zzhs365.orm.Session;
import com.obbero.zzhs365.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProvinceDataControl {
	private Context mContext = null;

	public ProvinceDataControl(Context context) {
		mContext = context;
	}

	public void insertProvince(Province province) {
		Session session = new Session(mContext);
		session.prepareSave(province).save();

		for (City city : province.getCitys()) {
			// Copying proId before this save is what ties the City row to the province just saved.
			city.setProId(province.getProId());
			session.prepareSave(city).save();

			for (Regions regions : city.getRegions()) {
				// The cityId is likewise copied onto each region before it is saved.
				regions.setCityId(city.getCityId());
				session.prepareSave(regions).save();
			}
		}
		// Logs the province name with a 12-hour clock time (hh), so 14:05:09 is printed as
		// 02:05:09.
		Logger.v("tag", "当前城市－" + province.getProName() + "结束时间:" + (new SimpleDateFormat("hh:mm:ss").format(new Date())));
		session.destroy();
	}

	public Province getProvince(String proName) {
		Session session = new Session(mContext);
		String selection = "proName" + " =? ";
		String args[] = new String[] { String.valueOf(proName) };
		Province province = session.prepareLoad(Province.class)
				.setSelection(selection, args).loadFirst();
		session.destroy();
		return province;
	}

	// 根据省份id查省份
	public Province getProvinceById(String id) {
		Session session = new Session(mContext);
		String selection = "proId" + " =? ";
		String args[] = new String[] { String.valueOf(id) };
		Province province = session.prepareLoad(Province.class)
				.setSelection(selection, args).loadFirst();
		session.destroy();
		return province;
	}

	// 加载省份
	public ArrayList<Province> getProvinces() {
		Session session = new Session(mContext);
		ArrayList<Province> provinces = session.prepareLoad(Province.class)
				.load();
		session.destroy();
		return provinces;
	}

	// 更新省份
	public void updateProvince(Province province) {
		Session session = new Session(mContext);
		session.prepareSave(province).save();
		session.destroy();
	}

	// 删除所有省份、城市和区域
	public void deleteProvince() {
		Session session = new Session(mContext);
		// The three clears run in sequence in one session; an exception partway through skips the
		// remaining deletes.
		session.prepareDelete(Province.class).delete();
		session.prepareDelete(City.class).delete();
		session.prepareDelete(Regions.class).delete();
		session.destroy();
	}

	// 得到当前省份
	public Province getCurrentProvince() {
		Session session = new Session(mContext);
		// The first Province loaded, with no selection, serves as the current one.
		Province province = session.prepareLoad(Province.class).loadFirst();
		session.destroy();
		return province;
	}

}
