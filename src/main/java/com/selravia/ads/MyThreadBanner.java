/*
 * Fills an already placed banner ImageView with a house ad, or hands the slot to
 * cargarBannerAdmob. The ad's JSON description and image are fetched off the UI thread. The JSON
 * entry for SelraviaAds.loc, or else "all", gives the small image URL, the click target and the
 * percentage chance of showing it. The decoded bitmap is then set and made clickable on the UI
 * thread.
 */
package com.selravia.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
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

class MyThreadBanner extends Thread {

	private ImageView banner;
	private Activity context;
	private String idBanner;
	private Bitmap bitmap;
	private String urlBanner;

	public MyThreadBanner(ImageView b, Activity c, String s) {
		this.banner = b;
		context = c;
		idBanner = s;
	}

	@Override
	public void run() {
		try {
			// NEW HTTP REQUEST
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String urlJson = SelraviaAds.servidor + "/ads/json/" + this.idBanner + ".json";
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
				} else {
					// Here both a non-200 status and a thrown network error fall back to AdMob.
					// After any fallback the empty builder makes the parse below throw, which ends
					// the thread in the outer catch.
					SelraviaAds.cargarBannerAdmob(context, SelraviaAds.root);
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				SelraviaAds.cargarBannerAdmob(context, SelraviaAds.root);
			} catch (IOException e) {
				e.printStackTrace();
				SelraviaAds.cargarBannerAdmob(context, SelraviaAds.root);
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

			String imgPequenya = lang.getString("imgPequenya");
			this.urlBanner = lang.getString("url");


			int porcentaje = lang.getInt("porcentaje");
			
			Double random = 100*Math.random();

			
			// With porcentaje 40, draws above 40 (about 60% of calls) give the slot to AdMob and
			// the rest show the house banner.
			if(random>porcentaje){
				SelraviaAds.cargarBannerAdmob(context, SelraviaAds.root);
			}
			else{
				// The image is downloaded and decoded here, off the UI thread, and stored in the
				// field so the posted runnable can read it.
				InputStream imagen = new URL(imgPequenya).openConnection().getInputStream();
				bitmap = BitmapFactory.decodeStream(imagen);
				imagen.close();


				// SET THE IMAGE BY THREAD
				context.runOnUiThread(new Runnable() {
					public void run() {
						banner.setImageBitmap(bitmap);
						banner.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Clicking opens urlBanner in whatever app handles ACTION_VIEW for
								// it.
								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBanner));
								context.startActivity(i);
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
