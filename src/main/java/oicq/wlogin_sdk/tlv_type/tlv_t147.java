/*
 * Builds TLV 0x147 from appid, apk_v and apk_sig, put in that order.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t147 extends tlv_t
{
	public tlv_t147()
	{
		_cmd = 0x147;
	}

	public byte[] get_tlv_147(long appid, byte[] apk_v, byte[] apk_sig)
	{
		put(appid);
		put(apk_v);
		put(apk_sig);
		return fill();
	}
}
