/*
 * A Renderer whose drawFrame draws nothing on the canvas.
 */
package com.obdera.times.chick1.all.renderer;

import android.graphics.Canvas;

public class AdvancedRenderer implements Renderer {
	@Override
	public void drawFrame(Canvas canvas) {

	}

}
