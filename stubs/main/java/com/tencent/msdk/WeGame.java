// Stand-in for the MSDK sign-in service's WeGame (com.tencent.msdk), which is not rebuilt: the
// platform ids of login records, and the tokens of the login record that WGPlatform keeps.
package com.tencent.msdk;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;

public class WeGame {

	public static final int WXPLATID = 1;
	public static final int QQPLATID = 2;
	private static final WeGame sInstance = new WeGame();

	public static WeGame getInstance() {
		return sInstance;
	}

	public String getLocalTokenByType(int type) {
		LoginRet record = new LoginRet();
		WGPlatform.WGGetLoginRecord(record);
		for (TokenRet token : record.token) {
			if (token.type == type) {
				return token.value;
			}
		}
		return "";
	}
}
