/*
 * Treats several backgrounds as one: update and draw go to each array element in turn, so later
 * backgrounds paint over earlier ones.
 */
package com.obdera.times.chick1.all.background;

import android.graphics.Canvas;

/**
 * Several backgrounds stacked, updated and drawn in the order given.
 */
public class MultibleBackground extends Background {
	private Background[] backgrounds;

	public MultibleBackground(Background[] backgrounds) {
		this.backgrounds = backgrounds;
	}

	@Override
	public void update() {
		for (Background background : backgrounds) {
			background.update();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		for (Background background : backgrounds) {
			background.draw(canvas);
		}
	}
}
