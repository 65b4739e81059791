package com.talderen.saber.laser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravia.ads.SelraviaAds;
import com.selravia.ads.ServidorAnuncios;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

//El arranque de la app en Robolectric (mvn -B test -Dtest=Arrancar): abre la actividad que el manifiesto
//da como lanzadora, con el servidor de anuncios de stubs/ sirviendo uno para cada tag de Common, y pulsa
//las vistas que se le pidan (-Dpulsar=espada1,color2,mango,atras), mostrando cada pantalla y lo que suena
@RunWith(RobolectricTestRunner.class)
public class Arrancar {

	/**
	 * Each name must be a field of R.raw, because fuente reads it by reflection. An unknown name
	 * throws.
	 */
	static final String[] SONIDOS = {"abrir", "abrir2", "cerrar", "golpe1", "golpe2", "golpe3", "golpe4", "base2"};
	/**
	 * Shared by every test; lanzar clears it so abrir never pauses an activity from an earlier
	 * test.
	 */
	static ActivityController<? extends Activity> actual;
	static List<MediaPlayer> reproductores = new ArrayList<MediaPlayer>();

	static ServidorAnuncios servidor;

	@Test
	public void arrancar() throws Exception {
		mostrar(lanzar());
		for (String nombre : System.getProperty("pulsar", "").split(","))
			if (!nombre.isEmpty()) mostrar(pulsar(nombre));
	}

	//El servidor de anuncios de stubs/, con uno para cada tag de Common, y la libreria apuntando a el
	static ServidorAnuncios servidor() throws Exception {
		// Built on first use and then reused. Ads that a test adds or replaces stay for later
		// tests.
		if (servidor == null) {
			servidor = new ServidorAnuncios();
			for (String tag : new String[] {Common.tagNuestroBanner, Common.tagNuestroInterstitial, Common.tagAppDia, Common.tagAppWall})
				servidor.anuncio(tag, "all", servidor.url() + "/app/" + tag, 100);
			SelraviaAds.servidor = servidor.url();
		}
		return servidor;
	}

	//Abre la lanzadora del manifiesto, en un aparato con acelerometro y los sonidos de res/raw listos para sonar
	static Activity lanzar() throws Exception {
		servidor();
		actual = null;
		reproductores.clear();
		// Registered before each launch so the swords find an accelerometer and agitar can feed
		// it.
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		for (String sonido : SONIDOS)
			ShadowMediaPlayer.addMediaInfo(fuente(sonido), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Every player is kept so sonando can ask it what it plays.
		ShadowMediaPlayer.setCreateListener((reproductor, sombra) -> reproductores.add(reproductor));
		return abrir(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
	}

	static DataSource fuente(String sonido) throws Exception {
		return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.class.getField(sonido).getInt(null));
	}

	static Activity abrir(Intent intent) throws Exception {
		// The previous activity is paused and stopped before the next one is set up, as on a
		// device.
		if (actual != null) actual.pause().stop();
		actual = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		esperar();
		return actual.get();
	}

	//Pulsa la vista de ese id (o atras) y sigue a la actividad que se abra
	static Activity pulsar(String nombre) throws Exception {
		Activity a = actual.get();
		// "atras" is a reserved name, so a view with that id can't be pressed through here.
		if (nombre.equals("atras")) a.onBackPressed();
		else a.findViewById(a.getResources().getIdentifier(nombre, "id", a.getPackageName())).performClick();
		esperar();
		// Reading the next intent consumes it. With none, the same activity comes back.
		Intent siguiente = shadowOf(a).getNextStartedActivity();
		return siguiente == null ? a : abrir(siguiente);
	}

	//Deja acabar los hilos de anuncios y lo que dejan en el hilo principal, animaciones incluidas
	static void esperar() throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 s. After that it stops waiting even if threads
		// remain.
		for (int i = 0; i < 500 && hilos(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One more pass catches work posted by the last thread just before it ended.
		shadowOf(Looper.getMainLooper()).idle();
	}

	//Si queda algun hilo de anuncios
	static boolean hilos() {
		// A thread counts only if its own class is in that package.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(h -> h.getClass().getName().startsWith("com.selravia.ads."));
	}

	//Los sonidos que suenan ahora, por su nombre en res/raw
	static List<String> sonando() throws Exception {
		List<String> nombres = new ArrayList<String>();
		for (MediaPlayer reproductor : reproductores)
			for (String sonido : SONIDOS)
				if (shadowOf(reproductor).isReallyPlaying() && shadowOf(reproductor).getDataSource().equals(fuente(sonido)))
					nombres.add(sonido);
		return nombres;
	}

	static void mostrar(Activity a) throws Exception {
		System.out.println("== " + a.getClass().getSimpleName() + ", suena " + sonando());
		mostrar(a.findViewById(android.R.id.content), "");
	}

	//Los anuncios dan a sus vistas ids que no son recursos
	static String nombre(View v) {
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Resources.NotFoundException e) {
			return "" + v.getId();
		}
	}

	static void mostrar(View v, String sangria) {
		String linea = sangria + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight();
		// Views without an id (-1) are shown with no id.
		if (v.getId() > 0) linea += " id/" + nombre(v);
		if (v instanceof TextView) linea += " \"" + ((TextView) v).getText() + "\"";
		// ARGB in hex, for example opaque red prints #FFFF0000.
		if (v.getBackground() instanceof ColorDrawable) linea += String.format(" #%08X", ((ColorDrawable) v.getBackground()).getColor());
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) linea += " con imagen";
		System.out.println(linea);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) mostrar(((ViewGroup) v).getChildAt(i), sangria + "  ");
	}
}
