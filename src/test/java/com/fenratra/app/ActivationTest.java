/*
 * Drives activation from end to end on a fresh device against RewardsBackend. An inactive user's
 * tap on the first home campaign raises an alert, and its positive button opens GetCodeActivity,
 * which leads through a phone entry to ActiveActivity. A wrong code is refused, the code the
 * server recorded for the phone is accepted, and an install afterwards adds gold without changing
 * the status. Each step waits through Backend helpers that run the main looper until network
 * callbacks arrive.
 */
package com.fenratra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.util.UserPrefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7: an inactive user's campaign tap leads to activation by the SMS code, and the home screen goes on with the active account. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Test
    public void inactiveUserActivatesWithTheCodeSentToThePhone() throws Exception {
        // false skips the SMS step in Backend.main, so the user reaches home still inactive.
        MainActivity main = Backend.main(false);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        home.listViews[0].performItemClick(null, 0, 0);
        assertEquals(main.getString(R.string.msg_not_active),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Backend.button(DialogInterface.BUTTON_POSITIVE);
        GetCodeActivity getCode = (GetCodeActivity) Backend.follow(main);

        ((EditText) getCode.findViewById(R.id.myEditTextPhoneNumber)).setText("09123");
        getCode.findViewById(R.id.myTextViewConfirm).performClick();
        assertEquals(main.getString(R.string.msg_check_phone), ShadowToast.getTextOfLatestToast());
        // Moves the main looper's clock on two seconds, so delayed posts queued by the first
        // confirm run before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // A second phone is entered here, and the SMS lookup below asks for the +84 form of this
        // number, not of the one typed above.
        ActiveActivity active = Backend.getCode(getCode, "0987654321");
        Backend.enterCode(active, "WRONG1");
        assertEquals("The code is wrong.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // smsSentTo returns the code RewardsBackend recorded for that number, so the test never
        // hard-codes it.
        Backend.enterCode(active, Backend.server().smsSentTo("+84987654321"));
        assertTrue(active.isFinishing());
        UserProfile user = UserPrefs.getUser(main);
        // After activation the stored user has status 1 and 2000 gold, before any install.
        assertEquals(1, user.getStatus());
        assertEquals(2000, user.getGold());

        // The home screen that offered activation pays an install and leaves the account active.
        Backend.install(main, "Notes", "com.partner.notes", 2);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.myEditTextAnswer)).setText("notes");
        // The answer is "notes" and the install was kept for 2 minutes. Gold going from 2000 to
        // 3000 means this campaign pays 1000.
        Backend.submit();
        assertEquals(3000, UserPrefs.getUser(main).getGold());
        // Status still 1 shows the install payout left the activation in place.
        assertEquals(1, UserPrefs.getUser(main).getStatus());
    }
}
