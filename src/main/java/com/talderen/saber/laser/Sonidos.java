/*
 * Plays short effects and looping background music through static MediaPlayers. Each plays only
 * when the "audio" preference, stored in preferences named after the package, is true or unset.
 * Effects rotate through five player slots, and the music restarts itself on completion until
 * stopMusic is called.
 */
package com.talderen.saber.laser;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.util.Log;

public class Sonidos {

	private static MediaPlayer[] sonidos = new MediaPlayer[5];
	private static MediaPlayer musica = new MediaPlayer();
	private static int indice = 0;
	private static Context contextoMusica;

	public static void reproducir(int id_audio, Context c){

		//Sacamos las opciones del usuario
		final SharedPreferences preferencias=c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
		if(preferencias.getBoolean("audio", true)){
			// Any exception, including a null player from MediaPlayer.create, is caught and the
			// sound is skipped.
			try{

				// indice advances before use, so the first effect uses slot 1 and slot 4 wraps to
				// 0; releasing the slot's old player keeps at most five alive.
				indice++;

				if(indice>4) indice = 0;

				if(sonidos[indice] != null){
					sonidos[indice].release();

				}

				sonidos[indice] = MediaPlayer.create(c, id_audio);
				sonidos[indice].start();

			} catch(Exception e){
			}
		}
	}

	public static void playMusic(Context c){

		//Sacamos las opciones del usuario
		Log.d("", "aaa: Play");
		final SharedPreferences preferencias=c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
		if(preferencias.getBoolean("audio", true)){
			try{

				// The completion listener passes this application context back into playMusic to
				// play the track again.
				contextoMusica=c.getApplicationContext();

				if(musica != null){
					musica.release();

				}

				musica = MediaPlayer.create(c, R.raw.base2);
				musica.start();

				musica.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						playMusic(contextoMusica);
					}
				});

			} catch(Exception e){
			}
		}
	}

	public static void stopMusic(){
		try{
			Log.d("", "aaa: Stop");
			musica.stop();

		} catch(Exception e){
		}
	}


}
