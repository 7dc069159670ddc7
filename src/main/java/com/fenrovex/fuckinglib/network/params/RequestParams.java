/*
 * Builds the flat JSON objects that RequestEncryptor serializes and encrypts, one static factory
 * per request kind. Every factory starts from an empty Gson JsonObject and adds properties whose
 * key names the server expects. Most objects end with a time key in seconds. Gson keeps insertion
 * order, so the key order in each method is the order in the serialized text. Time arrives as int
 * in some methods and long in others; both serialize as the same plain integer for the same value.
 */
package com.fenrovex.fuckinglib.network.params;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class RequestParams {
    /**
     * The parameter names differ from the JSON keys they fill. brand_name, for instance, is filled
     * by the caller with the device name, and email with the account name.
     */
    public static JsonObject deviceInfoParams(
            String user_id, String imei, String email, String brand_name, String operator_name, String os_version, int time) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", user_id);
        json.addProperty("imei", imei);
        json.addProperty("email", email);
        json.addProperty("brand_name", brand_name);
        json.addProperty("operator_name", operator_name);
        json.addProperty("os_version", os_version);
        json.addProperty("time", time);
        return json;
    }

    public static JsonObject activeUserParams(String user_id, String sms, String regid, int time) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", user_id);
        json.addProperty("time", time);
        // The sms argument is stored under sms_code and regid under reg_id, so a rename of either
        // key changes what the server reads.
        json.addProperty("sms_code", sms);
        json.addProperty("reg_id", regid);
        return json;
    }

    public static JsonObject smsCodeParams(String user_id, String phone, long time) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", user_id);
        json.addProperty("phone", phone);
        json.addProperty("time", time);
        return json;
    }

    public static JsonObject userTimeParams(String user_id, long time) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", user_id);
        json.addProperty("time", time);
        return json;
    }

    public static JsonObject submitScoreParams(String user_id, String game, long time) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", user_id);
        json.addProperty("game_id", game);
        json.addProperty("time", time);
        return json;
    }

    public static JsonObject installAppParams(String user_id, String app_id, int time) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", user_id);
        json.addProperty("app_id", app_id);
        json.addProperty("time", time);
        return json;
    }

    public static JsonObject appParams(String appId, int time) {
        JsonObject json = new JsonObject();
        json.addProperty("app_id", appId);
        json.addProperty("time", time);
        return json;
    }

    /**
     * Key order here is user_id, time, install_id, then app_id, which is not the order of the
     * parameters.
     */
    public static JsonObject logInstallParams(String user_id, String app_id, String install_id, long time) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", user_id);
        json.addProperty("time", time);
        json.addProperty("install_id", install_id);
        json.addProperty("app_id", app_id);
        return json;
    }

    public static JsonObject cardExchangeParams(String user_id, String id, String sign, int time) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", user_id);
        json.addProperty("card_id", id);
        // The sign value is copied in as given; this method neither computes nor checks it.
        json.addProperty("sign", sign);
        json.addProperty("time", time);
        return json;
    }

    public static JsonObject contentParams(String type, int time) {
        JsonObject json = new JsonObject();
        json.addProperty("content_type", type);
        json.addProperty("time", time);
        return json;
    }

    public static JsonObject registerIdParams(String user_id, String reg_id, int time) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", user_id);
        json.addProperty("reg_id", reg_id);
        json.addProperty("time", time);
        return json;
    }

    /**
     * The package list is built as a JSON array and then stored as one string property, not as a
     * nested array. For example, the list ["a"] yields a package value of the text
     * [{"name":"a","status":0}]. An empty list gives the text [] and a null list throws at size().
     */
    public static JsonObject syncPackagesParams(String user_id, List<String> listPackages, int time) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", user_id);
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < listPackages.size(); i++) {
            JsonObject json2 = new JsonObject();
            json2.addProperty("name", listPackages.get(i));
            // Every entry gets status 0; no other status value is produced here.
            json2.addProperty("status", 0);
            jsonArray.add(json2);
        }
        // Calling toString on the array double-encodes it, so the server must parse this field a
        // second time.
        json.addProperty("package", jsonArray.toString());
        json.addProperty("time", time);
        return json;
    }

    public static JsonObject pagingParams(String user_id, int page, long time) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", user_id);
        json.addProperty("page", page);
        json.addProperty("time", time);
        return json;
    }

    public static JsonObject submitCodeParams(String user_id, String code_invite, long time) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", user_id);
        json.addProperty("code_invite", code_invite);
        json.addProperty("time", time);
        return json;
    }

    /**
     * The only key is time, which suits requests that carry no user or content data.
     */
    public static JsonObject timeParams(long time) {
        JsonObject json = new JsonObject();
        json.addProperty("time", time);
        return json;
    }
}
