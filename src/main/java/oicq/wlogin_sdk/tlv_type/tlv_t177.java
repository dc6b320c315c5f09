/*
 * Builds TLV 0x177 from build_time, followed by the version string.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t177 extends tlv_t
{
	public tlv_t177()
	{
		_cmd = 0x177;
	}

	public byte[] get_tlv_177(long build_time, String version)
	{
		put(build_time);
		put(version);
		return fill();
	}
}
