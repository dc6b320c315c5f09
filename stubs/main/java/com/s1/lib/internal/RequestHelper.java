// Stand-in for the bundled SDK's RequestHelper (com.s1.lib.internal), which is not rebuilt. It
// stands for the account server's sns/msdkLogin, the one request the plug-in sends, and answers at
// once, printing the request: a "result" holding a token_key and token_secret made from openid and
// openkey, or a ServerError when either is missing.
package com.s1.lib.internal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestHelper {

	public static void request(String method, String path, Map params, int flags, Object tag,
			RequestCallback callback) {
		System.out.println("account server: " + method + " " + path + " " + params);
		Object openid = params.get("openid");
		Object openkey = params.get("openkey");
		if (openid == null || openkey == null) {
			ServerError error = new ServerError();
			error.err_code = 400;
			error.err_detail = "openid and openkey are required";
			callback.onFailure(error);
			return;
		}
		Map<String, Object> token = new HashMap<String, Object>();
		token.put("token_key", "key-" + openid);
		token.put("token_secret", "secret-" + openkey);
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("result", new JSONObject(token));
		callback.onSuccess(new JSONObject(answer).toString());
	}
}
