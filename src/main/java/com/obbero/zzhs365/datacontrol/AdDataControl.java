/*
 * Saves, deletes and loads ad records. Each method opens its own Session from the stored Context
 * and destroys it before returning, so no state is shared between calls and any call order works.
 */
package com.obbero.zzhs365.datacontrol;

import android.content.Context;

import com.obbero.zzhs365.data.AdEntity;
import com.obbero.zzhs365.orm.Session;

import java.util.ArrayList;

public class AdDataControl {
	private Context mContext = null;

	public AdDataControl(Context context) {
		mContext = context;
	}

	// 更新广告
	public void updateAd(AdEntity ad) {
		Session session = new Session(mContext);
		session.prepareSave(ad).save();
		session.destroy();
	}

	public void deleteAds() {
		Session session = new Session(mContext);
		session.prepareDelete(AdEntity.class).delete();
		session.destroy();
	}

	// 得到广告信息
	public ArrayList<AdEntity> getAdMsg() {
		Session session = new Session(mContext);
		// Loads every AdEntity row with no selection and returns the list as the session gives it.
		ArrayList<AdEntity> ads = session.prepareLoad(AdEntity.class).load();
		session.destroy();
		return ads;
	}

}
