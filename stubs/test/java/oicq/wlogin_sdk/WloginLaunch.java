// Example of the login-protocol library run the way the code that uses it runs it, against the
// login server's stand-in: the name-to-uin request, then the SMS login check and its verify.
// Run: mvn -q test -Dtest=WloginLaunch
package oicq.wlogin_sdk;

import static org.junit.Assert.assertEquals;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.async_context;
import oicq.wlogin_sdk.request.request_getuin;
import oicq.wlogin_sdk.request.request_global;
import oicq.wlogin_sdk.request.request_smslogin_check;
import oicq.wlogin_sdk.request.request_smslogin_verify;
import oicq.wlogin_sdk.server.LoginServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WloginLaunch {

	@Test
	public void run() throws Exception {
		LoginServer server = new LoginServer();
		server.point();
		request_global g = new request_global();
		g._seqence = 1;
		long[] appids = { 1600000226L };

		int getuin = new request_getuin(g).make_request(16L, 1600000226L, 1, 0x1e1060e0, "player.one".getBytes(), 0, 0, 0, 0,
				0x7f7c, 0x10400, appids, new WUserSigInfo());
		System.out.println("name to uin (request_getuin): result " + getuin);

		g._uin = 10001;
		int check = new request_smslogin_check(g).make_request(16L, 1600000226L, 0x1e1060e0, null, "13800000000", 0x7f7c,
				0x10400, appids, new WUserSigInfo());
		async_context context = request_global.get_async_data(g._seqence);
		System.out.println("SMS login check (request_smslogin_check): result " + check + ", t104 " + context._t104.get_buf().length
				+ " bytes, t126 random " + context._t126.get_random().length + " bytes");

		context._msalt = 20240101L;
		context._mpasswd = "mpasswd";
		int verified = new request_smslogin_verify(g).make_request("123456", 0x7f7c, 0x10400, appids, new WUserSigInfo());
		System.out.println("SMS login verify (request_smslogin_verify): result " + verified);
		server.close();
		assertEquals(0, getuin);
		assertEquals(0, check);
		assertEquals(0, verified);
	}
}
