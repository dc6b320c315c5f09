/*
 * Builds and sends a request carrying a user-supplied name, under service command
 * wtlogin.name2uin. The constructor sets the command codes and writes encryption type 0 into the
 * shared request_global. get_request_body turns the arguments and global device data into TLV
 * records, joins them into one buffer, counts them and passes that to encrypt_body. make_request
 * wraps the body with get_request, sends it with snd_rcv_req and parses the answer with
 * get_response, retrying once on code 180.
 */
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tlv_type.tlv_t100;
import oicq.wlogin_sdk.tlv_type.tlv_t107;
import oicq.wlogin_sdk.tlv_type.tlv_t108;
import oicq.wlogin_sdk.tlv_type.tlv_t112;
import oicq.wlogin_sdk.tlv_type.tlv_t116;
import oicq.wlogin_sdk.tlv_type.tlv_t124;
import oicq.wlogin_sdk.tlv_type.tlv_t128;
import oicq.wlogin_sdk.tlv_type.tlv_t154;
import oicq.wlogin_sdk.tlv_type.tlv_t8;
import oicq.wlogin_sdk.tools.util;

public class request_getuin extends oicq_request
{
	public request_getuin(request_global g)
	{
		this._cmd = 2064;
		this._sub_cmd = 4;
		this._service_cmd = "wtlogin.name2uin";
		this._g = g;
		// This writes to the request_global passed in, so every other request holding the same g
		// sees encryption type 0 afterwards.
		this._g._encrypt_type = 0;
	}

	public byte[] get_request_body(long appid, long wxappid, int client_ver, int getsig, byte[] name, int pic_type, int cap_type, int pic_size, int ret_type, int bitmap, int getsig1, long[] appid_array, byte[] ksid, byte[] IMEI)
	{
		byte[] t100_data = new tlv_t100().get_tlv_100(appid, wxappid, client_ver, getsig);
		byte[] t112_data = new tlv_t112().get_tlv_112(name);
		byte[] t107_data = new tlv_t107().get_tlv_107(pic_type, cap_type, pic_size, ret_type);
		byte[] t108_data = new tlv_t108().get_tlv_108(ksid);
		byte[] t116_data = new tlv_t116().get_tlv_116(bitmap, getsig1, appid_array);
		byte[] t154_data = new tlv_t154().get_tlv_154(this._g._sso_seq);
		byte[] t8_data = new tlv_t8().get_tlv_8(0, request_global._local_id, 0);
		byte[] empty = new byte[0];
		byte[] t124_data = new tlv_t124().get_tlv_124(util.get_os_type(), util.get_os_version(), request_global._network_type, request_global._sim_operator_name, empty, request_global._apn);
		byte[] t128_data = new tlv_t128().get_tlv_128(request_global._new_install, request_global._read_guid, request_global._guid_chg, request_global._dev_report, request_global._device, request_global._IMEI, request_global._brand);
		int body_len = t100_data.length + t112_data.length + t107_data.length + (((ksid != null) && (ksid.length > 0)) ? t108_data.length : 0) + t124_data.length + t128_data.length + t116_data.length + t154_data.length + t8_data.length;
		byte[] body = new byte[body_len];
		int tlv_num = 0;
		int p = 0;
		System.arraycopy(t100_data, 0, body, 0, t100_data.length);
		p += t100_data.length;
		System.arraycopy(t112_data, 0, body, p, t112_data.length);
		p += t112_data.length;
		System.arraycopy(t107_data, 0, body, p, t107_data.length);
		p += t107_data.length;
		// Copy order is 100, 112, 107, 154, 8, optional 108, then 124, 128, 116. This differs from
		// the order of the sum above, which only needs the total length.
		System.arraycopy(t154_data, 0, body, p, t154_data.length);
		p += t154_data.length;
		System.arraycopy(t8_data, 0, body, p, t8_data.length);
		int off = p + t8_data.length;
		tlv_num += 5;
		// tlv 108 is only sent when a ksid is present
		if ((ksid != null) && (ksid.length > 0))
		{
			System.arraycopy(t108_data, 0, body, off, t108_data.length);
			off += t108_data.length;
			tlv_num++;
		}
		System.arraycopy(t124_data, 0, body, off, t124_data.length);
		off += t124_data.length;
		System.arraycopy(t128_data, 0, body, off, t128_data.length);
		off += t128_data.length;
		// No offset update is needed after this copy, since off plus t116 length equals body_len.
		System.arraycopy(t116_data, 0, body, off, t116_data.length);
		// tlv_num ends as 8 without a ksid and 9 with one.
		tlv_num += 3;
		return encrypt_body(body, this._sub_cmd, tlv_num);
	}

	public int make_request(long appid, long wxappid, int client_ver, int getsig, byte[] name, int pic_type, int cap_type, int pic_size, int ret_type, int bitmap, int getsig1, long[] appid_array, WUserSigInfo userSigInfo)
	{
		int g_client_version = request_global._app_client_version;
		this._g._name = new String(name);
		int ret = 0;
		// retry once when the server answers 180
		for (int retry_num = 0; ; retry_num++)
		{
			// The body is rebuilt on each pass, so t154 takes the current _sso_seq and t108 the
			// current global ksid.
			byte[] bbody = get_request_body(appid, wxappid, g_client_version, getsig, name, pic_type, cap_type, pic_size, ret_type, bitmap, getsig1, appid_array, request_global._ksid, request_global._IMEI);
			get_request(_default_client_version, this._cmd, _default_client_seq, 0L, _default_ext_retry, _default_ext_type, g_client_version, _default_ext_instance, bbody);
			String uin = String.valueOf(this._g._uin);
			// A nonzero send result ends the loop at once without parsing a response.
			ret = snd_rcv_req(uin, false, userSigInfo);
			if (ret != 0)
				break;
			ret = get_response();
			util.LOGI("retry num:" + retry_num + " ret:" + ret + " uin: " + uin, request_global._context, this._g._name);
			// Trace: pass 0 returns 180, so the loop runs again; pass 1 returns 180 and it stops,
			// returning 180. At most two sends happen.
			if ((ret != 180) || (retry_num >= 1))
				break;
		}
		return ret;
	}
}
