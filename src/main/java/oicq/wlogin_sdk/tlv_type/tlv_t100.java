/*
 * Builds TLV 0x100 by putting appid, wxappid, client_version and getsig in that order, then
 * filling.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t100 extends tlv_t
{
	public tlv_t100()
	{
		_cmd = 0x100;
	}

	public byte[] get_tlv_100(long appid, long wxappid, int client_version, int getsig)
	{
		put(appid);
		put(wxappid);
		put(client_version);
		put(getsig);
		return fill();
	}
}
