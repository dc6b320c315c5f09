// The start, with Robolectric standing for the device: starts the stand-in servers, builds the
// game's activity (HeroTDActivity, or the class that -Dactivity names) to its resumed state, lets
// its server queries finish, and prints what the engine stand-in received. Not a test: run it
// with `mvn -q test -Dtest=HeroTDLaunch`.
package com.ralrotix.htdt;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import com.ralrotix.htdt.engine.EngineCalls;
import com.ralrotix.htdt.server.GameServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeroTDLaunch {

	@Test
	public void launch() throws Exception {
		Activity activity = start(System.getProperty("activity", HeroTDActivity.class.getName()));
		System.out.println(activity.getClass().getName() + " resumed; the engine received "
				+ EngineCalls.calls.size() + " calls");
	}

	// Starts the servers and the named activity on this device, and lets what it started finish.
	public static Activity start(String activityClass) throws Exception {
		GameServer.startAll();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "player-1");
		Activity activity = Robolectric.buildActivity(Class.forName(activityClass).asSubclass(Activity.class))
				.setup().get();
		settle();
		return activity;
	}

	// Waits for the AsyncTasks queued so far (and those their onPostExecute queues), runs the main
	// looper, and waits for what was handed to the engine's thread.
	public static void settle() throws Exception {
		for (int round = 0; round < 3; round++) {
			final CountDownLatch tasks = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
				public void run() {
					tasks.countDown();
				}
			});
			tasks.await(60, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (HeroTDActivity.getContext() != null) {
			final CountDownLatch gl = new CountDownLatch(1);
			HeroTDActivity.getContext().runOnGLThread(new Runnable() {
				public void run() {
					gl.countDown();
				}
			});
			gl.await(10, TimeUnit.SECONDS);
		}
	}
}
