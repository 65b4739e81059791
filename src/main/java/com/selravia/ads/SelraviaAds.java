/*
 * Static entry point that places banner, interstitial and app-wall ads on an activity's content
 * frame. It chooses between house ads fetched by the worker threads, AdMob, or a plugged-in
 * IntelectAdsNetwork. All state lives in static fields shared with those threads: the last
 * activity, the content frame, the language key, the AdMob unit ids and the AdMob interstitial.
 * The three-argument inicializar sets the language key and the ad unit ids that the later calls
 * read.
 */
package com.selravia.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class SelraviaAds {

	public static AdView adView;

	public static FrameLayout root;

	public static String loc="all";

	//Servidor de anuncios propios
	public static String servidor="https://ads.example";

	public static String interstitialAdmob;
	public static String bannerAdmob;

	public static InterstitialAd interstitial;

	public static Activity activity;

	/**
	 * Stays false until the first mostrarInterstitial call, which goes to AdMob. Outside
	 * cargarAppDia it is never reset, so every later call requests a house interstitial first.
	 */
	public static boolean primerBanner=false;

	/**
	 * When set, cargarBannerAdmob hands banners to it and cargarInterstitialAdmob loads nothing.
	 * mostrarInterstitialAdmob also delegates to it while no AdMob interstitial exists.
	 */
	public static IntelectAdsNetwork red=null;

	public static void inicializar(Context c, String banner, String intersticial) {
		loc = Locale.getDefault().getLanguage();
		SelraviaAds.bannerAdmob = banner;
		SelraviaAds.interstitialAdmob = intersticial;
	}

	public static void inicializar(Context c, IntelectAdsNetwork ian) {
		SelraviaAds.red = ian;

	}

	public static void cargarBanner(final Activity c, final String tag) {
		activity = c;
		
		root = c.findViewById(android.R.id.content);
		
		// CREATE AN IMAGE VIEW
		final ImageView banner = new ImageView(c);

		MyThreadBanner myThread = new MyThreadBanner(banner, c, tag);
		myThread.start();

		// RESIZE THE IMAGE
		Resources r = c.getResources();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		c.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		// 50 dp is converted to pixels: on a screen with density 2.0 the banner is 100 px tall and
		// as wide as the display.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
		lp.gravity = Gravity.BOTTOM;
		banner.setLayoutParams(lp);

		// ADD THE IMAGE VIEW
		root.addView(banner);
	}

	public static void cargarAppDia(final Activity c, final String tag) {
		// Forcing primerBanner to true skips the first-call AdMob branch, so a house interstitial
		// is requested. The saved value is then restored, leaving the normal first-call behaviour
		// as it was.
		boolean temp=primerBanner;
		primerBanner=true;
		mostrarInterstitial(c, tag);
		primerBanner=temp;
	}

	public static void cargarInterstitial(final Activity c) {
		activity = c;
		cargarInterstitialAdmob(c);
	}

	public static void cargarAppWall(final Activity c, final String tag) {
		activity = c;
		root = c.findViewById(android.R.id.content);

		MyThreadAppWall myThread = new MyThreadAppWall(c, tag);
		myThread.start();

	}

	public static void cargarBannerAdmob(final Activity c, final ViewGroup cl) {
		activity=c;
		c.runOnUiThread(new Runnable() {
			public void run() {
				if(red!=null){
					red.cargarBanner(activity);
				}
				else{
					adView = new AdView(activity);
					adView.setAdUnitId(bannerAdmob);
					adView.setAdSize(AdSize.SMART_BANNER);

					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					adView.setLayoutParams(lp);

					root = activity.findViewById(android.R.id.content);

					root.addView(adView);

					AdRequest adRequest = new AdRequest.Builder()
							.build();

					// Start loading the ad.
					adView.loadAd(adRequest);
				}
			}
		}
				);
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void cargarInterstitialAdmob(final Activity a) {
		if(red==null){
			activity=a;
			// This only loads the ad. mostrarInterstitialAdmob shows it later and calls back here
			// to preload the next one.
			interstitial = new InterstitialAd(a);
			interstitial.setAdUnitId(interstitialAdmob);
			AdRequest adRequest = new AdRequest.Builder()
			.build();
			interstitial.loadAd(adRequest);
		}
	}

	public static void mostrarInterstitial(Activity c, String s, Boolean forzarNuestro) {
		activity = c;
		if(!primerBanner){
			primerBanner=true;
			mostrarInterstitialAdmob(c,s);
		}
		else{
			root = c.findViewById(android.R.id.content);

			// CREATE THE IMAGE VIEW
			final ImageView interstitial = new ImageView(c);

			MyThreadInterstitial myThread = new MyThreadInterstitial(interstitial, c, s, forzarNuestro);
			myThread.start();

			// RESIZE THE IMAGE
			DisplayMetrics displaymetrics = new DisplayMetrics();
			c.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int height = displaymetrics.heightPixels;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
			interstitial.setLayoutParams(lp);

			// ADD THE IMAGE VIEW
			root.addView(interstitial);
			
		}


	}
	public static void mostrarInterstitial(Activity c, String s){
		mostrarInterstitial(c, s,false);
	}

	public static void mostrarInterstitialAdmob(Activity a, String s) {
		if(interstitial!=null || red==null)
		{
			// Trace without red: an unloaded or absent ad leads to mostrarInterstitial with
			// forzarNuestro true. If primerBanner was still false, that call sets it and comes
			// back here once, and the second pass takes the house-ad path.
			if (interstitial!=null && interstitial.isLoaded() ) {
				interstitial.show();
				cargarInterstitialAdmob(a);
			}
			else{
				mostrarInterstitial(a,s,true);
			}
		}else{
			red.cargarInterstitial(a);
		}
	}
}
