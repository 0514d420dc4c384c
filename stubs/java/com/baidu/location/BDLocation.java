/*
 * Stand-in for the Baidu location SDK's position fix (no registry serves the SDK). Only the members
 * Weather_TabFragment reads.
 */
package com.baidu.location;

public class BDLocation {
	private final String city, addrStr;
	private final double latitude, longitude;

	public BDLocation(String city, String addrStr, double latitude, double longitude) {
		this.city = city;
		this.addrStr = addrStr;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
