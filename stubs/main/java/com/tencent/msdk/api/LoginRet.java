// Stand-in for the MSDK sign-in service's LoginRet (com.tencent.msdk.api), which is not rebuilt: a
// login answer or record.
package com.tencent.msdk.api;

import java.util.ArrayList;
import java.util.List;

public class LoginRet {

	public int flag;
	public String desc;
	public int platform;
	public String open_id;
	public String user_id;
	public String pf;
	public String pf_key;
	public List<TokenRet> token = new ArrayList<TokenRet>();
}
