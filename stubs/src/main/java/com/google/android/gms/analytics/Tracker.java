// Stand-in for Google Analytics (not served by any registry here): only the members the app calls; a hit is built from its fields and logged, as no analytics server is reachable.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableExceptionReporting(boolean enable) {
	}

	public void enableAdvertisingIdCollection(boolean enable) {
	}

	public void enableAutoActivityTracking(boolean enable) {
	}

	public void send(Map<String, String> hit) {
		// Only logs the hit; nothing is sent.
		Log.i("Analytics", trackingId + " " + hit);
	}
}
