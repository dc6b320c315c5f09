/*
 * Checks the request builders and answer parsers of verify_code and close_code. answer wraps a
 * body in the same frame that get_request builds, so get_response reads it as a server answer. The
 * body is a status byte, a four-byte time, and fields with two-byte lengths. A zero status fills
 * _status, a non-zero one is returned with its message kept, and a bare 20-byte zero buffer gives
 * -1009.
 */
package oicq.wlogin_sdk.code2d;

import static oicq.wlogin_sdk.Packets.cat;
import static oicq.wlogin_sdk.Packets.n;
import static org.junit.Assert.assertEquals;


import oicq.wlogin_sdk.tools.util;

import org.junit.Test;

public class Code2dTest {

	// an answer body in the requests' frame
	private static byte[] answer(code2d_base code, Object... body) {
		// The inner part is a two-byte zero and 10001 in eight bytes, ahead of the body.
		return code.get_request(10001, false, cat(n(0, 2), n(10001, 8), cat(body)));
	}

	@Test
	public void verifyAndCloseBuildRequestsAndReadTheirAnswers() {
		verify_code verify = new verify_code();
		byte[] req = verify.get_request(10001, 16, true, "sig".getBytes(), new int[] { 1 }, "t".getBytes(), null, "pkg".getBytes(), 0x12, null);
		// The 16-bit value at offset 3 tells the two requests apart: 19 for verify, 20 for close.
		assertEquals(19, util.buf_to_int16(req, 3));
		assertEquals(16, util.buf_to_int32(verify.get_response(req, 0), 2));
		// After status 0, the time and "app", a count of 2 precedes two tagged entries: the 0x0d
		// one lands in _randseed, and only one entry is expected in _data.
		assertEquals(0, verify.get_response(answer(verify, n(0, 1), n(1700000000, 4), n(3, 2), "app", n(2, 2),
				n(0x0d, 2), n(4, 2), "seed", n(0x09, 2), n(3, 2), "pkg")));
		assertEquals("app", new String(verify._status._app_name));
		assertEquals("seed", new String(verify._status._randseed));
		assertEquals(1, verify._status._data.size());

		close_code close = new close_code();
		req = close.get_request(10001, 16, "sig".getBytes(), "t".getBytes(), null, 1, null);
		assertEquals(20, util.buf_to_int16(req, 3));
		assertEquals(0, close.get_response(answer(close, n(0, 1), n(1700000000, 4), n(3, 2), "app")));
		assertEquals(1700000000L, close._status._time);
	}

	@Test
	public void aNonZeroStatusCarriesItsMessage() {
		code2d_base[] codes = { new verify_code(), new close_code() };
		for (code2d_base code : codes) {
			// The body is status 3, then a two-byte length of 7 and the message.
			byte[] rsp = answer(code, n(3, 1), n(7, 2), "expired");
			int ret = code instanceof verify_code ? ((verify_code) code).get_response(rsp) : ((close_code) code).get_response(rsp);
			assertEquals(3, ret);
			assertEquals("expired", new String(code._status._msg));
		}
		assertEquals(-1009, new verify_code().get_response(new byte[20]));
	}
}
