// Stand-in for Google Mobile Ads (not served by any registry here): only the members the app calls; no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * Loads nothing, unlike AdMob.
	 */
	public void loadAd(AdRequest request) {
	}
}
