package com.alralin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alralin.stubs.StandInServer;
import com.alralin.wxcs.single.HttpInfo;

import java.io.File;
import java.util.concurrent.Callable;

/** Starts the stand-in server for a test and waits for the screens' answers. */
public class TestSupport {
	private static StandInServer server;
	private static String baseUrl;

	/** Points the app at the stand-in server, started once for the test run. */
	public static void useStandInServer() throws Exception {
		if (server == null) {
			server = new StandInServer(new File("stubs/data"));
			baseUrl = server.start(0);
		}
		HttpInfo.getNetinfo().setUrl(baseUrl);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			Thread.sleep(20);
		}
	}
}
