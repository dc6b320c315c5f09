/*
 * Serializes client and app identity into a type-2 TLV. After the header from fill_head, both ids
 * go in as 32-bit values and the six byte arrays as blocks, and the result is read back through
 * get_buf. Any null array yields an empty result.
 */
package oicq.wlogin_sdk.devicelock;

public class TLV_AppInfo extends DevlockTLV
{

    public TLV_AppInfo()
    {
        _type = 2;
    }

    public byte[] generate(long appid, long subAppid, byte a2[], byte guid[], byte appName[], byte sdkVersion[], byte platform[], 
            byte osVersion[])
    {
        if(a2 == null || guid == null || appName == null || sdkVersion == null || platform == null || osVersion == null)
        {
            return new byte[0];
        } else
        {
            int pos = _head_len;
            // The 10 covers the two 4-byte ids plus a2's 2-byte prefix; each later block likewise
            // takes 2 bytes plus its data.
            byte body[] = new byte[a2.length + 10 + 2 + guid.length + 2 + appName.length + 2 + sdkVersion.length + 2 + platform.length + 2 + osVersion.length];
            fill_head();
            fill_body(body, body.length);
            // The int cast keeps only the low 32 bits of each id.
            pos = put_int32((int)appid, pos);
            pos = put_int32((int)subAppid, pos);
            pos = put_block(a2, pos);
            pos = put_block(guid, pos);
            pos = put_block(appName, pos);
            pos = put_block(sdkVersion, pos);
            pos = put_block(platform, pos);
            put_block(osVersion, pos);
            return get_buf();
        }
    }
}
