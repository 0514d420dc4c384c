/*
 * Stand-in for the Baidu map SDK's layer of found places (no registry serves the SDK; a map
 * renderer is not rebuilt): it draws nothing. Only the members WaterStoreMap calls.
 */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;

public class PoiOverlay {

	public PoiOverlay(Activity activity, MapView mapView) {
	}

	/** A renderer would mark these places on the map. */
	public void setData(ArrayList<MKPoiInfo> data) {
	}
}
