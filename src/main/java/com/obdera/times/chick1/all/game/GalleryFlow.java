/*
 * A Gallery made from layout attributes, adding nothing to Gallery's own behavior.
 */
package com.obdera.times.chick1.all.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
