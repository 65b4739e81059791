/*
 * Sword-choice menu that sets up Common's ads when created and sends the number of each pressed
 * sword button to Menu_colores as the "espada" extra.
 */
package com.talderen.saber.laser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Menu_espadas extends Activity {

	Common c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.menu_espadas);

		c = new Common();
		c.inicializar(this);
		c.cargarAppDay(this);
		c.cargarBannerOp(this);
	}

	//Cada boton lleva en su tag el numero de espada
	public void elegir(View v) {
		Intent i=new Intent(this, Menu_colores.class);
		// Menu_colores subtracts one from this to index its three sword classes, so tags must run
		// from 1 to 3.
		i.putExtra("espada", Integer.parseInt((String) v.getTag()));
		startActivity(i);
	}

	public void masApps(View v) {
		c.cargarMoraApps(this);
	}

}
