/*
 * Builds and sends a "wtlogin.login" request, sub-command 13, that logs in with a stored A1 blob.
 * make_request decrypts the blob. On each attempt it calls get_request_body to assemble TLV
 * records, wraps them with get_request, then exchanges them through snd_rcv_req and get_response
 * inherited from oicq_request. The body reads device and app values from static request_global
 * fields and per-login state from _g. It also needs a key from the async context stored under
 * _g._seqence, so that context must exist before the body is built.
 */
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tlv_type.tlv_t100;
import oicq.wlogin_sdk.tlv_type.tlv_t106;
import oicq.wlogin_sdk.tlv_type.tlv_t108;
import oicq.wlogin_sdk.tlv_type.tlv_t109;
import oicq.wlogin_sdk.tlv_type.tlv_t112;
import oicq.wlogin_sdk.tlv_type.tlv_t116;
import oicq.wlogin_sdk.tlv_type.tlv_t124;
import oicq.wlogin_sdk.tlv_type.tlv_t128;
import oicq.wlogin_sdk.tlv_type.tlv_t141;
import oicq.wlogin_sdk.tlv_type.tlv_t142;
import oicq.wlogin_sdk.tlv_type.tlv_t144;
import oicq.wlogin_sdk.tlv_type.tlv_t145;
import oicq.wlogin_sdk.tlv_type.tlv_t147;
import oicq.wlogin_sdk.tlv_type.tlv_t148;
import oicq.wlogin_sdk.tlv_type.tlv_t153;
import oicq.wlogin_sdk.tlv_type.tlv_t16a;
import oicq.wlogin_sdk.tlv_type.tlv_t16e;
import oicq.wlogin_sdk.tlv_type.tlv_t172;
import oicq.wlogin_sdk.tlv_type.tlv_t177;
import oicq.wlogin_sdk.tlv_type.tlv_t18;
import oicq.wlogin_sdk.tlv_type.tlv_t187;
import oicq.wlogin_sdk.tlv_type.tlv_t188;
import oicq.wlogin_sdk.tlv_type.tlv_t8;
import oicq.wlogin_sdk.tools.util;

public  class request_change_a1 extends oicq_request
{
  /**
   * Sets the fixed command, sub-command and service name for this request. It also writes 0 into
   * _encrypt_type on the shared request_global, so every other user of the same g sees that value
   * afterwards.
   */
  public request_change_a1(request_global g)
  {
    this._cmd = 2064;
    this._sub_cmd = 13;
    this._service_cmd = "wtlogin.login";
    this._g = g;
    this._g._encrypt_type = 0;
  }

  /**
   * Returns the TLV body passed through encrypt_body together with the count of top-level TLVs.
   * Ten TLVs are always present and t144 adds one more. Six optional TLVs are added only for
   * non-empty input. Example: ksid and no_pic_sig given, the name accepted by check_uin_account,
   * and t172, mac and android_id empty gives 10 + 1 + 1 + 1 = 13. A1 must be non-null.
   */
  public byte[] get_request_body(long uin, long appid1, long subappid1, int client_version, int getsig1, byte[] A1, byte[] no_pic_sig, int bitmap, int getsig, long[] appid_array, byte[] ksid, byte[] appname2, long ssover2, long appid2, long subappid2, byte[] appver2, byte[] appsign2)
  {
    int tlv_num = 0;

    tlv_t106 t106 = new tlv_t106();
    tlv_t144 t144 = new tlv_t144();
    tlv_t100 t100 = new tlv_t100();
    tlv_t108 t108 = new tlv_t108();
    tlv_t116 t116 = new tlv_t116();
    tlv_t112 t112 = new tlv_t112();
    tlv_t142 t142 = new tlv_t142();
    tlv_t145 t145 = new tlv_t145();
    tlv_t16a t16a = new tlv_t16a();
    tlv_t18 t18 = new tlv_t18();
    tlv_t141 t141 = new tlv_t141();
    tlv_t8 t8 = new tlv_t8();
    tlv_t109 t109 = new tlv_t109();
    tlv_t124 t124 = new tlv_t124();
    tlv_t128 t128 = new tlv_t128();
    tlv_t147 t147 = new tlv_t147();
    tlv_t148 t148 = new tlv_t148();
    tlv_t153 t153 = new tlv_t153();
    tlv_t16e t16e = new tlv_t16e();
    tlv_t172 t172 = new tlv_t172();
    tlv_t177 t177 = new tlv_t177();
    tlv_t187 t187 = new tlv_t187();
    tlv_t188 t188 = new tlv_t188();
    // t106 carries the decrypted A1 bytes over their full length; a null A1 throws
    // NullPointerException here.
    t106.set_data(A1, A1.length);

    byte[] d_t106 = t106.get_buf();
    // t100 is built from appid2 and subappid2, while t18 and t147 below use appid1.
    byte[] d_t100 = t100.get_tlv_100( appid2, subappid2, client_version, getsig1);
    byte[] d_t116 = t116.get_tlv_116( bitmap, getsig, appid_array);
    byte[] d_t142 = t142.get_tlv_142( request_global._apk_id);
    byte[] d_t145 = t145.get_tlv_145( request_global._IMEI);
    byte[] d_t18  = t18.get_tlv_18( appid1, client_version, uin, 0);
    byte[] d_t141 = t141.get_tlv_141( request_global._sim_operator_name, request_global._network_type, request_global._apn);
    byte[] d_t8   = t8.get_tlv_8( 0, request_global._local_id, 0);
    byte[] d_t147 = t147.get_tlv_147( appid1, request_global._apk_v, request_global._apk_sig);
    byte[] d_t177 = t177.get_tlv_177( 1406109387L, "5.2.2.99");
    // Counts the ten unconditional TLVs just built: t106, t100, t116, t142, t145, t18, t141, t8,
    // t147 and t177.
    tlv_num += 10;

    // Optional TLVs start as empty arrays so the length sum and copy list below can include them
    // unconditionally; an absent one adds zero bytes and no count.
    byte[] d_t108 = new byte[ 0 ];
    byte[] d_t112 = new byte[ 0 ];
    byte[] d_t151 = new byte[ 0 ];
    byte[] d_t16a = new byte[ 0 ];
    byte[] d_t172 = new byte[ 0 ];
    byte[] d_t187 = new byte[ 0 ];
    byte[] d_t188 = new byte[ 0 ];

    if ((ksid != null) && (ksid.length > 0)) {
      d_t108 = t108.get_tlv_108(ksid);
      tlv_num += 1;
    }

    // t112 is sent only when a name is stored and util.check_uin_account rejects it; getBytes
    // encodes with the platform default charset.
    if ((this._g._name != null)&&(!util.check_uin_account( this._g._name))) {
      d_t112 = t112.get_tlv_112(this._g._name.getBytes());
      tlv_num += 1;
    }

    if ((no_pic_sig != null) && (no_pic_sig.length > 0)) {
      d_t16a = t16a.get_tlv_16a(no_pic_sig);
      tlv_num += 1;
    }

    if ((this._g._t172_data != null) && (this._g._t172_data .length > 0)) {
      d_t172 = t172.get_tlv_172( this._g._t172_data);
      tlv_num += 1;
    }

    if ((request_global._mac != null) && (request_global._mac.length > 0)) {
      d_t187 = t187.get_tlv_187(request_global._mac);
      tlv_num += 1;
    }

    if ((request_global._android_id != null) && (request_global._android_id.length > 0)) {
      d_t188 = t188.get_tlv_188(request_global._android_id);
      tlv_num += 1;
    }

    // These records are not written to the body on their own; they only become inputs to t144, so
    // none of them is added to tlv_num.
    byte[] d_t109 = t109.get_tlv_109(request_global._real_imei);
    byte[] d_t124 = t124.get_tlv_124( util.get_os_type(), util.get_os_version(), request_global._network_type, request_global._sim_operator_name, new byte[0], request_global._apn);
    byte[] d_t128 = t128.get_tlv_128( request_global._new_install, request_global._read_guid, request_global._guid_chg, 0, request_global._device, request_global._IMEI, request_global._brand);
    byte[] d_t148 = t148.get_tlv_148(appname2, ssover2, appid2, subappid2, appver2, appsign2);
    byte[] d_t153 = t153.get_tlv_153(request_global._isroot);
    byte[] d_t16e = t16e.get_tlv_16e(request_global._device);

    // The returned context is dereferenced immediately, so a context must already be registered
    // under _g._seqence.
    async_context thisContext = request_global.get_async_data(this._g._seqence);
    byte[] tgtgt_key = thisContext._tgtgt_key;
    // t144 bundles the device records with tgtgt_key and counts as a single top-level TLV.
    byte[] d_t144 = t144.get_tlv_144(d_t109, d_t124, d_t128, d_t148, d_t151, d_t153, d_t16e, tgtgt_key);
    tlv_num += 1;

    // The size must equal the sum of exactly the arrays copied below. Adding a TLV to one list but
    // not the other makes arraycopy throw IndexOutOfBoundsException or leaves trailing zero bytes.
    byte[] body = new byte[d_t106.length + d_t100.length + d_t108.length + d_t116.length + d_t112.length + d_t142.length + d_t145.length + d_t144.length + d_t16a.length + d_t18.length + d_t141.length + d_t8.length + d_t147.length + d_t172.length + d_t177.length + d_t187.length + d_t188.length];
    int p = 0;

    // The copy order fixes the order of TLVs in the body; p is the running write offset and ends
    // equal to body.length.
    System.arraycopy(d_t106, 0, body, p, d_t106 .length); p += d_t106 .length;
    System.arraycopy(d_t100, 0, body, p, d_t100 .length); p += d_t100 .length;
    System.arraycopy(d_t108, 0, body, p, d_t108 .length); p += d_t108 .length;
    System.arraycopy(d_t116, 0, body, p, d_t116 .length); p += d_t116 .length;
    System.arraycopy(d_t112, 0, body, p, d_t112 .length); p += d_t112 .length;
    System.arraycopy(d_t142, 0, body, p, d_t142 .length); p += d_t142 .length;
    System.arraycopy(d_t145, 0, body, p, d_t145 .length); p += d_t145 .length;
    System.arraycopy(d_t144, 0, body, p, d_t144 .length); p += d_t144 .length;
    System.arraycopy(d_t16a, 0, body, p, d_t16a .length); p += d_t16a .length;
    System.arraycopy(d_t18, 0, body, p, d_t18 .length); p += d_t18 .length;
    System.arraycopy(d_t141, 0, body, p, d_t141 .length); p += d_t141 .length;
    System.arraycopy(d_t8, 0, body, p, d_t8 .length); p += d_t8 .length;
    System.arraycopy(d_t147, 0, body, p, d_t147 .length); p += d_t147 .length;
    System.arraycopy(d_t172, 0, body, p, d_t172 .length); p += d_t172 .length;
    System.arraycopy(d_t177, 0, body, p, d_t177 .length); p += d_t177 .length;
    System.arraycopy(d_t187, 0, body, p, d_t187 .length); p += d_t187 .length;
    System.arraycopy(d_t188, 0, body, p, d_t188 .length); p += d_t188 .length;
    
    // tlv_num must match the number of non-empty TLVs written above.
    return encrypt_body(body, this._sub_cmd, tlv_num);
  }

  /**
   * Returns -1014 when decrypt_a1 yields null. Otherwise it returns the first non-zero snd_rcv_req
   * result or the get_response result. The client version always comes from
   * request_global._app_client_version, and ksid from request_global._ksid.
   */
  public int make_request(long uin, long appid1, long subappid1, int client_version, int getsig1, byte[] encrypt_a1, byte[] no_pic_sig, int bitmap, int getsig, long[] appid_array, byte[] appname2, long ssover2, long appid2, long subappid2, byte[] appver2, byte[] appsign2, WUserSigInfo userSigInfo)
  {
    int g_client_version = request_global._app_client_version;
    int retry_num = 0;
    byte[] a1 = decrypt_a1(encrypt_a1);
    if (a1 != null) {
      while (true) {
        // The body is rebuilt on every attempt, so the current request_global values, including
        // _ksid, are read again.
        byte[] bbody = get_request_body(uin, appid1, subappid1, g_client_version, getsig1, a1, no_pic_sig, bitmap, getsig, appid_array, request_global._ksid, appname2, ssover2, appid2, subappid2, appver2, appsign2);
        get_request(this._default_client_version, this._cmd,this._default_client_seq, uin, this._default_ext_retry, this._default_ext_type, g_client_version, this._default_ext_instance, bbody);

        // A non-zero transport result is returned at once without parsing a response or retrying.
        int ret = snd_rcv_req(String.valueOf(this._g._uin), false, userSigInfo);

        if (ret != 0) {
          return ret;
        }
        ret = get_response();
        util.LOGI("retry num:" + retry_num + " ret:" + ret, request_global._context, "" + uin);

        // result 180 is retried once
        if (ret != 180)
          return ret;
        // Trace: the first 180 sets retry_num to 1 and loops; a second 180 sets it to 2 and
        // returns 180. At most two requests are sent.
        retry_num++;
        if (retry_num >= 2) {
          return ret;
        }
      }
    }
    return -1014;
  }
}
