package com.ralrotix.htdt;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Build;

import java.util.Locale;

public class HeroTDAudio {

    // singleton stuff
    private static HeroTDMusic sMusic;
    private static HeroTDSound sSound;
    private static Activity sActivity = null;
    private static AssetManager sAssetManager;
    private static final int RUNNABLES_PER_FRAME = 5;
    private static boolean sInited = false;

    public static  void init(Activity activity)
    {
		if (!sInited) {
	        sMusic = new HeroTDMusic(activity);
	        sSound = new HeroTDSound(activity);
	        sAssetManager = activity.getAssets();
			sActivity = activity;
			sInited = true;
		}       
    }
    
    public static Activity getActivity()
    {
    	return sActivity;
    }
    
    public static String getCurrentLanguage()
    {
    	return Locale.getDefault().getLanguage();
    }
    
    public static String getDeviceModel()
    {
    	return Build.MODEL;
    }
    
    public static AssetManager getAssetManager()
    {
    	return sAssetManager;
    }
    
	public static void preloadBackgroundMusic(final String path) {
        sMusic.preloadBackgroundMusic(path);
    }

    
    public static void playBackgroundMusic(final String path, final boolean isLoop) {
        try {
        	sMusic.playBackgroundMusic(path,isLoop);
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    public static void resumeBackgroundMusic() {
        try {
            sMusic.resumeBackgroundMusic();
        } catch (Exception ex) {
        	ex.printStackTrace();

        }
    }

    public static void pauseBackgroundMusic() {
        try {
            sMusic.pauseBackgroundMusic();
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }


    public static void stopBackgroundMusic() {
        try {
            sMusic.stopBackgroundMusic();
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }


    public static void rewindBackgroundMusic() {
        sMusic.rewindBackgroundMusic();
    }

  
    public static boolean isBackgroundMusicPlaying() {
        return sMusic.isBackgroundMusicPlaying();
    }

    public static float getBackgroundMusicVolume() {
        return sMusic.getBackgroundVolume();
    }

    public static void setBackgroundMusicVolume(final float volume) {
    	sMusic.setBackgroundVolume(volume);
    }

    /**
     * Native interface
     * preload the effect
     * @param path The full path of the effect file,or the name of the file in
     * assets/
     */
    public static void preloadEffect(final String path) {
        sSound.preloadEffect(path);
    }

    /**
     * Native interface
     *Plays an effect file
     *
     * @param path The full path of the effect file,or the name of the file in
     *assets/
     * @param isLoop Whether the effect is repeated or not
     * @return the sound id, or -1 on failure.
     */
    public static int playEffect(final String path, final boolean isLoop,
    	float pitch, float pan, float gain) 
    {
    	int id =-1;
     try {
         id = sSound.playEffect(path, isLoop, pitch, pan, gain);
    }
     catch(Exception ex) 
    {
    ex.printStackTrace();
    }
     return id;
    }

    /**
     * Native interface
     *Resume an effect file
     * @param soundId
     */
    public static void resumeEffect(int soundId) {
        sSound.resumeEffect(soundId);
    }
    
    /**
     * Native interface
     *Pause an effect file
     * @param soundId
     */
    public static void pauseEffect(int soundId) {
        sSound.pauseEffect(soundId);
    }

    /**
     * Native interface
     *Stop an effect file
     * @param soundId
     */
    public static void stopEffect(final int soundId) {
        sSound.stopEffect(soundId);
    }


    /**
     * Native interface
     *Get the volume of the effects
     * @return the volume of the effects
     */
    public static float getEffectsVolume() {
        return sSound.getEffectsVolume();
    }


    /**
     * Native interface
     *Set the volume of the effects
     *@param volume The value of the volume
     */
    public static void setEffectsVolume(final float volume) {
        sSound.setEffectsVolume(volume);
    }
    
    public static void unloadEffect(String path)
    {
    	sSound.unloadEffect(path);
    }


    /**
     * Native interface
     *Pause all effects.
     */
    public static void pauseAllEffects() {
        sSound.pauseAllEffects();
    }
    /**
     * Native interface
     *Resume all the paused effects
     */
    public static void resumeAllEffects() {
        sSound.resumeAllEffects();
    }

    /**
     * Native interface
     *Stop all effects.
     */
    public static void stopAllEffects() {
        sSound.stopAllEffects();
    }

    /**
     *
     *End any kind of music asset
     */
    public static void end() {
    	sMusic.end();
    	sSound.end();
    }


    public static void onResume() {
    }
    
    public static void onPause() {
    }
    
    public static void onEnterBackground() {
    	sSound.onEnterBackground();
    	sMusic.onEnterBackground();
    }
    
    public static void onEnterForeground() {
    	sSound.onEnterForeground();
    	sMusic.onEnterForeground();
    }
}
