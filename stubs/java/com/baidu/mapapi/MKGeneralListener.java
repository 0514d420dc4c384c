/*
 * Stand-in for the Baidu map SDK's listener of its engine (no registry serves the SDK): only the
 * members App calls.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
