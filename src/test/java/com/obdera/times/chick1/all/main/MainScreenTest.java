/*
 * Drives the main activity under Robolectric, with the microphone, sound and surface shadowed, and
 * checks what a user would see and hear. Each test starts from a fresh activity built in start,
 * after the shared microphone queue, the played-sound record and the log are emptied. end destroys
 * the activity unless the test already did. Most tests wait with awaitIdle first, then touch fixed
 * points through touch, and poll with AppShadows.waitFor because drawing, sound and recording run
 * off the test thread.
 */
package com.obdera.times.chick1.all.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.MotionEvent;

import com.dalvedor.RecordAndPlay;
import com.obdera.times.chick1.all.AppShadows;
import com.obdera.times.chick1.all.Constants;
import com.obdera.times.chick1.all.game.GameActivity;
import com.obdera.times.chick1.all.renderable.FileAnimation;
import com.runner.game.chick.ChickRunnerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as a user meets it: its surface, touches, voice and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Kept so a test can drive the lifecycle further, such as leaving and coming back or
	 * destroying the activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private MySurfaceView view;

	@Before
	public void start() {
		// The microphone shadow is installed and every shared record is emptied before the
		// activity is built, so nothing left by an earlier test is heard or counted.
		AppShadows.installMicrophone();
		AppShadows.MIC.clear();
		AppShadows.Sounds.PLAYED.clear();
		ShadowLog.clear();
		// setup runs create, start and resume, so the surface view exists and the prologue has
		// begun when a test first reads them.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = activity.mSurfaceView;
	}

	@After
	public void end() {
		// A test may already have destroyed the activity through the controller, and this check
		// keeps it from being destroyed twice.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	private void touch(int x, int y) {
		// Only an ACTION_DOWN with zero times is sent, with no move or up, so only the view's
		// touch-down handling is exercised.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Waits until the prologue is over and the pet takes touches. */
	private void awaitIdle() throws Exception {
		// Fails the test if the pet is not past its prologue within five seconds.
		assertTrue(AppShadows.waitFor(() -> view.isFirstComing && !view.petAni_prologue.isStarted, 5000));
	}

	private static boolean near(int pixel, int rgb) {
		// Each of red, green and blue must differ by less than 40, and alpha is not compared. For
		// example, against red 0xBF (191), a pixel with red 160 differs by 31 and passes that
		// channel.
		return Math.abs(Color.red(pixel) - Color.red(rgb)) < 40 && Math.abs(Color.green(pixel) - Color.green(rgb)) < 40
				&& Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 40;
	}

	@Test
	public void startShowsBackgroundButtonsAndPrologueWithItsSound() throws Exception {
		// Right after setup, before any drawing has been waited for, the prologue is already
		// running and the status is PROLOGUE.
		assertTrue(view.petAni_prologue.isStarted);
		assertEquals(State.PROLOGUE, view.mStatus);
		// The surface is drawn on another thread, so the test polls until a frame exists and the
		// centre point of the screen has the expected colour.
		assertTrue(AppShadows.waitFor(() -> AppShadows.Surface.screen() != null
				&& near(AppShadows.Surface.screen().getPixel(160, 235), 0xEC407A), 3000));
		Bitmap screen = AppShadows.Surface.screen();
		// The top edge shows the background colour. Each listed button position must differ from
		// it, so a missing button image fails with its coordinates as the message.
		assertTrue(near(screen.getPixel(160, 8), 0xBFE6FF));
		int[][] buttons = { { 16, 241 }, { 16, 309 }, { 16, 378 }, { 256, 241 }, { 256, 309 }, { 256, 378 },
				{ 16, 84 }, { 256, 15 }, { 256, 84 }, { 16, 20 } };
		for (int[] b : buttons) {
			assertFalse(b[0] + "," + b[1], near(screen.getPixel(b[0], b[1]), 0xBFE6FF));
		}
		assertTrue(AppShadows.waitFor(() -> played("sounds/prologue.mp3"), 3000));
	}

	@Test
	public void anIdleAnimationAndListeningFollowTheOneShot() throws Exception {
		awaitIdle();
		// After the prologue, one of the three idle animations must start, and by then the
		// recorder must be listening.
		assertTrue(AppShadows.waitFor(() -> view.petAni_idle1.isStarted || view.petAni_idle2.isStarted
				|| view.petAni_idle3.isStarted, 2000));
		assertTrue(activity.mRecordAndPlay.isRunning());
	}

	/**
	 * Turns any exception from AppShadows.Sounds.played into an unchecked one, so the call fits
	 * inside the condition lambdas given to waitFor.
	 */
	private static boolean played(String asset) {
		try {
			return AppShadows.Sounds.played(asset);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The animation and the status change at once, inside the touch call, and the recorder is
	 * stopped so the pet does not listen during the animation. Only the sound is polled, for up to
	 * two seconds.
	 */
	private void assertTouchPlays(int x, int y, FileAnimation animation, int status, String sound) throws Exception {
		touch(x, y);
		assertTrue(sound, animation.isStarted);
		assertEquals(status, view.mStatus);
		assertFalse(activity.mRecordAndPlay.isRunning());
		assertTrue(sound, AppShadows.waitFor(() -> played(sound), 2000));
	}

	@Test
	public void touchingThePetPlaysThatPartsAnimationAndSound() throws Exception {
		awaitIdle();
		// The four points hit head, belly, left foot and right foot in turn. The closing check
		// shows that a later touch ended the head animation.
		assertTouchPlays(160, 130, view.petAni_head, State.TOUCH_HEAD, "sounds/head.mp3");
		assertTouchPlays(160, 260, view.petAni_laugh, State.TOUCH_BELLY, "sounds/laugh.mp3");
		assertTouchPlays(120, 380, view.petAni_left, State.TOUCH_FEET1, "sounds/leftfoot.mp3");
		assertTouchPlays(200, 380, view.petAni_right, State.TOUCH_FEET2, "sounds/rightfoot.mp3");
		assertFalse(view.petAni_head.isStarted);
	}

	@Test
	public void actionButtonsPlayTheirAnimationsAndSounds() throws Exception {
		awaitIdle();
		// Each point lies 18 pixels right of and below a button position checked in the first
		// test. The sixth, (274, 396), is the tip button, which is tested separately.
		assertTouchPlays(34, 259, view.petAni_action1, State.ACTION1, "sounds/action1.mp3");
		assertTouchPlays(34, 327, view.petAni_action2, State.ACTION2, "sounds/action2.mp3");
		assertTouchPlays(34, 396, view.petAni_action3, State.ACTION3, "sounds/action3.mp3");
		assertTouchPlays(274, 259, view.petAni_action4, State.ACTION4, "sounds/action4.mp3");
		assertTouchPlays(274, 327, view.petAni_action5, State.ACTION5, "sounds/action5.mp3");
	}

	@Test
	public void aVoiceIsRepeatedFasterAndHigherWhileThePetSpeaks() throws Exception {
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		// Collects every buffer written to any AudioTrack so the playback can be analysed
		// afterwards. The listener is removed in finally so it cannot reach other tests.
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.write(data, 0, data.length);
		ShadowAudioTrack.addAudioDataListener(listener);
		try {
			awaitIdle();
			// 22050 samples at 44100 Hz are half a second of a 440 Hz tone at amplitude 12000. The
			// list is filled while holding its lock because the recording side may read it
			// concurrently.
			synchronized (AppShadows.MIC) {
				for (int i = 0; i < 22050; i++) {
					AppShadows.MIC.add((short) (12000 * Math.sin(2 * Math.PI * 440 * i / 44100)));
				}
			}
			// The pet must first show listening, then speaking with status SPEAK, then return to
			// an idle animation once speech ends. Each stage has its own timeout.
			assertTrue("listen", AppShadows.waitFor(() -> view.petAni_listen.isStarted, 3000));
			assertTrue("speak", AppShadows.waitFor(() -> view.petAni_speak.isStarted, 3000));
			assertEquals(State.SPEAK, view.mStatus);
			assertTrue("idle", AppShadows.waitFor(() -> !view.petAni_speak.isStarted && (view.petAni_idle1.isStarted
					|| view.petAni_idle2.isStarted || view.petAni_idle3.isStarted), 5000));
		} finally {
			ShadowAudioTrack.removeAudioDataListener(listener);
		}
		// The densest tenth of a second played: a 440 Hz voice comes back at about 766 Hz.
		byte[] bytes = played.toByteArray();
		// crossed[i] counts the upward zero crossings up to sample i. Samples are 16-bit
		// little-endian, so the low byte is masked against sign extension and the high byte
		// carries the sign.
		int[] crossed = new int[bytes.length / 2];
		for (int i = 1; i < crossed.length; i++) {
			short previous = (short) ((bytes[2 * i - 1] << 8) | (bytes[2 * i - 2] & 0xff));
			short sample = (short) ((bytes[2 * i + 1] << 8) | (bytes[2 * i] & 0xff));
			crossed[i] = crossed[i - 1] + (previous < 0 && sample >= 0 ? 1 : 0);
		}
		// 4410 samples are a tenth of a second at 44100 Hz, so the largest count in any such
		// window, times 10, is the frequency. For example, 77 crossings give 770 Hz, inside the
		// accepted 700 to 830.
		int most = 0;
		for (int i = 4410; i < crossed.length; i++) {
			most = Math.max(most, crossed[i] - crossed[i - 4410]);
		}
		assertTrue("played at " + most * 10 + " Hz", most * 10 > 700 && most * 10 < 830);
		// Not even the end of the voice is played back unchanged.
		for (int p = 0; p + 64 <= bytes.length / 2; p++) {
			int same = 0;
			while (same < 64 && (short) ((bytes[2 * (p + same) + 1] << 8) | (bytes[2 * (p + same)] & 0xff))
					== (short) (12000 * Math.sin(2 * Math.PI * 440 * (22050 - 64 + same) / 44100))) {
				same++;
			}
			assertTrue("raw voice at " + p, same < 64);
		}
	}

	@Test
	public void aFailingMicrophoneIsReportedAndLeavingFreesIt() throws Exception {
		awaitIdle();
		// Recording must be running before the source is replaced, or the later stop would prove
		// nothing.
		assertTrue(AppShadows.waitFor(() -> activity.mRecordAndPlay.isRunning(), 2000));
		// From here every read reports a dead object. The recorder must stop and log the failure
		// under Constants.LOGTAG.
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				return AudioRecord.ERROR_DEAD_OBJECT;
			}
		});
		assertTrue(AppShadows.waitFor(() -> !activity.mRecordAndPlay.isRunning(), 2000));
		assertTrue(ShadowLog.getLogsForTag(Constants.LOGTAG).stream().anyMatch(log -> log.msg.equals("Record and play failed")));

		controller.pause().stop().destroy();
		// After destroy, the private audioRecord field is read by reflection to see that the
		// recorder was released, and the soundtouch object's native handle must be back to 0.
		Field record = RecordAndPlay.class.getDeclaredField("audioRecord");
		record.setAccessible(true);
		assertEquals(AudioRecord.STATE_UNINITIALIZED, ((AudioRecord) record.get(activity.mRecordAndPlay)).getState());
		assertEquals(0, activity.mRecordAndPlay.soundtouch.mNativeContext);
	}

	@Test
	public void buttonsOpenTheOtherScreensAndComingBackRevivesThePet() throws Exception {
		awaitIdle();
		// Touch (274, 33) opens the game and clears isFirstComing. A pause, stop, restart, start
		// and resume cycle must set it again, restart listening and bring back an idle animation.
		touch(274, 33);
		assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(view.isFirstComing);
		controller.pause().stop().restart().start().resume();
		assertTrue(view.isFirstComing);
		assertTrue(activity.mRecordAndPlay.isRunning());
		assertTrue(AppShadows.waitFor(() -> view.petAni_idle1.isStarted || view.petAni_idle2.isStarted
				|| view.petAni_idle3.isStarted, 2000));

		// (34, 102) opens DialogActivity. (34, 38) opens the photo screen with the current idle
		// frame's asset path as bmpValue, for example animation/idle2/idle2_017.jpg. (274, 102)
		// opens the runner game.
		touch(34, 102);
		assertEquals(DialogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		touch(34, 38);
		Intent photo = shadowOf(activity).getNextStartedActivity();
		assertEquals(PopActivity.class.getName(), photo.getComponent().getClassName());
		assertTrue(photo.getStringExtra("bmpValue").matches("animation/(idle[123]/idle[123])_\\d{3}\\.jpg"));
		touch(274, 102);
		assertEquals(ChickRunnerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theTipButtonOffersToRateThisApp() throws Exception {
		awaitIdle();
		touch(274, 396);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled after the click so any work the click posted has run before the
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.obdera.times.chick1.all", store.getDataString());
	}

	@Test
	public void analyticsGetOneEventAndAdsAreAskedFor() throws Exception {
		// Exactly one analytics log line is expected from setup alone, before any touch.
		assertEquals(1, ShadowLog.getLogsForTag("GAv4").size());
		awaitIdle();
		// Touches on head and belly must lead to an interstitial request within five seconds, and
		// touch_count shows that the touches were counted.
		touch(160, 130);
		touch(160, 260);
		assertTrue(AppShadows.waitFor(() -> ShadowLog.getLogsForTag("Ads").stream()
				.anyMatch(log -> log.msg.contains("interstitial")), 5000));
		// The game button also logs a more-apps request, which is checked at once without polling.
		touch(274, 33);
		assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.contains("more apps")));
		assertNotEquals(0, view.touch_count);
	}
}
