package com.alralin.wxwh;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alralin.wxcs.data.ValuesData;

/**
 * 后台服务: started with SERVICERUN = ValuesData.Service_remove, it removes the download
 * downloadid from the DownloadManager, then stops.
 */
public class WxcsService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getIntExtra(ValuesData.Service_Key, 0) == ValuesData.Service_remove) {
			long downloadId = intent.getLongExtra("downloadid", -1);
			if (downloadId != -1) {
				((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).remove(downloadId);
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
