/*
 * Loads each effect once into a SoundPool and caches its sound ID by path. It also records every
 * stream ID that playing a path started, so stop, pause, resume and volume changes can reach those
 * streams. playEffect maps pitch, pan and gain onto SoundPool's rate and left and right volumes.
 * Background and foreground use SoundPool's autoPause and autoResume.
 */
package com.ralrotix.htdt;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

// Sound effects on SoundPool; a path is a file path or the name of a file in assets/.
public class HeroTDSound {

	private static final String TAG = "HeroTDSound";
	private static final int MAX_SIMULTANEOUS_STREAMS = 5;
	private static final int SOUND_PRIORITY = 1;
	private static final int INVALID_SOUND_ID = -1;
	private final Context mContext;
	private SoundPool mSoundPool;
	private final HashMap<String, Integer> mPathSoundIDMap = new HashMap<String, Integer>();
	/**
	 * Stream IDs are removed only by stop, unload or stopAll, so a list also holds streams that
	 * have ended on their own.
	 */
	private final HashMap<String, ArrayList<Integer>> mPathStreamIDsMap = new HashMap<String, ArrayList<Integer>>();
	private float mVolume = 0.5f;

	public HeroTDSound(final Context context) {
		mContext = context;
		mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	public int preloadEffect(final String path) {
		Integer soundID = mPathSoundIDMap.get(path);
		// A failed load is not cached, so the next call tries again.
		if (soundID == null) {
			soundID = createSoundIDFromAsset(path);
			if (soundID != INVALID_SOUND_ID) {
				mPathSoundIDMap.put(path, soundID);
			}
		}
		return soundID;
	}

	public void unloadEffect(final String path) {
		ArrayList<Integer> streamIDs = mPathStreamIDsMap.remove(path);
		if (streamIDs != null) {
			for (Integer streamID : streamIDs) {
				mSoundPool.stop(streamID);
			}
		}
		Integer soundID = mPathSoundIDMap.remove(path);
		if (soundID != null) {
			mSoundPool.unload(soundID);
		}
	}

	public int playEffect(final String path, final boolean isLoop, float pitch, float pan, float gain) {
		int soundID = preloadEffect(path);
		if (soundID == INVALID_SOUND_ID) {
			return INVALID_SOUND_ID;
		}
		// Example: pitch 3, pan 0.5 and gain 1 with mVolume 0.5 give rate 2.0, volume 0.5, left
		// 0.5*(1-0.5)=0.25 and right 0.5; a negative pan lowers the right side instead.
		float rate = Math.max(0.5f, Math.min(2.0f, pitch));
		float clampedPan = Math.max(-1.0f, Math.min(1.0f, pan));
		float volume = mVolume * Math.max(0.0f, gain);
		float leftVolume = Math.min(1.0f, volume * (1.0f - Math.max(0.0f, clampedPan)));
		float rightVolume = Math.min(1.0f, volume * (1.0f + Math.min(0.0f, clampedPan)));
		// A loop count of -1 repeats until stopped and 0 plays once; a stream ID of 0 means
		// SoundPool did not start the sound.
		int streamID = mSoundPool.play(soundID, leftVolume, rightVolume, SOUND_PRIORITY, isLoop ? -1 : 0, rate);
		if (streamID == 0) {
			return INVALID_SOUND_ID;
		}
		ArrayList<Integer> streamIDs = mPathStreamIDsMap.get(path);
		if (streamIDs == null) {
			streamIDs = new ArrayList<Integer>();
			mPathStreamIDsMap.put(path, streamIDs);
		}
		streamIDs.add(streamID);
		return streamID;
	}

	public void stopEffect(final int streamID) {
		mSoundPool.stop(streamID);
		for (ArrayList<Integer> streamIDs : mPathStreamIDsMap.values()) {
			// Integer.valueOf selects remove(Object); a plain int would be taken as a list index.
			streamIDs.remove(Integer.valueOf(streamID));
		}
	}

	public void pauseEffect(final int streamID) {
		mSoundPool.pause(streamID);
	}

	public void resumeEffect(final int streamID) {
		mSoundPool.resume(streamID);
	}

	// each stream on its own, so that the game's pause outlasts background and foreground
	public void pauseAllEffects() {
		for (Integer streamID : allStreamIDs()) {
			mSoundPool.pause(streamID);
		}
	}

	public void resumeAllEffects() {
		for (Integer streamID : allStreamIDs()) {
			mSoundPool.resume(streamID);
		}
	}

	public void stopAllEffects() {
		for (Integer streamID : allStreamIDs()) {
			mSoundPool.stop(streamID);
		}
		mPathStreamIDsMap.clear();
	}

	public float getEffectsVolume() {
		return mVolume;
	}

	public void setEffectsVolume(float volume) {
		mVolume = Math.max(0.0f, Math.min(1.0f, volume));
		// Both sides get mVolume, so the pan and gain given to playEffect are replaced for every
		// tracked stream.
		for (Integer streamID : allStreamIDs()) {
			mSoundPool.setVolume(streamID, mVolume, mVolume);
		}
	}

	public void end() {
		mSoundPool.release();
		mPathStreamIDsMap.clear();
		mPathSoundIDMap.clear();
		// A fresh pool after release keeps the object usable; every cached sound ID is dropped
		// along with the old pool.
		mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	public void onEnterBackground() {
		mSoundPool.autoPause();
	}

	public void onEnterForeground() {
		mSoundPool.autoResume();
	}

	// the streams of every effect
	private ArrayList<Integer> allStreamIDs() {
		ArrayList<Integer> all = new ArrayList<Integer>();
		for (ArrayList<Integer> streamIDs : mPathStreamIDsMap.values()) {
			all.addAll(streamIDs);
		}
		return all;
	}

	private int createSoundIDFromAsset(final String path) {
		int soundID = INVALID_SOUND_ID;
		try {
			if (path.startsWith("/")) {
				soundID = mSoundPool.load(path, 0);
			} else {
				soundID = mSoundPool.load(mContext.getAssets().openFd(path), 0);
			}
		} catch (final Exception e) {
			Log.e(TAG, "error: " + e.getMessage(), e);
		}
		// A result of 0 from SoundPool and a thrown error both become INVALID_SOUND_ID.
		return soundID == 0 ? INVALID_SOUND_ID : soundID;
	}
}
