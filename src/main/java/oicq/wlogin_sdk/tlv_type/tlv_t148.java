/*
 * Builds TLV 0x148 from appname, ssover, appid, subappid, appver and appsign, put in that order;
 * the longer t144 overload carries it.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t148 extends tlv_t
{
	public tlv_t148()
	{
		_cmd = 0x148;
	}

	public byte[] get_tlv_148(byte[] appname, long ssover, long appid, long subappid, byte[] appver, byte[] appsign)
	{
		put(appname);
		put(ssover);
		put(appid);
		put(subappid);
		put(appver);
		put(appsign);
		return fill();
	}
}
