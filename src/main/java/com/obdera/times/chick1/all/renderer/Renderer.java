package com.obdera.times.chick1.all.renderer;

import android.graphics.Canvas;

/**
 * Common interface for renderers, so they can be swapped easily.
 */
public interface Renderer
{
	/**
	 * What FPS to display.
	 */
	int fps = 0; 
	
    /**
     * The method that matters. Place anything you wish to render in here.
     * @param c The Canvas that you are rendering to.
     */
	void drawFrame(Canvas c);
}
