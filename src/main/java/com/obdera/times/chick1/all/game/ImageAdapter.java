/*
 * Adapts a list of drawable ids to a Gallery. createReflectedImages must run first: it builds one
 * picture-plus-reflection bitmap per id into a static map that every instance shares. getView then
 * looks each position up in that map by its string key. Rebuilding overwrites the same keys.
 */
package com.obdera.times.chick1.all.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class ImageAdapter extends BaseAdapter {

	/**
	 * Picture with its reflection, keyed by the index of its id as a string ("0", "1", ...).
	 */
	public static Map<String, Bitmap> bitmapWithReflection_map = new HashMap<String, Bitmap>();

	private Context mContext;
	private Integer[] mImageIds;

	public ImageAdapter(Context context, Integer[] imageIds) {
		mContext = context;
		mImageIds = imageIds;
	}

	/**
	 * For each id builds one bitmap: the picture on top and, below it, its lower half mirrored
	 * upside down and fading out towards the bottom.
	 */
	public void createReflectedImages() {
		for (int index = 0; index < mImageIds.length; index++) {
			Bitmap original = BitmapFactory.decodeResource(mContext.getResources(), mImageIds[index]);
			int width = original.getWidth();
			int height = original.getHeight();

			Matrix matrix = new Matrix();
			matrix.preScale(1, -1);
			// Takes the lower half of the rows and flips it vertically. For a picture 100 rows
			// high, rows 50 to 99 become a 50-row upside-down strip.
			Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, matrix, false);

			// The combined bitmap is the picture plus a half-height reflection: 100 + 50 = 150
			// rows.
			Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height + height / 2, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmapWithReflection);
			canvas.drawBitmap(original, 0, 0, null);
			canvas.drawBitmap(reflection, 0, height, null);

			Paint paint = new Paint();
			paint.setShader(new LinearGradient(0, height, 0, bitmapWithReflection.getHeight(),
					0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			// DST_IN keeps the pixels already drawn but scales their alpha by the gradient's
			// alpha. That alpha falls from 0x70 at the seam to 0 at the last row, so the
			// reflection fades out while the picture above it is untouched.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height, width, bitmapWithReflection.getHeight(), paint);

			// Both bitmaps can be recycled here because their pixels are already drawn into the
			// combined bitmap, which is the only one kept.
			original.recycle();
			reflection.recycle();
			// The key is the index as a string, the same form getView builds from the position, so
			// positions and indexes must line up.
			bitmapWithReflection_map.put(Integer.toString(index), bitmapWithReflection);
		}
	}

	public int getCount() {
		return mImageIds.length;
	}

	public Object getItem(int position) {
		// The item is the position itself, not a bitmap.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Before the map is built this gives null, and the ImageView then keeps its default layout
		// params.
		Bitmap bitmap = bitmapWithReflection_map.get(Integer.toString(position));
		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmap);
		if (bitmap != null) {
			imageView.setLayoutParams(new Gallery.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
		}
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}
}
