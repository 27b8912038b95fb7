/* Stand-in for the Baidu location SDK's BDLocation: one location fix (city name, latitude,
 * longitude). Callers read getCity(), getLatitude() and getLongitude(); tests build one with the
 * setters and hand it to LocationClient.setTestLocation. */
package com.baidu.location;

public class BDLocation {

	private String city;
	private double latitude;
	private double longitude;

	public BDLocation() {
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "BDLocation[city=" + city + ", lat=" + latitude + ", lon=" + longitude + "]";
	}
}
