/*
 * Both overloads pass their already built TLVs to encrypt_tlvs in parameter order, and that is the
 * order they take inside the value; the longer overload adds t148, t151 and t153 between t128 and
 * t16e.
 */
package oicq.wlogin_sdk.tlv_type;

import java.io.ByteArrayOutputStream;

import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

// Its value: a 2-byte count of the non-empty TLVs given, then those TLVs, encrypted with the key given.
public class tlv_t144 extends tlv_t
{
	public tlv_t144()
	{
		_cmd = 0x144;
	}

	public byte[] get_tlv_144(byte[] t109, byte[] t124, byte[] t128, byte[] t16e, byte[] key)
	{
		return encrypt_tlvs(key, t109, t124, t128, t16e);
	}

	public byte[] get_tlv_144(byte[] t109, byte[] t124, byte[] t128, byte[] t148, byte[] t151, byte[] t153, byte[] t16e, byte[] key)
	{
		return encrypt_tlvs(key, t109, t124, t128, t148, t151, t153, t16e);
	}

	private byte[] encrypt_tlvs(byte[] key, byte[]... tlvs)
	{
		ByteArrayOutputStream value = new ByteArrayOutputStream();
		byte[] num = new byte[2];
		// Two zero bytes hold the count's place, because the count is only known after the loop.
		value.write(num, 0, 2);
		int tlv_num = 0;
		for (byte[] tlv : tlvs)
		{
			// Each tlv must be non-null, since its length is read; an empty one adds no bytes and
			// is not counted.
			if (tlv.length > 0)
				tlv_num++;
			value.write(tlv, 0, tlv.length);
		}
		byte[] data = value.toByteArray();
		// Example: with t109, t124 and t16e filled and t128 empty, the count is 3, written
		// big-endian over the two reserved bytes.
		util.int16_to_buf(data, 0, tlv_num);
		return fill(cryptor.encrypt(data, 0, data.length, key));
	}
}
