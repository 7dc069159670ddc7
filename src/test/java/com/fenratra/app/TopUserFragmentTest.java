/*
 * Saves a user profile, starts MainActivity, taps the top-users entry of the menu and checks the
 * URL that its WebView was last told to load.
 */
package com.fenratra.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13: the top users screen loads its page. */
@RunWith(RobolectricTestRunner.class)
public class TopUserFragmentTest {

    @Test
    public void topUsersRowLoadsThePage() {
        // This is set before the activity is built, so whatever reads api.endpoint during setup
        // gets loopback port 9 instead of a real server.
        System.setProperty("api.endpoint", "http://127.0.0.1:9");
        UserProfile user = new UserProfile();
        user.setUserId("ABC123");
        // The profile is stored before the activity exists, so it is already in place when setup()
        // runs the activity's lifecycle.
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.menu_top).findViewById(R.id.myLayoutRoot).performClick();
        // Runs the work the click posted to the main looper, such as a fragment transaction,
        // before the WebView is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        WebView page = (WebView) activity.findViewById(R.id.myWebview);
        assertEquals("http://rewards.example/top-user", shadowOf(page).getLastLoadedUrl());
    }
}
