/*
 * Stand-in for the app's backend server, which can't be had here. It answers the posts of
 * RemoteServices on 127.0.0.1 with the JDK's HTTP server and keeps its state in memory: users by
 * IMEI, the catalogue it starts with, installs, card exchanges, the app's current version and the
 * game of the day. Each answer is computed from the request and that state. Requests and answers
 * are encrypted the app's way (URL-safe Base64 of AES/CBC/NoPadding with CryptoKeys). main() runs it
 * alone: java com.fenratra.backend.RewardsBackend [port].
 */
package com.fenratra.backend;

import com.fenrovex.fuckinglib.config.CryptoKeys;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * One lock guards all of this state. handle() does its parsing, answering and encrypting inside
 * synchronized (this), and every test helper is synchronized, so a request and a helper never see
 * each other's changes half made.
 */
public class RewardsBackend {
    /**
     * Seconds in a day (86400), because now() and all stored dates are Unix seconds.
     */
    static final int DAY = 24 * 60 * 60;
    /**
     * Coins for activating an account, for each side of an accepted invite code, and for the daily
     * game.
     */
    static final int ACTIVATION_GOLD = 2000;
    static final int INVITE_GOLD = 1000;
    static final int GAME_GOLD = 500;

    private final HttpServer server;
    /**
     * Built from the port actually bound, so links are right even when port 0 lets the system pick
     * one.
     */
    private final String base;
    /**
     * Draws user ids, SMS codes and card digits.
     */
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByImei = new HashMap<>();
    /**
     * Both maps hold the same User objects, and login() is the only place that adds to them.
     */
    private final Map<String, User> usersById = new HashMap<>();
    /**
     * Maps a phone to the last code sent to it; a new code overwrites the old one.
     */
    private final Map<String, String> outbox = new HashMap<>();
    /**
     * Kept in seed order, which is the order in which campaign lists are answered.
     */
    private final List<Campaign> campaigns = new ArrayList<>();
    /**
     * This list never shrinks, so install ids made from its size stay unique.
     */
    private final List<Install> installs = new ArrayList<>();
    private final List<JsonObject> offers = new ArrayList<>();
    private final List<JsonObject> cards = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, String> pages = new HashMap<>();
    private String currentVersion = "1.0.1";
    private boolean updateFromStore = true;
    /**
     * Seconds that advanceDays adds to the system clock.
     */
    private long clockShift;

    /**
     * status 0 means new and 1 means active after the SMS code; -1 makes login report a locked
     * account. coinLog and exchanges hold the newest entry first.
     */
    static class User {
        String imei, email, id, phone = "", smsCode = "", regId = "";
        int gold, status, created, sendSms;
        boolean inviteUsed;
        final List<String> packages = new ArrayList<>();
        final List<JsonObject> coinLog = new ArrayList<>();
        final List<JsonObject> exchanges = new ArrayList<>();
        final List<String> gamesPlayed = new ArrayList<>();
    }

    /**
     * type 0 has no link, type 1 has a link and type 2 an .apk link. days is how long an install
     * must be kept before it pays, with 0 paying at once. quota limits installs by all users
     * together. Approval campaigns are paid by neither install nor claim.
     */
    static class Campaign {
        String id, title, packageName, link, question, answer;
        int type, days, minutes, gold, quota;
        boolean approval;
    }

    /**
     * There is at most one install per user and campaign; paid turns true once, in pay().
     */
    static class Install {
        String id;
        User user;
        Campaign campaign;
        long date;
        boolean paid;
    }

    /** A refused request: answered with code 400 and an encrypted status 0 and message. */
    static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    public RewardsBackend(int port) throws IOException {
        // Port 0 asks the system for a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The /api/ context catches every path below it, and answer() tells them apart.
        server.createContext("/api/", this::handle);
        // seed() must run after base is set, because campaign and offer links are built from it.
        seed();
    }

    public static void main(String[] args) throws IOException {
        // Uses port 8080 when no argument is given.
        RewardsBackend backend = new RewardsBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("Backend stand-in at " + backend.endpoint());
    }

    public void start() {
        server.start();
    }

    /** The value for the app's api.endpoint setting. */
    public String endpoint() {
        return base + "/api";
    }

    /** For tests: moves the server's clock on by days. */
    public synchronized void advanceDays(int days) {
        // Every later use of now() moves on: waiting periods, the game of the day and notice
        // dates. For example, advanceDays(3) adds 259200 seconds.
        clockShift += (long) days * DAY;
    }

    /** For tests: the version the app must have, and whether an older one updates from the store (else by download). */
    public synchronized void setCurrentVersion(String version, boolean fromStore) {
        currentVersion = version;
        updateFromStore = fromStore;
    }

    /** For tests: the last SMS code sent to a phone. */
    public synchronized String smsSentTo(String phone) {
        // Gives null when no code has gone to that phone.
        return outbox.get(phone);
    }

    /** For tests: the packages a device's user has synced, in the order they came. */
    public synchronized List<String> packagesOf(String imei) {
        // Returns the user's own list, not a copy; the IMEI must have logged in first.
        return usersByImei.get(imei).packages;
    }

    /** For tests: a device user's registration id for push messages. */
    public synchronized String regIdOf(String userId) {
        return usersById.get(userId).regId;
    }

    /** For tests: pays a user as a coin-history entry of the given log type. */
    public synchronized void credit(String userId, String logType, String title, int gold) {
        // Goes through log(), so gold and the newest history entry change together.
        log(usersById.get(userId), logType, title, gold);
    }

    /** For tests: drops the events and messages. */
    public synchronized void clearNotices() {
        events.clear();
        messages.clear();
    }

    /**
     * Three campaigns cover the three payout paths: c1 pays on install, c2 after 3 days, and c3
     * waits for approval. Only the first two cards are enabled, and a card costs its value times
     * 1000 coins, so 10000, 20000 and 50000.
     */
    private void seed() {
        campaign("c1", "Notes", "com.partner.notes", 0, 0, 2, 1000, 100, false, "What do you write in it?", "notes");
        campaign("c2", "Music", "com.partner.music", 1, 3, 5, 2000, 50, false, "", "");
        campaign("c3", "Racing", "com.partner.racing", 2, 0, 10, 3000, 20, true, "", "");
        offers.add(offer("o1", "Share the app", "Invite your friends and earn 10% of their coins #share", 1, 500));
        offers.add(offer("o2", "Rate the app", "Rate us and earn coins", 2, 200));
        String[] operators = {"Carrier One", "Carrier Two", "Carrier Three"};
        int[] values = {10, 20, 50};
        for (int i = 0; i < operators.length; i++) {
            JsonObject card = new JsonObject();
            card.addProperty("card_id", "card" + (i + 1));
            card.addProperty("operator_name", operators[i]);
            card.addProperty("operator_type", i + 1);
            card.addProperty("value", values[i]);
            card.addProperty("icon", icon());
            card.addProperty("enable", i < 2 ? 1 : 0);
            cards.add(card);
        }
        // Notices are stored with date 0; dated() stamps the current time on each copy it sends.
        events.add(notice("Double coins", "Every install pays double today.", "create_date"));
        events.add(notice("New cards", "Cards of Carrier Two are back.", "create_date"));
        messages.add(notice("Welcome", "Thanks for joining.", "create_at"));
        messages.add(notice("Game of the day", "Win the tile game for " + GAME_GOLD + " coins.", "create_at"));
        pages.put("about_static", "<h1>About</h1><p>Earn coins with partner apps and games.</p>");
        pages.put("policy_static", "<h1>Policy</h1><p>One account per device.</p>");
    }

    private void campaign(String id, String title, String packageName, int type, int days, int minutes, int gold,
            int quota, boolean approval, String question, String answer) {
        Campaign c = new Campaign();
        c.id = id;
        c.title = title;
        c.packageName = packageName;
        c.type = type;
        // For example, c2 (type 1) gets base + /apps/c2, c3 (type 2) gets base + /apps/c3.apk, and
        // c1 gets null.
        c.link = type == 0 ? null : base + "/apps/" + id + (type == 2 ? ".apk" : "");
        c.days = days;
        c.minutes = minutes;
        c.gold = gold;
        c.quota = quota;
        c.approval = approval;
        c.question = question;
        c.answer = answer;
        campaigns.add(c);
    }

    private JsonObject offer(String id, String title, String note, int type, int coin) {
        JsonObject o = new JsonObject();
        o.addProperty("app_id", id);
        o.addProperty("title", title);
        o.addProperty("short_description", note);
        o.addProperty("app_description", note);
        o.addProperty("link", base + "/offers/" + id);
        o.addProperty("icon", icon());
        o.addProperty("coin", coin);
        o.addProperty("type", type);
        return o;
    }

    private JsonObject notice(String title, String content, String dateKey) {
        JsonObject n = new JsonObject();
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty(dateKey, 0);
        return n;
    }

    private static String icon() {
        return "android.resource://com.fenratra.app/drawable/ic_logo";
    }

    long now() {
        // Unix seconds of the system clock plus the shift.
        return System.currentTimeMillis() / 1000 + clockShift;
    }

    /**
     * Only the writing of the reply's bytes happens outside the lock, so a slow client does not
     * hold up other requests.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        synchronized (this) {
            // Strips the leading /api, so /api/users/loginUser is dispatched as /users/loginUser.
            String path = exchange.getRequestURI().getPath().substring("/api".length());
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Decodes the form body. Pairs with no = or an empty name are skipped, values are
            // URL-decoded but names are not, and a repeated name keeps its last value.
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            JsonObject envelope = new JsonObject();
            try {
                // A missing or undecryptable data field, bad JSON, or any exception other than
                // Refusal thrown while answering lands in the outer catch and gives code 500 with
                // no data.
                JsonObject request = JsonParser.parseString(decrypt(form.get("data"))).getAsJsonObject();
                JsonElement data;
                try {
                    data = answer(path, form.get("ver"), request);
                    envelope.addProperty("code", 200);
                } catch (Refusal refusal) {
                    // A refusal is still an encrypted answer, only with status 0 and code 400.
                    data = status(0, refusal.getMessage());
                    envelope.addProperty("code", 400);
                }
                envelope.addProperty("data", encrypt(data.toString()));
            } catch (Exception e) {
                envelope.addProperty("code", 500);
            }
            answer = envelope.toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The HTTP status is always 200; the result lives in the envelope's code.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Paths in the first switch need no user. Every other path first needs a known user_id, so an
     * unknown path sent without a valid user is refused as Unknown user, not No such service.
     */
    private JsonElement answer(String path, String ver, JsonObject req) throws Refusal {
        switch (path) {
            case "/users/checkVersion":
                // The version comes from the plain ver form field, not from the encrypted request.
                return checkVersion(ver);
            case "/users/loginUser":
                return login(req);
            case "/app/checkInstall":
                return checkInstall(campaign(string(req, "app_id")));
            case "/contents/getStaticPage":
                return page(req);
            case "/contents/getMessages":
                JsonObject list = new JsonObject();
                list.add("data", dated(messages, "create_at"));
                return list;
            case "/app/earnMore":
                JsonArray all = new JsonArray();
                offers.forEach(all::add);
                // Answered as a bare array, unlike the other lists here.
                return all;
            case "/users/getCard":
                JsonObject cardList = new JsonObject();
                JsonArray array = new JsonArray();
                cards.forEach(array::add);
                cardList.add("list", array);
                return cardList;
        }
        User user = usersById.get(string(req, "user_id"));
        if (user == null) {
            throw new Refusal("Unknown user");
        }
        switch (path) {
            case "/users/activeUser":
                return sendSmsCode(user, string(req, "phone"));
            case "/users/verifyCodeActiveUser":
                return verifySmsCode(user, string(req, "sms_code"), string(req, "reg_id"));
            case "/users/updateRegisterID":
                user.regId = string(req, "reg_id");
                return status(1, "Registered");
            case "/users/syncPackagesUser":
                // package holds a JSON array as text. Each element's name is appended, so order is
                // kept and repeats across syncs stay.
                for (JsonElement p : JsonParser.parseString(string(req, "package")).getAsJsonArray()) {
                    user.packages.add(p.getAsJsonObject().get("name").getAsString());
                }
                return status(1, "Synced");
            case "/app/getListCampaignForUser":
                return campaignsFor(user);
            case "/app/logInstallApp":
                return logInstall(user, campaign(string(req, "app_id")));
            case "/app/checkLogInstallAppDay":
                return claimInstall(user, string(req, "install_id"));
            case "/app/getHomeScreenApp":
                return home(user);
            case "/game/logPlayGame":
                return playGame(user, string(req, "game_id"));
            case "/app/getHistoryGold":
                // A missing page makes getAsInt throw on null, which handle() turns into code 500.
                return history(user, req.get("page").getAsInt());
            case "/card/logUserCardExchange":
                return exchangeCard(user, string(req, "card_id"), string(req, "sign"));
            case "/card/getCardExchangeHistory":
                JsonObject exchanges = new JsonObject();
                JsonArray done = new JsonArray();
                user.exchanges.forEach(done::add);
                exchanges.add("data_cards", done);
                return exchanges;
            case "/users/logCodeInvite":
                return invite(user, string(req, "code_invite"));
            default:
                throw new Refusal("No such service: " + path);
        }
    }

    /**
     * Versions are compared as plain strings, so any other version, older or newer, is asked to
     * update. With the defaults, ver 1.0.0 gets status 1 (store). After setCurrentVersion(v,
     * false) it gets status 2 with the apl_url download link.
     */
    private JsonObject checkVersion(String ver) {
        JsonObject a = new JsonObject();
        a.addProperty("today", now());
        if (currentVersion.equals(ver)) {
            a.addProperty("status", 0);
            a.addProperty("message", "");
        } else {
            a.addProperty("status", updateFromStore ? 1 : 2);
            a.addProperty("message", "Version " + currentVersion + " is out. Update now?");
            a.addProperty("apl_url", base + "/app-" + currentVersion + ".apk");
        }
        return a;
    }

    /**
     * Gets or creates the user for an IMEI; the email is replaced on every login.
     */
    private JsonObject login(JsonObject req) {
        String imei = string(req, "imei");
        User user = usersByImei.get(imei);
        if (user == null) {
            user = new User();
            user.imei = imei;
            do {
                user.id = new BigInteger(32, random).toString(36).toUpperCase();
            } while (user.id.length() != 6 || usersById.containsKey(user.id));
            user.created = (int) now();
            usersByImei.put(imei, user);
            usersById.put(user.id, user);
        }
        user.email = string(req, "email");
        JsonObject a = new JsonObject();
        a.addProperty("user_id", user.id);
        a.addProperty("gold", user.gold);
        a.addProperty("status", user.status);
        a.addProperty("created_date", user.created);
        a.addProperty("message", user.status == -1 ? "This account is locked." : "");
        a.addProperty("send_sms", user.sendSms);
        // The SMS code is sent back only once the account is active.
        a.addProperty("sms_code", user.status == 1 ? user.smsCode : "");
        a.addProperty("today", now());
        a.addProperty("facebook_page", base + "/page");
        a.addProperty("website", base + "/site");
        a.addProperty("call_center", "0123456789");
        a.addProperty("mail_support", "support@rewards.example");
        a.addProperty("sms_gate", "8088");
        // Becomes 1 once this user has redeemed an invite code.
        a.addProperty("gold_invite", user.inviteUsed ? 1 : 0);
        // Counts all stored messages: 2 after seeding and 0 after clearNotices().
        a.addProperty("notification_count", messages.size());
        return a;
    }

    private JsonObject page(JsonObject req) throws Refusal {
        // An unknown content_type and a missing one both find nothing and are refused.
        String content = pages.get(string(req, "content_type"));
        if (content == null) {
            throw new Refusal("No such page");
        }
        JsonObject a = new JsonObject();
        a.addProperty("content", content);
        return a;
    }

    private JsonObject sendSmsCode(User user, String phone) throws Refusal {
        if (user.status == 1) {
            throw new Refusal("The account is already active.");
        }
        user.phone = phone;
        // Six digits with leading zeros, so 4217 becomes 004217. Each request replaces both the
        // code and the phone.
        user.smsCode = String.format("%06d", random.nextInt(1000000));
        user.sendSms = 1;
        outbox.put(phone, user.smsCode);
        return status(1, "A code was sent to " + phone + ".");
    }

    private JsonObject verifySmsCode(User user, String code, String regId) throws Refusal {
        if (user.status == 1) {
            throw new Refusal("The account is already active.");
        }
        // An empty code means none has been sent yet, so nothing matches it.
        if (user.smsCode.isEmpty() || !user.smsCode.equals(code)) {
            throw new Refusal("The code is wrong.");
        }
        // Because of the status check above, the 2000 coins are paid only once.
        user.status = 1;
        user.gold += ACTIVATION_GOLD;
        // An empty or missing reg_id leaves the stored one alone.
        if (regId != null && !regId.isEmpty()) {
            user.regId = regId;
        }
        JsonObject a = status(1, "Your account is active.");
        a.addProperty("gold", user.gold);
        return a;
    }

    /**
     * A linear search by id; a null id matches nothing and is refused.
     */
    private Campaign campaign(String id) throws Refusal {
        for (Campaign c : campaigns) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new Refusal("No such campaign");
    }

    private Install installOf(User user, Campaign c) {
        for (Install i : installs) {
            // Compared by identity; logInstall() keeps at most one install per user and campaign.
            if (i.user == user && i.campaign == c) {
                return i;
            }
        }
        return null;
    }

    private int remaining(Campaign c) {
        int used = 0;
        for (Install i : installs) {
            used += i.campaign == c ? 1 : 0;
        }
        // Installs of all users count, paid or not: with quota 20 and 3 installs, 17 remain.
        return c.quota - used;
    }

    /**
     * Campaigns the user has not installed go to list with status 0, however much quota is left.
     * Installed ones go to list_installed with their install id and date.
     */
    private JsonObject campaignsFor(User user) {
        JsonArray list = new JsonArray();
        JsonArray installed = new JsonArray();
        for (Campaign c : campaigns) {
            Install i = installOf(user, c);
            JsonObject o = new JsonObject();
            o.addProperty("app_id", c.id);
            o.addProperty("title", c.title);
            o.addProperty("package_name", c.packageName);
            o.addProperty("campaign_type", c.type);
            o.addProperty("link", c.link);
            o.addProperty("icon", icon());
            o.addProperty("description", "Install " + c.title + " and earn " + c.gold + " coins.");
            o.addProperty("app_short_description", c.title + " from a partner");
            o.addProperty("days", c.days);
            o.addProperty("time", c.minutes);
            o.addProperty("gold", c.gold);
            o.addProperty("question", c.question);
            o.addProperty("answer", c.answer);
            o.addProperty("is_launcher", 0);
            if (i == null) {
                o.addProperty("status", 0);
                list.add(o);
            } else {
                // 1 means paid, 3 waiting for approval, and 2 still waiting out its days.
                o.addProperty("status", i.paid ? 1 : c.approval ? 3 : 2);
                o.addProperty("install_id", i.id);
                o.addProperty("install_date", i.date);
                installed.add(o);
            }
        }
        JsonObject a = new JsonObject();
        a.add("list", list);
        a.add("list_installed", installed);
        return a;
    }

    private JsonObject checkInstall(Campaign c) {
        int remain = remaining(c);
        // Status is 1 either way; only the message and remain_install tell whether installs are
        // left.
        JsonObject a = status(1, remain > 0 ? "" : "No installs of " + c.title + " are left.");
        a.addProperty("remain_install", remain);
        return a;
    }

    private JsonObject logInstall(User user, Campaign c) throws Refusal {
        // The duplicate check comes before the quota check, so a repeat install reports already
        // installed even when the quota is gone.
        if (installOf(user, c) != null) {
            throw new Refusal(c.title + " was already installed.");
        }
        if (remaining(c) <= 0) {
            throw new Refusal("No installs of " + c.title + " are left.");
        }
        Install i = new Install();
        // Ids run I1, I2 and so on, in the order installs arrive.
        i.id = "I" + (installs.size() + 1);
        i.user = user;
        i.campaign = c;
        i.date = now();
        installs.add(i);
        JsonObject a;
        // Approval campaigns answer status 3 and are not paid. Days 0 pays at once with status 1.
        // Otherwise the answer is status 2, and the app must claim later through claimInstall.
        if (c.approval) {
            a = status(3, c.title + " waits for approval.");
        } else if (c.days == 0) {
            pay(i);
            a = status(1, "");
        } else {
            a = status(2, "");
        }
        // gold is read after pay(), so it already includes an immediate payout.
        a.addProperty("gold", user.gold);
        a.addProperty("install_id", i.id);
        a.addProperty("install_date", i.date);
        a.addProperty("today", now());
        return a;
    }

    private JsonObject claimInstall(User user, String installId) throws Refusal {
        for (Install i : installs) {
            // An install id that belongs to another user is not found, giving No such install.
            if (i.id.equals(installId) && i.user == user) {
                if (i.paid || i.campaign.approval) {
                    throw new Refusal("Nothing to claim for " + i.campaign.title + ".");
                }
                // The seconds left until the install has been kept for its days; the message
                // rounds up to whole days. For a 3-day campaign after advanceDays(2), left is
                // about 86400, giving 1 more day. Even 1 second left shows as 1 day.
                long left = i.date + (long) i.campaign.days * DAY - now();
                if (left > 0) {
                    throw new Refusal("Keep " + i.campaign.title + " installed " + ((left + DAY - 1) / DAY) + " more day(s).");
                }
                pay(i);
                JsonObject a = status(1, "");
                a.addProperty("gold", user.gold);
                return a;
            }
        }
        throw new Refusal("No such install");
    }

    private void pay(Install i) {
        i.paid = true;
        // paid is set before logging, and the history entry also gets the campaign's package name
        // and link.
        JsonObject entry = log(i.user, "log_install", i.campaign.title, i.campaign.gold);
        entry.addProperty("package_name", i.campaign.packageName);
        entry.addProperty("link", i.campaign.link);
    }

    private JsonObject log(User user, String type, String title, int gold) {
        user.gold += gold;
        JsonObject entry = new JsonObject();
        entry.addProperty("log_type", type);
        entry.addProperty("title", title);
        entry.addProperty("gold", gold);
        entry.addProperty("install_date", now());
        entry.addProperty("icon", icon());
        entry.addProperty("is_launcher", 0);
        // Inserted at the head, so history pages run newest first.
        user.coinLog.add(0, entry);
        return entry;
    }

    private String gameOfToday() {
        // Counts whole days since the epoch on the shifted clock. At now() = 1700000000 this gives
        // game-19675, and advanceDays(1) gives game-19676.
        return "game-" + now() / DAY;
    }

    private JsonObject home(User user) {
        int available = 0;
        for (Campaign c : campaigns) {
            // Counts the campaigns this user has not installed that still have quota.
            available += installOf(user, c) == null && remaining(c) > 0 ? 1 : 0;
        }
        JsonObject game = new JsonObject();
        game.addProperty("game_id", gameOfToday());
        game.addProperty("today_play_game", user.gamesPlayed.contains(gameOfToday()) ? 1 : 0);
        game.addProperty("gold", GAME_GOLD);
        JsonObject a = new JsonObject();
        a.addProperty("gold", user.gold);
        a.addProperty("available_apps", available);
        a.addProperty("game_visible", true);
        a.addProperty("today", now());
        a.add("events", dated(events, "create_date"));
        a.add("game_play", game);
        return a;
    }

    private JsonObject playGame(User user, String gameId) throws Refusal {
        // An id fetched before the day changed is refused.
        if (!gameOfToday().equals(gameId)) {
            throw new Refusal("That is not today's game.");
        }
        if (user.gamesPlayed.contains(gameId)) {
            throw new Refusal("Today's reward was already paid.");
        }
        user.gamesPlayed.add(gameId);
        log(user, "log_game", "Game of the day", GAME_GOLD);
        JsonObject a = status(1, "");
        a.addProperty("gold", user.gold);
        return a;
    }

    private JsonObject history(User user, int page) {
        // Ten entries a page, with pages counted from 1: 23 entries make 3 pages, and page 3 holds
        // entries 20 to 22.
        int pageCount = (user.coinLog.size() + 9) / 10;
        JsonArray entries = new JsonArray();
        // A page of 0 or less starts below 0 and gives no entries, as does a page past the end;
        // current_page still echoes the request.
        for (int i = (page - 1) * 10; i >= 0 && i < Math.min(page * 10, user.coinLog.size()); i++) {
            entries.add(user.coinLog.get(i));
        }
        JsonObject a = new JsonObject();
        a.add("app_history", entries);
        a.addProperty("total_page", pageCount);
        a.addProperty("current_page", page);
        return a;
    }

    private JsonObject exchangeCard(User user, String cardId, String sign) throws Refusal {
        // Checks run in order: signature, then activation, then the card.
        if (!md5("TITOAPP").equals(sign)) {
            throw new Refusal("The request is not signed.");
        }
        if (user.status != 1) {
            throw new Refusal("Activate your account first.");
        }
        for (JsonObject card : cards) {
            // Disabled cards, such as card3, fall through to No such card.
            if (card.get("card_id").getAsString().equals(cardId) && card.get("enable").getAsInt() == 1) {
                int price = card.get("value").getAsInt() * 1000;
                // The balance must be strictly above the price. A 10-value card costs 10000, so a
                // user with exactly 10000 is refused.
                if (user.gold <= price) {
                    throw new Refusal("You need more than " + price + " coins for this card.");
                }
                user.gold -= price;
                // Works on a copy, so the stored card gets no exchange fields; the record goes
                // first in the user's exchanges.
                JsonObject done = card.deepCopy();
                done.addProperty("status", 1);
                done.addProperty("card_number", digits(12));
                done.addProperty("serial_number", digits(10));
                done.addProperty("create_date", now());
                done.addProperty("update_date", now());
                user.exchanges.add(0, done);
                JsonObject a = status(1, "Your card is ready.");
                a.addProperty("gold", user.gold);
                a.addProperty("approval", 1);
                a.addProperty("card_number", done.get("card_number").getAsString());
                a.addProperty("serial_number", done.get("serial_number").getAsString());
                return a;
            }
        }
        throw new Refusal("No such card");
    }

    private JsonObject invite(User user, String code) throws Refusal {
        // The invite code is the inviter's user id; an unknown id or the user's own is refused.
        User inviter = usersById.get(code);
        if (inviter == null || inviter == user) {
            throw new Refusal("The code is not valid.");
        }
        if (user.inviteUsed) {
            throw new Refusal("You have already used a code.");
        }
        user.inviteUsed = true;
        // Both sides get 1000 coins, but only the invitee is marked, so one inviter can be paid by
        // many invitees.
        log(user, "log_invite", "Invite code", INVITE_GOLD);
        log(inviter, "log_invite", "Invite code", INVITE_GOLD);
        JsonObject a = status(1, "You got " + INVITE_GOLD + " coins.");
        a.addProperty("gold", user.gold);
        a.addProperty("user_id", user.id);
        return a;
    }

    private String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Each digit is drawn on its own, so numbers may start with 0.
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** The notices dated today. */
    private JsonArray dated(List<JsonObject> notices, String dateKey) {
        JsonArray array = new JsonArray();
        for (JsonObject n : notices) {
            // Copies keep the stored notices at date 0, and every copy gets the same current time.
            JsonObject copy = n.deepCopy();
            copy.addProperty(dateKey, now());
            array.add(copy);
        }
        return array;
    }

    private static JsonObject status(int status, String message) {
        JsonObject a = new JsonObject();
        a.addProperty("status", status);
        a.addProperty("message", message);
        return a;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key or a JSON null gives null; numbers come back as their text.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so the digest is always 32 lowercase hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // MD5 is an algorithm every JDK must provide, so this only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    static String encrypt(String text) throws Exception {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        // There is always at least one space of padding: 3 bytes pad to 16, and 16 bytes pad to
        // 32. Lengths are counted in UTF-8 bytes, not characters.
        byte[] padded = new byte[(plain.length / 16 + 1) * 16];
        java.util.Arrays.fill(padded, (byte) ' ');
        System.arraycopy(plain, 0, padded, 0, plain.length);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, CryptoKeys.KEY_SPEC, CryptoKeys.IV_SPEC);
        // Standard Base64 with + and / swapped for - and _; the = padding stays.
        return Base64.getEncoder().encodeToString(cipher.doFinal(padded)).replace('+', '-').replace('/', '_');
    }

    static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, CryptoKeys.KEY_SPEC, CryptoKeys.IV_SPEC);
        // The MIME decoder skips characters outside the Base64 alphabet, such as line breaks.
        byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(text.replace('-', '+').replace('_', '/')));
        // trim() drops the space padding, and with it any whitespace that the plain text itself
        // began or ended with.
        return new String(plain, StandardCharsets.UTF_8).trim();
    }
}
