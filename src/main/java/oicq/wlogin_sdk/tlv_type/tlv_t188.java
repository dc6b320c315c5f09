/*
 * Fills TLV 0x188 with the given android_id bytes as its value.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t188 extends tlv_t
{
	public tlv_t188()
	{
		_cmd = 0x188;
	}

	public byte[] get_tlv_188(byte[] android_id)
	{
		return fill(android_id);
	}
}
