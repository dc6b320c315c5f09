/*
 * Checks the device-lock requests and how DevlockCheck's answer feeds the SMS requests through the
 * shared static DevlockBase.rst. setUp replaces rst so that no signature or key carries over from
 * another test. tlv builds a type, a two-byte length and the value. answer wraps a result of 0, a
 * TLV count and the TLVs in the requests' frame. Requests missing a needed piece come back empty,
 * and parsers stop at a length that overruns, keeping what they read before it.
 */
package oicq.wlogin_sdk.devicelock;

import static org.junit.Assert.assertArrayEquals;
import static oicq.wlogin_sdk.Packets.cat;
import static oicq.wlogin_sdk.Packets.n;
import static org.junit.Assert.assertEquals;


import oicq.wlogin_sdk.tools.util;

import org.junit.Before;
import org.junit.Test;

public class DevlockTest {

	private static final byte[] B = "b".getBytes();

	@Before
	public void setUp() {
		DevlockBase.rst = new DevlockBase.DevlockRst();
	}

	private static byte[] tlv(int type, Object... parts) {
		byte[] value = cat(parts);
		return cat(n(type, 2), n(value.length, 2), value);
	}

	// an answer: the requests' frame around the result, the TLV count and the TLVs
	private static byte[] answer(int count, byte[]... tlvs) {
		return new DevlockBase()._get_request(10001, 16, cat(n(0, 2), n(count, 2), cat((Object[]) tlvs)));
	}

	private static byte[] check() {
		return new DevlockCheck().get_request(10001, 16, 1, B, B, B, B, B, B);
	}

	@Test
	public void checkAnswerFeedsTheSmsRequests() {
		byte[] check = check();
		assertEquals(DevlockBase.MSGType.MSGTYPE1, util.buf_to_int16(check, 3));
		assertEquals(2, util.buf_to_int16(check, 19));

		// DevSetup is 1, followed by a one-byte 1, then intro, title and message with two-byte
		// lengths, then warning type 2 and the four-byte warning info.
		byte[] setup = tlv(3, n(1, 4), n(1, 1), n(5, 2), "intro", n(5, 2), "title", n(3, 2), "msg", n(2, 2), n(4, 2), "info");
		// MbGuideType is 1, followed by "mb" with a length of 2, then a two-byte 3 and the
		// four-byte guide info.
		byte[] mb = tlv(0xe, n(1, 2), n(2, 2), "mb", n(3, 2), n(4, 2), "info");
		assertEquals(0, new DevlockCheck().get_response(answer(5, tlv(1, "sig"), tlv(0x10, "spp"), setup, mb, tlv(0x12, "{}"))));
		DevlockBase.DevlockRst rst = DevlockBase.rst;
		assertEquals("info", new String(rst.devSetupInfo.WarningInfo));
		assertEquals(2, rst.devSetupInfo.WarningInfoType);
		assertEquals("info", new String(rst.mbGuideInfo.MbGuideInfo));
		assertEquals("{}", new String(rst.devGuideInfo.JsonText));

		// This request works only after the check answer has put a signature in rst: type 1's
		// "sig" sits at offset 23, after a 2 at offset 17.
		byte[] sms = new DevlockSendSMS().get_request(10001, 16, 99);
		assertEquals(2, util.buf_to_int16(sms, 17));
		assertEquals("sig", new String(sms, 23, 3));
		byte[] verify = new DevlockVerifySMS().get_request(10001, 16, 1, B, B, B, B, B, B, null);
		assertEquals(3, util.buf_to_int16(verify, 17));
		// The spp key from type 0x10 sits just before the request's last byte.
		assertEquals("spp", new String(verify, verify.length - 4, 3));
		verify = new DevlockVerifySMS().get_request(10001, 16, 1, B, B, B, B, B, B, "1234".getBytes());
		// Adding an SMS code of 1234 lengthens the request; the 16-bit value nine bytes from its
		// end then reads 6.
		assertEquals(6, util.buf_to_int16(verify, verify.length - 9));
	}

	@Test
	public void requestsWithAMissingPieceAreEmpty() {
		assertEquals(0, new DevlockCheck().get_request(10001, 16, 1, null, B, B, B, B, B).length);
		assertEquals(0, new DevlockClose().get_request(10001, 16, 1, B, B, B, B, B, null).length);
		// With a fresh rst there is no signature yet, so this request and a verify that carries a
		// code are both empty.
		assertEquals(0, new DevlockSendSMS().get_request(10001, 16, 99).length);
		assertEquals(0, new DevlockVerifySMS().get_request(10001, 16, 1, B, B, B, B, B, B, "1234".getBytes()).length);
		// This answer gives a signature but no spp key, so a verify without a code is still empty,
		// as is one with a null argument.
		new DevlockCheck().get_response(answer(1, tlv(1, "sig")));
		assertEquals(0, new DevlockVerifySMS().get_request(10001, 16, 1, B, B, B, B, B, B, null).length);
		assertEquals(0, new DevlockVerifySMS().get_request(10001, 16, 1, B, B, null, B, B, B, "1234".getBytes()).length);
	}

	@Test
	public void parsersStopAtAnOverrun() {
		TLV_DevSetupInfo setup = new TLV_DevSetupInfo();
		// The title's length claims 9 while only 5 bytes follow, so parsing stops there: DevSetup
		// and the intro are kept and the title stays empty.
		byte[] buf = tlv(3, n(7, 4), n(1, 1), n(2, 2), "in", n(9, 2), "title");
		setup.set_buf(buf, buf.length);
		setup.parse();
		assertEquals(7, setup.DevSetup);
		assertEquals("in", new String(setup.ProtectIntro));
		assertEquals(0, setup.WarningTitle.length);

		TLV_MbGuideInfo mb = new TLV_MbGuideInfo();
		// The message claims 4 bytes while only 2 remain, so it stays empty while the type is
		// kept.
		buf = tlv(0xe, n(1, 2), n(4, 2), "mb");
		mb.set_buf(buf, buf.length);
		mb.parse();
		assertEquals(1, mb.MbGuideType);
		assertEquals(0, mb.MbGuideMsg.length);

		// the answer's second TLV claims more than the packet holds
		byte[] rsp = answer(2, tlv(1, "sig"), tlv(0x10, "spp"));
		rsp[rsp.length - 6] = 9;
		// get_response still returns 0, keeping the first TLV whole while the spp key stays empty.
		assertEquals(0, new DevlockCheck().get_response(rsp));
		assertArrayEquals(tlv(1, "sig"), DevlockBase.rst.querySig.get_buf());
		assertEquals(0, DevlockBase.rst.sppKey.get_size());
		// A 30-byte zero buffer is rejected with -1009.
		assertEquals(-1009, new DevlockCheck().get_response(new byte[30]));
	}
}
