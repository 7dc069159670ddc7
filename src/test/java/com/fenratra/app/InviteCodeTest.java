/*
 * Pays for a friend's invite code. A first user's id is kept as the code; then the device switches
 * account and restarts, signing in a second user. That user tries their own code and then the
 * friend's. Each try goes through the invite row's dialog and reads the alert it ends on.
 */
package com.fenratra.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fenrovex.fuckinglib.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J16: the invite code of another user pays; one's own code is refused. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {
    private MainActivity main;

    @Test
    public void anotherUsersCodePaysAndHidesTheRowOnesOwnIsRefused() throws Exception {
        String friendsCode = UserPrefs.getUser(Backend.main(false)).getUserId();
        Backend.device("user@rewards.example");
        main = (MainActivity) Backend.start();

        // One's own id is refused and the row stays, so a later try is still possible.
        assertEquals("The code is not valid.", submit(UserPrefs.getUser(main).getUserId()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_code).getVisibility());

        assertEquals("You got 1000 coins.", submit(friendsCode));
        Backend.button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, main.findViewById(R.id.menu_code).getVisibility());
        assertEquals("1,000", Backend.coins(main));
    }

    /** Enters the code in the invite-code row's dialog and gives the answer shown. */
    private String submit(String code) throws Exception {
        main.findViewById(R.id.menu_code).findViewById(R.id.myLayoutRoot).performClick();
        // Idling the main looper lets the row's click show its dialog before the dialog is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.myEditTextCode)).setText(code);
        dialog.findViewById(R.id.myButtonSubmit).performClick();
        Backend.settle();
        // The latest alert is read, so a try that shows no new alert returns an earlier try's
        // message.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
