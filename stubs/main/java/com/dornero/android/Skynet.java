// Stand-in for the bundled SDK's entry point (com.dornero.android.Skynet), which is not rebuilt:
// it only hands the application to SdkManager, as the SDK's start does.
package com.dornero.android;

import android.app.Application;

import com.s1.lib.internal.SdkManager;

public class Skynet {

	public static void onApplicationCreate(Application application) {
		SdkManager.getInstance().init(application);
	}
}
