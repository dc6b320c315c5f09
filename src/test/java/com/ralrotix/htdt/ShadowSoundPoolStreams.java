package com.ralrotix.htdt;

import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

// Test helper: SoundPool's streams as the platform keeps them. Each play starts a stream of its own;
// pause and resume act on one stream and stop ends it; autoPause pauses the playing streams and
// autoResume resumes only those. robolectric.properties registers it.
@Implements(SoundPool.class)
public class ShadowSoundPoolStreams extends ShadowSoundPool {

	static final Map<Integer, String> streams = new HashMap<Integer, String>();

	@Override
	@Implementation(minSdk = 34)
	protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate, int effectId) {
		super._play(soundID, leftVolume, rightVolume, priority, loop, rate, effectId);
		streams.put(streams.size() + 1, "playing");
		return streams.size();
	}

	@Implementation
	protected void pause(int streamID) {
		change(streamID, "playing", "paused");
	}

	@Implementation
	protected void resume(int streamID) {
		change(streamID, "paused", "playing");
	}

	@Implementation
	protected void stop(int streamID) {
		streams.put(streamID, "stopped");
	}

	@Implementation
	protected void autoPause() {
		for (Integer streamID : streams.keySet()) {
			change(streamID, "playing", "auto-paused");
		}
	}

	@Implementation
	protected void autoResume() {
		for (Integer streamID : streams.keySet()) {
			change(streamID, "auto-paused", "playing");
		}
	}

	private static void change(int streamID, String from, String to) {
		if (from.equals(streams.get(streamID))) {
			streams.put(streamID, to);
		}
	}
}
