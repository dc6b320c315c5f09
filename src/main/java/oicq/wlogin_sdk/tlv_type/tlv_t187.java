/*
 * Fills TLV 0x187 with the given mac bytes as its value.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t187 extends tlv_t
{
	public tlv_t187()
	{
		_cmd = 0x187;
	}

	public byte[] get_tlv_187(byte[] mac)
	{
		return fill(mac);
	}
}
