/*
 * Opens the support screen from MainActivity's menu with a stored profile holding the support
 * links, and checks the intent each row starts. The page and website rows go to WebViewActivity,
 * the contact row to the dialer, and the mail row to a mail chooser. The endpoint points at a
 * closed local port, so only the stored profile supplies the links.
 */
package com.fenratra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.util.UserPrefs;
import com.fenrovex.fuckinglib.view.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J14 support rows and J19 the in-app browser they open. */
@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {

    @Before
    public void setUp() {
        System.setProperty("api.endpoint", "http://127.0.0.1:9");
        UserProfile user = new UserProfile();
        user.setUserId("ABC123");
        user.setStatus(1);
        user.setFacebookPage("https://social.example/ixu");
        user.setWebsite("https://ixu.example");
        user.setCallCenter("0123456789");
        user.setMailSupport("help@ixu.example");
        // The profile is saved before any activity is built, and the second test clears it before
        // building its own.
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    @Test
    public void supportRowsOpenPageWebsiteDialerAndMail() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.menu_support).findViewById(R.id.myLayoutRoot).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = click(activity, R.id.myLayoutFb);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://social.example/ixu", page.getStringExtra("URL"));
        Intent site = click(activity, R.id.myLayoutWebsite);
        // The website intent is fed to a built WebViewActivity, to check that it loads the URL it
        // was given.
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, site).setup().get();
        assertEquals("https://ixu.example", shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());

        Intent dial = click(activity, R.id.myLayoutContact);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0123456789", dial.getDataString());

        Intent chooser = click(activity, R.id.myLayoutMail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SENDTO intent whose data is mailto: plus the stored address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@ixu.example", mail.getDataString());
    }

    @Test
    public void rowsDoNothingWithNoStoredProfile() {
        UserPrefs.clearUser(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.menu_support).findViewById(R.id.myLayoutRoot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the profile cleared, the contact row starts no activity.
        assertNull(click(activity, R.id.myLayoutContact));
    }

    /**
     * Clicks the view and returns the next activity the click started, or null if none. Reading it
     * removes it from the shadow's queue, so each call sees only its own click's intent.
     * SplashActivityTest uses it too.
     */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
