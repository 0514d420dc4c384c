/*
 * Stand-in for the Baidu location SDK's listener (no registry serves the SDK). Only the members
 * Weather_TabFragment implements.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
