/*
 * Takes the response of the sns/msdkLogin request that MsdkUserManager sends after a successful
 * MSDK login, and ends that login on the manager. A result with token_key becomes a completion
 * carrying the token pair and the stored record's platform; anything else becomes a login error.
 */
package com.dornero.android.msdk;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class SnsLoginCallback implements RequestCallback {
   final MsdkUserManager manager;

   SnsLoginCallback(MsdkUserManager manager) {
      this.manager = manager;
   }

   /**
    * A missing result object or token_secret throws JSONException and is reported with the
    * exception message; a result without token_key is reported with a fixed message. Both use code
    * -1, or 1007 for a guest login.
    */
   @Override
   public final void onSuccess(Object object) {
      String desc;
      try {
         JSONObject result = (new JSONObject(object.toString())).getJSONObject("result");
         if(result.has("token_key")) {
            HashMap loginInfo = new HashMap();
            loginInfo.put("token_key", result.getString("token_key"));
            loginInfo.put("token_secret", result.getString("token_secret"));
            LoginRet loginRet = new LoginRet();
            WGPlatform.WGGetLoginRecord(loginRet);
            int platform = loginRet.platform;
            if(platform == WeGame.WXPLATID) {
               loginInfo.put("login_platform", MsdkUserManager.LOGIN_PLATFORM_WEIXIN);
            } else if(platform == WeGame.QQPLATID) {
               loginInfo.put("login_platform", MsdkUserManager.LOGIN_PLATFORM_QQ);
            }

            this.manager.notifyLoginComplete(loginInfo);
            return;
         }

         desc = "make ledou account failed!";
      } catch (JSONException ex) {
         ex.printStackTrace();
         desc = ex.getMessage();
      }

      int errorCode = -1;
      // guest login
      if(this.manager.loginType == MsdkUserManager.TYPE_GUEST) {
         errorCode = 1007;
      }

      this.manager.notifyLoginError(errorCode, desc);
   }

   @Override
   public final void onFailure(ServerError serverError) {
      // The server's error code is passed through, except for guest logins, which always get 1007.
      int errorCode = serverError.err_code;
      // guest login
      if(this.manager.loginType == MsdkUserManager.TYPE_GUEST) {
         errorCode = 1007;
      }

      this.manager.notifyLoginError(errorCode, serverError.err_detail);
   }
}
