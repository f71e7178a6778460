package com.obdera.times.chick1.all.main;

import android.util.DisplayMetrics;

/**
 * Tells which part of the pet a touch hits, by areas in proportion to the screen: 1 head, 2 belly,
 * 3 left foot, 4 right foot, 0 elsewhere.
 */
public class PointingStick {
	private int width;
	private int height;

	public PointingStick(DisplayMetrics dm) {
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	public int touchLocale(int x, int y) {
		float fx = (float) x / width;
		float fy = (float) y / height;
		if (fx < 0.25f || fx > 0.75f || fy < 0.15f || fy > 0.9f) {
			return 0;
		}
		if (fy < 0.4f) {
			// the head is narrower than the body
			return (fx >= 0.3f && fx <= 0.7f) ? 1 : 0;
		}
		if (fy < 0.7f) {
			return 2;
		}
		return fx < 0.5f ? 3 : 4;
	}
}
