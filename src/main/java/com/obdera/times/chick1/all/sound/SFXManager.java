/*
 * Loads named sounds from the assets into one SoundPool that plays at most four streams at once,
 * then plays and stops them by name. A name must be added with addSound before play can find it;
 * play and stop ignore unknown names.
 */
package com.obdera.times.chick1.all.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.obdera.times.chick1.all.Constants;

import java.io.IOException;
import java.util.HashMap;

/**
 * Named sounds from the assets, played through one SoundPool; stop(name) stops the stream that
 * the last play(name) started.
 */
public class SFXManager {
	private Context mContext;
	private SoundPool mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private HashMap<String, Integer> mSounds = new HashMap<String, Integer>();
	private HashMap<String, Integer> mStreams = new HashMap<String, Integer>();

	public SFXManager(Context context) {
		mContext = context;
	}

	public void addSound(String name, String assetPath) {
		try {
			AssetFileDescriptor afd = mContext.getAssets().openFd(assetPath);
			mSounds.put(name, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			Log.e(Constants.LOGTAG, "Can't find/load Sound: " + assetPath);
		}
	}

	public void play(String name) {
		Integer soundId = mSounds.get(name);
		if (soundId != null) {
			// Each play overwrites the name's stored stream id, so stop reaches only the latest
			// stream. Earlier streams of the same name keep playing.
			mStreams.put(name, mSoundPool.play(soundId, 1, 1, 1, 0, 1));
		}
	}

	public void stop(String name) {
		// remove rather than get, so a second stop of the same name does nothing.
		Integer streamId = mStreams.remove(name);
		if (streamId != null) {
			mSoundPool.stop(streamId);
		}
	}
}
