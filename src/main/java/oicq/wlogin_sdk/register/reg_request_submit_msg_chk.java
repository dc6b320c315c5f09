/*
 * Builds the command 0x05 request with the same layout as command 0x03: the clear token, followed
 * by the token encrypted under msgchk, each with a one-byte length prefix.
 */
package oicq.wlogin_sdk.register;

import oicq.wlogin_sdk.tools.util;

public class reg_request_submit_msg_chk extends reg_request {

	public reg_request_submit_msg_chk() {
		_cmd = 0x05;
	}

	public byte[] get_request(byte[] token, byte[] msgchk) {
		// tlv(token), tlv(encrypt body)
		int pos = 0;
		// This call resolves to reg_request's two-argument get_encrypt_token, since this class
		// defines none, and it runs first so its length can size the body.
		byte[] encrypt_body = get_encrypt_token(token, msgchk);

		_body_len = 1 + token.length + 1 + encrypt_body.length;
		byte[] body = new byte[_body_len];

		util.int8_to_buf(body, pos, token.length);
		pos += 1;
		System.arraycopy(token, 0, body, pos, token.length);
		pos += token.length;

		util.int8_to_buf(body, pos, encrypt_body.length);
		pos += 1;
		System.arraycopy(encrypt_body, 0, body, pos, encrypt_body.length);
		pos += encrypt_body.length;

		return get_request(body);
	}

}
