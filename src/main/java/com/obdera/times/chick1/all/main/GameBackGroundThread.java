/*
 * Runs a loop: while flag is set and isIdle is false, it starts one of three idle animations on
 * MySurfaceView, records the matching status, sets isIdle and calls sendAdMessage. Clearing flag
 * pauses this work without ending the thread.
 */
package com.obdera.times.chick1.all.main;

import java.util.Random;

import static com.obdera.times.chick1.all.main.State.IDLE1;
import static com.obdera.times.chick1.all.main.State.IDLE2;
import static com.obdera.times.chick1.all.main.State.IDLE3;

public class GameBackGroundThread extends Thread {
	
	public volatile boolean flag = true;
	private MySurfaceView mSurfaceView;
	public volatile boolean isIdle = false;

	private Random generator = new Random();

	public GameBackGroundThread(MySurfaceView mSurfaceView) {
		this.mSurfaceView = mSurfaceView;
	}

	public void setStopFlag() {
		flag = false;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setResume() {
		if (!flag) {
			flag = true;
		}
	}

	/**
	 * Returns true when a random int is a multiple of chance; Java's % keeps the sign, so negative
	 * multiples still give 0. Chance 4 succeeds 1 time in 4, and chance 1 always succeeds, so
	 * IDLE1 catches every fall-through.
	 */
	public boolean run(int chance) {

		boolean result = false;

		int value = generator.nextInt();

		if (value % chance == 0) {
			result = true;
		}

		return result;

	}

	@Override
	public void run() {
		super.run();

		while (true) {

			if (flag) {
				if (!isIdle) {

					if (run(4)) {
						mSurfaceView.petAni_idle3.start();
						mSurfaceView.mStatus = IDLE3;

					} else if (run(3)) {
						mSurfaceView.petAni_idle2.start();
						mSurfaceView.mStatus = IDLE2;

					} else if (run(1)) {
						mSurfaceView.petAni_idle1.start();
						mSurfaceView.mStatus = IDLE1;

					}
					
					isIdle=true;
					mSurfaceView.sendAdMessage();
				}
			}

			try {
				// Sleeps 10 ms each pass so the loop does not spin the CPU; while flag is false the
				// loop only waits, and an interrupt ends it.
				sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}

}
