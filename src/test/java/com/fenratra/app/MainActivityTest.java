/*
 * Checks MainActivity's side menu with the endpoint on a closed local port, so no server answer
 * arrives. Each row must show its screen. The invite-code row must open its dialog until the
 * stored profile and a broadcast say the code was got.
 */
package com.fenratra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fenratra.ixu.dialog.FillCodeDialog;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J4: the side menu with no server behind it (api.endpoint points at a closed local port). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // The endpoint and the saved profile must both be in place before the activity is built,
        // since it reads them during setup. The gold of 1500 later shows in the header as "1,500".
        System.setProperty("api.endpoint", "http://127.0.0.1:9");
        UserProfile user = new UserProfile();
        user.setUserId("ABC123");
        user.setGold(1500);
        user.setStatus(1);
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks the row's inner root view, then idles the main looper so the posted screen change
     * runs before the assertions.
     */
    private void tap(int rowId) {
        activity.findViewById(rowId).findViewById(R.id.myLayoutRoot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuRowsShowTheirScreens() {
        assertEquals(0, activity.currentScreen);
        assertTrue(screen() instanceof HomeFragment);
        // With no server, the game row stays gone.
        assertEquals(View.GONE, activity.findViewById(R.id.menu_game).getVisibility());

        int[] rows = {R.id.menu_exchange, R.id.menu_history, R.id.menu_event, R.id.menu_alert, R.id.menu_top,
                R.id.menu_support, R.id.menu_about, R.id.menu_policy, R.id.menu_home};
        // The three arrays run in parallel: row i must show screen number i and fragment class i.
        // About and policy share AboutFragment as screens 9 and 10.
        int[] screens = {1, 2, 4, 5, 6, 7, 9, 10, 0};
        Class<?>[] fragments = {ExchangeFragment.class, HistoryListFragment.class, EventFragment.class,
                AlertFragment.class, TopUserFragment.class, SupportFragment.class, AboutFragment.class,
                AboutFragment.class, HomeFragment.class};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            assertEquals(screens[i], activity.currentScreen);
            assertTrue(fragments[i].getSimpleName(), fragments[i].isInstance(screen()));
        }
        // Policy is told apart from about by its SCREEN_TYPE argument, 1 here.
        tap(R.id.menu_policy);
        assertEquals(1, screen().getArguments().getInt("SCREEN_TYPE"));
    }

    @Test
    public void inviteCodeRowOpensItsDialogUntilTheShareCodeIsGot() {
        tap(R.id.menu_code);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FillCodeDialog);
        assertEquals("1,500", ((android.widget.TextView) activity.findViewById(R.id.myTextViewCoin)).getText().toString());

        UserProfile user = UserPrefs.getUser(activity);
        user.setGotShareCode(true);
        // The profile is saved with the flag before the broadcast, so whatever the receiver reads
        // already has it. Idling then delivers the broadcast.
        UserPrefs.saveUser(activity, user);
        activity.sendBroadcast(new android.content.Intent("com.fenratra.ixu.constant.ACTION_SUBMIT_CODE_SUCCESS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.menu_code).getVisibility());
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
