/*
 * Stand-in for the Baidu location SDK's client (no registry serves the SDK; a location device is
 * not rebuilt): it never gets a fix by itself. A test may hand a fix to the listeners of the
 * started clients with deliver.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final List<LocationClient> started = new ArrayList<LocationClient>();
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** A device would fix as the option asks; this one never fixes. */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started.add(this);
	}

	public void stop() {
		started.remove(this);
	}

	public boolean isStarted() {
		return started.contains(this);
	}

	/** Asks for a fix; a device would answer later through the listeners. */
	public int requestLocation() {
		return 0;
	}

	/** Hands a fix to the listeners of every started client. */
	public static void deliver(BDLocation location) {
		for (LocationClient client : new ArrayList<LocationClient>(started)) {
			for (BDLocationListener listener : client.listeners) {
				listener.onReceiveLocation(location);
			}
		}
	}
}
