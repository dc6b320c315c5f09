/*
 * Builds the request that asks for an SMS code. The query signature held in the inherited rst and
 * a freshly generated SMS-config TLV follow a 16-bit count of 2, and the body goes to
 * _get_request.
 */
package oicq.wlogin_sdk.devicelock;

import oicq.wlogin_sdk.tools.util;

public class DevlockSendSMS extends DevlockBase
{

    public DevlockSendSMS()
    {
        _msgType = DevlockBase.MSGType.MSGTYPE2;
    }

    public byte[] get_request(long uin, long appid, long smsAppid)
    {
        TLV_QuerySig querySig = rst.querySig;
        TLV_SmsConfig smsConfig = new TLV_SmsConfig();
        smsConfig.generate(smsAppid);
        int pos = 0;
        int sigLen = querySig.get_size();
        int configLen = smsConfig.get_size();
        byte body[];
        // If either TLV is empty, no request is built and a zero-length array is returned.
        if(sigLen == 0 || configLen == 0)
        {
            body = new byte[0];
        } else
        {
            // The body is 2 bytes for the count plus both TLVs; e.g. a 20-byte signature and an
            // 8-byte config give 30 bytes.
            body = new byte[sigLen + 2 + configLen];
            util.int16_to_buf(body, 0, 2);
            pos += 2;
            System.arraycopy(querySig.get_buf(), 0, body, pos, sigLen);
            pos += sigLen;
            System.arraycopy(smsConfig.get_buf(), 0, body, pos, configLen);
            return _get_request(uin, appid, body);
        }
        return body;
    }
}
