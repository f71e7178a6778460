/*
 * Draws one texture bitmap stretched over the whole screen, using the display pixel sizes captured
 * at construction.
 */
package com.obdera.times.chick1.all.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.obdera.times.chick1.all.texture.Texture;

public class FixedBackground extends Background {
	private Bitmap mBackground;
	private DisplayMetrics mDisplay;
	
	public FixedBackground(Texture tex, DisplayMetrics dismetric) {
		mBackground = tex.tex;
		mDisplay = dismetric;
	}
	
	@Override
	public void draw(Canvas canvas) {		
		super.draw(canvas);
		// A null source rect takes the whole bitmap, and the destination rect scales it to
		// widthPixels by heightPixels.
		canvas.drawBitmap(mBackground, null, new Rect(0,0,mDisplay.widthPixels, mDisplay.heightPixels), null);
	}	
}
