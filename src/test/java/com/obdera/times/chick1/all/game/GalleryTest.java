/*
 * Drives GameActivity under Robolectric. The first test checks the shape and fade of the twelve
 * reflected bitmaps, that the first child shows the map's own bitmap, and that a tap passes image4
 * through an intent extra and the Application object. The second checks that destroying the
 * activity empties the static map and recycles its bitmaps.
 */
package com.obdera.times.chick1.all.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.obdera.times.chick1.all.ApplicationBitmap;
import com.obdera.times.chick1.all.R;
import com.obdera.times.chick1.all.puzzle.PuzzleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The gallery of twelve reflected pictures; a tap shows the splash, then the puzzle. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Test
	public void tapShowsTheSplashThenThePuzzleOnThatPicture() {
		GameActivity game = Robolectric.setupActivity(GameActivity.class);
		GalleryFlow gallery = game.findViewById(R.id.pic_gallery);
		assertEquals(12, gallery.getAdapter().getCount());
		for (int i = 0; i < 12; i++) {
			Bitmap picture = BitmapFactory.decodeResource(game.getResources(), game.images[i]);
			Bitmap reflected = ImageAdapter.bitmapWithReflection_map.get(Integer.toString(i));
			int h = picture.getHeight(), x = picture.getWidth() / 2;
			// A 100-row picture must give 150 rows: the picture plus a half-height reflection.
			assertEquals(h + h / 2, reflected.getHeight());
			// The last picture row is copied unchanged above the seam; the expected pixel is
			// compared with its alpha forced to opaque.
			assertEquals(picture.getPixel(x, h - 1) | 0xff000000, reflected.getPixel(x, h - 1));
			int top = Color.alpha(reflected.getPixel(x, h + 1)), bottom = Color.alpha(reflected.getPixel(x, h + h / 2 - 2));
			// Just below the seam the reflection must be partly transparent, and near the bottom
			// it must be fainter still, following the gradient that falls from 0x70 to 0.
			assertTrue(top + " " + bottom, 0 < top && top < 255 && bottom < top);
		}
		assertSame(ImageAdapter.bitmapWithReflection_map.get("0"),
				((BitmapDrawable) ((ImageView) gallery.getChildAt(0)).getDrawable()).getBitmap());

		// Position 3 is the fourth picture, which is image4.
		gallery.performItemClick(gallery.getChildAt(3), 3, 3);
		Intent transf = shadowOf(game).getNextStartedActivity();
		assertEquals(TransfActivity.class.getName(), transf.getComponent().getClassName());
		assertEquals(R.drawable.image4, transf.getIntExtra("PIC", 0));
		Bitmap image4 = BitmapFactory.decodeResource(game.getResources(), R.drawable.image4);
		// Besides the intent extra, the tapped picture is handed over as a decoded bitmap on the
		// Application.
		assertTrue(((ApplicationBitmap) game.getApplication()).getmBitmap().sameAs(image4));

		TransfActivity splash = Robolectric.buildActivity(TransfActivity.class, transf).setup().get();
		assertTrue(((BitmapDrawable) splash.findViewById(R.id.splashImage).getBackground()).getBitmap().sameAs(image4));
		// 1400 ms is not yet enough and 100 ms more is, so the splash moves on between 1.4 s and
		// 1.5 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(PuzzleActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void leavingTheGalleryRecyclesAndRemovesTheReflections() {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		// Copied before destroy, since destroy empties the map.
		List<Bitmap> reflections = new ArrayList<>(ImageAdapter.bitmapWithReflection_map.values());
		assertEquals(12, reflections.size());
		// Only going through the whole lifecycle down to destroy clears the map.
		controller.pause().stop().destroy();
		assertTrue(ImageAdapter.bitmapWithReflection_map.isEmpty());
		for (Bitmap b : reflections) {
			assertTrue(b.isRecycled());
		}
	}
}
