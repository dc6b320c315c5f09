package oicq.wlogin_sdk.request;

import java.util.List;

public class WUserSigInfo
{
	// the domains whose signatures request_change_sig asks for (t16b)
	public List<String> _domains;
}
