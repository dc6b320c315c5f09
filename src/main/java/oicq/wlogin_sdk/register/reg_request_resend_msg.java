/*
 * Builds the command 0x04 request, whose body is only the token with a one-byte length prefix,
 * passed to the inherited get_request.
 */
package oicq.wlogin_sdk.register;

import oicq.wlogin_sdk.tools.util;

public class reg_request_resend_msg extends reg_request {

	public reg_request_resend_msg() {
		_cmd = 0x04;
	}
	
	public byte[] get_request(byte[] token, byte[] msg) {
		// tlv(token)
		int pos = 0;
		
		// For example, a 16-byte token gives a 17-byte body.
		_body_len = 1 + token.length;
		byte[] body = new byte[_body_len];
		
		util.int8_to_buf(body, pos, token.length);
		pos += 1;
		System.arraycopy(token, 0, body, pos, token.length);
		pos += token.length;
		
		return get_request(body);
	}

}
