/*
 * Fills TLV 0x16a with the given no_pic_sig bytes as its value.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t16a extends tlv_t
{
	public tlv_t16a()
	{
		_cmd = 0x16a;
	}

	public byte[] get_tlv_16a(byte[] no_pic_sig)
	{
		return fill(no_pic_sig);
	}
}
