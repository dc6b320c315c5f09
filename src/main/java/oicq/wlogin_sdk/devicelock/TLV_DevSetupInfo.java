/*
 * Decodes a type-3 TLV into public fields, in this order after the header: a 32-bit DevSetup, an
 * 8-bit AllowSet, three strings each prefixed by a 16-bit length, a 16-bit WarningInfoType, and a
 * final length-prefixed WarningInfo. Parsing stops at the first field that would run past the
 * buffer, and later fields keep their constructor defaults.
 */
package oicq.wlogin_sdk.devicelock;

import oicq.wlogin_sdk.tools.util;

public class TLV_DevSetupInfo extends DevlockTLV
{

    public TLV_DevSetupInfo()
    {
        DevSetup = 0;
        AllowSet = 0;
        WarningInfoType = 0;
        ProtectIntro = new byte[0];
        WarningTitle = new byte[0];
        WarningMsg = new byte[0];
        WarningInfo = new byte[0];
        _type = 3;
    }

    public void parse()
    {
        int pos = _head_len;
        // The 7 bytes are the 4-byte DevSetup, the 1-byte AllowSet and the first 2-byte length.
        if(!has(pos, 7))
            return;
        DevSetup = util.buf_to_int32(_buf, pos);
        pos += 4;
        AllowSet = util.buf_to_int8(_buf, pos);
        pos++;
        int len = util.buf_to_int16(_buf, pos);
        pos += 2;
        // The second check makes sure the next 2-byte length is present before it is read.
        if(!has(pos, len) || !has(pos + len, 2))
            return;
        ProtectIntro = new byte[len];
        System.arraycopy(_buf, pos, ProtectIntro, 0, len);
        int titlePos = pos + len;
        len = util.buf_to_int16(_buf, titlePos);
        pos = titlePos + 2;
        if(!has(pos, len) || !has(pos + len, 2))
            return;
        WarningTitle = new byte[len];
        System.arraycopy(_buf, pos, WarningTitle, 0, len);
        int msgPos = pos + len;
        len = util.buf_to_int16(_buf, msgPos);
        pos = msgPos + 2;
        // Here 4 bytes must follow the message: WarningInfoType plus WarningInfo's length.
        if(!has(pos, len) || !has(pos + len, 4))
            return;
        WarningMsg = new byte[len];
        System.arraycopy(_buf, pos, WarningMsg, 0, len);
        int typePos = pos + len;
        WarningInfoType = util.buf_to_int16(_buf, typePos);
        pos = typePos + 2;
        len = util.buf_to_int16(_buf, pos);
        pos += 2;
        if(!has(pos, len))
            return;
        WarningInfo = new byte[len];
        System.arraycopy(_buf, pos, WarningInfo, 0, len);
    }

    /**
     * Returns false for a null buffer or a negative position or length, so a negative decoded
     * length also ends parsing.
     */
    private boolean has(int pos, int len)
    {
        return _buf != null && pos >= 0 && len >= 0 && pos + len <= _buf.length;
    }

    public int DevSetup;
    public int AllowSet;
    public int WarningInfoType;
    public byte ProtectIntro[];
    public byte WarningTitle[];
    public byte WarningMsg[];
    public byte WarningInfo[];
}
