package oicq.wlogin_sdk.register;

import oicq.wlogin_sdk.tools.MD5;
import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

/**
 * A registration packet: 0x02, its whole length (2 bytes), the command (1), the body (_body_len
 * bytes), 0x03.
 */
public class reg_request {
	public int _cmd;
	public int _body_len;
	public int _os_type = 1;

	public byte[] get_request(byte[] body) {
		byte[] buf = new byte[4 + _body_len + 1];
		util.int8_to_buf(buf, 0, 2);
		util.int16_to_buf(buf, 1, buf.length);
		util.int8_to_buf(buf, 3, _cmd);
		System.arraycopy(body, 0, buf, 4, _body_len);
		util.int8_to_buf(buf, buf.length - 1, 3);
		return buf;
	}

	public byte[] get_encrypt_token(byte[] token, byte[] msgchk) {
		// tlv(token)
		byte[] body = new byte[1 + token.length];
		util.int8_to_buf(body, 0, token.length);
		System.arraycopy(token, 0, body, 1, token.length);
		return encrypt_body(body, msgchk);
	}

	// the body encrypted with the msgchk hash, or with the static key when there is none
	protected static byte[] encrypt_body(byte[] body, byte[] msgchk) {
		byte[] key;

		if (msgchk == null || msgchk.length <= 0)
			key = reg_status.STATIC_KEY.getBytes();
		else
			key = MD5.toMD5Byte(msgchk);

		return cryptor.encrypt(body, 0, body.length, key);
	}
}
