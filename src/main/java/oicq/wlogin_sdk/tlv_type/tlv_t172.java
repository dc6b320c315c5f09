/*
 * Fills TLV 0x172 with the given data bytes as its value.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t172 extends tlv_t
{
	public tlv_t172()
	{
		_cmd = 0x172;
	}

	public byte[] get_tlv_172(byte[] data)
	{
		return fill(data);
	}
}
