package com.talderen.saber.laser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.selravia.ads.IntelectAdsNetwork;
import com.selravia.ads.SelraviaAds;
import com.selravia.ads.ServidorAnuncios;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnunciosTest {

	//Ids que la libreria da a sus vistas
	static final int INTERSTITIAL = 99817717, CERRAR = 99817718, MURO = 99817719;

	ServidorAnuncios servidor;

	@Before
	public void preparar() throws Exception {
		servidor = Arrancar.servidor();
		// Static library state outlives each test, so it is reset before every one.
		SelraviaAds.primerBanner = false;
		// Zero lifts the once-a-minute limit on interstitials, so each test can show one.
		Common.ultimoInterstitial = 0;
	}

	@After
	public void sinRed() {
		// This undoes what sinAnuncio and otraRed change: the other network and the server
		// address.
		SelraviaAds.red = null;
		SelraviaAds.servidor = servidor.url();
	}

	//La vista que el anuncio pone abajo, sobre la pantalla
	static View abajo(Activity a) {
		ViewGroup raiz = a.findViewById(android.R.id.content);
		for (int i = raiz.getChildCount() - 1; i >= 0; i--) {
			View v = raiz.getChildAt(i);
			// && binds tighter than ||, so an AdView matches outright. Any other child must have
			// FrameLayout params and be an ImageView, or the cast throws.
			if (v instanceof AdView || ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity == Gravity.BOTTOM && ((ImageView) v).getDrawable() != null)
				return v;
		}
		return null;
	}

	//Se toma el anuncio del idioma del aparato antes que all; con porcentaje 100 nuestra imagen a lo
	//ancho de abajo, que abre su url; con 0, el banner de AdMob
	@Test
	public void banner() throws Exception {
		String idioma = Locale.getDefault().getLanguage();
		servidor.anuncio(Common.tagNuestroBanner, "all", "http://app.example/all", 0);
		// "all" is set to 0 (AdMob), so an image at the bottom proves the device language entry
		// won.
		servidor.anuncio(Common.tagNuestroBanner, idioma, "http://app.example/" + idioma, 100);
		Activity menu = Arrancar.lanzar();
		ImageView banner = (ImageView) abajo(menu);
		assertEquals(menu.findViewById(android.R.id.content).getWidth(), banner.getWidth());
		banner.performClick();
		assertEquals("http://app.example/" + idioma, shadowOf(menu).getNextStartedActivity().getDataString());

		// Same tag and language, so this replaces the entry above.
		servidor.anuncio(Common.tagNuestroBanner, idioma, "http://app.example/" + idioma, 0);
		assertTrue(abajo(Arrancar.lanzar()) instanceof AdView);
	}

	//El primero va a AdMob y, sin anuncio cargado, se fuerza el nuestro; su toque abre la url y el
	//servidor anota el clic con el tag; cerrar lo quita; otro dentro del mismo minuto no sale
	@Test
	public void interstitial() throws Exception {
		servidor.anuncio(Common.tagNuestroInterstitial, "all", "http://app.example/interstitial", 0);
		Arrancar.lanzar();
		Activity colores = Arrancar.pulsar("espada1");
		colores.findViewById(INTERSTITIAL).performClick();
		// The click is reported from a library thread, so the test waits before reading clics.
		Arrancar.esperar();
		assertEquals("http://app.example/interstitial", shadowOf(colores).getNextStartedActivity().getDataString());
		assertEquals(Common.tagNuestroInterstitial, servidor.clics.get(servidor.clics.size() - 1));
		colores.findViewById(CERRAR).performClick();
		assertNull(colores.findViewById(INTERSTITIAL));
		assertNull(colores.findViewById(CERRAR));

		// ultimoInterstitial is not reset here, so this launch falls inside the same minute.
		Arrancar.lanzar();
		assertNull(Arrancar.pulsar("espada2").findViewById(INTERSTITIAL));
	}

	//Sin interstitial de AdMob cargado ni otra red (el menu de colores abierto de nuevo tras cerrarse la app),
	//sale el nuestro
	@Test
	public void interstitialSinCargar() throws Exception {
		// Null stands for an AdMob interstitial that was never loaded.
		SelraviaAds.interstitial = null;
		Activity colores = Arrancar.abrir(new Intent(RuntimeEnvironment.getApplication(), Menu_colores.class).putExtra("espada", 1));
		assertNotNull(colores.findViewById(INTERSTITIAL));
	}

	//La app del dia sale en nuestro interstitial, y el primero de AdMob sigue pendiente
	@Test
	public void appDelDia() throws Exception {
		Activity menu = Arrancar.lanzar();
		menu.findViewById(INTERSTITIAL).performClick();
		assertEquals(servidor.url() + "/app/" + Common.tagAppDia, shadowOf(menu).getNextStartedActivity().getDataString());
		assertFalse(SelraviaAds.primerBanner);
	}

	//Mas apps pone un WebView con la url sobre la pantalla, que su boton cierra
	@Test
	public void muroDeApps() throws Exception {
		Activity menu = Arrancar.lanzar();
		// The app-of-the-day interstitial uses the same CERRAR id. It is closed first so the later
		// lookup finds the wall's button.
		menu.findViewById(CERRAR).performClick();
		Arrancar.pulsar("mas_apps");
		WebView muro = menu.findViewById(MURO);
		assertEquals(servidor.url() + "/app/" + Common.tagAppWall, shadowOf(muro).getLastLoadedUrl());
		menu.findViewById(CERRAR).performClick();
		assertNull(menu.findViewById(MURO));
	}

	//Si el servidor no tiene el anuncio (404), se vuelve a AdMob o a la otra red en el hilo principal, una vez:
	//el muro carga otro interstitial de AdMob, la app del dia pide el suyo a la otra red
	@Test
	public void sinAnuncio() throws Exception {
		ServidorAnuncios vacio = new ServidorAnuncios();
		SelraviaAds.servidor = vacio.url();
		Activity menu = Arrancar.lanzar();
		ViewGroup raiz = menu.findViewById(android.R.id.content);
		int vistas = raiz.getChildCount();
		Arrancar.esperar();
		// A 404 must add no view.
		assertEquals(vistas, raiz.getChildCount());
		Object antes = SelraviaAds.interstitial;
		menu.findViewById(R.id.mas_apps).performClick();
		//Acaba su hilo sin dar paso al principal: AdMob aun no se ha tocado
		for (int i = 0; i < 500 && Arrancar.hilos(); i++) Thread.sleep(20);
		assertSame(antes, SelraviaAds.interstitial);
		Arrancar.esperar();
		assertNotSame(antes, SelraviaAds.interstitial);

		final List<Boolean> principal = new ArrayList<Boolean>();
		SelraviaAds.inicializar(null, new IntelectAdsNetwork() {
			public void cargarInterstitial(Activity a) {
				principal.add(Looper.myLooper() == Looper.getMainLooper());
			}

			public void cargarBanner(Activity a) {
				principal.add(Looper.myLooper() == Looper.getMainLooper());
			}
		});
		// With no interstitial, launching takes the fallback path to the other network.
		SelraviaAds.interstitial = null;
		Arrancar.lanzar();
		// One entry each for banner and interstitial, and both calls ran on the main thread.
		assertEquals(Arrays.asList(true, true), principal);
		vacio.parar();
	}

	//Con otra red, las llamadas a AdMob de banner e interstitial van a ella
	@Test
	public void otraRed() throws Exception {
		final List<String> llamadas = new ArrayList<String>();
		SelraviaAds.inicializar(null, new IntelectAdsNetwork() {
			public void cargarInterstitial(Activity a) {
				llamadas.add("interstitial");
			}

			public void cargarBanner(Activity a) {
				llamadas.add("banner");
			}
		});
		SelraviaAds.interstitial = null;
		// Porcentaje 0 sends the banner down the AdMob path, which the other network takes over.
		servidor.anuncio(Common.tagNuestroBanner, Locale.getDefault().getLanguage(), "http://app.example/banner", 0);
		Arrancar.lanzar();
		Arrancar.pulsar("espada3");
		// The order matters: the banner comes at launch, the interstitial when a sword is chosen.
		assertEquals(Arrays.asList("banner", "interstitial"), llamadas);
	}
}
