/*
 * Turns request values into the opaque string that goes in each call's data field. Each method
 * gathers its values, some read from UserPrefs or AppUtils, and builds a JsonObject through
 * RequestParams. It adds the current time in seconds and serializes the object. It then passes the
 * text to UrlSafeCrypto.encryptUrlSafe and returns the result. Several methods log the plain JSON
 * through Logger before encrypting it, so the log shows what the encrypted payload holds.
 */
package com.fenrovex.fuckinglib.network.params;

import android.content.Context;

import com.google.gson.JsonObject;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.Logger;
import com.fenrovex.fuckinglib.util.UrlSafeCrypto;
import com.fenrovex.fuckinglib.util.UserPrefs;

import java.util.Date;

public class RequestEncryptor {
  /**
   * The user id is read from the USER_ID preference at call time, so this payload reflects
   * whichever user is stored when it runs.
   */
  public static String logInstallData(Context context, String appId, String installId) {
    // Date.getTime() is in milliseconds, so integer division by 1000 yields whole seconds, e.g.
    // 1,700,000,000,123 becomes 1,700,000,000.
    JsonObject params = RequestParams.logInstallParams(UserPrefs.getStringPref("USER_ID", context), appId, installId,
        new Date().getTime() / 1000);
    String encryptedValue = null;
    try {
      // The JSON text is produced first and only then replaced by its encrypted form.
      encryptedValue = params.toString();
      encryptedValue = UrlSafeCrypto.encryptUrlSafe(encryptedValue);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encryptedValue;
  }

  public static String userIdData(Context context) {
    // This payload has only two keys, the stored user id and the time, so every call that needs
    // only the user can reuse it.
    JsonObject params = RequestParams.userTimeParams(UserPrefs.getStringPref("USER_ID", context), new Date().getTime() / 1000);
    Logger.logDebug("getParamsUserId", params.toString());
    String encryptedValue = null;
    try {
      encryptedValue = params.toString();
      encryptedValue = UrlSafeCrypto.encryptUrlSafe(encryptedValue);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encryptedValue;
  }

  public static String submitScoreData(Context context, String gameId) {
    JsonObject params = RequestParams.submitScoreParams(UserPrefs.getStringPref("USER_ID", context), gameId, new Date()
        .getTime() / 1000);
    Logger.logDebug("getParamsUserId", params.toString());
    String encryptedValue = null;
    try {
      encryptedValue = params.toString();
      encryptedValue = UrlSafeCrypto.encryptUrlSafe(encryptedValue);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encryptedValue;
  }

  // Returns null when no signature is available.
  public static String cardExchangeData(String cardId, String user_id) {
    // The signature is computed from a fixed string, so it is identical on every call; only the
    // card id, user id and time vary between exchanges.
    String sign = AppUtils.md5("TITOAPP");
    String encryptedValue = null;
    if (sign != null) {
      // Unlike the methods above, this one takes the user id as an argument rather than reading
      // USER_ID, and it casts the seconds to int.
      JsonObject params = RequestParams.cardExchangeParams(user_id, cardId, sign, (int)(new Date().getTime() / 1000));
      try {
        encryptedValue = params.toString();
        encryptedValue = UrlSafeCrypto.encryptUrlSafe(encryptedValue);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return encryptedValue;
  }

  public static String deviceInfoData(Context context) {
    // Device details are gathered at call time from AppUtils and from the OS release string. Any
    // null these helpers return is passed on unchanged into the JSON.
    JsonObject params = RequestParams.deviceInfoParams(UserPrefs.getStringPref("USER_ID", context),
        AppUtils.getDeviceId(context),
        AppUtils.getGoogleAccountName(context),
        AppUtils.getDeviceName(),
        AppUtils.getSimOperator(context),
        android.os.Build.VERSION.RELEASE,
        (int)(new Date().getTime() / 1000));

    String encryptedValue = null;
    try {
      encryptedValue = params.toString();
      encryptedValue = UrlSafeCrypto.encryptUrlSafe(encryptedValue);
    } catch (Exception e) {
      e.printStackTrace();
      // Here a failed encryption returns null, which callers can test for before sending.
      encryptedValue = null;
    }
    return encryptedValue;
  }

  public static String smsCodeData(String user_id, String phone, Context context) {
    // The context parameter is not read here; the user id and phone come straight from the caller.
    JsonObject params = RequestParams.smsCodeParams(user_id, phone, (int)(new Date().getTime() / 1000));
    String encryptedValue = null;
    try {
      encryptedValue = params.toString();
      encryptedValue = UrlSafeCrypto.encryptUrlSafe(encryptedValue);
    } catch (Exception e) {
      e.printStackTrace();
      // As in deviceInfoData, a failure here yields null rather than a partial value.
      encryptedValue = null;
    }
    return encryptedValue;
  }

  public static String staticPageData(String content_type) {
    JsonObject params = RequestParams.contentParams(content_type, (int)(new Date().getTime() / 1000));
    Logger.logDebug("Static Page", params.toString());
    String encryptedValue = null;
    try {
      encryptedValue = params.toString();
      encryptedValue = UrlSafeCrypto.encryptUrlSafe(encryptedValue);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encryptedValue;
  }

  public static String registerIdData(String user_id, String reg_id) {
    JsonObject params = RequestParams.registerIdParams(user_id, reg_id, (int)(new Date().getTime() / 1000));
    Logger.logDebug("getParamsGcmRegid", params.toString());
    String encryptedValue = null;
    try {
      encryptedValue = params.toString();
      encryptedValue = UrlSafeCrypto.encryptUrlSafe(encryptedValue);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encryptedValue;
  }

  public static String syncPackagesData(String user_id, Context context) {
    // The installed-package list is read when this runs and is embedded as one string field, so
    // the encrypted payload grows with the number of packages.
    JsonObject params = RequestParams.syncPackagesParams(user_id,
        AppUtils.getUserInstalledPackages(context),
        (int)(new Date().getTime() / 1000));
    Logger.logDebug("getParamsPackages", params.toString());
    String encryptedValue = null;
    try {
      encryptedValue = params.toString();
      encryptedValue = UrlSafeCrypto.encryptUrlSafe(encryptedValue);
    } catch (Exception e) {
      e.printStackTrace();
      encryptedValue = null;
    }
    return encryptedValue;
  }

  public static String pagingData(String user_id, int page) {
    // The page number is sent as given; no range check is done here, so zero or negative pages
    // reach the server unchanged.
    JsonObject params = RequestParams.pagingParams(user_id, page, new Date().getTime() / 1000);
    Logger.logDebug("getParamsPagingData", params.toString());
    String encryptedValue = null;
    try {
      encryptedValue = params.toString();
      encryptedValue = UrlSafeCrypto.encryptUrlSafe(encryptedValue);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encryptedValue;
  }

  public static String submitCodeData(String user_id, String code_invite) {
    JsonObject params = RequestParams.submitCodeParams(user_id, code_invite, (int)(new Date().getTime() / 1000));
    Logger.logDebug("getSubmitCodeData", params.toString());
    String encryptedValue = null;
    try {
      encryptedValue = params.toString();
      encryptedValue = UrlSafeCrypto.encryptUrlSafe(encryptedValue);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encryptedValue;
  }

  public static String checkVersionData() {
    // The payload holds only the time and no user id, so this call can be made before any user is
    // stored.
    JsonObject params = RequestParams.timeParams((int)(new Date().getTime() / 1000));
    Logger.logDebug("getCheckVersioneData", params.toString());
    String encryptedValue = null;
    try {
      encryptedValue = params.toString();
      encryptedValue = UrlSafeCrypto.encryptUrlSafe(encryptedValue);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encryptedValue;
  }

}
