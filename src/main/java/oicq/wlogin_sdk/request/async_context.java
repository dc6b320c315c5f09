package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tlv_type.tlv_t104;
import oicq.wlogin_sdk.tlv_type.tlv_t126;

// What one login keeps between its requests (request_global.get_async_data).
public class async_context
{
	// the key of t144 in request_change_a1
	public byte[] _tgtgt_key;
	// from the SMS login check's answer, for the verify
	public tlv_t104 _t104;
	public tlv_t126 _t126;
	public long _msalt;
	public String _mpasswd;
}
