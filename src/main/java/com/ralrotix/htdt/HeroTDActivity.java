/*
 * Starts the game's screen: onCreate stores the activity as the static context that the engine's
 * static helpers read, sets up audio, and gives the game service the SDK's device id as its user
 * id. It then queues the server-time request, four server control queries and the limit-pack
 * query. Resume and pause forward to HeroTDAudio, and runOnGLThread hands work to one worker
 * thread.
 */
package com.ralrotix.htdt;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.s1.lib.internal.SdkManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HeroTDActivity extends Activity {

	private static HeroTDActivity sContext = null;
	// the engine's thread: the renderer that drives it is not part of the Java side
	private final ExecutorService mGLThread = Executors.newSingleThreadExecutor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else; until onCreate has run, getContext returns null.
		sContext = this;
		HeroTDAudio.init(this);
		HeroTDGameService gameService = new HeroTDGameService(this);
		gameService.SetUserId(SdkManager.getInstance().getUdid());

		new HeroTDSwitchServerTime().execute();
		new HeroTDServerControlQuery().execute("switchList");
		new HeroTDServerControlQuery().execute("commonSetting");
		new HeroTDServerControlQuery().execute("dayLoginInfo");
		new HeroTDServerControlQuery().execute("costPoint");
		new HtdLimitPackQuery().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		HeroTDAudio.onEnterForeground();
	}

	@Override
	protected void onPause() {
		super.onPause();
		HeroTDAudio.onEnterBackground();
	}

	public static HeroTDActivity getContext() {
		return sContext;
	}

	public void runOnGLThread(final Runnable pRunnable) {
		// The single thread runs the runnables one at a time, in the order they were given.
		mGLThread.execute(pRunnable);
	}

	public static String GetChannelID() {
		return SdkManager.getInstance().getChannelId();
	}

	public static String GetVersionID() {
		try {
			return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static native void nativeSetLocalStatus(int id, int status);
	public static native void nativeSetFlashGiftPack(int id, String beginTime, String endTime, int price,
			int localPrice, String name, String tips, String items, int isOnce, int isRmb);
	public static native void nativeSetDailyBonus(int day, String reward);
}
