/*
 * Hosts the runner game. onCreate builds a cocos2d GL view, attaches the shared director to it and
 * runs a scene holding the background layer. The lifecycle methods pause, resume and end that same
 * director. Util.runRating may ask for the rating dialog that onCreateDialog builds.
 */
package com.runner.game.chick;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.runner.game.chick.layers.MainGameBackgroundLayer;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * The runner screen: a cocos2d scene with the game background. On opening it may ask for a
 * rating, about one time in RATING_CHANCE, until the user has rated.
 */
public class ChickRunnerActivity extends Activity {

	private static final int RATING_CHANCE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		CCGLSurfaceView view = new CCGLSurfaceView(this);
		setContentView(view);
		// Attached before any scene runs, so the director has a view to draw into.
		CCDirector.sharedDirector().attachInView(view);

		CCScene scene = new CCScene();
		// Z order 0 puts the background layer at the base of the scene.
		scene.addChild(new MainGameBackgroundLayer(), 0);
		CCDirector.sharedDirector().runWithScene(scene);

		Util.runRating(RATING_CHANCE, this);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Only the rating dialog is built here. Other ids go to Activity's default, which returns
		// null.
		if(id != Util.RATING_APP_DIG)
		{
			return super.onCreateDialog(id);
		}
		return new AlertDialog.Builder(this)
				.setTitle("Rate this app")
				.setMessage("Enjoying the game? Please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						// The rating is recorded through Util before the store opens. Later
						// records nothing, so the dialog may come again.
						Util.setBoolKey("USER_RATING_DONE");
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + getPackageName())));
					}
				})
				.setNegativeButton("Later", null)
				.create();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		CCDirector.sharedDirector().pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		CCDirector.sharedDirector().resume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Ends the shared director after the activity's own teardown, stopping the game loop for
		// good.
		CCDirector.sharedDirector().end();
	}
}
