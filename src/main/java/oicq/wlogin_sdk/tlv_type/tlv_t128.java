/*
 * Builds TLV 0x128 from four int fields (new_install, read_guid, guid_chg and dev_report), then
 * the device, imei and brand bytes; t144 can carry it.
 */
package oicq.wlogin_sdk.tlv_type;

public class tlv_t128 extends tlv_t
{
	public tlv_t128()
	{
		_cmd = 0x128;
	}

	public byte[] get_tlv_128(int new_install, int read_guid, int guid_chg, int dev_report, byte[] device, byte[] imei, byte[] brand)
	{
		put(new_install);
		put(read_guid);
		put(guid_chg);
		put(dev_report);
		put(device);
		put(imei);
		put(brand);
		return fill();
	}
}
