package com.obdera.times.chick1.all;

import android.graphics.Canvas;

/**
 * Base of everything the renderer draws: a position, a step of its own state and a drawing.
 */
public class Renderable {
	public float x;
	public float y;

	public void update() {

	}

	public void draw(Canvas canvas) {

	}
}
