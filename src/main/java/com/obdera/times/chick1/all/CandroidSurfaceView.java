/*
 * Runs a drawing loop on a thread of its own: while a surface exists, every 20 ms it locks the
 * holder's canvas, lets the renderer draw one frame and posts it. The surface callbacks only flip
 * a volatile flag that the loop reads. The renderer is always set before the thread starts.
 * onDestroy stops and joins the thread, so a later surfaceCreated can start a new one.
 */
package com.obdera.times.chick1.all;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.times.chick1.all.renderer.Renderer;

/**
 * A surface view that draws its renderer on a thread of its own while the surface exists, and
 * hands each touch down on to onTouchDown.
 */
public class CandroidSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private Renderer mRenderer;
	private DrawThread mThread;
	private volatile boolean mHasSurface = false;

	public CandroidSurfaceView(Context context, DisplayMetrics dm) {
		super(context);
		getHolder().addCallback(this);
		setFocusable(true);
	}

	public void setRendererAndStart(Renderer renderer) {
		mRenderer = renderer;
		// One drawing thread at a time: a second call only replaces the renderer.
		if (mThread == null) {
			mThread = new DrawThread();
			mThread.start();
		}
	}

	/**
	 * Ends the drawing thread and waits until its last frame is posted.
	 */
	public void onDestroy() {
		if (mThread != null) {
			mThread.running = false;
			try {
				mThread.join();
			} catch (InterruptedException e) {
				Log.d(Constants.LOGTAG, "Drawing thread interrupted");
			}
			// Cleared so the next surfaceCreated or setRendererAndStart starts a fresh thread.
			mThread = null;
		}
	}

	public void onTouchDown(int touchX, int touchY, int pressure) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// getPressure is a float, so the cast truncates it: a pressure of 0.8 arrives as 0.
			onTouchDown((int) event.getX(), (int) event.getY(), (int) event.getPressure());
		}
		// Returning true keeps the rest of the gesture's events coming to this view.
		return true;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		if (mRenderer != null) {
			setRendererAndStart(mRenderer);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
	}

	class DrawThread extends Thread {
		volatile boolean running = true;

		@Override
		public void run() {
			while (running) {
				if (mHasSurface) {
					Canvas canvas = getHolder().lockCanvas();
					if (canvas != null) {
						try {
							mRenderer.drawFrame(canvas);
						} finally {
							// In finally, so the canvas is unlocked and posted even when drawFrame
							// throws.
							getHolder().unlockCanvasAndPost(canvas);
						}
					}
				}
				try {
					// This gives at most about 50 frames a second: 20 ms of sleep plus the drawing
					// time.
					sleep(20);
				} catch (InterruptedException e) {
					running = false;
				}
			}
		}
	}
}
