/*
 * Stand-in for the Baidu map SDK's answer to a place search (no registry serves the SDK). Only the
 * members WaterStoreMap calls.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
	private final ArrayList<MKPoiInfo> allPoi = new ArrayList<MKPoiInfo>();

	public ArrayList<MKPoiInfo> getAllPoi() {
		return allPoi;
	}
}
