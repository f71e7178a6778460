package com.obdera.times.chick1.all;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Android's part that Robolectric leaves out, given to every test and the start example through
 * robolectric.properties: a surface, a paced microphone, and what the sound pool and the audio
 * track are handed.
 */
public class AppShadows {

	/** The surface of a SurfaceView: a Canvas on a Bitmap, created when the view is attached. */
	@Implements(SurfaceView.class)
	public static class Surface extends ShadowSurfaceView {
		private static volatile Bitmap posted;
		private final Holder holder = new Holder();

		/** The last frame the app posted to any surface. */
		public static Bitmap screen() {
			return posted;
		}

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}

		@Implementation
		protected void onDetachedFromWindow() {
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceDestroyed(holder);
			}
		}

		@Implementation
		@Override
		protected void onAttachedToWindow() {
			DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, PixelFormat.RGBA_8888, dm.widthPixels, dm.heightPixels);
			}
		}

		static class Holder extends FakeSurfaceHolder {
			private Bitmap bitmap;

			@Override
			public Canvas lockCanvas() {
				if (bitmap == null) {
					DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
					bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
				}
				return new Canvas(bitmap);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				posted = bitmap.copy(Bitmap.Config.ARGB_8888, false);
			}
		}
	}

	/** Loads from a file descriptor get an id of their own; every play is recorded. */
	@Implements(SoundPool.class)
	public static class Sounds extends ShadowSoundPool {
		/** The start offset of each loaded sound's asset, by sound id. */
		public static final Map<Integer, Long> OFFSETS = new ConcurrentHashMap<Integer, Long>();
		public static final List<Integer> PLAYED = new CopyOnWriteArrayList<Integer>();

		/** Whether the sound of this asset was played since the list was last cleared. */
		public static boolean played(String asset) throws IOException {
			long offset = RuntimeEnvironment.getApplication().getAssets().openFd(asset).getStartOffset();
			for (int id : PLAYED) {
				if (OFFSETS.get(id) == offset) {
					return true;
				}
			}
			return false;
		}

		@Implementation
		protected int _load(FileDescriptor fd, long offset, long length, int priority) {
			int id = OFFSETS.size() + 1;
			OFFSETS.put(id, offset);
			return id;
		}

		@Implementation
		@Override
		protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
			PLAYED.add(soundId);
			return super._play(soundId, left, right, priority, loop, rate);
		}
	}

	/** Short writes take as long as they would live and are passed on as bytes to the listeners. */
	@Implements(android.media.AudioTrack.class)
	public static class Track extends ShadowAudioTrack {
		@Implementation
		protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
			byte[] bytes = new byte[size * 2];
			for (int i = 0; i < size; i++) {
				bytes[2 * i] = (byte) data[offset + i];
				bytes[2 * i + 1] = (byte) (data[offset + i] >> 8);
			}
			try {
				Thread.sleep(size * 1000L / 44100);
			} catch (InterruptedException e) {
				return 0;
			}
			return native_write_byte(bytes, 0, bytes.length, format, blocking) / 2;
		}
	}

	/**
	 * What the microphone hears next, silence when empty; add under its lock to have it heard in one
	 * read. Reads take as long as they would live.
	 */
	public static final ConcurrentLinkedQueue<Short> MIC = new ConcurrentLinkedQueue<Short>();

	public static void installMicrophone() {
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				synchronized (MIC) {
					for (int i = 0; i < size; i++) {
						Short sample = MIC.poll();
						data[offset + i] = sample == null ? 0 : sample;
					}
				}
				try {
					Thread.sleep(size * 1000L / 44100);
				} catch (InterruptedException e) {
					return 0;
				}
				return size;
			}
		});
	}

	/** Lets the app's threads run, the main looper idle, until the condition holds or time is up. */
	public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		return true;
	}
}
