/*
 * Opens the photo screen the way the main screen's camera button does and checks its image and its
 * save, share and close buttons. chooserTarget reads and consumes the next started activity, so
 * each share is followed by one call to it. The fallback test hides the card directory by renaming
 * it and restores it in finally, because the puzzle tests also write there.
 */
package com.obdera.times.chick1.all.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.obdera.times.chick1.all.ApplicationBitmap;
import com.obdera.times.chick1.all.R;
import com.obdera.times.chick1.all.puzzle.PuzzleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The photo screen opened by the camera button shows the frame; share, save, close. */
@RunWith(RobolectricTestRunner.class)
public class PopActivityTest {
	/**
	 * This asset frame exists, so the shown image can be compared with the asset decoded directly.
	 */
	static final String FRAME = "animation/prologue/prologue_005.jpg";

	static PopActivity open(String frame) {
		// As MySurfaceView.onTouchDown builds it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopActivity.class).putExtra("bmpValue", frame);
		return Robolectric.buildActivity(PopActivity.class, intent).setup().get();
	}

	static Intent chooserTarget(PopActivity pop) {
		Intent chooser = shadowOf(pop).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		return send;
	}

	@Test
	public void photoShowsTheFrameAndIsSavedSharedOrClosed() throws Exception {
		PopActivity pop = open(FRAME);
		Bitmap shown = ((BitmapDrawable) ((ImageView) pop.findViewById(R.id.image)).getDrawable()).getBitmap();
		// sameAs compares size and pixels, so the screen must show the frame exactly as decoded
		// from assets.
		assertTrue(shown.sameAs(BitmapFactory.decodeStream(pop.getAssets().open(FRAME))));

		pop.findViewById(R.id.saveto).performClick();
		// Save hands the very same bitmap object to the application and opens the puzzle, leaving
		// this screen open. Share, by contrast, finishes it.
		assertSame(shown, ((ApplicationBitmap) pop.getApplication()).getmBitmap());
		assertEquals(PuzzleActivity.class.getName(), shadowOf(pop).getNextStartedActivity().getComponent().getClassName());
		assertFalse(pop.isFinishing());

		pop.findViewById(R.id.shareto).performClick();
		Intent send = chooserTarget(pop);
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
		assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("More Talking App"));
		assertTrue(pop.isFinishing());

		// A fresh screen is needed for close because the first one is already finishing after
		// share.
		PopActivity other = open(FRAME);
		other.findViewById(R.id.closeto).performClick();
		assertTrue(other.isFinishing());
	}

	/** When the media store refuses the picture, share falls back to a file of its own. */
	@Test
	public void shareFallsBackToAFileWhenTheMediaStoreRefuses() {
		PopActivity pop = open("animation/prologue/missing.jpg"); // no picture: insertImage gives null
		pop.findViewById(R.id.shareto).performClick();
		assertEquals("file", ((Uri) chooserTarget(pop).getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

		// The paths are relative to the working directory. With the card directory renamed away
		// there is nowhere to write a file, so the share carries no stream.
		File card = new File("mnt/sdcard"), away = new File("mnt/away");
		assertTrue(card.renameTo(away)); // and no card to write to: the text goes alone
		try {
			PopActivity bare = open("animation/prologue/missing.jpg");
			bare.findViewById(R.id.shareto).performClick();
			assertNull(chooserTarget(bare).getParcelableExtra(Intent.EXTRA_STREAM));
		} finally {
			away.renameTo(card);
		}
	}
}
