/*
 * Reads and writes City and Regions records, building a fresh Session from the constructor's
 * Context in every method and destroying it before the method returns. Lookups pair a column name
 * plus "=?" with a one-element argument array, so the value is bound as a parameter instead of
 * being pasted into the query text. Saves take the caller's entity directly. deleteCityByCityId
 * instead builds a blank City holding only the cityId and hands that to the delete.
 */
package com.obbero.zzhs365.datacontrol;

import android.content.Context;

import com.obbero.zzhs365.data.City;
import com.obbero.zzhs365.data.Regions;
import com.obbero.zzhs365.orm.Session;

import java.util.List;

public class CityDataControl {
    private Context mContext = null;

    public CityDataControl(Context context){
	mContext = context;
    }

    public void insertCity(City city){
	Session session = new Session(mContext);
	// The id is forced to -1 before saving, so whatever id the caller's City carried is replaced.
	city.setId(-1);
	session.prepareSave(city).save();
	session.destroy();
    }

    public City getCity(String cityName){
	Session session = new Session(mContext);
	// The selection and argument array line up one to one: for "Hangzhou" the query is cityName =?
	// with args {"Hangzhou"}. A null name goes through String.valueOf(Object) and becomes the
	// four-letter string "null".
	String selection = "cityName" + " =? ";
	String args[] = new String[]{String.valueOf(cityName)};
	// loadFirst returns a single match, so if several cities share a name only the first one
	// loaded comes back.
	City city = session.prepareLoad(City.class).setSelection(selection, args).loadFirst();
	session.destroy();
	return city;
    }

    public List<City> getCityByProId(String proId){
	Session session = new Session(mContext);
	String selection = "proId" + " =? ";
	String args[] = new String[]{String.valueOf(proId)};
	// This proId query is the same one getCitysById runs, so the two methods return the same rows
	// for the same id.
	List<City> cities = session.prepareLoad(City.class).setSelection(selection, args).load();
	session.destroy();
	return cities;
    }

    public List<Regions> getRegions(String cityId){
	Session session = new Session(mContext);
	String selection = "cityId" + " =? ";
	String args[] = new String[]{String.valueOf(cityId)};
	List<Regions> regions = session.prepareLoad(Regions.class).setSelection(selection, args).load();
	session.destroy();
	return regions;
    }

    /**
     * Despite the name, this looks the region up by regionName and returns that region's regionId.
     */
    public String getRegionsById(String name){
	Session session = new Session(mContext);
	String selection = "regionName" + " =? ";
	String args[] = new String[]{String.valueOf(name)};
	Regions region = session.prepareLoad(Regions.class).setSelection(selection, args).loadFirst();
	session.destroy();
	// If no region has that name, loadFirst yields null and so does this call.
	return region == null ? null : region.getRegionId();
    }

    // 根据省份id查城市
    public List<City> getCitysById(String id){
	Session session = new Session(mContext);
	String selection = "proId" + " =? ";
	String args[] = new String[]{ String.valueOf(id) };
	List<City> cities = session.prepareLoad(City.class).setSelection(selection, args).load();
	session.destroy();
	return cities;
    }

    // 加载城市
    public List<City> getCitys(){
	Session session = new Session(mContext);
	List<City> cities = session.prepareLoad(City.class).load();
	session.destroy();
	return cities;
    }

    // 更新城市
    public void updateCity(City city){
	Session session = new Session(mContext);
	session.prepareSave(city).save();
	session.destroy();
    }

    // 删除当前城市信息
    public boolean deleteCityByCityId(String cityId){
	Session session = new Session(mContext);
	City city = new City();
	city.setCityId(cityId);
	// The delete's boolean result is passed straight back to the caller.
	boolean flag = session.prepareDelete(city).delete();
	session.destroy();
	return flag;
    }

    // 得到当前城市
    public City getCurrentCity(){
	Session session = new Session(mContext);
	// With no selection, whichever City row loads first is treated as the current city.
	City city = session.prepareLoad(City.class).loadFirst();
	session.destroy();
	return city;
    }
}
