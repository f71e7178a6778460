/*
 * Exercises the jigsaw puzzle through its activity: swapping pieces by drag, the step and time
 * labels, level changes, preview, save and share, winning, the clock and the shared bitmap.
 * startPuzzle puts a picture into the application before building the activity, then presses start
 * so the board shows. Board state is read by reflection from the private pictureArray, indexed
 * across then down. Drags are sent to the activity as touch events at cell centres.
 */
package com.obdera.times.chick1.all.puzzle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdera.times.chick1.all.AppShadows;
import com.obdera.times.chick1.all.ApplicationBitmap;
import com.obdera.times.chick1.all.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The puzzle, and the rules of its board. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
	ApplicationBitmap app;
	ActivityController<PuzzleActivity> controller;
	PuzzleActivity puzzle;
	PuzzleView board;

	@Before
	public void startPuzzle() {
		app = (ApplicationBitmap) RuntimeEnvironment.getApplication();
		app.setmBitmap(BitmapFactory.decodeResource(app.getResources(), R.drawable.image1));
		controller = Robolectric.buildActivity(PuzzleActivity.class).setup();
		puzzle = controller.get();
		// The board is a static field of the activity, so it is read after setup. It stays
		// invisible until start is pressed.
		board = PuzzleActivity.mJigsawView;
		assertEquals(View.INVISIBLE, board.getVisibility());
		puzzle.findViewById(1193049).performClick(); // start; its id is replaced at runtime
		assertEquals(View.VISIBLE, board.getVisibility());
	}

	static Object get(Object o, String name) throws Exception {
		// Looks the field up on the object's own class only, so fields declared in a superclass
		// are not found.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	Picture[][] cells() throws Exception {
		return (Picture[][]) get(board, "pictureArray");
	}

	/** Drags the piece in cell (x0, y0) (across, down) onto cell (x1, y1) and lets go at (upX, upY). */
	void drag(int x0, int y0, int x1, int y1, float upX, float upY) throws Exception {
		Picture[][] c = cells();
		// Cell size is the board size divided by the cell counts, with columns on the first index.
		// For a 3 by 3 board 300 pixels wide, cell 1 is centred at x 150.
		float w = board.getWidth() / c.length, h = board.getHeight() / c[0].length;
		long t = SystemClock.uptimeMillis();
		puzzle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (x0 + .5f) * w, (y0 + .5f) * h, 0));
		puzzle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (x1 + .5f) * w, (y1 + .5f) * h, 0));
		// A negative upX or upY means letting go at the target cell's centre. Any other value is
		// used as given, which lets a test release outside the board.
		puzzle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, upX < 0 ? (x1 + .5f) * w : upX, upY < 0 ? (y1 + .5f) * h : upY, 0));
	}

	void touch(int action, float x, float y) {
		puzzle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void drag(int x0, int y0, int x1, int y1) throws Exception {
		drag(x0, y0, x1, y1, -1, -1);
	}

	String text(int id) {
		return ((TextView) puzzle.findViewById(id)).getText().toString();
	}

	int[] grid() throws Exception {
		// Returns columns then rows: the lengths of the first and second index.
		return new int[] {cells().length, cells()[0].length};
	}

	@Test
	public void playSwapCountLevelPreviewSaveShare() throws Exception {
		Picture[][] c = cells();
		int va = c[0][1].value, vb = c[1][1].value;
		// Swapping two neighbours in a column exchanges their values and counts one step. The
		// labels update later, so both are polled, and the time must reach two seconds.
		drag(0, 1, 1, 1);
		assertEquals(vb, c[0][1].value);
		assertEquals(va, c[1][1].value);
		assertTrue(AppShadows.waitFor(() -> "1".equals(text(R.id.jigsaw_stepNum_tv)), 3000));
		assertTrue(AppShadows.waitFor(() -> "0:02".equals(text(R.id.jigsaw_time_tv)), 4000));

		((Spinner) puzzle.findViewById(R.id.main_level_spinner)).setSelection(3);
		// Choosing entry 3 in the level spinner rebuilds the board as 4 by 4. Idling the looper
		// for 100 ms lets the selection callback run.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		assertArrayEquals(new int[] {4, 4}, grid());
		puzzle.findViewById(19089041).performClick(); // level button
		AlertDialog levels = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 of the level dialog gives 4 across and 3 down and closes the dialog.
		shadowOf(levels).clickOnItem(2);
		assertArrayEquals(new int[] {4, 3}, grid());
		assertFalse(levels.isShowing());

		puzzle.findViewById(19089040).performClick(); // preview
		Dialog preview = ShadowDialog.getLatestDialog();
		View picture = preview.findViewById(R.id.ViewImages);
		// The preview shows the application's bitmap itself as its background, and tapping it
		// closes the preview.
		assertSame(app.getmBitmap(), ((BitmapDrawable) picture.getBackground()).getBitmap());
		picture.performClick();
		assertFalse(preview.isShowing());

		puzzle.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		Intent chooser = shadowOf(puzzle).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

		puzzle.onOptionsItemSelected(new RoboMenuItem(R.id.save));
		assertEquals("Already saved to the photo album", ShadowToast.getTextOfLatestToast());
		// Save announces the file through a broadcast. The last broadcast sent carries the file's
		// URI, and the file must not be empty.
		Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertTrue(new File("." + Uri.parse(scan.getDataString()).getPath()).length() > 0); // the working directory is the root

		// With the card directory renamed away, save must fail with its own toast. finally renames
		// it back for the tests that follow.
		File card = new File("mnt/sdcard"), away = new File("mnt/away");
		assertTrue(card.renameTo(away)); // no card to save to
		try {
			puzzle.onOptionsItemSelected(new RoboMenuItem(R.id.save));
			assertEquals("Could not save to the photo album", ShadowToast.getTextOfLatestToast());
		} finally {
			away.renameTo(card);
		}
	}

	@Test
	public void dragRulesAndSuccess() throws Exception {
		Picture[][] c = cells();
		int v00 = c[0][0].value, v20 = c[2][0].value;
		// The default board is 3 by 3. A drag two cells apart in a row is still allowed and swaps
		// the two pieces.
		drag(0, 0, 2, 0); // two apart in a row: swapped, a step
		assertEquals(v20, c[0][0].value);
		assertEquals(v00, c[2][0].value);
		assertEquals(1, board.getStep());
		drag(0, 2, 1, 1); // one apart in a row and a column: a step
		assertEquals(2, board.getStep());
		int v01 = c[0][1].value;
		// Letting go 20 pixels right of the board leaves the pieces and the step count as they
		// were.
		drag(0, 1, 0, 2, board.getWidth() + 20, -1); // let go outside the board: nothing
		assertEquals(v01, c[0][1].value);
		assertEquals(2, board.getStep());

		// A drag from the strip right of the last column, where no piece lies, is drawn and let go of.
		float edge = (Integer) get(board, "maxRectW") + 1;
		assertTrue(edge < board.getWidth());
		touch(MotionEvent.ACTION_DOWN, edge, 200);
		touch(MotionEvent.ACTION_MOVE, edge, 200);
		// Drawing while this empty drag is held must not disturb the board or fail.
		board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
		touch(MotionEvent.ACTION_UP, edge, 200);
		assertEquals(v01, c[0][1].value);
		assertEquals(2, board.getStep());

		for (int y = 0; y < 3; y++) { // all home but two neighbours in a column
			for (int x = 0; x < 3; x++) {
				// Every cell gets its home value y * 3 + x, so c[1][1] should hold 4 and c[1][2]
				// should hold 7. Swapping those two leaves the board one move from solved.
				c[x][y].value = y * 3 + x;
			}
		}
		c[1][1].value = 7;
		c[1][2].value = 4;
		// This one move solves the board: the step is counted, a success dialog shows, and the
		// board is hidden and stops the game.
		drag(1, 2, 1, 1);
		assertEquals(3, board.getStep());
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(done.isShowing());
		assertEquals(puzzle.getString(R.string.success), shadowOf(done).getTitle());
		assertEquals(View.GONE, board.getVisibility());
		assertFalse(board.isGameing());
	}

	@Test
	public void leavingThePuzzleStopsItsClock() throws Exception {
		// The clock field is read by reflection after destroy. It must keep the same value across
		// a further 1.1 seconds.
		controller.pause().stop().destroy();
		Thread.sleep(1100); // the clock's current second
		Object second = get(puzzle, "second");
		Thread.sleep(1100);
		assertEquals(second, get(puzzle, "second"));
	}

	@Test
	public void timeLabelAndApplicationBitmap() throws Exception {
		// timeParser is private. It writes seconds as minutes, a colon and two-digit seconds, so
		// 125 gives 2:05.
		Method timeParser = PuzzleActivity.class.getDeclaredMethod("timeParser", int.class);
		timeParser.setAccessible(true);
		assertEquals("0:05", timeParser.invoke(puzzle, 5));
		assertEquals("2:05", timeParser.invoke(puzzle, 125));

		Bitmap first = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), second = first.copy(first.getConfig(), true);
		// Setting the same bitmap twice must not recycle it. Replacing it with another recycles
		// the old one and keeps the new one.
		app.setmBitmap(first);
		app.setmBitmap(first);
		assertFalse(first.isRecycled());
		app.setmBitmap(second);
		assertTrue(first.isRecycled());
		assertSame(second, app.getmBitmap());
	}
}
