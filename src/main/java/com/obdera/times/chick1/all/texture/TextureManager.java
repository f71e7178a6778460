package com.obdera.times.chick1.all.texture;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.obdera.times.chick1.all.Constants;

import java.io.IOException;
import java.io.InputStream;

public class TextureManager {
	/**
	 * Decodes the asset of every texture in the atlas's queue into its tex, then marks the queue
	 * loaded.
	 */
	public static void load(Context context, TextureAtlas atlas) {
		for (Texture texture : atlas.getQueue()) {
			InputStream is = null;
			try {
				is = context.getAssets().open(texture.path);
				texture.tex = BitmapFactory.decodeStream(is);
			} catch (IOException e) {
				Log.e(Constants.LOGTAG, "Can't find/load Texture: " + texture.path);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						Log.d(Constants.LOGTAG, "Can't close BitmapInputStream");
					}
				}
			}
		}
		atlas.loadedQueue = true;
	}
}
