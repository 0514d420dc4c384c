/*
 * Stand-in for the Baidu location SDK's request options (no registry serves the SDK). A device
 * would fix as they ask; the stand-in client never fixes, so nothing reads them. Only the members
 * Weather_TabFragment calls.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPriority(int priority) {
	}
}
