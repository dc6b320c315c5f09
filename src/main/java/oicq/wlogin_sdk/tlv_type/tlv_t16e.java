/*
 * Fills TLV 0x16e with the given device bytes; both t144 overloads carry it last.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t16e extends tlv_t
{
	public tlv_t16e()
	{
		_cmd = 0x16e;
	}

	public byte[] get_tlv_16e(byte[] device)
	{
		return fill(device);
	}
}
