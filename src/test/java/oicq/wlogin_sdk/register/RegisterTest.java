/*
 * Checks the framing and the token encryption of the registration requests. Whatever its command,
 * each request starts with 2, gives its total length in two bytes, has the command at byte 3 and
 * ends with 3. decrypt reads the second TLV of a body that opens with the token's TLV, and
 * decrypts it with the key it is given.
 */
package oicq.wlogin_sdk.register;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import oicq.wlogin_sdk.tools.MD5;
import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private static final byte[] B = "b".getBytes();
	private static final byte[] TOKEN = "token".getBytes();

	@Test
	public void eachRequestIsFramedWithItsCommand() {
		byte[][] requests = {
				new reg_request_get_account().get_request(TOKEN, B, B, B, 1, B, B, true, B, 1, B, 16),
				new reg_request_query_account_available().get_request(1, B, 1),
				new reg_request_query_msg_status().get_request(TOKEN, B),
				new reg_request_resend_msg().get_request(TOKEN, B),
				new reg_request_submit_mobile().get_request(B, B, B, 86, 1, 1, 16, 1, null, B, B, null, 10001, B, B),
				new reg_request_submit_msg_chk().get_request(TOKEN, B) };
		// The commands are listed in the same order as the requests above.
		int[] cmds = { 6, 7, 3, 4, 10, 5 };
		for (int i = 0; i < cmds.length; i++) {
			byte[] req = requests[i];
			assertEquals(2, req[0]);
			assertEquals(req.length, util.buf_to_int16(req, 1));
			assertEquals(cmds[i], req[3]);
			assertEquals(3, req[req.length - 1]);
		}
	}

	// the encrypted part of a request whose body is tlv(token), tlv(encrypted)
	private static byte[] decrypt(byte[] req, byte[] key) {
		// The body starts at offset 4, and the token TLV is a one-byte length plus the token, so
		// the byte at pos is the encrypted part's length.
		int pos = 4 + 1 + TOKEN.length;
		return cryptor.decrypt(req, pos + 1, req[pos] & 0xff, key);
	}

	@Test
	public void theTokenIsEncryptedWithTheMsgchkHashOrTheStaticKey() {
		// When a message-check code is given, the key is the MD5 of that code; without one, it is
		// STATIC_KEY's bytes.
		byte[] key = MD5.toMD5Byte("1234".getBytes());
		byte[] plain = decrypt(new reg_request_submit_msg_chk().get_request(TOKEN, "1234".getBytes()), key);
		// The plain text is one length byte followed by the token.
		assertArrayEquals(TOKEN, java.util.Arrays.copyOfRange(plain, 1, plain.length));
		plain = decrypt(new reg_request_query_msg_status().get_request(TOKEN, null), reg_status.STATIC_KEY.getBytes());
		assertEquals(TOKEN.length, plain[0]);
		// get_account uses the same MD5 key when it is given the code.
		plain = decrypt(new reg_request_get_account().get_request(TOKEN, "1234".getBytes(), B, B, 1, B, B, false, B, 1, B, 16), key);
		assertEquals(TOKEN.length, plain[0]);
	}
}
