package oicq.wlogin_sdk.tlv_type;

public class tlv_t108 extends tlv_t
{
	public tlv_t108()
	{
		_cmd = 0x108;
	}

	public byte[] get_tlv_108(byte[] ksid)
	{
		// no ksid is an empty one
		return fill(ksid == null ? new byte[0] : ksid);
	}
}
