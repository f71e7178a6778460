/*
 * Checks the runner game activity. Its cocos2d scene has a background layer of seven sprites and
 * two clouds drifting left in an endless loop. The shared director pauses, resumes and ends with
 * the activity. Util.runRating shows a rating prompt until the user rates. Sprite positions are
 * expected for a 320 by 470 screen, and the rating test relies on a preferences flag that outlives
 * the activity instance.
 */
package com.runner.game.chick;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.runner.game.chick.layers.MainGameBackgroundLayer;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCPlace;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChickRunnerActivityTest {

	/** The scene's background in z-order, drifting clouds, and the director following the activity. */
	@Test
	public void runsBackgroundSceneWithDriftingClouds() {
		ActivityController<ChickRunnerActivity> controller =
				Robolectric.buildActivity(ChickRunnerActivity.class).setup();
		// The director is a shared singleton, so the test inspects the scene it is running rather
		// than anything the activity holds.
		CCDirector director = CCDirector.sharedDirector();
		float w = 320, h = 470;
		List<CCNode> layers = director.getRunningScene().getChildren();
		assertTrue(layers.get(0) instanceof MainGameBackgroundLayer);
		List<CCNode> nodes = layers.get(0).getChildren();
		// image, z-order, x, y, anchor x, anchor y
		Object[][] expected = {{"word.png", 1, 0f, 0f, 0f, 0f}, {"cloud01.png", 2, 0f, h, 0f, 1f},
				{"cloud01.png", 2, w, h, 0f, 1f}, {"h4.png", 130, w * 0.1f, h * 0.15f, 0f, 0f},
				{"h1.png", 140, w * 0.3f, h * 0.15f, 0f, 0f}, {"h2.png", 150, 0f, h * 0.8f, 0f, 0f},
				{"h3.png", 160, 0f, -h * 0.06f, 0f, 0f}};
		// The background layer must hold exactly these seven sprites in this order. The clouds use
		// anchor y 1 so their top edge sits at the screen top, one at x 0 and the other a screen
		// width to its right.
		assertEquals(expected.length, nodes.size());
		for (int i = 0; i < expected.length; i++) {
			CCSprite s = (CCSprite) nodes.get(i);
			String at = s.getImage() + " at " + i;
			assertEquals(at, expected[i][0], s.getImage());
			assertEquals(at, expected[i][1], s.getZOrder());
			// Positions allow 0.01 because they are screen sizes times fractions such as 0.15,
			// while anchors must match exactly.
			assertEquals(at, (float) expected[i][2], s.getPosition().x, 0.01f);
			assertEquals(at, (float) expected[i][3], s.getPosition().y, 0.01f);
			assertEquals(at, (float) expected[i][4], s.getAnchorPoint().x, 0f);
			assertEquals(at, (float) expected[i][5], s.getAnchorPoint().y, 0f);
		}

		// Each cloud: one sequence of a first leg, then forever a place and a move.
		for (int c = 1; c <= 2; c++) {
			CCNode cloud = nodes.get(c);
			// The first action is a sequence whose second part repeats a nested sequence forever,
			// and the casts fail if that structure changes.
			List<?> legs = ((CCSequence) cloud.getActions().get(0)).getActions();
			CCMoveBy first = (CCMoveBy) legs.get(0);
			List<?> loop = ((CCSequence) ((CCRepeatForever) legs.get(1)).getAction()).getActions();
			CCPlace place = (CCPlace) loop.get(0);
			CCMoveBy move = (CCMoveBy) loop.get(1);
			// Speed is delta over duration: both legs move left at w / 15, about 21.3 points per
			// second at width 320.
			assertEquals(-w / 15, first.getDelta().x / first.getDuration(), 0.01f);
			assertEquals(-w / 15, move.getDelta().x / move.getDuration(), 0.01f);
			// Each loop first places the cloud at (w, h), the right edge at the top, before moving
			// it.
			assertEquals(w, place.getPosition().x, 0.01f);
			assertEquals(h, place.getPosition().y, 0.01f);
			// The first leg ends where each loop's move ends: the loop goes on seamlessly.
			assertEquals(place.getPosition().x + move.getDelta().x,
					cloud.getPosition().x + first.getDelta().x, 0.01f);
		}

		// Pausing and resuming the activity pauses and resumes the director, and destroying it
		// leaves no running scene.
		controller.pause();
		assertTrue(director.isPaused());
		controller.resume();
		assertFalse(director.isPaused());
		controller.pause().stop().destroy();
		assertNull(director.getRunningScene());
	}

	/** Util.runRating asks until the user rates through the dialog, then never again. */
	@Test
	public void ratingAsksUntilRated() {
		Activity activity = Robolectric.buildActivity(ChickRunnerActivity.class).setup().get();
		activity.removeDialog(Util.RATING_APP_DIG); // onCreate may have asked already, by chance

		// The first call with 1 shows the dialog under RATING_APP_DIG and returns true.
		assertTrue(Util.runRating(1, activity));
		assertEquals((long) Util.RATING_APP_DIG, (long) shadowOf(activity).getLastShownDialogId());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The positive button opens the store page for this package and stores USER_RATING_DONE.
		// The looper is idled so the click's work has run.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
		assertTrue(activity.getPreferences(Activity.MODE_PRIVATE).getBoolean("USER_RATING_DONE", false));

		// Once rated, the call returns false and the earlier dialog is gone. A new activity
		// instance also gets false, because the flag is kept in preferences.
		assertFalse(Util.runRating(1, activity));
		assertFalse(dialog.isShowing());
		Activity reopened = Robolectric.buildActivity(ChickRunnerActivity.class).setup().get();
		assertFalse(Util.runRating(1, reopened));
	}
}
