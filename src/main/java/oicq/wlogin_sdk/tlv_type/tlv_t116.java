/*
 * Builds TLV 0x116 from bitmap, getsig and then appid_array, put in that order.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t116 extends tlv_t
{
	public tlv_t116()
	{
		_cmd = 0x116;
	}

	public byte[] get_tlv_116(int bitmap, int getsig, long[] appid_array)
	{
		put(bitmap);
		put(getsig);
		put(appid_array);
		return fill();
	}
}
