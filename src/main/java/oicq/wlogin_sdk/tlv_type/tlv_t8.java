/*
 * Builds TLV 0x8 from flag, local_id and reserved, put in that order.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t8 extends tlv_t
{
	public tlv_t8()
	{
		_cmd = 0x8;
	}

	public byte[] get_tlv_8(int flag, int local_id, int reserved)
	{
		put(flag);
		put(local_id);
		put(reserved);
		return fill();
	}
}
