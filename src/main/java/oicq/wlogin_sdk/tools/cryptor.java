/*
 * encrypt copies and pads the input, then walks forward through the blocks, XORing each with the
 * cipher block before it and running block on it. decrypt walks backward, running block in reverse
 * and then XORing with the previous cipher block read from the input, and finally checks and
 * strips the padding. Both return a new array and leave the caller's untouched, and block reads
 * words and key through util's big-endian helpers.
 */
package oicq.wlogin_sdk.tools;

import java.util.Arrays;

/**
 * TEA (32 cycles) with a 16-byte key, on 8-byte blocks chained as in CBC from a zero vector. The
 * plain text is padded with n bytes of value n (1 to 8).
 */
public class cryptor
{
	private static final int DELTA = 0x9E3779B9;

	public static byte[] encrypt(byte[] in, int off, int len, byte[] key)
	{
		// pad is always 1 to 8, so an input that fills whole blocks still gets a full padding
		// block: len 16 gives pad 8 and 24 bytes out, and len 13 gives pad 3 and 16 bytes out.
		int pad = 8 - len % 8;
		byte[] out = Arrays.copyOf(Arrays.copyOfRange(in, off, off + len), len + pad);
		Arrays.fill(out, len, out.length, (byte) pad);
		for (int i = 0; i < out.length; i += 8)
		{
			// out[i - 8] already holds the encrypted previous block, so the blocks must be
			// processed in ascending order; the first block is XORed with nothing.
			if (i > 0)
				xor(out, i, out, i - 8);
			block(out, i, key, true);
		}
		return out;
	}

	// null when in does not decrypt under key
	public static byte[] decrypt(byte[] in, int off, int len, byte[] key)
	{
		// Only whole blocks can decrypt, so an empty or ragged length gives null at once.
		if (len <= 0 || len % 8 != 0)
			return null;
		byte[] out = Arrays.copyOfRange(in, off, off + len);
		// Going from the last block down works because chaining uses the previous block of in,
		// which the loop never changes, not the previous block of out.
		for (int i = len - 8; i >= 0; i -= 8)
		{
			block(out, i, key, false);
			if (i > 0)
				xor(out, i, in, off + i - 8);
		}
		// The padding check is the only test of key and data: null results if the last byte is
		// outside 1 to 8 (negative values included, since bytes are signed) or if any pad byte
		// differs.
		int pad = out[len - 1];
		if (pad < 1 || pad > 8)
			return null;
		for (int i = len - pad; i < len; i++)
			if (out[i] != pad)
				return null;
		return Arrays.copyOf(out, len - pad);
	}

	private static void xor(byte[] buf, int pos, byte[] with, int with_pos)
	{
		for (int i = 0; i < 8; i++)
			buf[pos + i] ^= with[with_pos + i];
	}

	private static void block(byte[] buf, int pos, byte[] key, boolean encrypt)
	{
		// Words are read big-endian from buf and key, so key needs at least 16 bytes and buf needs
		// 8 bytes from pos.
		int v0 = util.buf_to_int32(buf, pos);
		int v1 = util.buf_to_int32(buf, pos + 4);
		int k0 = util.buf_to_int32(key, 0);
		int k1 = util.buf_to_int32(key, 4);
		int k2 = util.buf_to_int32(key, 8);
		int k3 = util.buf_to_int32(key, 12);
		// Decryption starts at the sum reached after 32 encrypt rounds; DELTA * 32 overflows int
		// and wraps to the same value that 32 additions reach.
		int sum = encrypt ? 0 : DELTA * 32;
		for (int i = 0; i < 32; i++)
		{
			if (encrypt)
			{
				sum += DELTA;
				v0 += ((v1 << 4) + k0) ^ (v1 + sum) ^ ((v1 >>> 5) + k1);
				v1 += ((v0 << 4) + k2) ^ (v0 + sum) ^ ((v0 >>> 5) + k3);
			}
			else
			{
				// Each round undoes the encrypt round's steps in reverse order: v1 before v0, then
				// sum stepped down.
				v1 -= ((v0 << 4) + k2) ^ (v0 + sum) ^ ((v0 >>> 5) + k3);
				v0 -= ((v1 << 4) + k0) ^ (v1 + sum) ^ ((v1 >>> 5) + k1);
				sum -= DELTA;
			}
		}
		util.int32_to_buf(buf, pos, v0);
		util.int32_to_buf(buf, pos + 4, v1);
	}
}
