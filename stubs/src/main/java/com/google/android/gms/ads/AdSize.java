// Stand-in for Google Mobile Ads (not served by any registry here): only the members the app calls; no ad is ever served.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}
