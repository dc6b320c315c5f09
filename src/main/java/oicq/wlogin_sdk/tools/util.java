/*
 * Reads and writes big-endian integers of 1, 2, 4 or 8 bytes in byte arrays through the private
 * put and get loops, and adds Android-side helpers for the account check, the OS type and version
 * bytes, and info logging. Writes keep only the low size bytes of the value, and reads are
 * unsigned, so buf_to_int8 and buf_to_int16 never return negatives while buf_to_int32 can through
 * its cast. Callers must leave room for size bytes from pos; nothing here checks beyond Java's
 * array bounds.
 */
package oicq.wlogin_sdk.tools;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class util
{
	public static void int8_to_buf(byte[] buf, int pos, int value)
	{
		put(buf, pos, value, 1);
	}

	public static void int16_to_buf(byte[] buf, int pos, int value)
	{
		put(buf, pos, value, 2);
	}

	public static void int32_to_buf(byte[] buf, int pos, int value)
	{
		put(buf, pos, value, 4);
	}

	public static void int64_to_buf(byte[] buf, int pos, long value)
	{
		put(buf, pos, value, 8);
	}

	// the low 32 bits of value
	public static void int64_to_buf32(byte[] buf, int pos, long value)
	{
		put(buf, pos, value, 4);
	}

	public static int buf_to_int8(byte[] buf, int pos)
	{
		return (int) get(buf, pos, 1);
	}

	public static int buf_to_int16(byte[] buf, int pos)
	{
		return (int) get(buf, pos, 2);
	}

	public static int buf_to_int32(byte[] buf, int pos)
	{
		return (int) get(buf, pos, 4);
	}

	public static long buf_to_int64(byte[] buf, int pos)
	{
		return get(buf, pos, 8);
	}

	// big-endian, size bytes
	private static void put(byte[] buf, int pos, long value, int size)
	{
		for (int i = 0; i < size; i++)
			buf[pos + i] = (byte) (value >>> (8 * (size - 1 - i)));
	}

	// big-endian and unsigned, size bytes
	private static long get(byte[] buf, int pos, int size)
	{
		long value = 0;
		for (int i = 0; i < size; i++)
			value = (value << 8) | (buf[pos + i] & 0xff);
		return value;
	}

	// true for a numeric account (a uin), false for a name
	public static boolean check_uin_account(String account)
	{
		// The + needs at least one digit, so an empty account counts as a name, and any sign or
		// space also makes it a name.
		return account.matches("[0-9]+");
	}

	public static byte[] get_os_type()
	{
		return "android".getBytes();
	}

	public static byte[] get_os_version()
	{
		return Build.VERSION.RELEASE.getBytes();
	}

	public static void LOGI(String msg, Context context, String account)
	{
		Log.i("wlogin_sdk", account + " " + msg);
	}
}
