/*
 * Base background: update does nothing and draw only defers to Renderable, so subclasses add the
 * drawing.
 */
package com.obdera.times.chick1.all.background;

import android.graphics.Canvas;

import com.obdera.times.chick1.all.Renderable;

public class Background extends Renderable {
	
	public void update() {

	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
}
