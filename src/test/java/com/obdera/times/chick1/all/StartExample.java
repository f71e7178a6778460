package com.obdera.times.chick1.all;

import android.graphics.Bitmap;

import com.obdera.times.chick1.all.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start: runs the launcher for a few seconds and writes what its screen shows to
 * target/main-screen.png. Android's surface and microphone come from AppShadows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		AppShadows.installMicrophone();
		Robolectric.setupActivity(MainActivity.class);
		long seconds = Long.getLong("seconds", 1);
		AppShadows.waitFor(() -> false, seconds * 1000);
		// the working directory is target/device, the device's root
		try (FileOutputStream out = new FileOutputStream("../main-screen.png")) {
			AppShadows.Surface.screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
