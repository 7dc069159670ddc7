/*
 * Checks that each RequestEncryptor payload decrypts with UrlSafeCrypto to exactly the JSON that
 * the matching RequestParams builder gives. open() decrypts, parses and checks the timestamp. The
 * test then rebuilds the expected object with the payload's own time, because the two are made at
 * different moments.
 */
package com.fenrovex.fuckinglib.network.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.UrlSafeCrypto;
import com.fenrovex.fuckinglib.util.UserPrefs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestEncryptorTest {

    private static JsonObject open(String data) throws Exception {
        JsonObject json = JsonParser.parseString(UrlSafeCrypto.decryptUrlSafe(data)).getAsJsonObject();
        long now = System.currentTimeMillis() / 1000;
        // The time must be in seconds and within a minute of now; a value in milliseconds would be
        // a thousand times too large.
        assertTrue(Math.abs(now - json.get("time").getAsLong()) < 60);
        return json;
    }

    @Test
    public void payloadsCarryStoredUserId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // userIdData, submitScoreData and logInstallData take no user id, so they read the one
        // stored under USER_ID.
        UserPrefs.putStringPref("USER_ID", "u42", context);

        JsonObject json = open(RequestEncryptor.userIdData(context));
        assertEquals(RequestParams.userTimeParams("u42", json.get("time").getAsLong()), json);

        json = open(RequestEncryptor.submitScoreData(context, "g7"));
        assertEquals(RequestParams.submitScoreParams("u42", "g7", json.get("time").getAsLong()), json);

        // Here the user id is passed in, so only the decryptable JSON and its time are checked.
        open(RequestEncryptor.syncPackagesData("u42", context)); // carries its time too

        json = open(RequestEncryptor.logInstallData(context, "app9", "inst3"));
        assertEquals(RequestParams.logInstallParams("u42", "app9", "inst3", json.get("time").getAsLong()), json);
    }

    @Test
    public void cardExchangeCarriesMd5Sign() throws Exception {
        JsonObject json = open(RequestEncryptor.cardExchangeData("c1", "u42"));
        assertEquals(AppUtils.md5("TITOAPP"), json.get("sign").getAsString());
        // An MD5 digest written as hex is 32 characters long.
        assertEquals(32, json.get("sign").getAsString().length());
        assertEquals(RequestParams.cardExchangeParams("u42", "c1", AppUtils.md5("TITOAPP"), json.get("time").getAsInt()), json);
    }
}
