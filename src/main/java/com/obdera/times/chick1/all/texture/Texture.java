package com.obdera.times.chick1.all.texture;

import android.graphics.Bitmap;

/**
 * An asset path and, once TextureManager has loaded it, its bitmap.
 */
public class Texture {
	public String path;
	public Bitmap tex;

	public Texture(String path) {
		this.path = path;
	}
}
