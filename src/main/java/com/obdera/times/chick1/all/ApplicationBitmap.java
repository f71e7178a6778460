/*
 * Holds one process-wide Bitmap and a file name that activities reach by casting the application
 * context.
 */
package com.obdera.times.chick1.all;

import android.app.Application;
import android.graphics.Bitmap;

public class ApplicationBitmap extends Application {

	Bitmap mBitmap;
	
	String fileName;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		if (this.mBitmap != null) {
			if (!this.mBitmap.isRecycled()) {
				// Skips recycling when the same bitmap is passed again, so that bitmap stays
				// usable.
				if (this.mBitmap != mBitmap) {
					this.mBitmap.recycle();
				}
			}
		}
		this.mBitmap = mBitmap;
	}

}
