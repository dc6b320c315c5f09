// Example of the login plug-in run the way the SDK that loads it runs it (the host's part): a QQ
// login, the MSDK's login notify, the account exchange and the listener's onComplete, then logout.
// Run: mvn -q test -Dtest=MsdkLoginLaunch
package com.dornero.android;

import static org.junit.Assert.assertEquals;


import com.dornero.android.msdk.MsdkUserManager;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsdkLoginLaunch {

	@Test
	public void run() {
		final Map<String, Object> completed = new HashMap<String, Object>();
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
		WGPlatform.WGGetLoginRecord(ret);
		System.out.println("MSDK login notify: flag " + ret.flag + ", platform " + ret.platform + ", open id "
				+ ret.open_id + "; account exchange sns/msdkLogin");
		manager.handleLoginNotify(ret);

		manager.logout();
		System.out.println("logout; MSDK calls: " + WGPlatform.calls);
		System.out.println("last login platform after logout: " + MsdkUserManager.getLastLoginPlatform());
		assertEquals(MsdkUserManager.LOGIN_PLATFORM_QQ, completed.get("login_platform"));
	}
}
