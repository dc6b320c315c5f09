/*
 * Builds the type-6 TLV whose value is the SMS code bytes as given.
 */
package oicq.wlogin_sdk.devicelock;

public class TLV_VerifySmsCode extends DevlockTLV
{

    public TLV_VerifySmsCode()
    {
        _type = 6;
    }

    public byte[] generate(byte smsCode[])
    {
        fill_head();
        fill_body(smsCode, smsCode.length);
        return get_buf();
    }
}
