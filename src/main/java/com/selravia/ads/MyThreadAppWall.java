/*
 * Fetches an app-wall ad description as JSON on a background thread, then either shows it as a
 * full-screen web page or falls back to an AdMob interstitial. The request URL joins
 * SelraviaAds.servidor with the tag passed to the constructor. The JSON entry for SelraviaAds.loc,
 * or else "all", supplies the page URL and the percentage chance of showing it. All view work is
 * posted to the activity's UI thread, where the web view and a close button are stacked on the
 * activity's content frame.
 */
package com.selravia.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

class MyThreadAppWall extends Thread {

	private Activity context;
	private String idAppWall;
	private String urlAppWall;

	public MyThreadAppWall(Activity c, String s) {
		context = c;
		idAppWall = s;
	}

	@Override
	public void run() {
		try {
			// NEW HTTP REQUEST
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String urlJson = SelraviaAds.servidor + "/ads/json/" + this.idAppWall + ".json";
			HttpGet httpGet = new HttpGet(urlJson);
			try {

				// GET THE REQUEST
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Only a 200 response fills the builder. On any other status the AdMob
				// interstitial is loaded instead, and the empty builder then makes the JSON parse
				// below throw, so the outer catch ends the thread.
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				} else {
					context.runOnUiThread(new Runnable() {
						public void run() {
							SelraviaAds.cargarInterstitialAdmob(context);
						}
					});
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// PARSE THE JSON
			String jsonAnuncio = builder.toString();
			JSONObject datos = new JSONObject(jsonAnuncio);
			JSONObject lang;
			JSONObject json = datos.getJSONObject("lang");
			try{
				// getJSONObject throws when the key is missing, so a language without its own
				// entry falls back to the "all" entry.
				lang = json.getJSONObject(SelraviaAds.loc);
			}
			catch (Exception e){
				lang = json.getJSONObject("all");
			}

			this.urlAppWall = lang.getString("url");
			int porcentaje = lang.getInt("porcentaje");
			
			// random lies in [0, 100), so porcentaje is the percent chance of showing the app
			// wall. With porcentaje 30, a draw of 72.4 loads AdMob while 12.9 shows the page; 0
			// almost never shows it and 100 always does.
			Double random = 100*Math.random();

			
			if(random>porcentaje){
				context.runOnUiThread(new Runnable() {
					public void run() {
						SelraviaAds.cargarInterstitialAdmob(context);
					}
				});
			}
			else{
				// SHOW THE WEB VIEW ON THE UI THREAD
				context.runOnUiThread(new Runnable() {
					public void run() {

						FrameLayout fl = context.findViewById(android.R.id.content);
						final WebView wv = new WebView(context);
						wv.getSettings().setJavaScriptEnabled(true);
						// The fixed ids on the web view and the close button let the close
						// listener find both views again through findViewById and remove them.
						wv.setId(99817719);

						DisplayMetrics displaymetrics = new DisplayMetrics();
						context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
						int width = displaymetrics.widthPixels;
						int height = displaymetrics.heightPixels;
						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
						wv.setLayoutParams(lp);

						wv.loadUrl(urlAppWall);
						fl.addView(wv);
						
				        ImageView cerrar= new ImageView(context);    
				        cerrar.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
				        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(100,100, Gravity.RIGHT | Gravity.TOP);
				        cerrar.setLayoutParams(lp2);
				        cerrar.setId(99817718);
				        fl.addView(cerrar);
				        
				        cerrar.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View v) {
				            		((FrameLayout) context.findViewById(android.R.id.content)).removeView(context.findViewById(99817718));
									((FrameLayout) context.findViewById(android.R.id.content)).removeView(context.findViewById(99817719));
				            }
				        });
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
