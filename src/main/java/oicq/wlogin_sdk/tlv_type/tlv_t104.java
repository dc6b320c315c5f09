package oicq.wlogin_sdk.tlv_type;

// read from an answer; the SMS login verify sends it back as it came
public class tlv_t104 extends tlv_t
{
	public tlv_t104()
	{
		_cmd = 0x104;
	}
}
