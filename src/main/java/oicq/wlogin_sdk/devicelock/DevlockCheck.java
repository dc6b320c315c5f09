/*
 * Builds a device-lock check request. An app-info TLV from TLV_AppInfo gets a 16-bit prefix and is
 * passed to the inherited _get_request, or a zero-length array is returned if the TLV comes back
 * empty.
 */
package oicq.wlogin_sdk.devicelock;

import oicq.wlogin_sdk.tools.util;

public class DevlockCheck extends DevlockBase
{

    public DevlockCheck()
    {
        _msgType = DevlockBase.MSGType.MSGTYPE1;
    }

    public byte[] get_request(long uin, long appid, long subAppid, byte a2[], byte guid[], byte appName[], byte sdkVersion[], 
            byte platform[], byte osVersion[])
    {
        byte appInfo[] = (new TLV_AppInfo()).generate(appid, subAppid, a2, guid, appName, sdkVersion, platform, osVersion);
        if(appInfo == null || appInfo.length == 0)
            appInfo = new byte[0];
        else
        {
            // The leading 16-bit value matches the number of TLVs that follow, here one, so the
            // body is the TLV plus 2 bytes.
            byte body[] = new byte[appInfo.length + 2];
            util.int16_to_buf(body, 0, 1);
            System.arraycopy(appInfo, 0, body, 2, appInfo.length);
            return _get_request(uin, appid, body);
        }
        return appInfo;
    }
}
