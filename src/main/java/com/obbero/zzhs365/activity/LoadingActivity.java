/*
 * Runs the startup screen: it starts the location client, waits three seconds, then writes the
 * current city and coordinates into the stored user record. It then downloads the national
 * province list on a worker thread, and the handler stores that list. The worker thread and the
 * handler pass control through message codes on the UI handler, and they share cResponse and
 * plist. Every path that finishes, whether the download succeeds, fails or returns a nonzero code,
 * ends in CITY_OK. That branch opens SelectActivity or WelcomeActivity and finishes this screen.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.location.LocationClientOption;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.request.CityRequest;
import com.obbero.zzhs365.api.response.CityResponse;
import com.obbero.zzhs365.api.response.GetVersionResponse;
import com.obbero.zzhs365.data.Province;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.ProvinceDataControl;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.service.LocationService;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.SharedPreferencesUtil;
import com.obbero.zzhs365.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 加载页
 * @FileName:LoadingActivity.java
 */

public class LoadingActivity extends Activity{

	/**
	 * Message codes for the handler.
	 */
	private static final int MSG_SUCCESS=0;
	private static final int MSG_ERROR=1;
	private static final int MSG_START=2;
	private static final int LOCATION=3;	
	private static final int CITY=4;
	private static final int VSERSION=5;
	private static final int DALOGA=6;
	private static final int CITY_OK=8;

	private GetVersionResponse versionResponse;
	/**
	 * Written by cityRunnable on the worker thread before it posts CITY; the CITY branch then
	 * reads its update time, so that branch relies on the write having happened first.
	 */
	private CityResponse cResponse;

	private Zzhs365Application application;
	public static final String TIME="TIME";
	public static final String USER_NAME = "UserName";
	public static final String USER_PASSWORD = "UserPassword";

	/**
	 * Replaced with the list taken from the CITY message's bundle under the key "Provinces".
	 */
	private ArrayList<Province> plist=new ArrayList<Province>();	
	private LocationService  mLocationClient;//百度定位
	//定位方式
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor="gcj02";
	private UserDataControl udc = new UserDataControl(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);	

		application = (Zzhs365Application) getApplicationContext();
		//初始化定位方法
		mLocationClient = application.locationService;
		InitLocation();
		mLocationClient.start();
		// This gives the location client three seconds to produce a fix before the user record is
		// written. If no fix arrives by then, the longitude and latitude are stored as empty
		// strings.
		handler.sendEmptyMessageDelayed(LOCATION,3000);		
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==MSG_SUCCESS){
			}else if(msg.what==MSG_START){
			}else if (msg.what == LOCATION){	
				// Runs three seconds after onCreate: it updates the user row if one exists,
				// otherwise it inserts a new one, and the coordinates fall back to empty strings
				// when the application has no location yet.
				User user = udc.getCurrentUser();
				if (user == null) {
					user = new User();
					user.setCurrentCity(application.getCurrentCity());
					user.setLon(application.getMyLocation() != null ? application.getMyLocation()
							.getLongitude() + "" : "");
					user.setLet(application.getMyLocation() != null ? application.getMyLocation()
							.getLatitude() + "" : "");
					udc.insertUser(user);
				}else {
					// Forces the update onto row id 1, the same id that LoginActivity writes to
					// after a login.
					user.setId(1);
					user.setCurrentCity(application.getCurrentCity());
					user.setLon(application.getMyLocation() != null ? application.getMyLocation()
							.getLongitude() + "" : "");
					user.setLet(application.getMyLocation() != null ? application.getMyLocation()
							.getLatitude() + "" : "");
					udc.updateUser(user);
				}
				// Stops the location client before the city download starts; the activity uses no
				// further fixes after this point.
				mLocationClient.stop();
				new Thread(cityRunnable).start();						
			}else if(msg.what==CITY_OK){
				// Only the presence of the "FRIST" preference key decides the target screen; its
				// stored value is never read.
				if(SharedPreferencesUtil.isContains(getApplicationContext(), "FRIST")){
					moveTo(SelectActivity.class);
				}else{
					moveTo(WelcomeActivity.class);
				}
			}else if(msg.what==DALOGA){
			}
			else if(msg.what==MSG_ERROR){
				// A failed or empty download still falls through to navigation, so the user is not
				// left stuck on the loading screen.
				handler.sendEmptyMessage(CITY_OK);
				Logger.v("tag","MSG_ERROR!!!!!!!!!!!!!!");
			}else if(msg.what==VSERSION){
				new Thread(cityRunnable).start();	
			}else if(msg.what==CITY){	
				Bundle bundle=msg.getData();
				ProvinceDataControl pdc=new ProvinceDataControl(LoadingActivity.this);
				plist =(ArrayList<Province>) bundle.getSerializable("Provinces");		
				Logger.v("tag", "收到多少个省份:"+plist.size());		
				Logger.v("tag", "开始时间:"+new SimpleDateFormat("hh:mm:ss").format(new Date()));

				// Existing province rows are deleted only when a nonempty time is already stored
				// and it differs from the server's time; for example, stored "A" and returned "B"
				// deletes and reloads the rows, while an empty stored value skips the delete.
				if(!"".equals(SharedPreferencesUtil.getFromFile(getApplicationContext(),TIME))&&(!SharedPreferencesUtil.getFromFile(getApplicationContext(),TIME).equals(cResponse.getUpdateTime()))){//非第一次  判断每次加载时间是否发生变化

					pdc.deleteProvince();
				}
				for (Province p : plist) {
					pdc.insertProvince(p);	
				}
				// Records the server's update time, which the next launch sends back in
				// cityRunnable and compares against above.
				SharedPreferencesUtil.saveToFile(getBaseContext(),TIME,cResponse.getUpdateTime()+"");
				handler.sendEmptyMessage(CITY_OK);
			}
		}
	};	                
	private void moveTo(Class<? extends Activity> cls){
		Intent intent=new Intent();
		intent.setClass(this,
				cls);
		startActivity(intent);
		finish();
	}
	/**
	 * Must run before mLocationClient.start() in onCreate so that the mode, coordinate type and
	 * interval apply to the first request.
	 */
	private void InitLocation(){

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);//设置定位模式
		option.setCoorType(tempcoor);//设置返回的坐标类型
		// With a 2000 ms interval, the three-second wait in onCreate usually covers at least one
		// location attempt.
		option.setScanSpan(2000);//设置发起定位请求的间隔时间为2000ms
		option.setIsNeedAddress(true);
		mLocationClient.setLocationOption(option);

	}
	/**
	 * 获取所有城市（全国）
	 */
	Runnable cityRunnable=new Runnable() {
		@Override
		public void run() {
			CityRequest cRequest = new CityRequest();
			// Sends the last stored server time when there is one; on a first launch it sends the
			// device's current time in milliseconds as a decimal string.
			if(SharedPreferencesUtil.isContains(getBaseContext(), TIME)){
				cRequest.setUpdateTime(SharedPreferencesUtil.getFromFile(getBaseContext(), TIME));	
			}else{
				cRequest.setUpdateTime(System.currentTimeMillis()+"");
			}
			Message msg=new Message();
			Bundle bundle=new Bundle();	   
			try {
				cResponse = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(cRequest);
				// A null response shows a network error toast and then follows the same path as an
				// exception, through MSG_ERROR.
				if (cResponse == null) {
					Util.toastMessage(
							getApplicationContext(),
							getResources().getString(R.string.network_error_message),
							Toast.LENGTH_SHORT);
					handler.sendEmptyMessage(MSG_ERROR);					
				} else {
					if(cResponse.getCode()==0){						
						bundle.putSerializable("Provinces", cResponse.getProvinces());
						msg.setData(bundle);
						msg.what=CITY;
						handler.sendMessage(msg);
					}else{
						// A nonzero result code skips the province update entirely and goes
						// straight to navigation, so any stored provinces are kept.
						handler.sendEmptyMessage(CITY_OK);
					}			
				}
			} catch (HttpApiException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(MSG_ERROR);	
			}
		}
	};

}
