// Stand-in for the MSDK sign-in service's WGPlatform (com.tencent.msdk.api), which is not rebuilt.
// It keeps the requests it was given in calls (not the look-ups WGIsPlatformInstalled and
// WGGetLoginRecord) and one login record: the login that the service answered with success. The
// host's part hands each login answer to answerLogin, which keeps it when its flag is 0, and then to
// MsdkUserManager.handleLoginNotify; logout clears the record. The installed platforms are those in
// installed, none by default. The service's other answers reach the plug-in through the
// handle*Notify methods of MsdkUserManager, which the host's part calls.
package com.tencent.msdk.api;

import com.tencent.msdk.consts.EPlatform;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WGPlatform {

	public static final List<String> calls = new ArrayList<String>();
	public static final Set<EPlatform> installed = new HashSet<EPlatform>();
	private static LoginRet sRecord;

	public static boolean WGIsPlatformInstalled(EPlatform platform) {
		return installed.contains(platform);
	}

	public static void WGQrCodeLogin(EPlatform platform) {
		calls.add("WGQrCodeLogin(" + platform + ")");
	}

	public static void WGLogin(EPlatform platform) {
		calls.add("WGLogin(" + platform + ")");
	}

	public static void answerLogin(LoginRet ret) {
		if (ret.flag == 0) {
			sRecord = ret;
		}
	}

	public static void WGLogout() {
		calls.add("WGLogout()");
		sRecord = null;
	}

	public static void WGGetLoginRecord(LoginRet ret) {
		if (sRecord != null) {
			ret.flag = sRecord.flag;
			ret.desc = sRecord.desc;
			ret.platform = sRecord.platform;
			ret.open_id = sRecord.open_id;
			ret.user_id = sRecord.user_id;
			ret.pf = sRecord.pf;
			ret.pf_key = sRecord.pf_key;
			ret.token.addAll(sRecord.token);
		}
	}

	public static void WGLoginWithLocalInfo() {
		calls.add("WGLoginWithLocalInfo()");
	}

	public static void WGQueryWXMyInfo() {
		calls.add("WGQueryWXMyInfo()");
	}

	public static void WGQueryQQMyInfo() {
		calls.add("WGQueryQQMyInfo()");
	}

	public static void WGRefreshWXToken() {
		calls.add("WGRefreshWXToken()");
	}
}
