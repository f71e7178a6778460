/*
 * Checks the pet's building blocks one at a time. PointingStick maps a touch point to a body part.
 * FileAnimation handles frame stepping, frame sounds and the hand-back to listening. RecordAndPlay
 * decides when to record and when to play back. The animation test builds a main activity only to
 * get a surface view, sound effects and a recorder to hand back to. The recorder test uses the
 * microphone shadow directly, with no activity.
 */
package com.obdera.times.chick1.all.main;

import android.util.DisplayMetrics;

import com.dalvedor.RecordAndPlay;
import com.obdera.times.chick1.all.AppShadows;
import com.obdera.times.chick1.all.renderable.FileAnimation;
import com.obdera.times.chick1.all.texture.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules behind the pet: where a touch lands, how an animation steps, when a voice is heard. */
@RunWith(RobolectricTestRunner.class)
public class PetRulesTest {

	@Test
	public void pointingStickTellsHeadBellyFeetAndElsewhere() {
		// On a 320 by 470 screen the codes are 1 for the head, 2 for the belly, 3 and 4 for the
		// feet at x 150 and x 170, and 0 anywhere else.
		DisplayMetrics dm = new DisplayMetrics();
		dm.widthPixels = 320;
		dm.heightPixels = 470;
		PointingStick stick = new PointingStick(dm);
		assertEquals(1, stick.touchLocale(160, 100));
		// Points beside the head, far left of the belly, below the feet and above the head all
		// fall outside and give 0.
		assertEquals(0, stick.touchLocale(85, 100));
		assertEquals(2, stick.touchLocale(100, 250));
		assertEquals(3, stick.touchLocale(150, 400));
		assertEquals(4, stick.touchLocale(170, 400));
		assertEquals(0, stick.touchLocale(20, 250));
		assertEquals(0, stick.touchLocale(160, 450));
		assertEquals(0, stick.touchLocale(160, 40));
	}

	@Test
	public void anAnimationStepsPlaysItsSoundOnLeavingAFrameAndAOneShotHandsBack() throws Exception {
		AppShadows.installMicrophone();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MySurfaceView view = controller.get().mSurfaceView;
		// Three real head frames are played at 320 by 470 with a frame time of 50 ms. The
		// animation reuses the head animation's sound effects and ties the head sound to frame 1.
		Texture[] frames = { new Texture("animation/head/touchhead_000.jpg"), new Texture("animation/head/touchhead_001.jpg"),
				new Texture("animation/head/touchhead_002.jpg") };
		FileAnimation animation = new FileAnimation(controller.get(), frames, 320, 470, 50, view);
		animation.sfx = view.petAni_head.sfx;
		animation.soundlist.put("1", "HEAD");
		// The played-sound record is cleared after the activity's own setup. Listening, the
		// drawing thread's flag and the non-idle state are all switched off, so that only the
		// one-shot's ending can turn them back on.
		AppShadows.Sounds.PLAYED.clear();
		controller.get().stopRecord();
		view.gThread.setStopFlag();
		view.gThread.isIdle = true;

		animation.start();
		// An update right after start stays on frame 0. After 60 ms, more than one frame time, the
		// next update moves to frame 1 without playing that frame's sound yet.
		animation.update();
		assertEquals(0, animation.currentFrameCounter);
		Thread.sleep(60);
		animation.update();
		assertEquals("animation/head/touchhead_001.jpg", animation.sprite);
		assertFalse(AppShadows.Sounds.played("sounds/head.mp3"));
		// Leaving frame 1 for frame 2 plays the sound tied to frame 1.
		animation.nextFrame();
		assertEquals(2, animation.currentFrameCounter);
		assertTrue(AppShadows.Sounds.played("sounds/head.mp3"));

		// With repeat set, stepping past the last frame wraps to frame 0 and the animation keeps
		// running, still without listening.
		animation.setRepeat();
		animation.nextFrame();
		assertEquals("animation/head/touchhead_000.jpg", animation.sprite);
		assertTrue(animation.isStarted);
		assertFalse(controller.get().mRecordAndPlay.isRunning());

		// As a one-shot, three steps go from frame 0 to 1 to 2 and then past the end. The
		// animation shows frame 0 again, stops and hides, then restarts the recorder, sets the
		// thread flag, clears isIdle and sets isFirstComing.
		animation.isRepeat = false;
		animation.nextFrame();
		animation.nextFrame();
		animation.nextFrame();
		assertEquals("animation/head/touchhead_000.jpg", animation.sprite);
		assertFalse(animation.isStarted || animation.isVisible);
		assertTrue(controller.get().mRecordAndPlay.isRunning());
		assertTrue(view.gThread.flag);
		assertFalse(view.gThread.isIdle);
		assertTrue(view.isFirstComing);
		controller.pause().stop().destroy();
	}

	@Test
	public void quietAlonePlaysNothingAndABurstThenHalfASecondOfQuietPlaysBack() throws Exception {
		AppShadows.installMicrophone();
		AppShadows.MIC.clear();
		List<String> events = new ArrayList<String>();
		List<Integer> written = new ArrayList<Integer>();
		// Only each buffer's length is recorded, since any write at all means something was played
		// back.
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.add(data.length);
		ShadowAudioTrack.addAudioDataListener(listener);
		// The listener logs each callback by name so the test can check their order.
		RecordAndPlay recorder = new RecordAndPlay(new RecordAndPlay.RPListener() {
			public void RP_OnStartRecord() {
				events.add("record");
			}

			public void RP_OnStartPlay() {
				events.add("play");
			}

			public void RP_OnStopRecord() {
				events.add("stop record");
			}

			public void RP_OnStopPlay() {
				events.add("stop play");
			}

			public void RP_OnError() {
				events.add("error");
			}
		});
		try {
			recorder.ReadyRecordAndPlay();
			// With nothing in the microphone queue for 1.2 seconds, no callback fires and nothing
			// is written.
			Thread.sleep(1200);
			assertEquals(0, events.size());
			assertEquals(0, written.size());
			// 1000 samples alternating between 5000 and -5000 form a short loud burst. The
			// recorder must then report record, stop record, play and stop play, in that order,
			// within four seconds.
			synchronized (AppShadows.MIC) {
				for (int i = 0; i < 1000; i++) {
					AppShadows.MIC.add((short) (i % 2 == 0 ? 5000 : -5000));
				}
			}
			assertTrue(AppShadows.waitFor(() -> events.size() == 4, 4000));
			assertEquals(Arrays.asList("record", "stop record", "play", "stop play"), events);
			assertFalse(written.isEmpty());
		} finally {
			// Stopping the recorder and removing the listener keep its thread and callbacks out of
			// later tests.
			recorder.StopRecordOrPlay();
			ShadowAudioTrack.removeAudioDataListener(listener);
		}
	}
}
