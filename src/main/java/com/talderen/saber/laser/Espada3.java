/*
 * Runs the third saber screen, which has a single blade above the hilt. The "color" extra, 1 to 5,
 * selects the blade drawable. A tap on the hilt animates the blade between height 1 and four hilt
 * heights over 500 ms with an on or off sound. An extended blade plays a random hit sound when any
 * accelerometer axis passes the threshold, no more than once per second. Music and the
 * accelerometer listener follow the screen's lifecycle, and back returns to Menu_colores with
 * saber number 3.
 */
package com.talderen.saber.laser;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

public class Espada3 extends Activity implements SensorEventListener{

	SensorManager mSensorManager;

	/**
	 * Threshold in m/s² for any axis in either direction; still-phone gravity near 9.8 stays under
	 * it.
	 */
	private final int SENSIBILIDAD=15;

	/**
	 * When the last hit sound played, in milliseconds.
	 */
	long ultimoSonido=0;

	Common c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.espada3);

		Common.analytics(this);
		
		Sonidos.playMusic(this);

		// Values other than 1 to 5 keep the layout's default blade background.
		switch(getIntent().getExtras().getInt("color")){

		case 1:

			cambiarColorLaser(R.drawable.laser1); 
			break;

		case 2:

			cambiarColorLaser(R.drawable.laser2); 
			break;

		case 3:

			cambiarColorLaser(R.drawable.laser3); 
			break;

		case 4:

			cambiarColorLaser(R.drawable.laser4); 
			break;

		case 5:

			cambiarColorLaser(R.drawable.laser5); 
			break;
		}

		findViewById(R.id.mango).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The blade's height decides the action: 1 extends it and four hilt heights
				// retracts it; a tap at any height between, such as during the animation, is
				// ignored. Example: a 100 px hilt gives a 400 px blade.
				if(findViewById(R.id.laser).getHeight()==1){

					ResizeHeightAnimation anim = new ResizeHeightAnimation(findViewById(R.id.laser), findViewById(R.id.mango).getHeight()*4);
					anim.setDuration(500);
					findViewById(R.id.laser).startAnimation(anim);

					//Reproducir el sonido de activacion
					if(Math.random()>0.5) Sonidos.reproducir(R.raw.abrir,Espada3.this);
					else Sonidos.reproducir(R.raw.abrir2,Espada3.this);

				}

				if(findViewById(R.id.laser).getHeight()==(findViewById(R.id.mango).getHeight()*4)){
					ResizeHeightAnimation anim = new ResizeHeightAnimation(findViewById(R.id.laser), 1);
					anim.setDuration(500);
					findViewById(R.id.laser).startAnimation(anim);

					//Reproducir el sonido de desactivacion
					Sonidos.reproducir(R.raw.cerrar,Espada3.this);

				}
			}
		});

		//Sacamos el manager de sensores
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);

	}

	public void cambiarColorLaser(int drawable){
		findViewById(R.id.laser).setBackgroundResource(drawable);
	}

	@Override
	public void onPause() {
		super.onPause();
		Sonidos.stopMusic();
		//Desactivamos el listener del acelerometro
		mSensorManager.unregisterListener(this);
	}

	public void onResume() {
		super.onResume();
		Sonidos.playMusic(this);
		//Usamos este evento para volver a asociar el listener del acelerometro
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Instead of the default back action, it stops sound and sensing, reopens Menu_colores with
	 * "espada" 3 and closes this screen.
	 */
	public void onBackPressed() {
		Sonidos.stopMusic();
		//Desactivamos el listener del acelerometro
		mSensorManager.unregisterListener(this);

		Intent i=new Intent(this, Menu_colores.class);
		i.putExtra("espada", 3);
		startActivity(i);
		finish();

	}

	public void onSensorChanged(SensorEvent event) {

		// Readings less than a second after the last hit sound are dropped.
		if(System.currentTimeMillis()-ultimoSonido>=1000){

			if(findViewById(R.id.laser).getHeight()!=1){

				//Suena un golpe si la aceleracion supera la sensibilidad en algun eje, en cualquier sentido
				if(event.values[0]>SENSIBILIDAD || event.values[1]>SENSIBILIDAD || event.values[2]>SENSIBILIDAD
						|| event.values[0]<-SENSIBILIDAD || event.values[1]<-SENSIBILIDAD || event.values[2]<-SENSIBILIDAD) {

					// Equal quarters of the random value choose among four hit sounds; 0.1, for
					// example, plays golpe1.
					double rand=Math.random();

					if(rand<0.25) Sonidos.reproducir(R.raw.golpe1,Espada3.this);
					else if(rand<0.5)Sonidos.reproducir(R.raw.golpe2,Espada3.this);
					else if(rand<0.75) Sonidos.reproducir(R.raw.golpe3,Espada3.this);
					else Sonidos.reproducir(R.raw.golpe4,Espada3.this);
					ultimoSonido=System.currentTimeMillis();
				}
			}
		}

	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		//Usamos este evento para volver a asociar el listener del acelerometro
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
	}

}
