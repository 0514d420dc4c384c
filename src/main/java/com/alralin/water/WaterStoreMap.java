package com.alralin.water;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alralin.wxcs.single.App;
import com.alralin.wxwh.R;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;

import java.util.ArrayList;

/**
 * 营业厅地图: searches searchtitle in 武汉 on the map. With ische true it is one hall, searched by
 * its own name, and only the first place found is shown; otherwise every hall found for the
 * company title.
 */
public class WaterStoreMap extends Activity {

	Context context = this;
	private String searchtitle;
	private boolean ische;
	private MapView mMapView;
	private MKSearch mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_store_map);
		dataInit();
		viewInit();
	}

	public void dataInit() {
		searchtitle = getIntent().getStringExtra("searchtitle");
		ische = getIntent().getBooleanExtra("ische", false);
	}

	public void viewInit() {
		findViewById(R.id.backbutton).setOnClickListener(on_Click);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mSearch = new MKSearch();
		mSearch.init(((App) getApplication()).mBMapManager, searchListener);
		mSearch.poiSearchInCity("武汉", searchtitle);
	}

	public MKSearchListener searchListener = new MKSearchListener() {
		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int iError) {
			if (iError != 0 || res == null || res.getAllPoi().isEmpty()) {
				Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
				return;
			}
			ArrayList<MKPoiInfo> pois = res.getAllPoi();
			if (ische) {
				pois = new ArrayList<MKPoiInfo>(pois.subList(0, 1));
			}
			PoiOverlay poiOverlay = new PoiOverlay(WaterStoreMap.this, mMapView);
			poiOverlay.setData(pois);
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(poiOverlay);
			mMapView.refresh();
		}
	};

	public View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backbutton:
				finish();
				overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
