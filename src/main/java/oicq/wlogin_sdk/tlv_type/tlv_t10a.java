/*
 * Fills TLV 0x10a with the given tgt bytes as its value.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t10a extends tlv_t
{
	public tlv_t10a()
	{
		_cmd = 0x10a;
	}

	public byte[] get_tlv_10a(byte[] tgt)
	{
		return fill(tgt);
	}
}
