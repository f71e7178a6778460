/*
 * Shows the chosen picture full-screen for 1.5 seconds. A delayed Handler message then opens
 * PuzzleActivity and finishes this screen.
 */
package com.obdera.times.chick1.all.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obdera.times.chick1.all.R;
import com.obdera.times.chick1.all.puzzle.PuzzleActivity;

public class TransfActivity extends Activity {

	ImageView mPicture;
	private static int MSG_PROGRESS = 1;

	/**
	 * Runs on the main thread's looper. Returning true marks the message as handled, and other
	 * codes fall through to Handler's default handling.
	 */
	private final Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			boolean result = false;
			if (msg.what == MSG_PROGRESS) {
				Intent i = new Intent(TransfActivity.this, PuzzleActivity.class);			
				startActivity(i);
				finish();
				result = true;
			}
			return result;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);

		mPicture = (ImageView) findViewById(R.id.splashImage);

		// Throws if the intent has no extras or no "PIC" entry, because getExtras() then returns
		// null or the unboxing in the next call fails.
		Integer resId = (Integer) getIntent().getExtras().get("PIC");

		mPicture.setBackgroundResource(resId);

		mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 1500);
	}

	/** Leaving during the splash cancels the puzzle. */
	@Override
	protected void onDestroy() {
		mHandler.removeMessages(MSG_PROGRESS);
		super.onDestroy();
	}
}
