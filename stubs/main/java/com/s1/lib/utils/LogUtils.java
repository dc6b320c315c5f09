// Stand-in for the bundled SDK's LogUtils (com.s1.lib.utils), which is not rebuilt: a debug log.
package com.s1.lib.utils;

import android.util.Log;

public class LogUtils {

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
