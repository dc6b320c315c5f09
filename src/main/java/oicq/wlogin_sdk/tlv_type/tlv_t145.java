/*
 * Fills TLV 0x145 with the given imei bytes, as t109 does under its own tag.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t145 extends tlv_t
{
	public tlv_t145()
	{
		_cmd = 0x145;
	}

	public byte[] get_tlv_145(byte[] imei)
	{
		return fill(imei);
	}
}
