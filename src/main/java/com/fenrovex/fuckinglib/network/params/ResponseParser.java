/*
 * Turns JSON response strings into model objects and single values, with one static method per
 * response shape. Each public method parses the string into a JSONObject (a JSONArray for the app
 * list) and reads fields through the private getters. Those getters return -1, null or false when
 * a key is missing or holds an unconvertible value, so absent scalar fields never throw. Nested
 * arrays and objects are fetched with getJSONArray or getJSONObject, which throw JSONException
 * when the key is absent, and that exception reaches the caller. The class keeps no state, so its
 * methods can be called in any order.
 */
package com.fenrovex.fuckinglib.network.params;

import com.fenrovex.fuckinglib.model.AdInfo;
import com.fenrovex.fuckinglib.model.AppInfo;
import com.fenrovex.fuckinglib.model.AppSummary;
import com.fenrovex.fuckinglib.model.AvatarInfo;
import com.fenrovex.fuckinglib.model.BaseResponse;
import com.fenrovex.fuckinglib.model.Balance;
import com.fenrovex.fuckinglib.model.Campaign;
import com.fenrovex.fuckinglib.model.Feedback;
import com.fenrovex.fuckinglib.model.Notice;
import com.fenrovex.fuckinglib.model.Offer;
import com.fenrovex.fuckinglib.model.ProductItem;
import com.fenrovex.fuckinglib.model.Report;
import com.fenrovex.fuckinglib.model.Result;
import com.fenrovex.fuckinglib.model.Tip;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.model.Withdrawal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class directly and never create an instance.
 */
public final class ResponseParser {

    public static String parseData(final String json) throws JSONException {
        // Malformed text throws JSONException from this constructor instead of falling back to a
        // default, so callers must handle that exception even though missing fields are tolerated.
        JSONObject jsonObject = new JSONObject(json);
        return getStringField(jsonObject, "data");
    }

    /**
     * Copies top-level account fields into a new UserProfile. A missing int becomes -1 and a
     * missing string becomes null, so callers should treat -1 as unknown rather than as zero.
     */
    public static UserProfile parseUserProfile(final String json) throws JSONException {
        UserProfile user = new UserProfile();
        JSONObject jsonObj = new JSONObject(json);
        user.setGold(getIntField(jsonObj, "gold"));
        user.setUserId(getStringField(jsonObj, "user_id"));
        user.setStatus(getIntField(jsonObj, "status"));
        user.setCreatedDate(getIntField(jsonObj, "created_date"));
        user.setMessage(getStringField(jsonObj, "message"));
        user.setSendSms(getIntField(jsonObj, "send_sms"));
        user.setSmsCode(getStringField(jsonObj, "sms_code"));
        // today is read through getToday, which converts it to an int the same way getIntField
        // does, so a missing key gives -1.
        user.setCurrentTime(getToday(jsonObj, "today"));
        user.setFacebookPage(getStringField(jsonObj, "facebook_page"));
        user.setWebsite(getStringField(jsonObj, "website"));
        user.setCallCenter(getStringField(jsonObj, "call_center"));
        user.setMailSupport(getStringField(jsonObj, "mail_support"));
        user.setSmsGateway(getStringField(jsonObj, "sms_gate"));
        // The share code counts as got only when gold_invite is exactly 1; a missing key reads as
        // -1 and so false.
        user.setGotShareCode(getIntField(jsonObj, "gold_invite") == 1);
        user.setNotificationCount(getIntField(jsonObj, "notification_count"));
        return user;
    }

    /**
     * Builds a Tip from the top-level title and description; either one is null when it is absent
     * from the response.
     */
    public static Tip parseAnnouncement(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        Tip announcement = null;
        if (jsonObj != null) {
            announcement = new Tip();
            announcement.setTitle(getStringField(jsonObj, "title"));
            announcement.setDescription(getStringField(jsonObj, "description"));
        }

        return announcement;
    }

    /**
     * Maps an install response onto a Withdrawal. install_date and today are read as ints, and
     * install_id as a string.
     */
    public static Withdrawal parseInstallResult(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        Withdrawal installResult = null;
        if (jsonObj != null) {
            installResult = new Withdrawal();
            installResult.setStatus(getIntField(jsonObj, "status"));
            installResult.setMessage(getStringField(jsonObj, "message"));
            installResult.setGold(getIntField(jsonObj, "gold"));
            installResult.setInstallId(getStringField(jsonObj, "install_id"));
            installResult.setInstallDate(getIntField(jsonObj, "install_date"));
            installResult.setToday(getToday(jsonObj, "today"));
        }

        return installResult;
    }

    /**
     * Reads status, message, gold and user_id from the top level into a Report; the unreadable
     * ints give -1.
     */
    public static Report parseUserResult(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        Report userResult = null;
        if (jsonObj != null) {
            userResult = new Report();
            userResult.setStatus(getIntField(jsonObj, "status"));
            userResult.setMessage(getStringField(jsonObj, "message"));
            userResult.setGold(getIntField(jsonObj, "gold"));
            userResult.setUserId(getStringField(jsonObj, "user_id"));
        }

        return userResult;
    }


    /**
     * Reads only status and message, so it can parse any response that carries those two keys,
     * whatever else it contains.
     */
    public static BaseResponse parseStatusResult(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        BaseResponse json_result = null;
        if (jsonObj != null) {
            json_result = new BaseResponse();
            json_result.setStatus(getIntField(jsonObj, "status"));
            json_result.setMessage(getStringField(jsonObj, "message"));
        }

        return json_result;
    }

    /**
     * approval is kept as the raw int from the response, and serial_number and card_number stay
     * null when absent.
     */
    public static Feedback parseCardApproval(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        Feedback cardApproval = new Feedback();
        cardApproval.setStatus(getIntField(jsonObj, "status"));
        cardApproval.setGold(getIntField(jsonObj, "gold"));
        if (jsonObj != null) {
            cardApproval.setStatus(getIntField(jsonObj, "status"));
            cardApproval.setMessage(getStringField(jsonObj, "message"));
            cardApproval.setApproval(getIntField(jsonObj, "approval"));
            cardApproval.setSerialNumber(getStringField(jsonObj, "serial_number"));
            cardApproval.setCardNumber(getStringField(jsonObj, "card_number"));
        } else {
            cardApproval = null;
        }

        return cardApproval;
    }

    /**
     * remain_install reads as -1 when missing, which keeps an absent quota separate from a quota
     * of zero.
     */
    public static Result parseInstallQuota(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        Result install_quota = null;
        if (jsonObj != null) {
            install_quota = new Result();
            install_quota.setStatus(getIntField(jsonObj, "status"));
            install_quota.setMessage(getStringField(jsonObj, "message"));
            install_quota.setRemainInstall(getIntField(jsonObj, "remain_install"));
        } else {
            install_quota = null;
        }

        return install_quota;
    }

    /**
     *  Common fields of response
     */
    public static boolean isSuccess(final String json) throws JSONException {
        // Success is keyed on code, not status. {"code":200} gives true, while {"status":200}
        // gives false because code then reads as -1.
        JSONObject jsonObj = new JSONObject(json);
        int status = getIntField(jsonObj, "code");
        return status == 200;
    }

    /**
     * Returns -1 when status is missing, which callers cannot tell apart from a server-sent -1.
     */
    public static int getStatus(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        return getIntField(jsonObj, "status");
    }

    public static String getMessage(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        return getStringField(jsonObj, "message");
    }

    public static String getContent(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        return getStringField(jsonObj, "content");
    }

    /**
     * Among these getters, only this one accepts null input. It returns -1 for null, the same
     * value a missing action key gives.
     */
    public static int getAction(final String json) throws JSONException {
        if (json != null) {
            JSONObject jsonObj = new JSONObject(json);
            return getIntField(jsonObj, "action");
        }
        return -1;
    }

    /**
     * Paging values read as -1 when missing, so a loop bound on total_page must not treat -1 as a
     * count.
     */
    public static int getTotalPage(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        return getIntField(jsonObj, "total_page");
    }

    public static int getCurrentPage(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        return getIntField(jsonObj, "current_page");
    }

    /* Field access that falls back to a default value when the key is missing or of another type */
    private static String getStringField(JSONObject jsonObj, String key) {
        // Starting at null means a JSONException from a missing key or unconvertible value leaves
        // null as the result.
        String value = null;
        try {
            value = jsonObj.getString(key);
        } catch (JSONException e) {
        }

        return value;
    }

    /**
     * org.json's getInt also converts numeric strings, so "12" gives 12. A value like "abc"
     * throws, and the method then returns -1.
     */
    private static int getIntField(JSONObject jsonObj, String key) {
        int value = -1;
        try {
            value = jsonObj.getInt(key);
        } catch (JSONException e) {
        }

        return value;
    }

    /**
     * Has the same body as getIntField and is used for the today key in several responses; a
     * missing value also gives -1.
     */
    private static int getToday(JSONObject jsonObj, String key) {
        int value = -1;
        try {
            value = jsonObj.getInt(key);
        } catch (JSONException e) {
        }

        return value;
    }

    /**
     * Defaults to false, so a missing or unreadable flag reads as off. parseHome uses it for
     * game_visible.
     */
    private static boolean getBooleanField(JSONObject jsonObj, String key) {
        boolean value = false;
        try {
            value = jsonObj.getBoolean(key);
        } catch (JSONException e) {
        }

        return value;
    }

    /**
     * Merges two arrays into one list: every entry of list first, then every entry of
     * list_installed. For example, two pending and one installed entry give three items, with the
     * installed one at index 2. Both keys must hold arrays, because getJSONArray throws for a
     * missing key and fails the whole parse.
     */
    public static List<ProductItem> parseCampaignList(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        List<ProductItem> results = new ArrayList<ProductItem>();
        JSONArray tasks = jsonObj.getJSONArray("list");
        if (tasks != null) {
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task_json = tasks.getJSONObject(i);
                ProductItem campaign_app = parseCampaignApp(task_json);
                results.add(campaign_app);
            }
        }

        tasks = jsonObj.getJSONArray("list_installed");
        if (tasks != null) {
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task_json = tasks.getJSONObject(i);
                ProductItem campaign_app = parseCampaignApp(task_json);
                // Installed entries reuse the shared mapper and then add install_id and
                // install_date. Entries from list leave these unset.
                campaign_app.setInstallId(getStringField(task_json, "install_id"));
                campaign_app.setInstalledDate(getIntField(task_json, "install_date"));
                results.add(campaign_app);
            }
        }

        return results;
    }

    /**
     * Here the top level is itself an array, not an object. An empty array gives an empty list,
     * and a non-array string throws JSONException.
     */
    public static List<AppSummary> parseAppList(final String json) throws JSONException {
        List<AppSummary> results = new ArrayList<AppSummary>();
        JSONArray tasks = new JSONArray(json);
        if (tasks != null) {
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task_json = tasks.getJSONObject(i);
                AppSummary item = new AppSummary();
                item.setAppId(getStringField(task_json, "app_id"));
                item.setTitle(getStringField(task_json, "title"));
                item.setAppLink(getStringField(task_json, "link"));
                item.setImage(getStringField(task_json, "icon"));
                item.setDescription(getStringField(task_json, "app_description"));
                item.setNote(getStringField(task_json, "short_description"));
                // The reward is read from coin here, while campaign entries read gold; the
                // description keys also differ from parseCampaignApp.
                item.setGold(getIntField(task_json, "coin"));
                item.setType(getIntField(task_json, "type"));
                results.add(item);
            }
        } else {
            results = null;
        }
        return results;
    }

    /**
     * Shared mapper for both arrays in parseCampaignList. The type comes from campaign_type, and
     * the description and note come from different keys than in parseAppList.
     */
    private static ProductItem parseCampaignApp(JSONObject task_json) {
        ProductItem campaign_app = new ProductItem();
        campaign_app.setAppId(getStringField(task_json, "app_id"));
        campaign_app.setDays(getIntField(task_json, "days"));
        campaign_app.setTitle(getStringField(task_json, "title"));
        campaign_app.setAppLink(getStringField(task_json, "link"));
        campaign_app.setImage(getStringField(task_json, "icon"));
        campaign_app.setDescription(getStringField(task_json, "description"));
        campaign_app.setNote(getStringField(task_json, "app_short_description"));
        campaign_app.setTime(getIntField(task_json, "time"));
        campaign_app.setGold(getIntField(task_json, "gold"));
        campaign_app.setType(getIntField(task_json, "campaign_type"));
        campaign_app.setQuestion(getStringField(task_json, "question"));
        campaign_app.setAnswer(getStringField(task_json, "answer"));
        campaign_app.setStatus(getIntField(task_json, "status"));
        // passed is true only when is_launcher is exactly 1; a value of 0, a missing key (-1) or
        // any other number gives false.
        campaign_app.setPassed(getIntField(task_json, "is_launcher") == 1);
        campaign_app.setPackageName(getStringField(task_json, "package_name"));
        return campaign_app;
    }

    /**
     * Requires an app_history array, or getJSONArray throws. Each entry becomes an AppInfo in the
     * same order as the array.
     */
    public static List<AppInfo> parseAppHistory(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        List<AppInfo> results = new ArrayList<AppInfo>();
        JSONArray tasks = jsonObj.getJSONArray("app_history");
        if (tasks != null) {
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task_json = tasks.getJSONObject(i);
                AppInfo item = new AppInfo();
                item.setTitle(getStringField(task_json, "title"));
                item.setAppLink(getStringField(task_json, "link"));
                item.setImage(getStringField(task_json, "icon"));
                item.setGold(getIntField(task_json, "gold"));
                item.setDate(getIntField(task_json, "install_date"));
                // The app id is filled from log_type, not app_id, so code that matches history
                // items by id compares log_type values.
                item.setAppId(getStringField(task_json, "log_type"));
                item.setPackageName(getStringField(task_json, "package_name"));
                item.setPassed(getIntField(task_json, "is_launcher") == 1);
                results.add(item);
            }
        }
        return results;
    }

    /**
     * Keeps only entries whose enable is exactly 1. For example, enable values [1, 0, missing]
     * yield one card, because 0 and -1 both read as disabled.
     */
    public static List<AdInfo> parseOperatorCards(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        List<AdInfo> results = new ArrayList<AdInfo>();
        JSONArray tasks = jsonObj.getJSONArray("list");
        if (tasks != null) {
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task_json = tasks.getJSONObject(i);
                AdInfo item = new AdInfo();
                item.setOperatorName(getStringField(task_json, "operator_name"));
                item.setImage(getStringField(task_json, "icon"));
                item.setOperatorType(getIntField(task_json, "operator_type"));
                item.setValue(getIntField(task_json, "value"));
                item.setCardId(getStringField(task_json, "card_id"));
                item.setEnabled(getIntField(task_json, "enable") == 1);
                if (item.isEnabled()) {
                    results.add(item);
                }

            }
        }

        return results;
    }

    /**
     * Unlike parseOperatorCards, this keeps every entry regardless of status. The created date
     * comes from create_date.
     */
    public static List<Offer> parseDataCards(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        List<Offer> results = new ArrayList<Offer>();
        JSONArray tasks = jsonObj.getJSONArray("data_cards");
        if (tasks != null) {
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task_json = tasks.getJSONObject(i);
                Offer item = new Offer();
                item.setOperatorName(getStringField(task_json, "operator_name"));
                item.setImage(getStringField(task_json, "icon"));
                item.setValue(getIntField(task_json, "value"));
                item.setCardId(getStringField(task_json, "card_id"));
                item.setStatus(getIntField(task_json, "status"));
                item.setCardNumber(getStringField(task_json, "card_number"));
                item.setSerialNumber(getStringField(task_json, "serial_number"));
                item.setUpdateDate(getIntField(task_json, "update_date"));
                item.setCreatedDate(getIntField(task_json, "create_date"));
                results.add(item);

            }
        }

        return results;
    }

    /**
     * Reads the top-level summary fields first, then the events array, then the nested game_play
     * object. Both events and game_play must be present, or the parse throws.
     */
    public static Campaign parseHome(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        Campaign home = new Campaign();
        home.setMessage(getStringField(jsonObj, "message"));
        home.setAvailableApps(getIntField(jsonObj, "available_apps"));
        home.setGameVisible(getBooleanField(jsonObj, "game_visible"));
        home.setToday(getToday(jsonObj, "today"));
        home.setGold(getIntField(jsonObj, "gold"));
        //Events
        List<Notice> eventList = new ArrayList<Notice>();
        JSONArray events = jsonObj.getJSONArray("events");
        if (events != null) {
            for (int i = 0; i < events.length(); i++) {
                JSONObject event_json = events.getJSONObject(i);
                Notice event = new Notice();
                event.setContent(getStringField(event_json, "content"));
                event.setTitle(getStringField(event_json, "title"));
                event.setDate(getIntField(event_json, "create_date"));
                eventList.add(event);
            }

            // The events list is attached only inside this branch, after every entry has been
            // added.
            home.setEvents(eventList);
        }

        // Reassigning jsonObj to the nested game_play object means every top-level field must be
        // read before this line; later reads would look inside game_play.
        jsonObj = jsonObj.getJSONObject("game_play");
        if (jsonObj != null) {
            home.setTodayPlayGame(getIntField(jsonObj, "today_play_game"));
            home.setGameId(getStringField(jsonObj, "game_id"));
            // The game reward comes from game_play's own gold key and is stored apart from the
            // top-level gold read above.
            home.setGameGold(getIntField(jsonObj, "gold"));
        }

        return home;
    }


    /**
     * Reads events from a data array. The date comes from create_at here, while parseHome reads
     * create_date for the same Notice type.
     */
    public static List<Notice> parseEvents(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        List<Notice> results = new ArrayList<Notice>();
        JSONArray tasks = jsonObj.getJSONArray("data");
        if (tasks != null) {
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task_json = tasks.getJSONObject(i);
                Notice event = new Notice();
                event.setContent(getStringField(task_json, "content"));
                event.setTitle(getStringField(task_json, "title"));
                event.setDate(getIntField(task_json, "create_at"));
                results.add(event);

            }
        } else {
            results = null;
        }
        return results;
    }

    /**
     * Fills an AvatarInfo from message, status, apl_url and today; missing strings are null and
     * missing ints are -1.
     */
    public static AvatarInfo parseAplResult(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        AvatarInfo aplResult = null;
        if (jsonObj != null) {
            aplResult = new AvatarInfo();
            aplResult.setMessage(getStringField(jsonObj, "message"));
            aplResult.setStatus(getIntField(jsonObj, "status"));
            aplResult.setAplUrl(getStringField(jsonObj, "apl_url"));
            aplResult.setToday(getToday(jsonObj, "today"));
        }

        return aplResult;
    }

    /**
     * Fills a Balance from message, status and gold, each defaulting as the private getters do.
     */
    public static Balance parseGoldResult(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        Balance goldResult = null;
        if (jsonObj != null) {
            goldResult = new Balance();
            goldResult.setMessage(getStringField(jsonObj, "message"));
            goldResult.setStatus(getIntField(jsonObj, "status"));
            goldResult.setGold(getIntField(jsonObj, "gold"));
        }

        return goldResult;
    }

    /**
     * Returns the top-level gold, or -1 when it is missing or not numeric.
     */
    public static int getGold(final String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        return getIntField(jsonObj, "gold");
    }

}
