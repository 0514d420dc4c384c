/*
 * Stand-in for the Baidu map SDK's place search (no registry serves the SDK; the map service is
 * not rebuilt). It finds nothing: each search answers later on the main thread with no result and
 * the error RESULT_NOT_FOUND. It keeps the last query it was given.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

public class MKSearch {
	public static final int TYPE_POI_LIST = 11;
	public static final int RESULT_NOT_FOUND = 100;

	/** The city and the key of the last search asked for. */
	public static String lastCity, lastKey;

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int poiSearchInCity(String city, String key) {
		lastCity = city;
		lastKey = key;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPoiResult(null, TYPE_POI_LIST, RESULT_NOT_FOUND);
			}
		});
		return 0;
	}
}
