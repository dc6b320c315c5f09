/*
 * Builds TLV 0x153 holding only the isroot int; the longer t144 overload carries it.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t153 extends tlv_t
{
	public tlv_t153()
	{
		_cmd = 0x153;
	}

	public byte[] get_tlv_153(int isroot)
	{
		put(isroot);
		return fill();
	}
}
