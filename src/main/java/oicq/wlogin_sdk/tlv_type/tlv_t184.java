/*
 * Builds TLV 0x184 from msalt, followed by the mpasswd string.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t184 extends tlv_t
{
	public tlv_t184()
	{
		_cmd = 0x184;
	}

	public byte[] get_tlv_184(long msalt, String mpasswd)
	{
		put(msalt);
		put(mpasswd);
		return fill();
	}
}
