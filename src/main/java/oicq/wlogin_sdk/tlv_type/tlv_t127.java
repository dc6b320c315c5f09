/*
 * Builds TLV 0x127 from the SMS code, followed by the random taken from a t126 answer.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t127 extends tlv_t
{
	public tlv_t127()
	{
		_cmd = 0x127;
	}

	public byte[] get_tlv_127(byte[] code, byte[] random)
	{
		put(code);
		put(random);
		return fill();
	}
}
