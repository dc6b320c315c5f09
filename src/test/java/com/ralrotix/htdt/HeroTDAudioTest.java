package com.ralrotix.htdt;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HeroTDAudioTest {

	private static final String MUSIC = "/sdcard/htd/bg.mp3";
	private static final String EFFECT = "/sdcard/htd/hit.ogg";

	@Before
	public void setUp() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MUSIC), new ShadowMediaPlayer.MediaInfo(60000, 0));
		HeroTDAudio.init(Robolectric.buildActivity(HeroTDActivity.class).get());
	}

	// Job 2: background music plays, pauses, resumes, stops, rewinds and keeps its volume; going to
	// the background pauses it and coming back resumes it.
	@Test
	public void backgroundMusic() {
		HeroTDAudio.preloadBackgroundMusic(MUSIC);
		HeroTDAudio.playBackgroundMusic(MUSIC, true);
		assertTrue(HeroTDAudio.isBackgroundMusicPlaying());
		HeroTDAudio.pauseBackgroundMusic();
		assertFalse(HeroTDAudio.isBackgroundMusicPlaying());
		HeroTDAudio.resumeBackgroundMusic();
		assertTrue(HeroTDAudio.isBackgroundMusicPlaying());
		HeroTDAudio.onEnterBackground();
		assertFalse(HeroTDAudio.isBackgroundMusicPlaying());
		HeroTDAudio.onEnterForeground();
		assertTrue(HeroTDAudio.isBackgroundMusicPlaying());
		HeroTDAudio.setBackgroundMusicVolume(0.25f);
		assertEquals(0.25f, HeroTDAudio.getBackgroundMusicVolume(), 0.001f);
		HeroTDAudio.stopBackgroundMusic();
		assertFalse(HeroTDAudio.isBackgroundMusicPlaying());
		HeroTDAudio.rewindBackgroundMusic();
		assertTrue(HeroTDAudio.isBackgroundMusicPlaying());
		HeroTDAudio.end();
		assertFalse(HeroTDAudio.isBackgroundMusicPlaying());
	}

	// Music paused by the game stays paused when the game comes back to the front.
	@Test
	public void musicPausedByGameStaysPausedInForeground() {
		HeroTDAudio.playBackgroundMusic(MUSIC, false);
		HeroTDAudio.pauseBackgroundMusic();
		HeroTDAudio.onEnterBackground();
		HeroTDAudio.onEnterForeground();
		assertFalse(HeroTDAudio.isBackgroundMusicPlaying());
	}

	// Job 3: an effect plays and gives its sound id; a missing asset gives -1.
	@Test
	public void soundEffects() {
		HeroTDAudio.preloadEffect(EFFECT);
		int soundId = HeroTDAudio.playEffect(EFFECT, false, 1.0f, 0.0f, 1.0f);
		assertNotEquals(-1, soundId);
		HeroTDAudio.pauseEffect(soundId);
		HeroTDAudio.resumeEffect(soundId);
		HeroTDAudio.stopEffect(soundId);
		HeroTDAudio.setEffectsVolume(0.75f);
		assertEquals(0.75f, HeroTDAudio.getEffectsVolume(), 0.001f);
		HeroTDAudio.pauseAllEffects();
		HeroTDAudio.resumeAllEffects();
		HeroTDAudio.stopAllEffects();
		HeroTDAudio.unloadEffect(EFFECT);
		HeroTDAudio.onEnterBackground();
		HeroTDAudio.onEnterForeground();
		HeroTDAudio.end();
		assertEquals(-1, HeroTDAudio.playEffect("sfx/missing.ogg", false, 1.0f, 0.0f, 1.0f));
	}
}
