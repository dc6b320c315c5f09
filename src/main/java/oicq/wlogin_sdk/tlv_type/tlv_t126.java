package oicq.wlogin_sdk.tlv_type;

// read from an answer: its value is the random that t127 pairs with the SMS code
public class tlv_t126 extends tlv_t
{
	public tlv_t126()
	{
		_cmd = 0x126;
	}

	public byte[] get_random()
	{
		return get_data();
	}
}
