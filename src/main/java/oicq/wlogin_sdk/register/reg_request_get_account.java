/*
 * Builds the command 0x06 request. The 12-argument get_encrypt_token lays out the token, the
 * password, the role and a list of tagged fields in one buffer, then passes that buffer and msgchk
 * to encrypt_body. get_request places the result after the clear token and hands the whole body to
 * the inherited single-argument get_request. Setting smslogin appends five more tags and switches
 * to the larger size formula, so the tag count and the buffer length always change together.
 */
package oicq.wlogin_sdk.register;

import oicq.wlogin_sdk.tools.util;

public class reg_request_get_account extends reg_request {

	public reg_request_get_account() {
		_cmd = 0x06;
	}

	public byte[] get_request(
			byte[] token, byte[] msgchk, byte[] passwd, 
			byte[] nick, int role, byte[] tel, byte[] sendmsg,
			boolean smslogin, byte[] equip_guid, long subapp_id,
			byte[] apk_sig, int app_id) {
		// tlv(token), tlv(encrypt body)
		int pos = 0;
		// The encrypted part is built first because its length is needed to size the outer body.
		byte[] encrypt_body = get_encrypt_token(
				token, msgchk, passwd, nick, role, tel, sendmsg, smslogin, equip_guid, subapp_id, apk_sig, app_id);

		// The outer body is two one-byte length prefixes plus both blobs; e.g. a 16-byte token and
		// a 48-byte ciphertext give 1+16+1+48 = 66.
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

	public byte[] get_encrypt_token(byte[] token, byte[] msgchk,
			byte[] passwd, byte[] nick, int role, byte[] tel,
			byte[] sendmsg, boolean smslogin, byte[] equip_guid,
			long subapp_id, byte[] apk_sig, int app_id) {
		// tlv(token), tlv(passwd), role, tag count, then the tagged fields;
		// the whole body is encrypted with the msgchk hash or the static key
		int pos = 0;
		
		int body_len;
		byte[] body;
		// Counts the tagged fields written after the role byte: the five base tags 0x01, 0x05,
		// 0x06, 0x08 and 0x0F, raised to 10 when the SMS tags 0x09, 0x0A, 0x0B, 0x0D and 0x0E
		// follow.
		int tag_count = 5;

		// Optional inputs become empty arrays, so they are still sent as tags with a zero length.
		// token, passwd and tel get no such default, and apk_sig is read only on the SMS path.
		if (sendmsg == null)
			sendmsg = new byte[0];
		if (nick == null)
			nick = new byte[0];
		if (equip_guid == null)
			equip_guid = new byte[0];
		if (smslogin)
		{
			tag_count = 10;
			// The fixed bytes here total 34. Added to them are the token, tel, message, nick, guid
			// and apk_sig lengths, plus the password length twice, because the password is written
			// as the leading field and again as tag 0x0B.
			body_len = 1
					+ token.length
					+ 1
					+ passwd.length
					+ 1
					+ 1
					+ 2
					+ tel.length
					+ 2
					+ sendmsg.length
					+ 2
					+ nick.length
					+ 2
					+ 1
					+ 2
					+ 1
					+ 2
					+ equip_guid.length
					+ 2
					+ passwd.length
					+ 2
					+ 4
					+ 2
					+ apk_sig.length
					+ 2
					+ 4;
			body = new byte[body_len];
		}
		else
		{
			// The fixed bytes here total 19 plus the variable lengths; e.g. a 16-byte token, a
			// 16-byte password, an 11-byte tel and an empty message and nick give 19+16+16+11 =
			// 62.
			body_len = 1
					+ token.length
					+ 1
					+ passwd.length
					+ 1
					+ 1
					+ 2
					+ tel.length
					+ 2
					+ sendmsg.length
					+ 2
					+ nick.length
					+ 2
					+ 1
					+ 2
					+ 4;
			body = new byte[body_len];
		}

		util.int8_to_buf(body, pos, token.length);
		pos += 1;
		System.arraycopy(token, 0, body, pos, token.length);
		pos += token.length;

		util.int8_to_buf(body, pos, passwd.length);
		pos += 1;
		System.arraycopy(passwd, 0, body, pos, passwd.length);
		pos += passwd.length;

		util.int8_to_buf(body, pos, role);
		pos += 1;

		util.int8_to_buf(body, pos, tag_count);
		pos += 1;

		// phone
		util.int8_to_buf(body, pos, 0x01);
		pos += 1;
		util.int8_to_buf(body, pos, tel.length);
		pos += 1;
		System.arraycopy(tel, 0, body, pos, tel.length);
		pos += tel.length;

		// message
		util.int8_to_buf(body, pos, 0x05);
		pos += 1;
		util.int8_to_buf(body, pos, sendmsg.length);
		pos += 1;
		System.arraycopy(sendmsg, 0, body, pos, sendmsg.length);
		pos += sendmsg.length;

		// nick
		util.int8_to_buf(body, pos, 0x06);
		pos += 1;
		util.int8_to_buf(body, pos, nick.length);
		pos += 1;
		System.arraycopy(nick, 0, body, pos, nick.length);
		pos += nick.length;

		// Tag 0x08 carries a one-byte value of 1; tag 0x09 on the SMS path uses the same shape.
		util.int8_to_buf(body, pos, 0x08);
		pos += 1;
		util.int8_to_buf(body, pos, 0x01);
		pos += 1;
		util.int8_to_buf(body, pos, 0x01);
		pos += 1;

		// Tag 0x0F holds app_id in 4 bytes and is the last base tag, so without SMS pos has
		// reached body_len at this point.
		util.int8_to_buf(body, pos, 0x0F);
		pos += 1;
		util.int8_to_buf(body, pos, 0x04);
		pos += 1;
		util.int32_to_buf(body, pos, app_id);
		pos += 4;

		// extra tags for sms login
		if (smslogin)
		{
			util.int8_to_buf(body, pos, 0x09);
			pos += 1;
			util.int8_to_buf(body, pos, 0x01);
			pos += 1;
			util.int8_to_buf(body, pos, 0x01);
			pos += 1;

			// guid
			util.int8_to_buf(body, pos, 0x0A);
			pos += 1;
			util.int8_to_buf(body, pos, equip_guid.length);
			pos += 1;
			System.arraycopy(equip_guid, 0, body, pos, equip_guid.length);
			pos += equip_guid.length;

			// passwd
			util.int8_to_buf(body, pos, 0x0B);
			pos += 1;
			util.int8_to_buf(body, pos, passwd.length);
			pos += 1;
			System.arraycopy(passwd, 0, body, pos, passwd.length);
			pos += passwd.length;

			// subapp id
			util.int8_to_buf(body, pos, 0x0D);
			pos += 1;
			util.int8_to_buf(body, pos, 4);
			pos += 1;
			// The long subapp_id goes into the 4 bytes that its length byte announces.
			util.int64_to_buf32(body, pos, subapp_id);
			pos += 4;

			// app name
			util.int8_to_buf(body, pos, 0x0E);
			pos += 1;
			util.int8_to_buf(body, pos, apk_sig.length);
			pos += 1;
			System.arraycopy(apk_sig, 0, body, pos, apk_sig.length);
			pos += apk_sig.length;
		}

		return encrypt_body(body, msgchk);
	}

}
