/*
 * Builds TLV 0x16b by putting each domain string in list order; an empty list puts nothing before
 * filling.
 */
package oicq.wlogin_sdk.tlv_type;

import java.util.List;

public class tlv_t16b extends tlv_t
{
	public tlv_t16b()
	{
		_cmd = 0x16b;
	}

	public byte[] get_tlv_16b(List<String> domains)
	{
		for (String domain : domains)
			put(domain);
		return fill();
	}
}
