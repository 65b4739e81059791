package com.talderen.saber.laser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EspadasTest {

	//Desde la lanzadora, como el usuario
	static Activity abrir(int espada, int color) throws Exception {
		Arrancar.lanzar();
		// The menus are opened through their buttons so the extras arrive as in real use.
		Arrancar.pulsar("espada" + espada);
		return Arrancar.pulsar("color" + color);
	}

	//Enciende con el mango: las hojas de altos crecen a veces el alto del mango y las de anchos a su ancho;
	//otro toque las devuelve a 1, y otro las enciende de nuevo; back vuelve al menu de colores de la espada
	static void encenderYApagar(int espada, int veces, int[] altos, int[] anchos) throws Exception {
		Activity a = abrir(espada, 1);
		View mango = a.findViewById(R.id.mango);
		// Two rounds check that a blade shrunk to 1 grows again.
		for (int vuelta = 0; vuelta < 2; vuelta++) {
			Arrancar.pulsar("mango");
			// Example: veces 4 with a 100-pixel handle gives a 400-pixel blade. pulsar idles the
			// looper, so the animations have ended.
			for (int id : altos) assertEquals(veces * mango.getHeight(), a.findViewById(id).getHeight());
			for (int id : anchos) assertEquals(mango.getWidth(), a.findViewById(id).getWidth());
			assertTrue(Arrancar.sonando().contains("abrir") || Arrancar.sonando().contains("abrir2"));
			Arrancar.pulsar("mango");
			// Off means size 1, not 0.
			for (int id : altos) assertEquals(1, a.findViewById(id).getHeight());
			for (int id : anchos) assertEquals(1, a.findViewById(id).getWidth());
			assertTrue(Arrancar.sonando().contains("cerrar"));
		}
		// Back from the sword opens a new colour menu carrying the same espada number.
		Activity colores = Arrancar.pulsar("atras");
		assertEquals(Menu_colores.class, colores.getClass());
		assertEquals(espada, colores.getIntent().getIntExtra("espada", 0));
	}

	@Test
	public void espada1() throws Exception {
		encenderYApagar(1, 4, new int[] {R.id.laser}, new int[] {R.id.laser_izq, R.id.laser_der});
	}

	@Test
	public void espada2() throws Exception {
		encenderYApagar(2, 2, new int[] {R.id.laser, R.id.laser_bajo}, new int[0]);
	}

	@Test
	public void espada3() throws Exception {
		encenderYApagar(3, 4, new int[] {R.id.laser}, new int[0]);
	}

	//Cada color pone en las hojas de cada espada sus propios drawables
	@Test
	public void colores() throws Exception {
		String[][] hojas = {{"laser", "laser_izq", "laser_der"}, {"laser", "laser_bajo"}, {"laser"}};
		for (int espada = 1; espada <= 3; espada++) {
			Arrancar.lanzar();
			Arrancar.pulsar("espada" + espada);
			for (int color = 1; color <= 5; color++) {
				Activity a = Arrancar.pulsar("color" + color);
				for (String hoja : hojas[espada - 1]) {
					View v = a.findViewById(a.getResources().getIdentifier(hoja, "id", a.getPackageName()));
					// Example: colour 3 on laser_izq expects a drawable named laser3_izq.
					assertEquals(hoja.replace("laser", "laser" + color), a.getResources().getResourceEntryName(shadowOf(v.getBackground()).getCreatedFromResId()));
				}
				// Back reopens the colour menu, which the next pulsar works on.
				Arrancar.pulsar("atras");
			}
		}
	}

	static void agitar(float x, float y, float z) {
		SensorManager sensores = (SensorManager) Arrancar.actual.get().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensores.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, y, z}).build());
	}

	static long golpes() throws Exception {
		return Arrancar.sonando().stream().filter(s -> s.startsWith("golpe")).count();
	}

	//Pasa un segundo, en el reloj de la app (System.currentTimeMillis) y en el de Robolectric
	static void segundo() throws InterruptedException {
		// 1001 ms puts the gap past one second on both clocks.
		Thread.sleep(1001);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
	}

	//Agitar mas alla de +/-15 en cualquier eje suena un golpe con la hoja fuera; dentro, ninguno
	@Test
	public void golpeAlAgitar() throws Exception {
		abrir(3, 2);
		// The blade is off, so even 20 gives no hit.
		agitar(0, 0, 20);
		assertEquals(0, golpes());
		Arrancar.pulsar("mango");
		// Exactly 15 is not past the limit.
		agitar(15, -15, 15);
		assertEquals(0, golpes());
		for (float[] v : new float[][] {{16, 0, 0}, {0, 16, 0}, {0, 0, 16}, {-16, 0, 0}, {0, -16, 0}, {0, 0, -16}}) {
			// Each gap passes the one-hit limit and lets the 1000 ms sound end, so exactly one hit
			// is playing each time.
			segundo();
			agitar(v[0], v[1], v[2]);
			assertEquals(1, golpes());
		}
	}

	//Como mucho un golpe por segundo
	@Test
	public void unGolpePorSegundo() throws Exception {
		abrir(1, 1);
		Arrancar.pulsar("mango");
		agitar(20, 0, 0);
		agitar(0, 20, 0);
		// The second shake falls in the same second, so it is dropped.
		assertEquals(1, golpes());
		segundo();
		agitar(0, 0, 20);
		// Still 1: the first hit has ended and the new one plays.
		assertEquals(1, golpes());
	}

	//La musica suena al abrir y al volver, empieza otra vez al acabar, y para en pausa y con back
	@Test
	public void musica() throws Exception {
		Activity a = abrir(2, 3);
		assertEquals(Arrays.asList("base2"), Arrancar.sonando());
		segundo();
		// The 1000 ms track has ended by now, so hearing it means it started again.
		assertEquals(Arrays.asList("base2"), Arrancar.sonando());
		Arrancar.actual.pause();
		assertEquals(Arrays.asList(), Arrancar.sonando());
		Arrancar.actual.resume();
		assertEquals(Arrays.asList("base2"), Arrancar.sonando());
		a.onBackPressed();
		assertEquals(Arrays.asList(), Arrancar.sonando());
	}

	//Con la preferencia audio a false no suena nada
	@Test
	public void sinAudio() throws Exception {
		// The file name and key must be the ones the app reads.
		Arrancar.lanzar().getSharedPreferences("com.talderen.saber.laser", Context.MODE_PRIVATE).edit().putBoolean("audio", false).commit();
		Arrancar.pulsar("espada1");
		Arrancar.pulsar("color1");
		Arrancar.pulsar("mango");
		agitar(20, 0, 0);
		assertEquals(Arrays.asList(), Arrancar.sonando());
	}

	//Cada espada prepara el tracker, y un evento lleva su categoria, accion y valor
	@Test
	public void analytics() throws Exception {
		// Null makes the sword build the tracker itself.
		Common.tracker = null;
		abrir(3, 4);
		Common.eventoAnalytics("espada", "encender", 3);
		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Analytics");
		// The keys come out sorted because the stub keeps the hit in a TreeMap.
		assertEquals("UA-00000000-0 {ea=encender, ec=espada, ev=3, t=event}", hits.get(hits.size() - 1).msg);
	}
}
