// Example of the login plug-in run the way the SDK that loads it runs it (the host's part): a QQ
// login, the MSDK's answer for the example's own user, the account exchange and the listener's
// onComplete, the login info, then logout.
// Run: mvn -q test -Dtest=MsdkLoginLaunch
package com.dornero.android;

import static org.junit.Assert.assertEquals;


import com.dornero.android.msdk.MsdkUserManager;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MsdkLoginLaunch {

	@Test
	public void run() {
		final Map<String, Object> completed = new HashMap<String, Object>();
		Context context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "player-1");
		Shadows.shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		MsdkUserManager manager = MsdkUserManager.getInstance();
		System.out.println("login with QQ (" + MsdkUserManager.LOGIN_PLATFORM_QQ + ")");
		manager.login(MsdkUserManager.LOGIN_PLATFORM_QQ, new UserInterface.LoginListener() {
			public void onComplete(Map<String, Object> result) {
				System.out.println("listener onComplete: " + result);
				completed.putAll(result);
			}

			public void onError(int code, String message) {
				System.out.println("listener onError: " + code + " " + message);
			}

			public void onCancel() {
				System.out.println("listener onCancel");
			}
		});
		System.out.println("MSDK calls: " + WGPlatform.calls);

		LoginRet ret = new LoginRet();
		ret.platform = WeGame.QQPLATID;
		ret.open_id = "player-one-openid";
		TokenRet access = new TokenRet();
		access.type = 1;
		access.value = "player-one-access";
		ret.token.add(access);
		System.out.println("MSDK login notify: flag " + ret.flag + ", platform " + ret.platform + ", open id "
				+ ret.open_id + "; account exchange sns/msdkLogin");
		WGPlatform.answerLogin(ret);
		manager.handleLoginNotify(ret);
		Map<String, Object> info = MsdkUserManager.getLoginInfo();
		System.out.println("login info: " + info);

		manager.logout();
		System.out.println("logout; MSDK calls: " + WGPlatform.calls);
		System.out.println("last login platform after logout: " + MsdkUserManager.getLastLoginPlatform());
		assertEquals(MsdkUserManager.LOGIN_PLATFORM_QQ, completed.get("login_platform"));
		assertEquals("player-one-openid", info.get("open_id"));
	}
}
