/*
 * Builds the command 0x07 request with no encryption: the role byte, the tel with a one-byte
 * length prefix, and subapp_id in 4 bytes.
 */
package oicq.wlogin_sdk.register;

import oicq.wlogin_sdk.tools.util;

public class reg_request_query_account_available extends reg_request {

	public reg_request_query_account_available() {
		_cmd = 0x07;
	}

	public byte[] get_request(int role, byte[] tel, long subapp_id) {
		// type, tlv(tel), app id
		int pos = 0;

		// For example, an 11-byte tel gives 1+1+11+4 = 17 bytes.
		_body_len = 1 + 1 + tel.length + 4;
		byte[] body = new byte[_body_len];

		// query type
		util.int8_to_buf(body, pos, role);
		pos += 1;

		util.int8_to_buf(body, pos, tel.length);
		pos += 1;
		System.arraycopy(tel, 0, body, pos, tel.length);
		pos += tel.length;

		util.int64_to_buf32(body, pos, subapp_id);
		pos += 4;

		return get_request(body);
	}

}
