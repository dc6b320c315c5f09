/*
 * Drives login through the MSDK WGPlatform API and turns its asynchronous login, wakeup and
 * relation notifications into calls on the listeners and plugin callback the caller registered.
 * login and loginWithLocalInfo only start a request and record loginType, loginState and
 * localLoginPending. The outcome arrives later through handleLoginNotify, which sends it to the
 * local-login listener or to the main listener depending on that pending flag. A successful
 * platform or guest login sends the open id and access token to the sns/msdkLogin server request,
 * and SnsLoginCallback ends the login through notifyLoginComplete or notifyLoginError. A 3003
 * wakeup that arrives before login succeeds is held in lastWakeupRet until checkPendingWakeup sees
 * a successful login.
 */
package com.dornero.android.msdk;

import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.internal.RequestHelper;
import com.s1.lib.internal.SdkManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.s1.lib.plugin.leisure.interfaces.WakeupInterface;
import com.s1.lib.utils.DeviceUtils;
import com.s1.lib.utils.LogUtils;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One shared instance from getInstance holds all login state; loginType, loginState and the notify
 * methods are package-visible so SnsLoginCallback can read the type and finish the login.
 */
public final class MsdkUserManager {
   /**
    * Caller-facing platform codes taken by login and reported back as login_platform and
    * pre_login_platform; they are mapped from WeGame.WXPLATID and WeGame.QQPLATID, not equal to
    * them.
    */
   public static final int LOGIN_PLATFORM_WEIXIN = 101;
   public static final int LOGIN_PLATFORM_QQ = 102;
   public static final int LOGIN_PLATFORM_GUEST = 103;
   private static final String LOG_TAG = "MsdkUser";
   private static final int TYPE_PLATFORM = 1;
   static final int TYPE_GUEST = 2;
   private static final int TYPE_NONE = -1;
   /**
    * loginState starts at STATE_NONE, becomes STATE_LOGGING_IN in login and STATE_SUCCESS only in
    * notifyLoginComplete, and is set to error, cancelled or logged out by the failure, cancel and
    * logout paths.
    */
   private static final int STATE_NONE = -1;
   private static final int STATE_SUCCESS = 0;
   private static final int STATE_ERROR = 1;
   private static final int STATE_LOGGING_IN = 2;
   private static final int STATE_CANCELLED = 3;
   private static final int STATE_LOGGED_OUT = 4;
   private static MsdkUserManager instance = null;
   private EPlatform loginPlatform = null;
   /**
    * Holds TYPE_PLATFORM, TYPE_GUEST or TYPE_NONE; login sets it, and error, cancel and logout
    * reset it to TYPE_NONE.
    */
   int loginType = TYPE_NONE;
   int loginState = STATE_NONE;
   /**
    * True from loginWithLocalInfo until handleLoginNotify passes a result to localLoginListener;
    * while it is set, results skip loginListener and leave loginState unchanged.
    */
   private boolean localLoginPending = false;
   private boolean wakeupErrorPending = false;
   private UserInterface.LoginListener localLoginListener;
   UserInterface.LoginListener loginListener;
   /**
    * Set together with lastWakeupRet when a 3003 wakeup arrives before login has succeeded.
    */
   private boolean pendingWakeupNotify = false;
   private WakeupRet lastWakeupRet = null;
   private WakeupInterface.WakeupListener wakeupListener;
   /**
    * Replaced on every queryUserInfo call, so handleRelationNotify answers only the most recent
    * caller.
    */
   private PluginResultHandler pluginCallback;

   public static MsdkUserManager getInstance() {
      if(instance == null) {
         instance = new MsdkUserManager();
      }

      return instance;
   }

   /**
    * State is set before any WGPlatform call, so notifications see STATE_LOGGING_IN and the chosen
    * type. An unrecognised platform code keeps loginPlatform and loginType from the previous call.
    */
   public final void login(int loginPlatform, UserInterface.LoginListener listener) {
      this.loginListener = listener;
      this.loginState = STATE_LOGGING_IN;
      if(LOGIN_PLATFORM_WEIXIN == loginPlatform) {
         this.loginPlatform = EPlatform.ePlatform_Weixin;
         this.loginType = TYPE_PLATFORM;
         // Without the Weixin app installed, login falls back to a QR-code login and skips the
         // stored-token check.
         if(!WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)) {
            WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
            return;
         }

         // A non-empty stored token makes it call WGLogin with ePlatform_None instead of the
         // chosen platform.
         if(!TextUtils.isEmpty(WeGame.getInstance().getLocalTokenByType(3))) {
            WGPlatform.WGLogin(EPlatform.ePlatform_None);
            return;
         }
      } else if(LOGIN_PLATFORM_QQ == loginPlatform) {
         this.loginPlatform = EPlatform.ePlatform_QQ;
         this.loginType = TYPE_PLATFORM;
         if(!TextUtils.isEmpty(WeGame.getInstance().getLocalTokenByType(1))) {
            WGPlatform.WGLogin(EPlatform.ePlatform_None);
            return;
         }
      } else if(LOGIN_PLATFORM_GUEST == loginPlatform) {
         this.loginPlatform = EPlatform.ePlatform_None;
         this.loginType = TYPE_GUEST;
      }

      // Reached for guest login, and for Weixin or QQ when no stored token was found.
      WGPlatform.WGLogin(this.loginPlatform);
   }

   /**
    * Clearing the flag before dispatching means each held wakeup is delivered only once.
    * notifyLoginComplete does not call this, so the caller must call it after login succeeds.
    */
   public final void checkPendingWakeup() {
      if(this.loginState == STATE_SUCCESS && this.pendingWakeupNotify) {
         this.pendingWakeupNotify = false;
         this.dispatchWakeup(this.lastWakeupRet);
      }

   }

   /**
    * The held wakeup and both listeners are kept; with STATE_LOGGED_OUT a held wakeup waits until
    * a later login succeeds.
    */
   public final void logout() {
      this.loginType = TYPE_NONE;
      this.loginState = STATE_LOGGED_OUT;
      WGPlatform.WGLogout();
   }

   /**
    * Reads the stored login record instead of in-memory state. Tokens of type 1 and 3 both land
    * under access_token, and if both are present the later one in the list wins.
    */
   public static Map<String, Object> getLoginInfo() {
      LoginRet loginRet = new LoginRet();
      WGPlatform.WGGetLoginRecord(loginRet);
      HashMap loginInfo = new HashMap();
      loginInfo.put("open_id", loginRet.open_id);
      loginInfo.put("user_id", loginRet.user_id);
      loginInfo.put("platform", Integer.valueOf(loginRet.platform));
      loginInfo.put("pf", loginRet.pf);
      loginInfo.put("pf_key", loginRet.pf_key);

      for(TokenRet token : loginRet.token) {
         switch(token.type) {
            case 1:
               loginInfo.put("access_token", token.value);
               break;
            case 2:
               loginInfo.put("pay_token", token.value);
               break;
            case 3:
               loginInfo.put("access_token", token.value);
         }
      }

      return loginInfo;
   }

   public final void setWakeupListener(WakeupInterface.WakeupListener listener) {
      this.wakeupListener = listener;
   }

   public final void loginWithLocalInfo(UserInterface.LoginListener localLoginListener) {
      // The network check only applies when a listener is given: a null listener skips it and the
      // request starts anyway.
      if(!DeviceUtils.isNetworkAvailable(SdkManager.getInstance().getContext()) && localLoginListener != null) {
         localLoginListener.onError(1002, "network error");
      } else {
         this.localLoginListener = localLoginListener;
         this.localLoginPending = true;
         WGPlatform.WGLoginWithLocalInfo();
      }
   }

   public static int getLastLoginPlatform() {
      LoginRet loginRet = new LoginRet();
      WGPlatform.WGGetLoginRecord(loginRet);
      return loginRet.platform;
   }

   /**
    * Only Weixin and QQ records start a query; for any other platform nothing is sent, so this
    * call gets no answer.
    */
   public final void queryUserInfo(PluginResultHandler callback) {
      this.pluginCallback = callback;
      LoginRet loginRet = new LoginRet();
      WGPlatform.WGGetLoginRecord(loginRet);
      int platform = loginRet.platform;
      if(platform == WeGame.WXPLATID) {
         WGPlatform.WGQueryWXMyInfo();
      } else if(platform == WeGame.QQPLATID) {
         WGPlatform.WGQueryQQMyInfo();
      }
   }

   /**
    * Every wakeup is stored in lastWakeupRet before anything else. Flags 0, 3002 and 3004, and any
    * flag other than 3001 or 3003, get no further handling. A 3003 flag is delivered at once after
    * a successful login and held otherwise.
    */
   public final void handleWakeupNotify(WakeupRet msg) {
      int errorCode = 0;
      LogUtils.log(LOG_TAG, "OnWakeupNotify ret.flag:" + msg.flag + " desc:" + msg.desc);
      this.lastWakeupRet = msg;
      if(msg.flag != 0 && 3004 != msg.flag && 3002 != msg.flag) {
         if(msg.flag == 3003) {
            this.pendingWakeupNotify = true;
            if(this.loginState == STATE_SUCCESS) {
               this.pendingWakeupNotify = false;
               this.dispatchWakeup(this.lastWakeupRet);
            }
         } else if(msg.flag == 3001) {
            // A 3001 flag is reported as a login error only if a login was tried and is not still
            // running. The code is 1003 for a Weixin wakeup, 1004 for QQ, otherwise 0.
            if(this.loginState != STATE_LOGGING_IN && this.loginState != STATE_NONE && this.lastWakeupRet != null && this.loginListener != null) {
               // The flag lets the next login failure with code -1, 1002, 2001 or 2004 be
               // swallowed, since this branch has already reported it.
               this.wakeupErrorPending = true;
               if(this.lastWakeupRet.platform == WeGame.WXPLATID) {
                  errorCode = 1003;
               } else if(this.lastWakeupRet.platform == WeGame.QQPLATID) {
                  errorCode = 1004;
               }

               String desc = msg.desc;
               this.loginState = STATE_ERROR;
               this.loginType = TYPE_NONE;
               if(this.loginListener != null) {
                  this.loginListener.onError(errorCode, desc);
               }
            }
         }
      }

   }

   /**
    * Answers the callback stored by queryUserInfo. Flag 0 expects at least one person and sends
    * the first person's fields as a JSON string with status OK; any other flag sends ERROR with
    * the description.
    */
   public final void handleRelationNotify(RelationRet msg) {
      LogUtils.log(LOG_TAG, "OnRelationNotify ret.flag:" + msg.flag + " desc:" + msg.desc);
      switch(msg.flag) {
         case 0:
            HashMap userInfo = new HashMap();
            userInfo.put("openId", msg.persons.get(0).openId);
            userInfo.put("nickName", msg.persons.get(0).nickName);
            userInfo.put("pictureLarge", msg.persons.get(0).pictureLarge);
            userInfo.put("pictureMiddle", msg.persons.get(0).pictureMiddle);
            userInfo.put("pictureSmall", msg.persons.get(0).pictureSmall);
            userInfo.put("gender", msg.persons.get(0).gender);
            if(this.pluginCallback != null) {
               PluginResult result = new PluginResult(PluginResult.Status.OK, (new JSONObject(userInfo)).toString());
               this.pluginCallback.onHandlePluginResult(result);
            }
            break;
         default:
            if(this.pluginCallback != null) {
               this.pluginCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg.desc));
            }
      }

   }

   /**
    * Turns each MSDK login flag into this class's own error codes, and these often differ for
    * guest logins. A pending local login gets the result directly; otherwise notifyLoginError,
    * notifyLoginCancel or the server login follows.
    */
   public final void handleLoginNotify(LoginRet msg) {
      Log.i(LOG_TAG, "OnLoginNotify ret.flag" + msg.flag);
      int errorCode;
      switch(msg.flag) {
         case -2:
         case 3001:
            if(this.localLoginPending) {
               // For a local login the code shows whether any platform app is installed: 1000 when
               // neither Weixin nor QQ is, and 1001 otherwise.
               if(getInstalledPlatform() == EPlatform.ePlatform_None) {
                  this.localLoginPending = false;
                  if(this.localLoginListener != null) {
                     this.localLoginListener.onError(1000, msg.desc);
                  }
               } else {
                  this.localLoginPending = false;
                  if(this.localLoginListener != null) {
                     this.localLoginListener.onError(1001, msg.desc);
                  }
               }
               break;
            }

            // A guest failure logs out and reports 1007, or 1003 or 1004 when the last wakeup had
            // flag 3001 from Weixin or QQ.
            if(this.loginType == TYPE_GUEST) {
               WGPlatform.WGLogout();
               errorCode = 1007;
               if(this.lastWakeupRet != null && this.lastWakeupRet.flag == 3001) {
                  if(this.lastWakeupRet.platform == WeGame.WXPLATID) {
                     errorCode = 1003;
                  } else if(this.lastWakeupRet.platform == WeGame.QQPLATID) {
                     errorCode = 1004;
                  }
               }

               this.notifyLoginError(errorCode, msg.desc);
               break;
            }
            // other login types fall through and are handled like an invalid token
         case 1006:
         case 1007:
         case 2006:
         case 2008:
            if(this.localLoginPending) {
               this.localLoginPending = false;
               if(this.localLoginListener != null) {
                  this.localLoginListener.onError(1005, msg.desc);
               }
            } else {
               // A platform login logs out and retries on the same platform, so loginListener
               // hears nothing until the retry's notification; with TYPE_NONE nothing is reported.
               WGPlatform.WGLogout();
               if(this.loginType == TYPE_PLATFORM) {
                  WGPlatform.WGLogin(this.loginPlatform);
               } else if(this.loginType == TYPE_GUEST) {
                  this.notifyLoginError(1005, msg.desc);
               }
            }
            break;
         case -1:
         case 1002:
         case 2001:
         case 2004:
            // a failure caused by a wakeup error was already reported once
            if(this.wakeupErrorPending) {
               this.wakeupErrorPending = false;
               break;
            }
            // otherwise falls through to the generic error handling
         default:
            if(this.localLoginPending) {
               this.localLoginPending = false;
               if(this.localLoginListener != null) {
                  this.localLoginListener.onError(-1, msg.desc);
               }
            } else {
               // Generic failure: -1, or 1001 for a guest login.
               errorCode = -1;
               if(this.loginType == TYPE_GUEST) {
                  errorCode = 1001;
               }

               this.notifyLoginError(errorCode, msg.desc);
            }
            break;
         case 0:
            // Builds the same map as getLoginInfo, but from this notification instead of the
            // stored record.
            HashMap loginInfo = new HashMap();
            loginInfo.put("open_id", msg.open_id);
            loginInfo.put("user_id", msg.user_id);
            loginInfo.put("platform", Integer.valueOf(msg.platform));
            loginInfo.put("pf", msg.pf);
            loginInfo.put("pf_key", msg.pf_key);

            for(TokenRet token : msg.token) {
               switch(token.type) {
                  case 1:
                     loginInfo.put("access_token", token.value);
                     break;
                  case 2:
                     loginInfo.put("pay_token", token.value);
                     break;
                  case 3:
                     loginInfo.put("access_token", token.value);
               }
            }

            if(this.localLoginPending) {
               this.localLoginPending = false;
               if(this.localLoginListener != null) {
                  this.localLoginListener.onComplete(loginInfo);
               }
            } else if(this.loginType == TYPE_PLATFORM || this.loginType == TYPE_GUEST) {
               // The server gets "wx" or "qq"; any other platform id sends an empty string.
               String snsPlatform = "";
               int platform = ((Integer)loginInfo.get("platform")).intValue();
               if(platform == WeGame.WXPLATID) {
                  snsPlatform = "wx";
               } else if(platform == WeGame.QQPLATID) {
                  snsPlatform = "qq";
               }

               HashMap input = new HashMap();
               input.put("openid", loginInfo.get("open_id"));
               input.put("openkey", loginInfo.get("access_token"));
               input.put("platform", snsPlatform);
               input.put("channel_id", SdkManager.getInstance().getChannelId());
               input.put("udid", SdkManager.getInstance().getUdid());
               input.put("imei", DeviceUtils.getImei(SdkManager.getInstance().getContext()));
               // loginState becomes STATE_SUCCESS only when SnsLoginCallback calls
               // notifyLoginComplete with the server's answer.
               RequestHelper.request("GET", "sns/msdkLogin", input, 4353, null, new SnsLoginCallback(this));
            }
            break;
         case 1001:
         case 2002:
         case 2003:
            if(this.localLoginPending) {
               this.localLoginPending = false;
               if(this.localLoginListener != null) {
                  this.localLoginListener.onCancel();
               }
            } else {
               this.notifyLoginCancel();
            }
            break;
         case 1003:
            if(this.localLoginPending) {
               this.localLoginPending = false;
               if(this.localLoginListener != null) {
                  this.localLoginListener.onError(1002, msg.desc);
               }
            } else {
               // Reported as 1002, or 1006 for a guest login, with a fixed message instead of
               // msg.desc.
               errorCode = 1002;
               if(this.loginType == TYPE_GUEST) {
                  errorCode = 1006;
               }

               this.notifyLoginError(errorCode, "network error");
            }
            break;
         case 2000:
            if(this.localLoginPending) {
               this.localLoginPending = false;
               if(this.localLoginListener != null) {
                  this.localLoginListener.onError(1000, msg.desc);
               }
            } else {
               errorCode = 1000;
               if(this.loginType == TYPE_GUEST) {
                  errorCode = 1001;
               }

               this.notifyLoginError(errorCode, msg.desc);
            }
            break;
         case 2007:
            // Only refreshes the Weixin token: no listener is told and localLoginPending stays
            // set.
            WGPlatform.WGRefreshWXToken();
            break;
      }

   }

   /**
    * login_platform comes from the wakeup and pre_login_platform from the stored login record,
    * both as LOGIN_PLATFORM_* codes. A key is left out when its platform is neither Weixin nor QQ,
    * and nothing is sent without a wakeup listener.
    */
   private void dispatchWakeup(WakeupRet ret) {
      if(this.lastWakeupRet != null && this.wakeupListener != null) {
         HashMap result = new HashMap();
         if(ret.platform == WeGame.WXPLATID) {
            result.put("login_platform", LOGIN_PLATFORM_WEIXIN);
         } else if(ret.platform == WeGame.QQPLATID) {
            result.put("login_platform", LOGIN_PLATFORM_QQ);
         }

         LoginRet loginRet = new LoginRet();
         WGPlatform.WGGetLoginRecord(loginRet);
         int platform = loginRet.platform;
         if(platform == WeGame.WXPLATID) {
            result.put("pre_login_platform", LOGIN_PLATFORM_WEIXIN);
         } else if(platform == WeGame.QQPLATID) {
            result.put("pre_login_platform", LOGIN_PLATFORM_QQ);
         }

         this.wakeupListener.onWakeup(ret.flag, result);
      }

   }

   private static EPlatform getInstalledPlatform() {
      // Weixin is chosen over QQ when both are installed.
      return WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)?EPlatform.ePlatform_Weixin:(WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_QQ)?EPlatform.ePlatform_QQ:EPlatform.ePlatform_None);
   }

   private void notifyLoginCancel() {
      this.loginState = STATE_CANCELLED;
      this.loginType = TYPE_NONE;
      if(this.loginListener != null) {
         this.loginListener.onCancel();
      }

   }

   /**
    * Resetting loginType means a later success notification is not forwarded to the server until
    * login is called again.
    */
   void notifyLoginError(int errorCode, String errorMsg) {
      this.loginState = STATE_ERROR;
      this.loginType = TYPE_NONE;
      if(this.loginListener != null) {
         this.loginListener.onError(errorCode, errorMsg);
      }

   }

   /**
    * loginType is kept, so later notifications still know whether the login was a guest login.
    */
   void notifyLoginComplete(Map<String, Object> data) {
      this.loginState = STATE_SUCCESS;
      if(this.loginListener != null) {
         this.loginListener.onComplete(data);
      }

   }

   private void requestSnsLogin(Map<String, Object> data) {
      String snsPlatform = "";
      int platform = ((Integer)data.get("platform")).intValue();
      if(platform == WeGame.WXPLATID) {
         snsPlatform = "wx";
      } else if(platform == WeGame.QQPLATID) {
         snsPlatform = "qq";
      }

      HashMap input = new HashMap();
      input.put("openid", data.get("open_id"));
      input.put("openkey", data.get("access_token"));
      input.put("platform", snsPlatform);
      input.put("channel_id", SdkManager.getInstance().getChannelId());
      input.put("udid", SdkManager.getInstance().getUdid());
      input.put("imei", DeviceUtils.getImei(SdkManager.getInstance().getContext()));
      RequestHelper.request("GET", "sns/msdkLogin", input, 4353, null, new SnsLoginCallback(this));
   }

   private void resumePendingWakeup() {
      if(this.loginState == STATE_SUCCESS && this.pendingWakeupNotify) {
         this.pendingWakeupNotify = false;
         this.dispatchWakeup(this.lastWakeupRet);
      }

   }
}
