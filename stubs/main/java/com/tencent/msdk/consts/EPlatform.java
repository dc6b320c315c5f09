// Stand-in for the MSDK sign-in service's EPlatform (com.tencent.msdk.consts), which is not
// rebuilt: the login platforms.
package com.tencent.msdk.consts;

public enum EPlatform {
	ePlatform_None, ePlatform_Weixin, ePlatform_QQ
}
