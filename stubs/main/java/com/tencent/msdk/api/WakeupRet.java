// Stand-in for the MSDK sign-in service's WakeupRet (com.tencent.msdk.api), which is not rebuilt: a
// wake-up answer.
package com.tencent.msdk.api;

public class WakeupRet {

	public int flag;
	public String desc;
	public int platform;
}
