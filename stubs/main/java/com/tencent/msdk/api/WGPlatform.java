// Stand-in for the MSDK sign-in service's WGPlatform (com.tencent.msdk.api), which is not rebuilt.
// It keeps the requests it was given in calls (not the look-ups WGIsPlatformInstalled and
// WGGetLoginRecord) and one login record: a Weixin or QQ login stores a record of that platform
// with an open id and tokens of its own making (types 1 and 3 access, 2 pay), a login with
// ePlatform_None keeps the stored one, and logout clears it. The installed platforms are those in
// installed, none by default. The service's answers reach the plug-in through the handle*Notify
// methods of MsdkUserManager, which the host's part calls.
package com.tencent.msdk.api;

import com.tencent.msdk.WeGame;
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
		store(platform);
	}

	public static void WGLogin(EPlatform platform) {
		calls.add("WGLogin(" + platform + ")");
		store(platform);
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

	private static void store(EPlatform platform) {
		String name;
		LoginRet record = new LoginRet();
		if (platform == EPlatform.ePlatform_Weixin) {
			name = "wx";
			record.platform = WeGame.WXPLATID;
			record.token.add(token(3, "wx-access"));
		} else if (platform == EPlatform.ePlatform_QQ) {
			name = "qq";
			record.platform = WeGame.QQPLATID;
			record.token.add(token(1, "qq-access"));
			record.token.add(token(2, "qq-pay"));
		} else {
			return;
		}
		record.desc = "success";
		record.open_id = name + "-openid";
		record.user_id = name + "-user";
		record.pf = name + "-pf";
		record.pf_key = name + "-pfkey";
		sRecord = record;
	}

	private static TokenRet token(int type, String value) {
		TokenRet token = new TokenRet();
		token.type = type;
		token.value = value;
		return token;
	}
}
