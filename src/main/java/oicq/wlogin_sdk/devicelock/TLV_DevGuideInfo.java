/*
 * Holds a TLV whose payload parse() copies whole into JsonText, which stays empty until then.
 */
package oicq.wlogin_sdk.devicelock;

public class TLV_DevGuideInfo extends DevlockTLV
{

    public TLV_DevGuideInfo()
    {
        JsonText = new byte[0];
        _type = 0x12;
    }

    public void parse()
    {
        JsonText = get_data();
    }

    public byte JsonText[];
}
