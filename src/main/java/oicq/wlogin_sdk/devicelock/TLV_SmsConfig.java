/*
 * Builds the type-5 TLV: a zeroed 4-byte value, then the appid's low 32 bits written over it.
 */
package oicq.wlogin_sdk.devicelock;

public class TLV_SmsConfig extends DevlockTLV
{

    public TLV_SmsConfig()
    {
        _type = 5;
    }

    public byte[] generate(long smsAppid)
    {
        fill_head();
        fill_body(new byte[4], 4);
        put_int32((int)smsAppid, _head_len);
        return get_buf();
    }
}
