/*
 * Fills TLV 0x109 with the given imei bytes; t144 can carry the result.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t109 extends tlv_t
{
	public tlv_t109()
	{
		_cmd = 0x109;
	}

	public byte[] get_tlv_109(byte[] imei)
	{
		return fill(imei);
	}
}
