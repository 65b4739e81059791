/*
 * Animates width by reusing the height animation's interpolation, overriding only how the size is
 * read and set.
 */
package com.talderen.saber.laser;

import android.view.View;

//Lo mismo que ResizeHeightAnimation, con la anchura
public class ResizeWidthAnimation extends ResizeHeightAnimation {

	public ResizeWidthAnimation(View vista, int destino) {
		super(vista, destino);
	}

	/**
	 * The superclass constructor calls this, so the starting value it stores is the width.
	 */
	@Override
	int medida() {
		return vista.getWidth();
	}

	@Override
	void fijar(int medida) {
		vista.getLayoutParams().width = medida;
	}
}
