/*
 * Builds and sends a "wtlogin.exchange_emp" request that presents a TGT, and optionally D2, to
 * obtain new signatures. get_request_body picks one of two layouts. With D2 it adds t143, omits
 * t145 and t112, and switches the sub-command from 10 to 11; without D2 it adds t145 and possibly
 * t112. t144 here is keyed by _g._tgt_key rather than by an async context. make_request resends at
 * most once when the response result is 180.
 */
package oicq.wlogin_sdk.request;

import java.util.List;

import oicq.wlogin_sdk.tlv_type.tlv_t100;
import oicq.wlogin_sdk.tlv_type.tlv_t108;
import oicq.wlogin_sdk.tlv_type.tlv_t109;
import oicq.wlogin_sdk.tlv_type.tlv_t10a;
import oicq.wlogin_sdk.tlv_type.tlv_t112;
import oicq.wlogin_sdk.tlv_type.tlv_t116;
import oicq.wlogin_sdk.tlv_type.tlv_t124;
import oicq.wlogin_sdk.tlv_type.tlv_t128;
import oicq.wlogin_sdk.tlv_type.tlv_t141;
import oicq.wlogin_sdk.tlv_type.tlv_t142;
import oicq.wlogin_sdk.tlv_type.tlv_t143;
import oicq.wlogin_sdk.tlv_type.tlv_t144;
import oicq.wlogin_sdk.tlv_type.tlv_t145;
import oicq.wlogin_sdk.tlv_type.tlv_t147;
import oicq.wlogin_sdk.tlv_type.tlv_t154;
import oicq.wlogin_sdk.tlv_type.tlv_t16b;
import oicq.wlogin_sdk.tlv_type.tlv_t16e;
import oicq.wlogin_sdk.tlv_type.tlv_t172;
import oicq.wlogin_sdk.tlv_type.tlv_t177;
import oicq.wlogin_sdk.tlv_type.tlv_t18;
import oicq.wlogin_sdk.tlv_type.tlv_t187;
import oicq.wlogin_sdk.tlv_type.tlv_t188;
import oicq.wlogin_sdk.tlv_type.tlv_t8;
import oicq.wlogin_sdk.tools.util;

public  class request_change_sig extends oicq_request
{
  /**
   * Sets command, service name and default sub-command 10, and writes 0 into _encrypt_type on the
   * shared request_global.
   */
  public request_change_sig(request_global g)
  {
    this._cmd = 2064;
    this._sub_cmd = 10;
    this._service_cmd = "wtlogin.exchange_emp";
    this._g = g;
    this._g._encrypt_type = 0;
  }

  /**
   * Returns the body passed through encrypt_body. The local sub_cmd copy lets the D2 branch use 11
   * without changing this._sub_cmd, so every call starts again from 10.
   */
  public byte[] get_request_body( long uin, long appid, long wxappid, int client_version, int getsig1, byte[] TGT, int bitmap, int getsig, long[] appid_array, byte[] ksid, byte[] D2, List<String> domains)
  {
    int tlv_num = 0;
    int sub_cmd = this._sub_cmd;

    tlv_t100 t100 = new tlv_t100();
    tlv_t10a t10a = new tlv_t10a();
    tlv_t116 t116 = new tlv_t116();
    tlv_t108 t108 = new tlv_t108();
    tlv_t109 t109 = new tlv_t109();
    tlv_t124 t124 = new tlv_t124();
    tlv_t128 t128 = new tlv_t128();
    tlv_t143 t143 = new tlv_t143();
    tlv_t112 t112 = new tlv_t112();
    tlv_t144 t144 = new tlv_t144();
    tlv_t145 t145 = new tlv_t145();
    tlv_t147 t147 = new tlv_t147();
    tlv_t142 t142 = new tlv_t142();
    tlv_t154 t154 = new tlv_t154();
    tlv_t18 t18 = new tlv_t18();
    tlv_t141 t141 = new tlv_t141();
    tlv_t8 t8 = new tlv_t8();
    tlv_t16b t16b = new tlv_t16b();
    tlv_t16e t16e = new tlv_t16e();
    tlv_t172 t172 = new tlv_t172();
    tlv_t177 t177 = new tlv_t177();
    tlv_t187 t187 = new tlv_t187();
    tlv_t188 t188 = new tlv_t188();

    byte[] d_t100 = t100.get_tlv_100( appid, wxappid, client_version, getsig1);
    // The TGT is wrapped as given; nothing in this method decrypts or checks it.
    byte[] d_t10a = t10a.get_tlv_10a(TGT);
    byte[] d_t116 = t116.get_tlv_116( bitmap, getsig, appid_array );
    byte[] d_t145 = t145.get_tlv_145( request_global._IMEI);
    byte[] d_t142 = t142.get_tlv_142( request_global._apk_id);
    // t154 takes the value of _g._sso_seq at build time, so rebuilding the body on a retry picks
    // up any change to it.
    byte[] d_t154 = t154.get_tlv_154( this._g._sso_seq);
    byte[] d_t18 = t18.get_tlv_18( appid, client_version, uin, 0);
    byte[] d_t141 = t141.get_tlv_141( request_global._sim_operator_name, request_global._network_type, request_global._apn);
    byte[] d_t8 = t8.get_tlv_8( 0, request_global._local_id, 0);
    byte[] d_t147 = t147.get_tlv_147( appid, request_global._apk_v, request_global._apk_sig);
    byte[] d_t177 = t177.get_tlv_177( 1406109387L, "5.2.2.99");
    // Eleven records are built above but only ten are counted. t145 is counted and written only in
    // the branch without D2; the ten are t100, t10a, t116, t142, t154, t18, t141, t8, t147 and
    // t177.
    tlv_num += 10;

    // Empty defaults let both length sums and copy lists include every optional TLV; an absent one
    // adds zero bytes and is not counted.
    byte[] d_t108 = new byte[ 0 ];
    byte[] d_t143 = new byte[ 0 ];
    byte[] d_t112 = new byte[ 0 ];
    byte[] d_t16b = new byte[ 0 ];
    byte[] d_t172 = new byte[ 0 ];
    byte[] d_t187 = new byte[ 0 ];
    byte[] d_t188 = new byte[ 0 ];

    if ((ksid != null) && (ksid.length > 0))
    {
      d_t108 = t108.get_tlv_108(ksid);
      tlv_num ++;
    }

    // t16b is built from the domain list only when the list has entries; null and empty lists add
    // nothing.
    if((domains!=null)&&(domains.size()>0) )
    {
      d_t16b = t16b.get_tlv_16b(domains);
      tlv_num++ ;
    }

    if ((this._g._t172_data != null) && (this._g._t172_data.length > 0))
    {
      d_t172 = t172.get_tlv_172(this._g._t172_data);
      tlv_num++;
    }

    if ((request_global._mac != null) && (request_global._mac.length > 0))
    {
      d_t187 = t187.get_tlv_187(request_global._mac);
      tlv_num++;
    }

    if ((request_global._android_id != null) && (request_global._android_id.length > 0))
    {
      d_t188 = t188.get_tlv_188(request_global._android_id);
      tlv_num++;
    }

    // These records only feed t144 and are not counted on their own. t128 here carries
    // request_global._dev_report, where request_change_a1 passes 0.
    byte[] d_t109 = t109.get_tlv_109(request_global._real_imei);
    byte[] d_t124 = t124.get_tlv_124( util.get_os_type(), util.get_os_version(), request_global._network_type, request_global._sim_operator_name, new byte[0], request_global._apn);
    byte[] d_t128 = t128.get_tlv_128( request_global._new_install, request_global._read_guid, request_global._guid_chg, request_global._dev_report, request_global._device, request_global._IMEI, request_global._brand);
    byte[] d_t16e = t16e.get_tlv_16e(request_global._device);
    byte[] d_t144 = t144.get_tlv_144(d_t109, d_t124, d_t128, d_t16e, this._g._tgt_key);

    byte[] body;
    // Example: with ksid, two domains, D2 present and the other optional inputs empty, the count
    // is 10 + 1 + 1 + 1 + 1 = 14 with sub-command 11. Without D2, and with a name that
    // check_uin_account rejects, it is 10 + 1 + 1 + 2 + 1 = 15 with sub-command 10.
    if ((D2 != null) && (D2.length > 0))
    {
      // Counts t144, which is written in both branches.
      tlv_num ++;

      d_t143 = t143.get_tlv_143(D2);
      // Counts t143. The sub-command switch below is what tells the two layouts apart.
      tlv_num++;
      sub_cmd = 11;

      // The sum leaves out t112 and t145, matching this branch's copy list exactly.
      body = new byte[d_t100.length + d_t10a.length + d_t116.length + d_t108.length + d_t144.length + d_t143.length + d_t142.length + d_t154.length + d_t18.length + d_t141.length + d_t8.length + d_t16b.length + d_t147.length + d_t172.length + d_t177.length + d_t187.length + d_t188.length];
      int p = 0;

      System.arraycopy(d_t100, 0, body, p, d_t100.length); p += d_t100.length;
      System.arraycopy(d_t10a, 0, body, p, d_t10a.length); p += d_t10a.length;
      System.arraycopy(d_t116, 0, body, p, d_t116.length); p += d_t116.length;
      System.arraycopy(d_t108, 0, body, p, d_t108.length); p += d_t108.length;
      System.arraycopy(d_t144, 0, body, p, d_t144.length); p += d_t144.length;
      System.arraycopy(d_t143, 0, body, p, d_t143.length); p += d_t143.length;
      System.arraycopy(d_t142, 0, body, p, d_t142.length); p += d_t142.length;
      System.arraycopy(d_t154, 0, body, p, d_t154.length); p += d_t154.length;
      System.arraycopy(d_t18, 0, body, p, d_t18.length); p += d_t18.length;
      System.arraycopy(d_t141, 0, body, p, d_t141.length); p += d_t141.length;
      System.arraycopy(d_t8, 0, body, p, d_t8.length); p += d_t8.length;
      System.arraycopy(d_t16b, 0, body, p, d_t16b.length); p += d_t16b.length;
      System.arraycopy(d_t147, 0, body, p, d_t147.length); p += d_t147.length;
      System.arraycopy(d_t172, 0, body, p, d_t172.length); p += d_t172.length;
      System.arraycopy(d_t177, 0, body, p, d_t177.length); p += d_t177.length;
      System.arraycopy(d_t187, 0, body, p, d_t187.length); p += d_t187.length;
      System.arraycopy(d_t188, 0, body, p, d_t188.length); p += d_t188.length;
    }
    else
    {
      // Counts t144 and t145, both written only through this branch's copy list.
      tlv_num = tlv_num + 1 + 1;

      // t112 is considered only without D2; in the D2 branch the stored name is never sent.
      if ((this._g._name != null)&&(!util.check_uin_account( this._g._name))) {
        d_t112 = t112.get_tlv_112( this._g._name.getBytes());
        tlv_num++;
      }

      // d_t143 is always empty in this branch, yet it stays in the sum and copy list, adding zero
      // bytes.
      body = new byte[d_t100.length + d_t10a.length + d_t116.length + d_t108.length + d_t144.length + d_t143.length + d_t112.length + d_t145.length + d_t142.length + d_t154.length + d_t18.length + d_t141.length + d_t8.length + d_t16b.length + d_t147.length + d_t172.length + d_t177.length + d_t187.length + d_t188.length];
      int p = 0;

      System.arraycopy(d_t100, 0, body, p, d_t100.length); p += d_t100.length;
      System.arraycopy(d_t10a, 0, body, p, d_t10a.length); p += d_t10a.length;
      System.arraycopy(d_t116, 0, body, p, d_t116.length); p += d_t116.length;
      System.arraycopy(d_t108, 0, body, p, d_t108.length); p += d_t108.length;
      System.arraycopy(d_t144, 0, body, p, d_t144.length); p += d_t144.length;
      System.arraycopy(d_t143, 0, body, p, d_t143.length); p += d_t143.length;
      System.arraycopy(d_t112, 0, body, p, d_t112.length); p += d_t112.length;
      System.arraycopy(d_t145, 0, body, p, d_t145.length); p += d_t145.length;
      System.arraycopy(d_t142, 0, body, p, d_t142.length); p += d_t142.length;
      System.arraycopy(d_t154, 0, body, p, d_t154.length); p += d_t154.length;
      System.arraycopy(d_t18, 0, body, p, d_t18.length); p += d_t18.length;
      System.arraycopy(d_t141, 0, body, p, d_t141.length); p += d_t141.length;
      System.arraycopy(d_t8, 0, body, p, d_t8.length); p += d_t8.length;
      System.arraycopy(d_t16b, 0, body, p, d_t16b.length); p += d_t16b.length;
      System.arraycopy(d_t147, 0, body, p, d_t147.length); p += d_t147.length;
      System.arraycopy(d_t172, 0, body, p, d_t172.length); p += d_t172.length;
      System.arraycopy(d_t177, 0, body, p, d_t177.length); p += d_t177.length;
      System.arraycopy(d_t187, 0, body, p, d_t187.length); p += d_t187.length;
      System.arraycopy(d_t188, 0, body, p, d_t188.length); p += d_t188.length;
    }
    // Uses the local sub_cmd, 10 or 11 depending on D2, rather than the field.
    return encrypt_body(body, sub_cmd, tlv_num);
  }

  /**
   * Unlike request_change_a1, nothing is decrypted first: TGT and D2 go into the body as passed.
   * The domains come from userSigInfo._domains, so userSigInfo must be non-null.
   */
  public int make_request( long uin, long appid, long wxappid, int client_version, int getsig1, byte[] TGT, int bitmap, int getsig, long[] appid_array, byte[] D2, WUserSigInfo userSigInfo)
  {
    int g_client_version = request_global._app_client_version;
    int retry_num = 0;

    while(true)
    {
      // The body is rebuilt on every attempt, so the current _ksid and _sso_seq are read again.
      byte[] bbody = get_request_body(uin, appid, wxappid, g_client_version, getsig1, TGT, bitmap, getsig, appid_array, request_global._ksid, D2, userSigInfo._domains);
      get_request(this._default_client_version, this._cmd, this._default_client_seq, uin, this._default_ext_retry, this._default_ext_type, g_client_version, this._default_ext_instance, bbody);

      // A non-zero transport result is returned at once, with no response parsing or retry.
      int ret = snd_rcv_req(String.valueOf(this._g._uin), false, userSigInfo);

      if (ret != 0) {
        return ret;
      }
      ret = get_response();
      util.LOGI("retry num:" + retry_num + " ret:" + ret, request_global._context, "" + uin);

      // result 180 is retried once
      if (ret != 180)
        return ret;
      // Trace: the first 180 sets retry_num to 1 and loops; a second 180 sets it to 2 and returns
      // 180, so at most two requests are sent.
      retry_num++;
      if (retry_num >= 2) {
        return ret;
      }
    }    
  }
}
