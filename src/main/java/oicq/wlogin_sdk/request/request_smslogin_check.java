/*
 * Assembles, sends and parses a login request (command 2064, sub-command 17) that carries a mobile
 * number, through the inherited oicq_request machinery. get_request_body builds up to nine TLVs
 * from its arguments and from request_global state, drops any that are four bytes or shorter,
 * joins the rest in array order and hands them with their count to encrypt_body. make_request
 * rebuilds the body on each attempt, frames it with get_request, sends it with snd_rcv_req and
 * parses the reply with get_response, sending once more only when the parsed result is 180.
 */
package oicq.wlogin_sdk.request;

import java.util.ArrayList;

import oicq.wlogin_sdk.tlv_type.tlv_t100;
import oicq.wlogin_sdk.tlv_type.tlv_t108;
import oicq.wlogin_sdk.tlv_type.tlv_t109;
import oicq.wlogin_sdk.tlv_type.tlv_t112;
import oicq.wlogin_sdk.tlv_type.tlv_t116;
import oicq.wlogin_sdk.tlv_type.tlv_t142;
import oicq.wlogin_sdk.tlv_type.tlv_t145;
import oicq.wlogin_sdk.tlv_type.tlv_t154;
import oicq.wlogin_sdk.tlv_type.tlv_t8;
import oicq.wlogin_sdk.tools.util;

public class request_smslogin_check extends oicq_request
{
  public request_smslogin_check(request_global global)
  {
    _cmd = 2064;
    _sub_cmd = 17;
    _service_cmd = "wtlogin.login";
    _g = global;
    // This writes to the shared request_global object, so the value stays there for later requests
    // that use the same object until something changes it.
    _g._encrypt_type = 0;
  }

  public byte[] get_request_body(long appId, long subAppId, int mainSigMap, int clientVersion, byte[] ksidBytes, byte[] mobileBytes, int miscBitmap, int getSig, long[] subAppIdList)
  {
    int tlvCount = 0;
    // The order of this array is the order of TLVs in the body, and the switch below maps each
    // value to its builder.
    int[] tlvTypes = new int[9];
    tlvTypes[0] = 256;
    tlvTypes[1] = 264;
    tlvTypes[2] = 265;
    tlvTypes[3] = 8;
    tlvTypes[4] = 322;
    tlvTypes[5] = 325;
    tlvTypes[6] = 340;
    tlvTypes[7] = 274;
    tlvTypes[8] = 278;
    ArrayList<byte[]> tlvList = new ArrayList<byte[]>();
    int typeCount = tlvTypes.length;
    int bodyLength = 0;
    for (int index = 0; index < typeCount; index++)
    {
      // The ksid and real-IMEI cases leave this empty when their input is missing, so the length
      // filter below drops them.
      byte[] tlv = new byte[0];
      switch (tlvTypes[index])
      {
      case 8:
        tlv = new tlv_t8().get_tlv_8(0, request_global._local_id, 0);
        break;
      case 256:
        tlv = new tlv_t100().get_tlv_100(appId, subAppId, clientVersion, mainSigMap);
        break;
      case 264:
        if ((ksidBytes != null) && (ksidBytes.length > 0))
          tlv = new tlv_t108().get_tlv_108(ksidBytes);
        break;
      case 265:
        if ((request_global._real_imei != null) && (request_global._real_imei.length > 0))
          tlv = new tlv_t109().get_tlv_109(request_global._real_imei);
        break;
      case 322:
        tlv = new tlv_t142().get_tlv_142(request_global._apk_id);
        break;
      case 325:
        tlv = new tlv_t145().get_tlv_145(request_global._IMEI);
        break;
      case 340:
        tlv = new tlv_t154().get_tlv_154(_g._sso_seq);
        break;
      case 274:
        tlv = new tlv_t112().get_tlv_112(mobileBytes);
        break;
      case 278:
        tlv = new tlv_t116().get_tlv_116(miscBitmap, getSig, subAppIdList);
      }

      // skip TLVs that carry no value beyond the 4-byte header
      if (tlv.length <= 4)
        continue;
      // Only kept TLVs are counted; with no ksid and an empty real IMEI, 7 of the 9 survive and
      // tlvCount is 7.
      tlvCount++;
      bodyLength += tlv.length;
      tlvList.add(tlv);
    }
    // bodyLength is the exact sum of the kept lengths, so the copy loop fills the array with no
    // gap or overflow.
    byte[] body = new byte[bodyLength];
    int offset = 0;
    for (int index = 0; index < tlvCount; index++)
    {
      byte[] tlv = tlvList.get(index);
      System.arraycopy(tlv, 0, body, offset, tlv.length);
      offset += tlv.length;
    }
    return encrypt_body(body, _sub_cmd, tlvCount);
  }

  public int make_request(long appId, long subAppId, int mainSigMap, byte[] ksidBytes, String mobile, int miscBitmap, int getSig, long[] subAppIdList, WUserSigInfo userSigInfo)
  {
    int clientVersion = request_global._app_client_version;
    int retryCount = 0;
    while (true)
    {
      // The body is rebuilt on each pass, so a retry reads the current _g._sso_seq again.
      byte[] body = get_request_body(appId, subAppId, mainSigMap, clientVersion, ksidBytes, mobile.getBytes(), miscBitmap, getSig, subAppIdList);
      get_request(_default_client_version, _cmd, _default_client_seq, _g._uin, _default_ext_retry, _default_ext_type, clientVersion, _default_ext_instance, body);
      // A nonzero send status is returned as is, and no response is parsed.
      int ret = snd_rcv_req(String.valueOf(_g._uin), false, userSigInfo);
      if (ret != 0)
        return ret;
      ret = get_response();
      util.LOGI("retry num:" + retryCount + " ret:" + ret, request_global._context, "" + _g._uin);
      // result 180 is retried once
      if (ret != 180)
        return ret;
      // Trace: the first 180 has retryCount 0, so it increments and resends; a second 180 has
      // retryCount 1 and returns 180, so there are at most two sends.
      if (retryCount >= 1)
        return ret;
      retryCount++;
    }
  }
}
