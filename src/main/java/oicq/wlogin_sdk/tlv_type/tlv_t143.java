/*
 * Fills TLV 0x143 with the given d2 bytes as its value.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t143 extends tlv_t
{
	public tlv_t143()
	{
		_cmd = 0x143;
	}

	public byte[] get_tlv_143(byte[] d2)
	{
		return fill(d2);
	}
}
