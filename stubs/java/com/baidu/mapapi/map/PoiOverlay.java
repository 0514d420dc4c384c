/*
 * Stand-in for the Baidu map SDK's layer of found places (no registry serves the SDK; a map
 * renderer is not rebuilt): it keeps the places it is given. Only the members WaterStoreMap calls.
 */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;

public class PoiOverlay {
	private ArrayList<MKPoiInfo> data = new ArrayList<MKPoiInfo>();

	public PoiOverlay(Activity activity, MapView mapView) {
	}

	public void setData(ArrayList<MKPoiInfo> data) {
		this.data = data;
	}

	public ArrayList<MKPoiInfo> getData() {
		return data;
	}
}
