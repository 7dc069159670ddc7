/*
 * Starts SplashActivity with a stored profile and the endpoint on a closed local port. It checks
 * that the start gives up on the connection, and that the call button dials the stored call-centre
 * number.
 */
package com.fenratra.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start with no server (a closed local port), and J2: the start screen's call button. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private SplashActivity splash;

    @Before
    public void setUp() {
        System.setProperty("api.endpoint", "http://127.0.0.1:9");
        UserProfile user = new UserProfile();
        user.setUserId("ABC123");
        user.setCallCenter("0123456789");
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void withNoServerTheStartEndsOnConnectionLost() throws InterruptedException {
        View panel = splash.findViewById(R.id.ll_connection_lost);
        // Polls up to 100 times, 100 ms apart, for about 10 seconds. Each round idles the main
        // looper so the failed request's result reaches the screen, and the loop stops as soon as
        // the panel shows.
        for (int i = 0; i < 100 && panel.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loading layout stays visible behind the panel.
        assertEquals(View.VISIBLE, splash.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void callButtonOpensDialer() {
        // Uses SupportFragmentTest.click, which returns the next started activity.
        Intent dial = SupportFragmentTest.click(splash, R.id.myImageButtonCall);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0123456789", dial.getDataString());
    }
}
