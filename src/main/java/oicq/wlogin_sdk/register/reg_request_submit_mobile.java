/*
 * Builds the unencrypted command 0x0A request from mobile and device details. The fields go in
 * this order: mobile, OS type and the Android release string, app name and version, country,
 * language, sig pic type, app id and IPv4 address. After them come imei, imsi and five tagged
 * fields: 0x01 ksid, 0x02 qq, 0x03 a2, 0x04 guid and 0x0D subappid.
 */
package oicq.wlogin_sdk.register;

import android.os.Build;

import oicq.wlogin_sdk.tools.util;

public class reg_request_submit_mobile extends reg_request {

	public reg_request_submit_mobile() {
		_cmd = 0x0A;
	}

	public byte[] get_request(byte[] mobile, byte[] appname,
			byte[] appversion, int country, int language, int sigpigtype,
			long appid, long subappid, byte[] ip, byte[] imei,
			byte[] imsi, byte[] ksid, long qq, byte[] a2,
			byte[] guid) {
		// tlv(mobile), os type, tlv(os ver), tlv(app name), tlv(app version),
		// country, language, sig pic type, app id, ip, tlv(imei), tlv(imsi),
		// tag count, tagged fields
		int pos = 0;
		// The OS version is read from Build.VERSION.RELEASE at call time and sent with a one-byte
		// length.
		String os_ver = Build.VERSION.RELEASE;
		// ksid is optional and becomes an empty tag; mobile, appname, appversion, imei, imsi, a2
		// and guid have no null default.
		if (ksid == null)
			ksid = new byte[0];
		// The fixed bytes total 41 plus the mobile, os_ver, appname, appversion, imei, imsi, ksid,
		// a2 and guid lengths; each tag adds a 2-byte header.
		_body_len = 1 + mobile.length + 1 + 1 + os_ver.length() + 1 + appname.length + 1 + appversion.length + 1
				+ 1 + 1 + 4 + 4 + 1 + imei.length + 1 + imsi.length + 1 + (2 + ksid.length)
				+ (2 + 4) + (2 + 8) + (2 + a2.length) + (2 + guid.length);
		byte[] body = new byte[_body_len];
		util.int8_to_buf(body, pos, mobile.length);
		pos += 1;
		System.arraycopy(mobile, 0, body, pos, mobile.length);
		pos += mobile.length;
		
		// _os_type is inherited from reg_request, and this one byte sits between the mobile field
		// and the OS version.
		util.int8_to_buf(body, pos, _os_type);
		pos += 1;
		util.int8_to_buf(body, pos, os_ver.length());
		pos += 1;
		System.arraycopy(os_ver.getBytes(), 0, body, pos, os_ver.length());
		pos += os_ver.length();

		util.int8_to_buf(body, pos, appname.length);
		pos += 1;
		System.arraycopy(appname, 0, body, pos, appname.length);
		pos += appname.length;

		util.int8_to_buf(body, pos, appversion.length);
		pos += 1;
		System.arraycopy(appversion, 0, body, pos, appversion.length);
		pos += appversion.length;

		util.int8_to_buf(body, pos, country);
		pos += 1;

		util.int8_to_buf(body, pos, language);
		pos += 1;

		util.int8_to_buf(body, pos, sigpigtype);
		pos += 1;

		util.int64_to_buf32(body, pos, appid);
		pos += 4;

		// only a 4-byte ip is copied, anything else is sent as zero
		if (ip != null && ip.length == 4)
			System.arraycopy(ip, 0, body, pos, 4);
		else
			util.int32_to_buf(body, pos, 0);
		pos += 4;

		util.int8_to_buf(body, pos, imei.length);
		pos += 1;
		System.arraycopy(imei, 0, body, pos, imei.length);
		pos += imei.length;

		util.int8_to_buf(body, pos, imsi.length);
		pos += 1;
		System.arraycopy(imsi, 0, body, pos, imsi.length);
		pos += imsi.length;

		// Matches the five tags written below; changing the tags means updating both this count
		// and _body_len.
		int tag_count = 5;
		util.int8_to_buf(body, pos, tag_count);
		pos += 1;

		// ksid
		util.int8_to_buf(body, pos, 0x01);
		pos += 1;
		util.int8_to_buf(body, pos, ksid.length);
		pos += 1;
		System.arraycopy(ksid, 0, body, pos, ksid.length);
		pos += ksid.length;

		// qq
		util.int8_to_buf(body, pos, 0x02);
		pos += 1;
		util.int8_to_buf(body, pos, 0x08);
		pos += 1;
		// qq is the only 8-byte value, written whole with int64_to_buf.
		util.int64_to_buf(body, pos, qq);
		pos += 8;

		// a2
		util.int8_to_buf(body, pos, 0x03);
		pos += 1;
		util.int8_to_buf(body, pos, a2.length);
		pos += 1;
		System.arraycopy(a2, 0, body, pos, a2.length);
		pos += a2.length;

		// guid
		util.int8_to_buf(body, pos, 0x04);
		pos += 1;
		util.int8_to_buf(body, pos, guid.length);
		pos += 1;
		System.arraycopy(guid, 0, body, pos, guid.length);
		pos += guid.length;
		
		// subapp id
		util.int8_to_buf(body, pos, 0x0D);
		pos += 1;
		util.int8_to_buf(body, pos, 0x04);
		pos += 1;
		// The long subappid goes into 4 bytes; after this write pos equals _body_len.
		util.int64_to_buf32(body, pos, subappid);
		pos += 4;

		return get_request(body);
	}

}
