/* Stand-in for the Baidu location SDK's LocationClientOption: the settings a LocationClient is
 * started with (mode, coordinate type, scan span in ms, whether an address is wanted). Written
 * from this app's callers (LoadingActivity.InitLocation, service.LocationService). */
package com.baidu.location;

public class LocationClientOption {

	/** Location modes; the app asks for Hight_Accuracy (spelling as the callers use it). */
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private String coorType;
	private int scanSpan;
	private boolean isNeedAddress;

	public LocationClientOption() {
	}

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public LocationMode getLocationMode() {
		return locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public String getCoorType() {
		return coorType;
	}

	/** Interval between fixes in ms; 0 means a single fix on start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public boolean isNeedAddress() {
		return isNeedAddress;
	}
}
