package com.obdera.times.chick1.all.renderer;

import android.graphics.Canvas;

import com.obdera.times.chick1.all.Renderable;
import com.obdera.times.chick1.all.background.Background;

import java.util.ArrayList;

/**
 * Draws the background, then every renderable in the order it was added, each after its update.
 */
public class SurfaceRenderer implements Renderer {
	private ArrayList<Renderable> renderables = new ArrayList<Renderable>();
	private Background background;

	public void addRenderable(Renderable renderable) {
		renderables.add(renderable);
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	@Override
	public void drawFrame(Canvas c) {
		if (background != null) {
			background.update();
			background.draw(c);
		}
		for (Renderable renderable : renderables) {
			renderable.update();
			renderable.draw(c);
		}
	}
}
