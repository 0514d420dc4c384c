/*
 * Stand-in for the Baidu location SDK's request options (no registry serves the SDK). It keeps
 * what Weather_TabFragment sets.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps, cache = true;
	String addrType, coorType;
	int scanSpan, priority;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
		this.cache = !disable;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
