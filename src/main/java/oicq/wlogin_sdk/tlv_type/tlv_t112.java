/*
 * Fills TLV 0x112 with the given name bytes as its value.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t112 extends tlv_t
{
	public tlv_t112()
	{
		_cmd = 0x112;
	}

	public byte[] get_tlv_112(byte[] name)
	{
		return fill(name);
	}
}
