// Stand-in for Google Mobile Ads (not served by any registry here): only the members the app calls; no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		// Always false, unlike AdMob after a load.
		return false;
	}

	public void show() {
	}
}
