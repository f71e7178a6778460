/*
 * One Robolectric test walks DialogActivity from setup to finish, reading grid rows and started
 * intents through the activity's shadow. getNextStartedActivity returns intents in the order they
 * were started, so each tap's intent is read before the next tap.
 */
package com.obdera.times.chick1.all.main;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.times.chick1.all.Constants;
import com.obdera.times.chick1.all.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

	/** Fifteen apps; a tap opens that row's store page; share recommends this app; close. */
	@Test
	public void gridOpensStorePagesSharesAndCloses() {
		DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
		// Runs what setup posted to the main looper before the grid's children are read.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = activity.findViewById(R.id.app_library);
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(15, grid.getAdapter().getCount());

		String[] titles = {"Bubble", "Chick"};
		int[] images = {R.drawable.a13, R.drawable.a3};
		// Row 5 is this app itself, so its link must use the activity's own package name.
		String[] packages = {Constants.PUPPYBUBBLES, activity.getPackageName()};
		// Two rows are sampled, 0 and 5, not all fifteen.
		int[] positions = {0, 5};
		for (int i = 0; i < 2; i++) {
			int p = positions[i];
			assertEquals(titles[i], ((TextView) grid.getChildAt(p).findViewById(R.id.grid_title)).getText().toString());
			ImageView image = grid.getChildAt(p).findViewById(R.id.gridItem_imgView);
			// Pixels are compared with sameAs, since the ImageView and getDrawable hold different
			// Drawable objects.
			assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap()
					.sameAs(((BitmapDrawable) activity.getDrawable(images[i])).getBitmap()));
			// The item id is taken from the adapter, as a real tap would pass it.
			grid.performItemClick(grid.getChildAt(p), p, grid.getItemIdAtPosition(p));
			Intent market = shadow.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals("market://details?id=" + packages[i], market.getDataString());
		}

		activity.findViewById(R.id.share).performClick();
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real SEND intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// contains rather than equals: only the link has to appear somewhere in the shared text.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.contains("play.google.com/store/apps/details?id=" + activity.getPackageName()));

		activity.findViewById(R.id.close).performClick();
		assertTrue(activity.isFinishing());
	}
}
