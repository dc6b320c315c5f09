/*
 * Builds TLV 0x124 from os_type, os_version, network_type, sim_operator_name, reserved and apn,
 * put in that order; t144 can carry the result.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t124 extends tlv_t
{
	public tlv_t124()
	{
		_cmd = 0x124;
	}

	public byte[] get_tlv_124(byte[] os_type, byte[] os_version, int network_type, byte[] sim_operator_name, byte[] reserved, byte[] apn)
	{
		put(os_type);
		put(os_version);
		put(network_type);
		put(sim_operator_name);
		put(reserved);
		put(apn);
		return fill();
	}
}
