/*
 * Decodes a type-0xe TLV, in this order after the header: a 16-bit MbGuideType, a length-prefixed
 * MbGuideMsg, a 16-bit MbGuideInfoType and a length-prefixed MbGuideInfo. Parsing stops at the
 * first field that would overrun the buffer, and the rest keep their defaults.
 */
package oicq.wlogin_sdk.devicelock;

import oicq.wlogin_sdk.tools.util;

public class TLV_MbGuideInfo extends DevlockTLV
{

    public TLV_MbGuideInfo()
    {
        MbGuideMsg = new byte[0];
        MbGuideInfo = new byte[0];
        _type = 0xe;
    }

    public void parse()
    {
        int pos = _head_len;
        // The 4 bytes are MbGuideType and the message's 2-byte length.
        if(!has(pos, 4))
            return;
        MbGuideType = util.buf_to_int16(_buf, pos);
        pos += 2;
        int len = util.buf_to_int16(_buf, pos);
        pos += 2;
        // After the message bytes, 4 more must remain: MbGuideInfoType and the next length.
        if(!has(pos, len) || !has(pos + len, 4))
            return;
        MbGuideMsg = new byte[len];
        System.arraycopy(_buf, pos, MbGuideMsg, 0, len);
        int typePos = pos + len;
        MbGuideInfoType = util.buf_to_int16(_buf, typePos);
        pos = typePos + 2;
        len = util.buf_to_int16(_buf, pos);
        pos += 2;
        if(!has(pos, len))
            return;
        MbGuideInfo = new byte[len];
        System.arraycopy(_buf, pos, MbGuideInfo, 0, len);
    }

    private boolean has(int pos, int len)
    {
        return _buf != null && pos >= 0 && len >= 0 && pos + len <= _buf.length;
    }

    public int MbGuideType;
    public byte MbGuideMsg[];
    public int MbGuideInfoType;
    public byte MbGuideInfo[];
}
