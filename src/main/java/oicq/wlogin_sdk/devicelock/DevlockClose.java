/*
 * Builds the close request with message type 12. It uses the check request's layout: a 16-bit
 * count of 1, then one app-info TLV, passed to _get_request.
 */
package oicq.wlogin_sdk.devicelock;

import oicq.wlogin_sdk.tools.util;

public class DevlockClose extends DevlockBase
{

    public DevlockClose()
    {
        _msgType = 12;
    }

    public byte[] get_request(long uin, long appid, long subAppid, byte a2[], byte guid[], 
            byte appName[], byte sdkVersion[], byte platform[], byte osVersion[])
    {
        byte appInfo[] = (new TLV_AppInfo()).generate(appid, subAppid, a2, guid, appName, sdkVersion, platform, osVersion);
        // TLV_AppInfo returns an empty array when any input array is null, and that yields a
        // zero-length result here instead of a request.
        if(appInfo == null || appInfo.length == 0)
            appInfo = new byte[0];
        else
        {
            byte body[] = new byte[appInfo.length + 2];
            int pos = 0;
            util.int16_to_buf(body, 0, 1);
            pos += 2;
            System.arraycopy(appInfo, 0, body, pos, appInfo.length);
            return _get_request(uin, appid, body);
        }
        return appInfo;
    }
}
