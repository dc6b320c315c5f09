/*
 * Builds the request that verifies the device lock. A 16-bit count of 3, the query signature from
 * rst, an app-info TLV and a proof TLV are packed in that order and passed to _get_request. The
 * proof is built from a user-entered SMS code, or if there is none, from the SPP key buffer held
 * in rst.
 */
package oicq.wlogin_sdk.devicelock;

import oicq.wlogin_sdk.tools.util;

public class DevlockVerifySMS extends DevlockBase
{

    public DevlockVerifySMS()
    {
        _msgType = DevlockBase.MSGType.MSGTYPE3;
    }

    public byte[] get_request(long uin, long appid, long subAppid, byte a2[], byte guid[], byte appName[], byte sdkVersion[], 
            byte platform[], byte osVersion[], byte smsCode[])
    {
        TLV_QuerySig querySig = rst.querySig;
        TLV_AppInfo appInfoTlv = new TLV_AppInfo();
        byte appInfo[] = appInfoTlv.generate(appid, subAppid, a2, guid, appName, sdkVersion, platform, osVersion);
        if(appInfo == null || appInfo.length == 0)
            return new byte[0];
        DevlockTLV tlv = new DevlockTLV();
        byte tlvBuf[] = null;
        // An entered SMS code takes precedence over a stored SPP key
        if(smsCode != null && smsCode.length > 0)
        {
            TLV_VerifySmsCode verifySmsCode = new TLV_VerifySmsCode();
            tlvBuf = verifySmsCode.generate(smsCode);
        } else
        if(rst.sppKey != null && rst.sppKey.get_data_len() > 0)
            tlvBuf = rst.sppKey.get_buf();
        // A missing proof or an empty query signature gives a zero-length array instead of a
        // request.
        if(tlvBuf == null || tlvBuf.length == 0 || querySig.get_size() == 0)
            return new byte[0];
        tlv.set_buf(tlvBuf, tlvBuf.length);
        int pos = 0;
        int sigLen = querySig.get_size();
        int appInfoLen = appInfo.length;
        int tlvLen = tlvBuf.length;
        // The body is 2 bytes for the count plus the three TLVs; e.g. a 20-byte signature, 60-byte
        // app info and 10-byte proof make 92 bytes.
        byte body[] = new byte[sigLen + 2 + appInfoLen + tlvLen];
        util.int16_to_buf(body, 0, 3);
        pos += 2;
        System.arraycopy(querySig.get_buf(), 0, body, pos, sigLen);
        pos += sigLen;
        System.arraycopy(appInfo, 0, body, pos, appInfoLen);
        pos += appInfoLen;
        System.arraycopy(tlvBuf, 0, body, pos, tlvLen);
        return _get_request(uin, appid, body);
    }
}
