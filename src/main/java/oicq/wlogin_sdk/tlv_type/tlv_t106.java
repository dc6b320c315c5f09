/*
 * Fills TLV 0x106 with a copy of the first len bytes of data; a len past the array's end pads the
 * copy with zero bytes.
 */
package oicq.wlogin_sdk.tlv_type;

import java.util.Arrays;

public class tlv_t106 extends tlv_t
{
	public tlv_t106()
	{
		_cmd = 0x106;
	}

	public void set_data(byte[] data, int len)
	{
		fill(Arrays.copyOf(data, len));
	}
}
