package oicq.wlogin_sdk.devicelock;

import java.util.Arrays;

import oicq.wlogin_sdk.tools.util;

/**
 * A device-lock packet, request or answer: 0x02, its whole length (2 bytes), the message type (2),
 * the uin (8), the appid (4), the body, 0x03. A request's body is a TLV count (2) and the TLVs; an
 * answer's is the result (2), a TLV count (2) and the TLVs.
 */
public class DevlockBase
{
    public static class MSGType
    {
        public static final int MSGTYPE1 = 9;
        public static final int MSGTYPE2 = 10;
        public static final int MSGTYPE3 = 11;
    }

    // what the answers gave, shared by the requests that follow
    public static class DevlockRst
    {
        public TLV_QuerySig querySig = new TLV_QuerySig();
        public DevlockTLV sppKey = new DevlockTLV();
        public TLV_DevSetupInfo devSetupInfo = new TLV_DevSetupInfo();
        public TLV_MbGuideInfo mbGuideInfo = new TLV_MbGuideInfo();
        public TLV_DevGuideInfo devGuideInfo = new TLV_DevGuideInfo();
    }

    public static DevlockRst rst = new DevlockRst();

    public int _msgType;

    public byte[] _get_request(long uin, long appid, byte body[])
    {
        byte buf[] = new byte[17 + body.length + 1];
        util.int8_to_buf(buf, 0, 2);
        util.int16_to_buf(buf, 1, buf.length);
        util.int16_to_buf(buf, 3, _msgType);
        util.int64_to_buf(buf, 5, uin);
        util.int64_to_buf32(buf, 13, appid);
        System.arraycopy(body, 0, buf, 17, body.length);
        util.int8_to_buf(buf, buf.length - 1, 3);
        return buf;
    }

    /**
     * Returns the answer's result, or -1009 when rsp is not a whole packet. Its TLVs go into rst;
     * the reading stops at a TLV that overruns the packet.
     */
    public int get_response(byte rsp[])
    {
        if(rsp == null || rsp.length < 22 || rsp[0] != 2 || util.buf_to_int16(rsp, 1) != rsp.length || rsp[rsp.length - 1] != 3)
            return -1009;
        int end = rsp.length - 1;
        int num = util.buf_to_int16(rsp, 19);
        int pos = 21;
        for(int i = 0; i < num && pos + 4 <= end; i++)
        {
            int len = 4 + util.buf_to_int16(rsp, pos + 2);
            if(pos + len > end)
                break;
            byte tlv[] = Arrays.copyOfRange(rsp, pos, pos + len);
            switch(util.buf_to_int16(rsp, pos))
            {
            case 1:
                rst.querySig.set_buf(tlv, len);
                break;
            case 0x10:
                rst.sppKey.set_buf(tlv, len);
                break;
            case 3:
                rst.devSetupInfo.set_buf(tlv, len);
                rst.devSetupInfo.parse();
                break;
            case 0xe:
                rst.mbGuideInfo.set_buf(tlv, len);
                rst.mbGuideInfo.parse();
                break;
            case 0x12:
                rst.devGuideInfo.set_buf(tlv, len);
                rst.devGuideInfo.parse();
            }
            pos += len;
        }
        return util.buf_to_int16(rsp, 17);
    }
}
