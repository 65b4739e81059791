/*
 * Fetches a house interstitial's JSON description and image in the background and shows them in
 * the full-screen ImageView that mostrarInterstitial has already added, or falls back to an AdMob
 * interstitial. When forzarNuestro is true, both AdMob fallbacks are skipped, so a house ad is
 * shown whenever the JSON and image load. Clicking the image opens the ad URL and reports the
 * click to the server on a separate thread. A close button added to the content frame removes both
 * views by their fixed ids.
 */
package com.selravia.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

class MyThreadInterstitial extends Thread {

	private ImageView interstitial;
	private Activity context;
	private String idInterstitial;
	private Bitmap bitmap;
	private String urlInterstitial;
	/**
	 * True when the caller has already tried AdMob, as mostrarInterstitialAdmob does when its ad
	 * is not loaded. It blocks every fallback to AdMob, so this thread and
	 * mostrarInterstitialAdmob cannot keep handing the ad back and forth.
	 */
	private boolean forzarNuestro=false;

	public MyThreadInterstitial(ImageView b, Activity c, String s) {
		this.interstitial = b;
		context = c;
		idInterstitial = s;
	}

	public MyThreadInterstitial(ImageView b, Activity c, String s, boolean forzarNuestro) {
		this(b, c, s);
		this.forzarNuestro=forzarNuestro;
	}

	@Override
	public void run() {
		try {
			// NEW HTTP REQUEST
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String urlJson = SelraviaAds.servidor + "/ads/json/" + this.idInterstitial + ".json";
			HttpGet httpGet = new HttpGet(urlJson);
			try {

				// GET THE REQUEST
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				} else if (!forzarNuestro) {
					// A FORCED ONE COMES FROM ADMOB, WHICH HAD NONE: NO FALLBACK
					context.runOnUiThread(new Runnable() {
						public void run() {
							SelraviaAds.mostrarInterstitialAdmob(context, idInterstitial);
						}
					});
				}

			} catch (ClientProtocolException e) {
				// A thrown request error skips the AdMob fallback. The empty builder then makes
				// the parse below throw, and the outer catch ends the thread without setting an
				// image.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// GET JSON IMAGE
			String jsonAnuncio = builder.toString();
			JSONObject datos = new JSONObject(jsonAnuncio);
			JSONObject lang;
			JSONObject json = datos.getJSONObject("lang");
			try{
				lang = json.getJSONObject(SelraviaAds.loc);
			}
			catch (Exception e){
				lang = json.getJSONObject("all");
			}

			String imgInterstitial = lang.getString("imgPequenya");
			this.urlInterstitial = lang.getString("url");
			int porcentaje = lang.getInt("porcentaje");
			
			Double random = 100*Math.random();
			// random is in [0, 100). With porcentaje 25, a draw of 63.0 goes to AdMob unless
			// forzarNuestro is set, while 18.5 shows the house ad. The fallback uses the activity
			// last stored in SelraviaAds rather than this thread's context.
			if(random>porcentaje && !forzarNuestro){
				context.runOnUiThread(new Runnable() {
					public void run() {
						SelraviaAds.mostrarInterstitialAdmob(SelraviaAds.getActivity(), idInterstitial);
					}
				});
			}
			else{
				InputStream imagen = new URL(imgInterstitial).openConnection().getInputStream();
				bitmap = BitmapFactory.decodeStream(imagen);
				imagen.close();

				// SET THE IMAGE BY THREAD
				context.runOnUiThread(new Runnable() {
					public void run() {
						interstitial.setBackgroundColor(Color.BLACK);
						
						interstitial.setImageBitmap(bitmap);
						// This id lets the close button's listener find and remove this view
						// later.
						interstitial.setId(99817717);
						interstitial.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlInterstitial));
								context.startActivity(i);
								(new Thread(){
									@Override
									public void run() {
										HttpClient httpclient = new DefaultHttpClient();
										try {
										    httpclient.execute(new HttpGet(SelraviaAds.servidor + "/ads/rest/click.php?id="+idInterstitial));
										} catch (Exception e) {
										    Log.d("", "aaa: " + e.toString());
										}
									}
								}).start();

							}
						});
						
						
				        ImageView cerrar= new ImageView(context);    
				        cerrar.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
				        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(100,100, Gravity.RIGHT | Gravity.TOP);
				        cerrar.setLayoutParams(lp2);
				        cerrar.setId(99817718);
				        
						// The close button is added to the content frame after the image, so it is
						// drawn above the image at the top right corner.
						FrameLayout fl = context.findViewById(android.R.id.content);
				        fl.addView(cerrar);
				        
				        cerrar.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View v) {
				            	 ((FrameLayout) context.findViewById(android.R.id.content)).removeView(context.findViewById(99817718));
								 ((FrameLayout) context.findViewById(android.R.id.content)).removeView(context.findViewById(99817717));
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
