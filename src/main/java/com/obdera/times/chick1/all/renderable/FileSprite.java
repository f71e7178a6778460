package com.obdera.times.chick1.all.renderable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;

import com.obdera.times.chick1.all.Constants;
import com.obdera.times.chick1.all.Renderable;
import com.obdera.times.chick1.all.texture.Texture;

import java.io.IOException;
import java.io.InputStream;

/**
 * A renderable that loads its bitmap from an asset path on every draw.
 */
public class FileSprite extends Renderable {
	/**
	 * The path to the sprite's texture.
	 */
	public String sprite = null;

	/**
	 * Whether or not the texture should be drawn or not.
	 */
	public boolean isVisible = true;

	private Context mcontext;
	/**
	 * The constructor for the sprite, takes an initial x and y value.
	 * 
	 * @param x
	 *            The initial x value.
	 * @param y
	 *            The initial y value.
	 */
	public FileSprite(Context context,Texture texture, int x, int y) {
		this.x = x;
		this.y = y;

		mcontext = context;
		
		sprite = texture.path;
	}

	/**
	 * Called when the engine updates. Don't forget to do whatever the default
	 * update method does.
	 */
	public void update() {
		super.update();
	}

	/**
	 * Method to set whether or not the texture should be drawm
	 * 
	 * @param visibility
	 *            set to true/false.
	 */
	public void setVisibility(boolean visibility) {
		isVisible = visibility;
	}

	/**
	 * Draws the entity.
	 */
	public void draw(Canvas g) {
		// Nothing is opened or decoded while hidden.
		if (isVisible == true) {

			// Generic context used to access assets
			BitmapFactory.Options DEFAULT_BITMAP_OPTIONS = new BitmapFactory.Options();
			DEFAULT_BITMAP_OPTIONS.inPreferredConfig = Bitmap.Config.ARGB_8888;

			InputStream is = null;

			try {

				is = mcontext.getResources().getAssets().open(sprite);
				// The bitmap is decoded from the asset stream each frame and released right after
				// drawing, so no bitmap is held between frames.
				Bitmap texture = BitmapFactory.decodeStream(is, null,
						DEFAULT_BITMAP_OPTIONS);
				// x and y are used as the far corner of the destination rectangle from the origin,
				// so they act as width and height here.
				g.drawBitmap(texture, null,
						new RectF(0, 0, x, y), null);
				// Recycling right after drawing frees the pixel memory at once instead of waiting
				// for garbage collection.
				texture.recycle();
			} catch (IOException e) {
				Log.e(Constants.LOGTAG, "Can't find/load Texture: " + sprite);
			} finally {
				if (is != null) {
					try {
						is.close();
						is = null;
					} catch (IOException e) {
						Log.d(Constants.LOGTAG, "Can't close BitmapInputStream");
					}
				}
			}
		}
	}

	/**
	 * Disregards the sprite's texture path when it is no longer needed.
	 */
	public void recycle() {
		// After this, draw() would try to open a null path.
		if (sprite != null) {
			sprite = null;
		}
	}
}
