/*
 * Builds TLV 0x154 holding only the sso_seq int.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t154 extends tlv_t
{
	public tlv_t154()
	{
		_cmd = 0x154;
	}

	public byte[] get_tlv_154(int sso_seq)
	{
		put(sso_seq);
		return fill();
	}
}
