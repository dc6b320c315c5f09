/*
 * Drives MsdkUserManager through login, logout, relation queries and wake-ups with scripted MSDK
 * answers, checking both the words the listener adds to heard and the calls WGPlatform records, in
 * order. setUp clears the private static instance by reflection and resets WGPlatform before
 * getInstance, so each test gets a fresh manager. Answers reach WGPlatform.answerLogin before
 * handleLoginNotify, and the expected codes pin down how the manager maps MSDK flags for each
 * platform.
 */
package com.dornero.android.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.ConnectivityManager;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.s1.lib.plugin.leisure.interfaces.WakeupInterface;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MsdkUserManagerTest {
	/**
	 * Listener callbacks as words in arrival order; tests compare its toString, such as
	 * "[complete, error 1007]".
	 */
	private final List<String> heard = new ArrayList<String>();
	/**
	 * Set only by onComplete, so after an error or cancel it still holds an earlier login's map.
	 */
	private Map<String, Object> result;
	private final UserInterface.LoginListener listener = new UserInterface.LoginListener() {
		public void onComplete(Map<String, Object> data) {
			result = data;
			heard.add("complete");
		}

		public void onError(int code, String message) {
			heard.add("error " + code);
		}

		public void onCancel() {
			heard.add("cancel");
		}
	};
	private MsdkUserManager manager;

	@Before
	public void setUp() throws Exception {
		// Resetting the instance makes getInstance build a new manager, so no login state carries
		// over between tests; setAccessible allows the write whatever the field's access.
		Field instance = MsdkUserManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// WGLogout runs before the clears, so each test's call list starts with that test's own
		// calls.
		WGPlatform.WGLogout();
		WGPlatform.calls.clear();
		WGPlatform.installed.clear();
		manager = MsdkUserManager.getInstance();
	}

	/** The MSDK's login answer for the tests' own QQ user, with the given flag. */
	private static LoginRet answer(int flag) {
		LoginRet ret = new LoginRet();
		ret.flag = flag;
		ret.platform = WeGame.QQPLATID;
		ret.open_id = "ann-openid";
		ret.token.add(token(1, "ann-access"));
		ret.token.add(token(2, "ann-pay"));
		return ret;
	}

	private static TokenRet token(int type, String value) {
		TokenRet token = new TokenRet();
		token.type = type;
		token.value = value;
		return token;
	}

	/** As the host's part does: the answer goes to the MSDK, then to the plug-in. */
	private void answered(LoginRet ret) {
		WGPlatform.answerLogin(ret);
		manager.handleLoginNotify(ret);
	}

	private static WakeupRet wakeup(int flag, int platform) {
		WakeupRet ret = new WakeupRet();
		ret.flag = flag;
		ret.platform = platform;
		ret.desc = "wakeup " + flag;
		return ret;
	}

	/**
	 * Clearing heard first leaves only what one login and its answer with the given flag produced.
	 */
	private String heardAfter(int platform, int flag) {
		heard.clear();
		manager.login(platform, listener);
		answered(answer(flag));
		return heard.toString();
	}

	private String heardAfterLocal(int flag) {
		heard.clear();
		manager.loginWithLocalInfo(listener);
		answered(answer(flag));
		return heard.toString();
	}

	private void loginQQ() {
		manager.login(MsdkUserManager.LOGIN_PLATFORM_QQ, listener);
		answered(answer(0));
	}

	@Test
	public void qqLoginEndsInAccountExchange() {
		// token_key and token_secret follow the answer's open id and access token, and QQ gives
		// login_platform 102 where Weixin gives 101.
		loginQQ();
		assertEquals("[complete]", heard.toString());
		assertEquals("key-ann-openid", result.get("token_key"));
		assertEquals("secret-ann-access", result.get("token_secret"));
		assertEquals(102, result.get("login_platform"));
	}

	@Test
	public void weixinLoginUsesQrCodeAppOrStoredToken() {
		// With Weixin not installed, the manager uses WGQrCodeLogin; once installed, with the
		// earlier answer still held, it calls WGLogin(ePlatform_None); after WGLogout, it calls
		// WGLogin(ePlatform_Weixin).
		manager.login(MsdkUserManager.LOGIN_PLATFORM_WEIXIN, listener);
		LoginRet weixin = new LoginRet();
		weixin.platform = WeGame.WXPLATID;
		weixin.open_id = "bo-openid";
		weixin.token.add(token(3, "bo-access"));
		answered(weixin);
		assertEquals(101, result.get("login_platform"));
		WGPlatform.installed.add(EPlatform.ePlatform_Weixin);
		manager.login(MsdkUserManager.LOGIN_PLATFORM_WEIXIN, listener);
		WGPlatform.WGLogout();
		manager.login(MsdkUserManager.LOGIN_PLATFORM_WEIXIN, listener);
		assertEquals(Arrays.asList("WGQrCodeLogin(ePlatform_Weixin)", "WGLogin(ePlatform_None)", "WGLogout()",
				"WGLogin(ePlatform_Weixin)"), WGPlatform.calls);
	}

	@Test
	public void guestLoginExchangesOrFailsWith1007() {
		manager.login(MsdkUserManager.LOGIN_PLATFORM_GUEST, listener);
		LoginRet guest = new LoginRet();
		guest.open_id = "guest";
		guest.token.add(token(1, "guest-access"));
		assertEquals("[]", heard.toString());
		answered(guest);
		assertEquals("key-guest", result.get("token_key"));
		assertNull(result.get("login_platform"));
		// without an access token the account server refuses
		guest.token.clear();
		manager.login(MsdkUserManager.LOGIN_PLATFORM_GUEST, listener);
		answered(guest);
		// heard was not cleared, so the first login's complete comes before the second login's
		// 1007.
		assertEquals("[complete, error 1007]", heard.toString());
	}

	@Test
	public void accountAnswerWithoutTokenOrResultIsAnError() {
		// Each account answer goes straight to SnsLoginCallback with no MSDK answer: an empty
		// result on QQ gives -1, and a body with no result on guest gives 1007.
		manager.login(MsdkUserManager.LOGIN_PLATFORM_QQ, listener);
		new SnsLoginCallback(manager).onSuccess("{\"result\":{}}");
		manager.login(MsdkUserManager.LOGIN_PLATFORM_GUEST, listener);
		new SnsLoginCallback(manager).onSuccess("{}");
		assertEquals("[error -1, error 1007]", heard.toString());
	}

	@Test
	public void localLoginHandsOverMsdkData() {
		// A local login skips the account exchange: the map holds the MSDK open id and access
		// token, and no token_key.
		assertEquals("[complete]", heardAfterLocal(0));
		assertEquals("ann-openid", result.get("open_id"));
		assertEquals("ann-access", result.get("access_token"));
		assertNull(result.get("token_key"));
		assertEquals("WGLoginWithLocalInfo()", WGPlatform.calls.get(0));
	}

	@Test
	public void localLoginCodes() {
		// Each call clears heard, so each assert checks one flag; an unlisted 9999 falls back to
		// -1.
		assertEquals("[error 1000]", heardAfterLocal(-2));
		assertEquals("[error 1005]", heardAfterLocal(1006));
		assertEquals("[error 1002]", heardAfterLocal(1003));
		assertEquals("[error 1000]", heardAfterLocal(2000));
		assertEquals("[error -1]", heardAfterLocal(9999));
		assertEquals("[cancel]", heardAfterLocal(2002));
		WGPlatform.installed.add(EPlatform.ePlatform_QQ);
		assertEquals("[error 1001]", heardAfterLocal(3001));
		// With no active network, the login fails with 1002 at once, before any answer is fed.
		Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		heard.clear();
		manager.loginWithLocalInfo(listener);
		assertEquals("[error 1002]", heard.toString());
	}

	@Test
	public void logoutClearsRecordAndStopsRelogin() {
		// After logout the last platform is 0, and a late answer with flag 1006 adds only a
		// WGLogout, with no new WGLogin.
		loginQQ();
		manager.logout();
		assertEquals(0, MsdkUserManager.getLastLoginPlatform());
		answered(answer(1006));
		assertEquals(Arrays.asList("WGLogin(ePlatform_QQ)", "WGLogout()", "WGLogout()"), WGPlatform.calls);
	}

	@Test
	public void loginInfoNamesTheUserWhoLoggedIn() {
		// The cancelled first login still leaves its WGLogin in calls; the info then names the
		// user of the second, completed login.
		assertEquals("[cancel]", heardAfter(MsdkUserManager.LOGIN_PLATFORM_QQ, 1001));
		loginQQ();
		assertEquals(Arrays.asList("WGLogin(ePlatform_QQ)", "WGLogin(ePlatform_QQ)"), WGPlatform.calls);
		Map<String, Object> info = MsdkUserManager.getLoginInfo();
		assertEquals("ann-openid", info.get("open_id"));
		assertEquals("ann-access", info.get("access_token"));
		assertEquals("ann-pay", info.get("pay_token"));
		assertEquals(WeGame.QQPLATID, MsdkUserManager.getLastLoginPlatform());
	}

	@Test
	public void queryUserInfoReachesHandler() throws Exception {
		final List<PluginResult> results = new ArrayList<PluginResult>();
		loginQQ();
		manager.queryUserInfo(new PluginResultHandler() {
			public void onHandlePluginResult(PluginResult r) {
				results.add(r);
			}
		});
		// One RelationRet goes out twice: with flag unset it reaches the handler as OK with the
		// first person as JSON, and with flag 1 it arrives as ERROR carrying desc.
		RelationRet ret = new RelationRet();
		ret.persons.add(new RelationRet.Person());
		ret.persons.get(0).nickName = "Ann";
		manager.handleRelationNotify(ret);
		ret.flag = 1;
		ret.desc = "no relation";
		manager.handleRelationNotify(ret);
		assertEquals("WGQueryQQMyInfo()", WGPlatform.calls.get(1));
		assertEquals(PluginResult.Status.OK, results.get(0).status);
		assertEquals("Ann", new JSONObject(results.get(0).message).getString("nickName"));
		assertEquals(PluginResult.Status.ERROR, results.get(1).status);
		assertEquals("no relation", results.get(1).message);
	}

	@Test
	public void wakeupHeldUntilLoginSucceeds() {
		final List<String> woken = new ArrayList<String>();
		manager.setWakeupListener(new WakeupInterface.WakeupListener() {
			public void onWakeup(int flag, Map<String, Object> data) {
				woken.add(flag + " " + data.get("login_platform") + " " + data.get("pre_login_platform"));
			}
		});
		// The early Weixin wake-up is held until loginQQ completes, then delivered exactly once as
		// login_platform 101 with pre_login_platform 102; the later QQ wake-up comes straight
		// through without a check.
		manager.handleWakeupNotify(wakeup(3003, WeGame.WXPLATID));
		manager.checkPendingWakeup();
		assertEquals("[]", woken.toString());
		loginQQ();
		manager.checkPendingWakeup();
		manager.checkPendingWakeup();
		manager.handleWakeupNotify(wakeup(3003, WeGame.QQPLATID));
		assertEquals("[3003 101 102, 3003 102 102]", woken.toString());
	}

	@Test
	public void wakeupErrorReportedAndLoginFailureSwallowedOnce() {
		loginQQ();
		manager.handleWakeupNotify(wakeup(3001, WeGame.WXPLATID));
		// The wake-up and the two failing answers add only two entries: error 1003 and error -1.
		answered(answer(-1));
		answered(answer(-1));
		assertEquals("[complete, error 1003, error -1]", heard.toString());
		// during a running login the wake-up error is not reported, so the failure is
		heard.clear();
		manager.login(MsdkUserManager.LOGIN_PLATFORM_QQ, listener);
		manager.handleWakeupNotify(wakeup(3001, WeGame.QQPLATID));
		answered(answer(-1));
		assertEquals("[error -1]", heard.toString());
	}

	@Test
	public void loginNotifyCodes() {
		// The same flag maps differently by platform: 2000 gives 1000 on QQ but 1001 on guest, and
		// 1003 gives 1002 on QQ but 1006 on guest.
		assertEquals("[error 1000]", heardAfter(MsdkUserManager.LOGIN_PLATFORM_QQ, 2000));
		assertEquals("[error 1002]", heardAfter(MsdkUserManager.LOGIN_PLATFORM_QQ, 1003));
		assertEquals("[error -1]", heardAfter(MsdkUserManager.LOGIN_PLATFORM_QQ, 9999));
		assertEquals("[cancel]", heardAfter(MsdkUserManager.LOGIN_PLATFORM_QQ, 1001));
		assertEquals("[error 1001]", heardAfter(MsdkUserManager.LOGIN_PLATFORM_GUEST, 2000));
		assertEquals("[error 1006]", heardAfter(MsdkUserManager.LOGIN_PLATFORM_GUEST, 1003));
		assertEquals("[error 1001]", heardAfter(MsdkUserManager.LOGIN_PLATFORM_GUEST, 2001));
		assertEquals("[error 1005]", heardAfter(MsdkUserManager.LOGIN_PLATFORM_GUEST, 2008));
		assertEquals("[error 1007]", heardAfter(MsdkUserManager.LOGIN_PLATFORM_GUEST, -2));
		// Since heardAfter clears heard, only the next login is checked: after a QQ wake-up with
		// 3001, guest flag 3001 gives 1004, and after a Weixin one, guest -2 gives 1003 instead of
		// 1007.
		manager.handleWakeupNotify(wakeup(3001, WeGame.QQPLATID));
		assertEquals("[error 1004]", heardAfter(MsdkUserManager.LOGIN_PLATFORM_GUEST, 3001));
		manager.handleWakeupNotify(wakeup(3001, WeGame.WXPLATID));
		assertEquals("[error 1003]", heardAfter(MsdkUserManager.LOGIN_PLATFORM_GUEST, -2));
	}

	@Test
	public void invalidTokenAfterPlatformLoginLogsInAgain() {
		loginQQ();
		// Clearing calls leaves only what flag 2006 causes, a logout and then a QQ login; heard
		// gains nothing beyond loginQQ's complete.
		WGPlatform.calls.clear();
		answered(answer(2006));
		assertEquals(Arrays.asList("WGLogout()", "WGLogin(ePlatform_QQ)"), WGPlatform.calls);
		assertEquals("[complete]", heard.toString());
	}

	@Test
	public void weixinTokenRefreshIsSilent() {
		loginQQ();
		// Even though the answer is a QQ one, flag 2007 calls WGRefreshWXToken, right after
		// loginQQ's WGLogin, and adds no callback.
		answered(answer(2007));
		assertEquals("WGRefreshWXToken()", WGPlatform.calls.get(1));
		assertEquals("[complete]", heard.toString());
	}
}
