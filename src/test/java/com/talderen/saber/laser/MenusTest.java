package com.talderen.saber.laser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	//La lanzadora ofrece las tres espadas y cada una abre el menu de colores con su numero
	@Test
	public void lasEspadasAbrenElMenuDeColores() throws Exception {
		Activity menu = Arrancar.lanzar();
		assertEquals(Menu_espadas.class, menu.getClass());
		int[] botones = {R.id.espada1, R.id.espada2, R.id.espada3};
		for (int espada = 1; espada <= 3; espada++) {
			// Menu_espadas never finishes, so the same instance takes every click.
			menu.findViewById(botones[espada - 1]).performClick();
			// Each read consumes the intent, so every loop sees only its own.
			Intent i = shadowOf(menu).getNextStartedActivity();
			assertEquals(Menu_colores.class.getName(), i.getComponent().getClassName());
			assertEquals(espada, i.getIntExtra("espada", 0));
		}
	}

	//Cada color abre la espada elegida con su numero de color, y el menu se cierra
	@Test
	public void losColoresAbrenLaEspada() throws Exception {
		Arrancar.lanzar();
		Activity colores = Arrancar.pulsar("espada2");
		int[] botones = {R.id.color1, R.id.color2, R.id.color3, R.id.color4, R.id.color5};
		for (int color = 1; color <= 5; color++) {
			// finish only marks the menu as finishing, so later clicks still start the sword here.
			colores.findViewById(botones[color - 1]).performClick();
			Intent i = shadowOf(colores).getNextStartedActivity();
			assertEquals(Espada2.class.getName(), i.getComponent().getClassName());
			assertEquals(color, i.getIntExtra("color", 0));
		}
		assertTrue(colores.isFinishing());
	}
}
