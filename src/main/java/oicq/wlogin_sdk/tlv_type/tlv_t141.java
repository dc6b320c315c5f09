/*
 * Builds TLV 0x141 from sim_operator_name, network_type and apn, an order that differs from where
 * t124 places the same fields.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t141 extends tlv_t
{
	public tlv_t141()
	{
		_cmd = 0x141;
	}

	public byte[] get_tlv_141(byte[] sim_operator_name, int network_type, byte[] apn)
	{
		put(sim_operator_name);
		put(network_type);
		put(apn);
		return fill();
	}
}
