/*
 * Builds TLV 0x18 from appid, client_version, uin and reserved, put in that order.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t18 extends tlv_t
{
	public tlv_t18()
	{
		_cmd = 0x18;
	}

	public byte[] get_tlv_18(long appid, int client_version, long uin, int reserved)
	{
		put(appid);
		put(client_version);
		put(uin);
		put(reserved);
		return fill();
	}
}
