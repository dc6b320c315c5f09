// Stand-in for the bundled SDK's SdkManager (com.s1.lib.internal), which is not rebuilt: the
// application's context, the channel id from the manifest's "channel_id" meta-data, and the
// device's ANDROID_ID as the player's id.
package com.s1.lib.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

public class SdkManager {

	private static final SdkManager sInstance = new SdkManager();
	private Context mContext;

	public static SdkManager getInstance() {
		return sInstance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
	}

	public Context getContext() {
		return mContext;
	}

	public String getChannelId() {
		try {
			ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null && meta.get("channel_id") != null) {
				return String.valueOf(meta.get("channel_id"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getUdid() {
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
