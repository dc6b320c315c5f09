/*
 * Sends the SMS code as sub-command 18 under command 2064, after the check request. Its body draws
 * on an async_context looked up in request_global by _g._seqence: the stored 104 buffer, the
 * random from _t126, and _msalt with _mpasswd. That context and those fields must already be set
 * before get_request_body runs. Building the body, filtering TLVs of four bytes or fewer, and the
 * single resend on result 180 follow the same steps as the check request.
 */
package oicq.wlogin_sdk.request;

import java.util.ArrayList;

import oicq.wlogin_sdk.tlv_type.tlv_t116;
import oicq.wlogin_sdk.tlv_type.tlv_t127;
import oicq.wlogin_sdk.tlv_type.tlv_t184;
import oicq.wlogin_sdk.tlv_type.tlv_t8;
import oicq.wlogin_sdk.tools.util;

public class request_smslogin_verify extends oicq_request
{
  public request_smslogin_verify(request_global global)
  {
    _cmd = 2064;
    _sub_cmd = 18;
    _service_cmd = "wtlogin.login";
    _g = global;
    _g._encrypt_type = 0;
  }

  public byte[] get_request_body(byte[] smsCode, int miscBitmap, int getSig, long[] subAppIdList)
  {
    int tlvCount = 0;
    // Array order sets the TLV order in the body, so the stored 104 buffer goes first.
    int[] tlvTypes = { 260, 8, 295, 388, 278 };
    ArrayList<byte[]> tlvList = new ArrayList<byte[]>();
    int typeCount = tlvTypes.length;
    int bodyLength = 0;

    async_context _context = request_global.get_async_data(_g._seqence);

    for (int index = 0; index < typeCount; index++)
    {
      byte[] tlv = new byte[0];
      switch (tlvTypes[index])
      {
      case 8:
        tlv = new tlv_t8().get_tlv_8(0, request_global._local_id, 0);
        break;
      case 260:
        // The stored buffer is put into the body as its existing bytes and is not built again.
        tlv = _context._t104.get_buf();
        break;
      case 278:
        tlv = new tlv_t116().get_tlv_116(miscBitmap, getSig, subAppIdList);
        break;
      case 295:
        // The SMS code is paired with the random held in the stored 126 TLV, which ties this
        // request to that earlier state.
        tlv = new tlv_t127().get_tlv_127(smsCode, _context._t126.get_random());
        break;
      case 388:
        tlv = new tlv_t184().get_tlv_184(_context._msalt, _context._mpasswd);
      }

      // skip TLVs that carry no value beyond the 4-byte header
      if (tlv.length <= 4)
        continue;
      // tlvCount counts only TLVs longer than four bytes, and encrypt_body receives that count
      // rather than 5.
      tlvCount++;
      bodyLength += tlv.length;
      tlvList.add(tlv);
    }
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

  public int make_request(String smsCode, int miscBitmap, int getSig, long[] subAppIdList, WUserSigInfo userSigInfo)
  {
    int clientVersion = request_global._app_client_version;
    int retryCount = 0;
    while (true)
    {
      // The code is turned into bytes with the platform default charset, and the context is read
      // again on each attempt.
      byte[] body = get_request_body(smsCode.getBytes(), miscBitmap, getSig, subAppIdList);
      get_request(_default_client_version, _cmd, _default_client_seq, _g._uin, _default_ext_retry, _default_ext_type, clientVersion, _default_ext_instance, body);
      int ret = snd_rcv_req(String.valueOf(_g._uin), false, userSigInfo);
      if (ret != 0)
        return ret;
      ret = get_response();
      util.LOGI("retry num:" + retryCount + " ret:" + ret, request_global._context, "" + _g._uin);
      // result 180 is retried once
      if (ret != 180)
        return ret;
      // A second 180 ends the loop, so the request is sent at most twice.
      if (retryCount >= 1)
        return ret;
      retryCount++;
    }
  }
}
