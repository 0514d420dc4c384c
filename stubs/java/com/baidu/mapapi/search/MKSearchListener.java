/*
 * Stand-in for the Baidu map SDK's search listener (no registry serves the SDK). Only the member
 * WaterStoreMap implements.
 */
package com.baidu.mapapi.search;

public interface MKSearchListener {
	void onGetPoiResult(MKPoiResult result, int type, int iError);
}
