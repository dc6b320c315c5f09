// Stand-in for the MSDK sign-in service's TokenRet (com.tencent.msdk.api), which is not rebuilt: one
// token of a login, by type.
package com.tencent.msdk.api;

public class TokenRet {

	public int type;
	public String value;
}
