/*
 * Stand-in for the Baidu map SDK's engine manager (no registry serves the SDK). The SDK's key
 * check is a sign-in service that is not rebuilt: it never grants the key. Its answer comes later
 * on the main thread, never from inside init.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {
	/** The error the key check answers with: the key was not granted. */
	public static final int PERMISSION_DENIED = 300;

	public BMapManager(Context context) {
	}

	public boolean init(final MKGeneralListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPermissionState(PERMISSION_DENIED);
			}
		});
		return true;
	}
}
