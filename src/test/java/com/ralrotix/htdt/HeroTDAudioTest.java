package com.ralrotix.htdt;

import android.media.MediaPlayer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HeroTDAudioTest {

	private static final String MUSIC = "/sdcard/htd/bg.mp3";
	private static final String EFFECT = "/sdcard/htd/hit.ogg";
	private static final String OTHER_EFFECT = "/sdcard/htd/coin.ogg";

	@Before
	public void setUp() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MUSIC), new ShadowMediaPlayer.MediaInfo(60000, 0));
		HeroTDAudio.init(Robolectric.buildActivity(HeroTDActivity.class).get());
	}

	// Background music plays, pauses, resumes, stops, rewinds and keeps its volume; going to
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

	// Effects play and give their stream ids, a missing asset -1. Effects paused by the game,
	// one by one or all at once, stay paused when the game comes back to the front; resuming all
	// resumes each; stop and unload end their streams.
	@Test
	public void soundEffects() {
		ShadowSoundPoolStreams.streams.clear();
		HeroTDAudio.preloadEffect(EFFECT);
		int first = HeroTDAudio.playEffect(EFFECT, false, 1.0f, 0.0f, 1.0f);
		int second = HeroTDAudio.playEffect(EFFECT, true, 1.5f, -0.5f, 0.5f);
		int other = HeroTDAudio.playEffect(OTHER_EFFECT, false, 1.0f, 0.0f, 1.0f);
		assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(first, second, other));
		HeroTDAudio.pauseEffect(second);
		HeroTDAudio.pauseAllEffects();
		HeroTDAudio.onEnterBackground();
		HeroTDAudio.onEnterForeground();
		assertEquals("[paused, paused, paused]", ShadowSoundPoolStreams.streams.values().toString());
		HeroTDAudio.resumeAllEffects();
		assertEquals("[playing, playing, playing]", ShadowSoundPoolStreams.streams.values().toString());
		HeroTDAudio.stopEffect(other);
		HeroTDAudio.unloadEffect(EFFECT);
		assertEquals("[stopped, stopped, stopped]", ShadowSoundPoolStreams.streams.values().toString());
		HeroTDAudio.setEffectsVolume(0.75f);
		assertEquals(0.75f, HeroTDAudio.getEffectsVolume(), 0.001f);
		assertEquals(-1, HeroTDAudio.playEffect("sfx/missing.ogg", false, 1.0f, 0.0f, 1.0f));
	}
}
