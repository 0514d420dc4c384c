package com.alralin.tools;

import android.content.Context;
import android.util.Log;

/**
 * 程序异常捕获: logs an uncaught exception, then hands it to the handler that was in place before,
 * so the process ends as Android ends it.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
	private static MyCrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static synchronized MyCrashHandler getInstance() {
		if (instance == null) {
			instance = new MyCrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			defaultHandler = current;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("MyCrashHandler", "程序异常: " + context.getPackageName() + " " + thread.getName(), ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
