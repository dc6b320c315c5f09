/*
 * Keeps one MediaPlayer for the current background track and replaces it only when the path
 * changes. Play loads the path, then stops, prepares again and starts from zero. Pause and resume
 * track mPaused, so resume only restarts a player that this class paused. Background and
 * foreground go through mPausedInBackground, so a pause the game made itself is not undone when
 * the app returns.
 */
package com.ralrotix.htdt;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

// Background music on MediaPlayer; a path is a file path or the name of a file in assets/.
public class HeroTDMusic {

	private static final String TAG = "HeroTDMusic";
	private final Context mContext;
	private MediaPlayer mBackgroundMediaPlayer;
	private String mCurrentPath;
	private float mVolume = 0.5f;
	private boolean mPaused;
	private boolean mPausedInBackground;

	public HeroTDMusic(final Context context) {
		mContext = context;
	}

	public void preloadBackgroundMusic(final String path) {
		if (mCurrentPath == null || !mCurrentPath.equals(path)) {
			if (mBackgroundMediaPlayer != null) {
				mBackgroundMediaPlayer.release();
			}
			mBackgroundMediaPlayer = createMediaplayer(path);
			mCurrentPath = path;
		}
	}

	public void playBackgroundMusic(final String path, final boolean isLoop) {
		preloadBackgroundMusic(path);
		if (mBackgroundMediaPlayer == null) {
			Log.e(TAG, "playBackgroundMusic: background media player is null");
			return;
		}
		// Stop moves the player, whether freshly prepared or playing, into the stopped state from
		// which prepare is allowed again; prepare and seekTo(0) then restart the track from its
		// beginning.
		mBackgroundMediaPlayer.stop();
		mBackgroundMediaPlayer.setLooping(isLoop);
		try {
			mBackgroundMediaPlayer.prepare();
			mBackgroundMediaPlayer.seekTo(0);
			mBackgroundMediaPlayer.start();
			mPaused = false;
		} catch (final Exception e) {
			Log.e(TAG, "playBackgroundMusic: error state");
		}
	}

	public void stopBackgroundMusic() {
		if (mBackgroundMediaPlayer != null) {
			mBackgroundMediaPlayer.stop();
			mPaused = false;
		}
	}

	public void pauseBackgroundMusic() {
		if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
			mBackgroundMediaPlayer.pause();
			mPaused = true;
		}
	}

	public void resumeBackgroundMusic() {
		// mPaused keeps start from running after stop, which would need a new prepare first.
		if (mBackgroundMediaPlayer != null && mPaused) {
			mBackgroundMediaPlayer.start();
			mPaused = false;
		}
	}

	public void rewindBackgroundMusic() {
		if (mBackgroundMediaPlayer != null) {
			playBackgroundMusic(mCurrentPath, mBackgroundMediaPlayer.isLooping());
		}
	}

	public boolean isBackgroundMusicPlaying() {
		return mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying();
	}

	public float getBackgroundVolume() {
		return mVolume;
	}

	public void setBackgroundVolume(float volume) {
		// Clamped to 0..1: 1.5 becomes 1.0 and -0.2 becomes 0.0. The value is kept even without a
		// player and is applied when one is created.
		mVolume = Math.max(0.0f, Math.min(1.0f, volume));
		if (mBackgroundMediaPlayer != null) {
			mBackgroundMediaPlayer.setVolume(mVolume, mVolume);
		}
	}

	public void end() {
		if (mBackgroundMediaPlayer != null) {
			mBackgroundMediaPlayer.release();
		}
		mBackgroundMediaPlayer = null;
		mCurrentPath = null;
		mPaused = false;
	}

	public void onEnterBackground() {
		if (isBackgroundMusicPlaying()) {
			pauseBackgroundMusic();
			mPausedInBackground = true;
		}
	}

	public void onEnterForeground() {
		if (mPausedInBackground) {
			resumeBackgroundMusic();
			mPausedInBackground = false;
		}
	}

	private MediaPlayer createMediaplayer(final String path) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			// A leading slash means a file system path; anything else is opened from assets with
			// its offset and length, since an asset is a slice of the package file.
			if (path.startsWith("/")) {
				mediaPlayer.setDataSource(path);
			} else {
				final AssetFileDescriptor assetFileDescritor = mContext.getAssets().openFd(path);
				mediaPlayer.setDataSource(assetFileDescritor.getFileDescriptor(),
						assetFileDescritor.getStartOffset(), assetFileDescritor.getLength());
			}
			mediaPlayer.prepare();
			mediaPlayer.setVolume(mVolume, mVolume);
		} catch (final Exception e) {
			mediaPlayer = null;
			Log.e(TAG, "error: " + e.getMessage(), e);
		}
		return mediaPlayer;
	}
}
