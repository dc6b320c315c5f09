/*
 * Fills TLV 0x142 with the given apk_id bytes as its value.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t142 extends tlv_t
{
	public tlv_t142()
	{
		_cmd = 0x142;
	}

	public byte[] get_tlv_142(byte[] apk_id)
	{
		return fill(apk_id);
	}
}
