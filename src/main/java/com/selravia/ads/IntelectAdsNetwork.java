/*
 * Lets another ad network take over interstitial and banner loading.
 */
package com.selravia.ads;

import android.app.Activity;

public interface IntelectAdsNetwork {

	public void  cargarInterstitial(Activity a);
	public void cargarBanner(Activity c);

}
