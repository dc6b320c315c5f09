/*
 * Builds TLV 0x107 from pic_type, cap_type, pic_size and ret_type, put in that order.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t107 extends tlv_t
{
	public tlv_t107()
	{
		_cmd = 0x107;
	}

	public byte[] get_tlv_107(int pic_type, int cap_type, int pic_size, int ret_type)
	{
		put(pic_type);
		put(cap_type);
		put(pic_size);
		put(ret_type);
		return fill();
	}
}
