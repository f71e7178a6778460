package com.obdera.times.chick1.all.renderable;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.obdera.times.chick1.all.Renderable;
import com.obdera.times.chick1.all.texture.Texture;

/**
 * A loaded texture drawn with its top left corner at x, y and its size scaled by scale().
 */
public class Sprite extends Renderable {
	private Texture texture;
	private float scaleX = 1;
	private float scaleY = 1;

	public Sprite(Texture texture, int x, int y) {
		this.texture = texture;
		this.x = x;
		this.y = y;
	}

	public void scale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	private RectF bounds() {
		return new RectF(x, y, x + texture.tex.getWidth() * scaleX, y + texture.tex.getHeight() * scaleY);
	}

	/**
	 * True when the point lies inside what draw() covers.
	 */
	public boolean pointOnSprite(float px, float py) {
		return bounds().contains(px, py);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(texture.tex, null, bounds(), null);
	}
}
