/*
 * Builds a TLV in _buf step by step. fill_head starts a head-only buffer holding the type, and
 * fill_body grows it to the value's size and writes the length. put_int32 or put_block then
 * overwrite value bytes in place, each returning the next position.
 */
package oicq.wlogin_sdk.devicelock;

import java.util.Arrays;

import oicq.wlogin_sdk.tools.util;

// A TLV of the device-lock packets: its type (2 bytes), the value's length (2), the value.
public class DevlockTLV
{
    public int _type;
    public int _head_len = 4;
    public byte _buf[] = new byte[0];

    public void fill_head()
    {
        _buf = new byte[_head_len];
        util.int16_to_buf(_buf, 0, _type);
    }

    public void fill_body(byte body[], int len)
    {
        // Copying keeps the head, so fill_head must run first.
        byte buf[] = Arrays.copyOf(_buf, _head_len + len);
        util.int16_to_buf(buf, 2, len);
        System.arraycopy(body, 0, buf, _head_len, len);
        _buf = buf;
    }

    public int put_int32(int value, int pos)
    {
        util.int32_to_buf(_buf, pos, value);
        return pos + 4;
    }

    // a 2-byte length, then the block
    public int put_block(byte block[], int pos)
    {
        util.int16_to_buf(_buf, pos, block.length);
        System.arraycopy(block, 0, _buf, pos + 2, block.length);
        return pos + 2 + block.length;
    }

    public byte[] get_buf()
    {
        return _buf;
    }

    public byte[] get_data()
    {
        return Arrays.copyOfRange(_buf, _head_len, _head_len + get_data_len());
    }

    public int get_size()
    {
        return _buf.length;
    }

    public int get_data_len()
    {
        // Never negative: a buffer shorter than the head gives 0.
        return Math.max(_buf.length - _head_len, 0);
    }

    public void set_buf(byte buf[], int len)
    {
        _buf = Arrays.copyOf(buf, len);
    }
}
