// Stand-in for Google Analytics (not served by any registry here): only the members the app calls; a hit is built from its fields and logged, as no analytics server is reachable.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) instance = new GoogleAnalytics();
		return instance;
	}

	public void setLocalDispatchPeriod(int seconds) {
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
