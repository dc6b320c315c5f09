/*
 * Runs the five login requests against a LoginServer started in setUp, which records one summary
 * per request in requests. The tests queue results to steer the server's answers. setUp resets
 * request_global's statics and the async context under sequence 7 as a previous login would leave
 * them, with KEY as the TGT and A1 key and empty device fields. The resets are needed because
 * tests change these statics. The tests check the summaries, the head's fields, which TLVs each
 * body holds, the single retry on 180, and the codes for a network failure and for an A1 that does
 * not decrypt.
 */
package oicq.wlogin_sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oicq.wlogin_sdk.server.LoginServer;
import oicq.wlogin_sdk.tlv_type.tlv_t104;
import oicq.wlogin_sdk.tlv_type.tlv_t126;
import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	private static final long[] APPIDS = { 1600000226L };
	private static final byte[] KEY = "0123456789abcdef".getBytes();
	private LoginServer server;
	private request_global g;

	@Before
	public void setUp() throws Exception {
		server = new LoginServer();
		server.point();
		g = new request_global();
		// Sequence 7 is the key under which get_async_data finds the context that the SMS requests
		// use.
		g._seqence = 7;
		g._uin = 10001;
		g._tgt_key = KEY;
		request_global._a1_key = KEY;
		request_global._ksid = new byte[0];
		request_global._real_imei = new byte[0];
		request_global._IMEI = new byte[0];
		request_global._mac = new byte[0];
		request_global._android_id = new byte[0];
		// as a login before this one left it: the verify needs a t104 and t126
		async_context context = request_global.get_async_data(7);
		context._tgtgt_key = KEY;
		context._mpasswd = "mpasswd";
		context._t104 = new tlv_t104();
		context._t126 = new tlv_t126();
		// A TLV header for type 0x126 with a zero-length value.
		context._t126.set_buf(new byte[] { 1, 0x26, 0, 0 }, 0, 4);
	}

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	private interface Call {
		int run();
	}

	// The five requests, each made against the server once.
	private List<Call> requests() {
		// Forty zero bytes encrypted with KEY, so change_a1's A1 decrypts only while _a1_key is
		// KEY.
		final byte[] a1 = cryptor.encrypt(new byte[40], 0, 40, KEY);
		return Arrays.asList(new Call() {
			public int run() {
				return new request_getuin(g).make_request(16, 1, 1, 0, "player.one".getBytes(), 0, 0, 0, 0, 0, 0, APPIDS, new WUserSigInfo());
			}
		}, new Call() {
			public int run() {
				return new request_change_a1(g).make_request(10001, 16, 1, 1, 0, a1, null, 0, 0, APPIDS, new byte[0], 0, 16, 1, new byte[0], new byte[0], new WUserSigInfo());
			}
		}, new Call() {
			public int run() {
				return new request_change_sig(g).make_request(10001, 16, 1, 1, 0, new byte[16], 0, 0, APPIDS, new byte[8], new WUserSigInfo());
			}
		}, new Call() {
			public int run() {
				return new request_smslogin_check(g).make_request(16, 1, 0, null, "13800000000", 0, 0, APPIDS, new WUserSigInfo());
			}
		}, new Call() {
			public int run() {
				return new request_smslogin_verify(g).make_request("123456", 0, 0, APPIDS, new WUserSigInfo());
			}
		});
	}

	@Test
	public void eachRequestIsAnsweredAndTheSmsCheckKeepsT104AndT126() {
		for (Call call : requests())
			assertEquals(0, call.run());
		// There is one summary per request in call order, and every one is answered with 0.
		assertEquals(Arrays.asList("4 tlvs: 8/8 -> 0", "13 tlvs: 12/12 -> 0", "11 tlvs: 12/12 -> 0", "17 tlvs: 5/5 -> 0",
				"18 tlvs: 5/5 -> 0"), server.requests);
		async_context context = request_global.get_async_data(7);
		// The SMS answers replaced t104 with one holding "sms-session" after its four-byte header,
		// and t126 now yields a four-byte random.
		assertEquals("sms-session", new String(context._t104.get_buf(), 4, 11));
		assertEquals(4, context._t126.get_random().length);
	}

	@Test
	public void theHeadCarriesEachFieldAndANullKsidIsEmpty() {
		request_global._app_client_version = 5021;
		request_smslogin_check check = new request_smslogin_check(g);
		assertEquals(0, check.make_request(16, 1, 0, null, "13800000000", 0, 0, APPIDS, new WUserSigInfo()));
		byte[] head = check._snd_buf;
		// The head holds 8001, 2064 and 0 at offsets 3, 5 and 7; _uin is at offset 9 and the
		// client version set above is at offset 15.
		assertEquals(Arrays.asList(8001, 2064, 0), Arrays.asList(util.buf_to_int16(head, 3), util.buf_to_int16(head, 5), util.buf_to_int16(head, 7)));
		assertEquals(Arrays.asList(10001, 5021), Arrays.asList(util.buf_to_int32(head, 9), util.buf_to_int32(head, 15)));
		// Byte 19 is 2, followed by a two-byte length at offset 20 and the command name.
		assertEquals(2, head[19]);
		assertEquals("wtlogin.login", new String(head, 22, util.buf_to_int16(head, 20)));

		// With a null _ksid the getuin request must still be built and answered.
		request_global._ksid = null;
		assertEquals(0, requests().get(0).run());
	}

	// The sub-command, the TLV count that the body claims, then the types of the TLVs it holds.
	private static List<Integer> read(byte[] body) {
		// The 16 bytes after the first byte are the key. The rest decrypts to the sub-command, the
		// claimed count and the TLVs, each stepped over by four plus its two-byte length.
		byte[] plain = cryptor.decrypt(body, 17, body.length - 17, Arrays.copyOfRange(body, 1, 17));
		List<Integer> read = new ArrayList<Integer>(Arrays.asList(util.buf_to_int16(plain, 0), util.buf_to_int16(plain, 2)));
		for (int p = 4; p < plain.length; p += 4 + util.buf_to_int16(plain, p + 2))
			read.add(util.buf_to_int16(plain, p));
		// The count the body claims must equal the number of TLVs walked.
		assertEquals(read.get(1).intValue(), read.size() - 2);
		return read;
	}

	@Test
	public void tlvCountsFollowTheOptionalInputs() {
		request_getuin getuin = new request_getuin(g);
		// With an empty ksid getuin claims 8 TLVs; a non-empty ksid brings in type 0x108.
		assertEquals(8, read(getuin.get_request_body(16, 1, 1, 0, "n".getBytes(), 0, 0, 0, 0, 0, 0, APPIDS, new byte[0], null)).get(1).intValue());
		assertTrue(read(getuin.get_request_body(16, 1, 1, 0, "n".getBytes(), 0, 0, 0, 0, 0, 0, APPIDS, "ksid".getBytes(), null)).contains(0x108));

		request_change_sig sig = new request_change_sig(g);
		g._name = "player.one";
		// With the eight bytes given, the sub-command is 11 with 12 TLVs, including 0x143 but
		// neither 0x112 nor 0x145. Without them and with a name list, it is 10 with 14, adding
		// 0x112, 0x145 and 0x16b.
		List<Integer> with_d2 = read(sig.get_request_body(10001, 16, 1, 1, 0, new byte[16], 0, 0, APPIDS, null, new byte[8], null));
		assertEquals(Arrays.asList(11, 12), with_d2.subList(0, 2));
		assertTrue(with_d2.contains(0x143));
		assertFalse(with_d2.contains(0x112) || with_d2.contains(0x145));
		List<Integer> without = read(sig.get_request_body(10001, 16, 1, 1, 0, new byte[16], 0, 0, APPIDS, null, null, Arrays.asList("a.example")));
		assertEquals(Arrays.asList(10, 14), without.subList(0, 2));
		assertTrue(without.containsAll(Arrays.asList(0x112, 0x145, 0x16b)));
		assertFalse(without.contains(0x143));

		request_change_a1 a1 = new request_change_a1(g);
		g._name = "10001";
		// With _name "10001" and the optional inputs null or empty, the body claims 11 TLVs. With
		// "player.one", _t172_data, a MAC, an android id and the two four-byte arrays, it claims
		// 17.
		assertEquals(11, read(a1.get_request_body(10001, 16, 1, 1, 0, new byte[8], null, 0, 0, APPIDS, null, new byte[0], 0, 16, 1, new byte[0], new byte[0])).get(1).intValue());
		g._name = "player.one";
		g._t172_data = new byte[2];
		request_global._mac = new byte[6];
		request_global._android_id = new byte[8];
		List<Integer> full = read(a1.get_request_body(10001, 16, 1, 1, 0, new byte[8], new byte[4], 0, 0, APPIDS, new byte[4], new byte[0], 0, 16, 1, new byte[0], new byte[0]));
		assertEquals(17, full.get(1).intValue());
		assertTrue(full.containsAll(Arrays.asList(0x108, 0x112, 0x16a, 0x172, 0x187, 0x188)));

		request_global._real_imei = new byte[15];
		request_global._IMEI = new byte[15];
		// With 15-byte IMEI fields the SMS check claims 8 TLVs.
		assertEquals(8, read(new request_smslogin_check(g).get_request_body(16, 1, 0, 1, "ksid".getBytes(), "138".getBytes(), 0, 0, APPIDS)).get(1).intValue());
	}

	@Test
	public void a180IsRetriedOnceAndNoMore() {
		for (Call call : requests()) {
			// The first 180 is retried once and the second is returned, so the queued 0 is never
			// read and is cleared.
			server.results.addAll(Arrays.asList(180, 180, 0));
			assertEquals(180, call.run());
			server.results.clear();
		}
		// Two sends for each of the five requests.
		assertEquals(10, server.requests.size());
		server.results.add(180);
		// A lone 180 is retried, and the second send meets an empty queue and succeeds, adding two
		// more summaries.
		assertEquals(0, requests().get(0).run());
		assertEquals(12, server.requests.size());
	}

	@Test
	public void aNetworkFailureIsReturnedWithoutARetry() {
		for (Call call : requests()) {
			server.results.add(-1);
			// A -1 from the server comes back as -1000, after a single send for each request.
			assertEquals(-1000, call.run());
		}
		assertEquals(5, server.requests.size());
	}

	@Test
	public void anA1ThatDoesNotDecryptGives1014() {
		// _a1_key no longer matches the key that encrypted the A1, so the call fails before
		// anything is sent.
		request_global._a1_key = "fedcba9876543210".getBytes();
		assertEquals(-1014, requests().get(1).run());
		assertTrue(server.requests.isEmpty());
	}
}
