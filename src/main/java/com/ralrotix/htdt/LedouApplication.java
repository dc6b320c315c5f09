/*
 * Application subclass that calls Skynet.onApplicationCreate before the framework's own onCreate
 * runs.
 */
package com.ralrotix.htdt;

import android.app.Application;

import com.dornero.android.Skynet;

public class LedouApplication extends Application {
	@Override
	public void onCreate() {
		Skynet.onApplicationCreate(this);
		super.onCreate();
	}
}
