package com.talderen.saber.laser;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

//Lleva la altura de la vista desde la que tiene hasta la indicada, y acaba justo en ella
public class ResizeHeightAnimation extends Animation {

	View vista;
	int inicial;
	int destino;

	public ResizeHeightAnimation(View vista, int destino) {
		this.vista = vista;
		// The start size is read once, here, so the view must already be laid out. Before layout
		// it reads 0.
		this.inicial = medida();
		this.destino = destino;
	}

	int medida() {
		return vista.getHeight();
	}

	void fijar(int medida) {
		vista.getLayoutParams().height = medida;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: from 1 to 401 at time 0.5 gives 1 + 200 = 201. At 1.0 it gives exactly destino.
		fijar(inicial + Math.round((destino - inicial) * interpolatedTime));
		vista.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
