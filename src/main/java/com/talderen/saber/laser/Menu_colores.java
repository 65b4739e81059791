package com.talderen.saber.laser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Menu_colores extends Activity {

	private static final Class<?>[] ESPADAS = {Espada1.class, Espada2.class, Espada3.class};

	Common c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.menu_colores);

		c = new Common();
		c.cargarInterstitialOp(this);
	}

	//Cada boton lleva en su tag el numero de color; se abre la espada elegida, como hace su back al volver
	public void elegir(View v) {
		// The espada extra counts from 1, so 1 opens Espada1. A missing extra reads 0 and throws
		// here, as does any number above 3.
		Intent i=new Intent(this, ESPADAS[getIntent().getExtras().getInt("espada")-1]);
		i.putExtra("color", Integer.parseInt((String) v.getTag()));
		startActivity(i);
		// The menu closes itself, so back from the sword does not return to this instance.
		finish();
	}

}
