/*
 * Holds process-wide analytics and ad state shared by the activities. analytics(Activity) builds
 * one Google Analytics tracker, and eventoAnalytics later sends events through it, so analytics
 * must run first. Each instance method stores the calling activity in the static activity field.
 * It then initializes the ad library through the static inicializado flag and asks it for a
 * banner, interstitial, app-of-the-day or app wall under the matching tag. Interstitials are also
 * throttled by the static ultimoInterstitial timestamp, which every Common instance shares.
 */
package com.talderen.saber.laser;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravia.ads.SelraviaAds;

public class Common {

	static String codigoGA = "UA-00000000-0";

	public static Tracker tracker;
	public static GoogleAnalytics analytics;




	boolean interston=false;
	public static Activity contextoThread;
	boolean ismenu=false;

	public static Activity activity;
	public static final String tagNuestroBanner= "YOUR_BANNER_TAG";
	public static final String tagNuestroInterstitial="YOUR_INTERSTITIAL_TAG";
	public static final String tagAppDia="YOUR_APP_DIA_TAG";
	public static final String tagAppWall="YOUR_APP_WALL_TAG";
	
	LinearLayout bannerWrapper;

	String bannerAdmob= "YOUR_ADMOB_BANNER_UNIT_ID";
	String interstitialAdmob="YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	
	public static boolean inicializado=false;
	
	/**
	 * Time in milliseconds when the last interstitial was requested; the starting 0 lets the first
	 * request through.
	 */
	static long ultimoInterstitial=0;
	/**
	 * Minimum gap between interstitials in milliseconds, one minute.
	 */
	public final static int TIEMPO_ENTRE_INTERSTITIALS = 60000;
	
	

	/**
	 * The tracker is created only when none exists, so calling this from each activity's onCreate
	 * keeps a single tracker while the settings are reapplied.
	 */
	public static void analytics(Activity ctx) {
		// OBTAIN THE SHARED INSTANCE OF GOOGLE ANALYTICS
		analytics = GoogleAnalytics.getInstance(ctx);

		// SET DISPATCH INTERVAL TO 30 MINUTES
		analytics.setLocalDispatchPeriod(1800);

		// PROVIDE TRACKER WITH ANALYTICS ID (PROPERTY ID)
		if(tracker==null) tracker = analytics.newTracker(codigoGA);

		// ENABLE EXCEPTION REPORTING

		tracker.enableExceptionReporting(true);

		// ENABLE ADVERTISING ID COLLECTION
		tracker.enableAdvertisingIdCollection(true);

		// ENABLE AUTO ACTIVITY TRACKING
		tracker.enableAutoActivityTracking(true);
	}

	/**
	 * Throws NullPointerException unless analytics has set tracker beforehand.
	 */
	public static void eventoAnalytics(String categoria, String accion, long valor) {
		// SEND ONE EVENT
		tracker.send(new HitBuilders.EventBuilder().setCategory(categoria)
				.setAction(accion).setValue(valor).build());
	}

	
	/**
	 * Initializes the ad library even when inicializado is already true, then preloads an
	 * interstitial and sets the flag so the cargar methods skip their own initialization.
	 */
	public void inicializar(Activity ctx){

		activity=ctx;
		SelraviaAds.inicializar(ctx,bannerAdmob,interstitialAdmob);
		PreferenceManager.getDefaultSharedPreferences(ctx);

		SelraviaAds.cargarInterstitial(ctx);

		inicializado=true;
		

	}

	public void cargarAppDay(Activity ctx){

		activity=ctx;
		// The flag is static, so only the first initializing call in the process does the work,
		// whichever Common instance makes it.
		if(!inicializado)SelraviaAds.inicializar(ctx,bannerAdmob,interstitialAdmob);
		inicializado=true;
		SelraviaAds.cargarAppDia(ctx, tagAppDia);

	}

	public void cargarBannerOp(Activity ctx){

		activity=ctx;
		if(!inicializado){
			SelraviaAds.inicializar(ctx,bannerAdmob,interstitialAdmob);
			inicializado=true;
		};
		SelraviaAds.cargarBanner(ctx, tagNuestroBanner);

	}

	public void cargarInterstitialOp(Activity ctx){

		activity=ctx;
		// Example: last shown at 100000, a call at 150000 gives 50000, below 60000, so nothing
		// happens; a call at 160000 passes and stamps the new time before showing.
		if(System.currentTimeMillis()-ultimoInterstitial>=TIEMPO_ENTRE_INTERSTITIALS){

			ultimoInterstitial=System.currentTimeMillis();

			interston=true;
			if(!inicializado){
				SelraviaAds.inicializar(ctx,bannerAdmob,interstitialAdmob);

				inicializado=true;
			}
			SelraviaAds.mostrarInterstitial(ctx, tagNuestroInterstitial);

		}


	}

	public void cargarMoraApps(Activity ctx){

		activity=ctx;
		if(!inicializado)SelraviaAds.inicializar(ctx,bannerAdmob,interstitialAdmob);
		inicializado=true;

		SelraviaAds.cargarAppWall(ctx, tagAppWall);

	}

}
