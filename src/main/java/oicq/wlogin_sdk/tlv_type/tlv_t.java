package oicq.wlogin_sdk.tlv_type;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import oicq.wlogin_sdk.tools.util;

/**
 * A TLV: its type (the hex name of its class) in 2 bytes, the value's length in 2 bytes, then the
 * value. A value of one byte array is that array; otherwise the arguments follow in order, an int
 * in 4 bytes, a long in 8, a byte array or string as a 2-byte length and its bytes, and a long[] as
 * a 2-byte count and its longs.
 */
public class tlv_t
{
	protected int _cmd;
	protected byte[] _buf = new byte[0];
	private ByteArrayOutputStream _value = new ByteArrayOutputStream();

	protected void put(int value)
	{
		put_num(value, 4);
	}

	protected void put(long value)
	{
		put_num(value, 8);
	}

	protected void put(byte[] value)
	{
		put_num(value.length, 2);
		_value.write(value, 0, value.length);
	}

	protected void put(String value)
	{
		put(value.getBytes());
	}

	protected void put(long[] values)
	{
		put_num(values.length, 2);
		for (long value : values)
			put(value);
	}

	private void put_num(long value, int size)
	{
		byte[] buf = new byte[8];
		util.int64_to_buf(buf, 0, value);
		_value.write(buf, 8 - size, size);
	}

	// the TLV of the values put so far
	protected byte[] fill()
	{
		byte[] value = _value.toByteArray();
		_value.reset();
		return fill(value);
	}

	protected byte[] fill(byte[] value)
	{
		_buf = new byte[4 + value.length];
		util.int16_to_buf(_buf, 0, _cmd);
		util.int16_to_buf(_buf, 2, value.length);
		System.arraycopy(value, 0, _buf, 4, value.length);
		return _buf;
	}

	public byte[] get_buf()
	{
		return _buf;
	}

	// a TLV read from an answer: len bytes at off
	public void set_buf(byte[] buf, int off, int len)
	{
		_buf = Arrays.copyOfRange(buf, off, off + len);
	}

	protected byte[] get_data()
	{
		return Arrays.copyOfRange(_buf, 4, _buf.length);
	}
}
