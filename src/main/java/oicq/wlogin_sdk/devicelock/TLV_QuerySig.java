package oicq.wlogin_sdk.devicelock;

// The query signature of a check's answer, which the SMS requests send back.
public class TLV_QuerySig extends DevlockTLV
{

    public TLV_QuerySig()
    {
        _type = 1;
    }
}
