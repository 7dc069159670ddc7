/*
 * Drives the main screen against the backend. It covers the header and game row, and three install
 * campaigns that pay at once, after days pass on the server's clock, or only after approval. It
 * also covers overlapping dialog requests and the earn-more share offer. Each test builds its own
 * MainActivity through Backend.main and keeps it in main, which home() reads. Gold is checked in
 * the stored profile after Backend.settle.
 */
package com.fenratra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrovex.fuckinglib.store.ProductDao;
import com.fenrovex.fuckinglib.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J4 the main screen's home data, J5 the home campaigns and J6 the earn-more offers, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity main;

    @Test
    public void headerShowsTheCoinsAndTheGameRowComesWithTheGameInfo() throws Exception {
        main = Backend.main(true);
        assertEquals("2,000", Backend.coins(main));
        // With main(true) the game row is visible, while MainActivityTest shows it gone when no
        // server answers.
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_game).getVisibility());
        assertEquals(500, main.getGameInfo().getRewardCoin());
    }

    @Test
    public void campaignsPayNowAfterTheirDaysOrAfterApproval() throws Exception {
        main = Backend.main(true);
        assertEquals(3, home().appAdapter.getProducts().size());

        // Notes pays at once for the right answer.
        Backend.install(main, "Notes", "com.partner.notes", 2);
        // Installing Notes opens an answer dialog. A wrong answer gives the check-again toast, and
        // the right one raises gold from 2,000 to 3,000.
        EditText answer = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.myEditTextAnswer);
        answer.setText("music");
        Backend.submit();
        assertEquals(main.getString(R.string.msg_check_again), ShadowToast.getTextOfLatestToast());
        answer.setText("notes");
        Backend.submit();
        assertEquals(3000, UserPrefs.getUser(main).getGold());

        // Music pays through the claim once the server's clock has moved its three days.
        Backend.install(main, "Music", "com.partner.music", 5);
        Backend.submit();
        // Before the days pass, Music sits at stored status 2.
        assertEquals(2, ProductDao.getInstance(main).findByPackage("com.partner.music").getStatus());
        Backend.server().advanceDays(3);
        // Restarting after the server clock moves gives a new MainActivity, so main is replaced
        // before the tap. The claim's positive button then raises gold from 3,000 to 5,000.
        main = (MainActivity) Backend.start();
        Backend.tap(main, "Music");
        Backend.button(DialogInterface.BUTTON_POSITIVE);
        Backend.settle();
        assertEquals(5000, UserPrefs.getUser(main).getGold());

        // Racing waits for approval.
        Backend.install(main, "Racing", "com.partner.racing", 10);
        Backend.submit();
        // The first message comes from the server's answer and the second from the app's own
        // string. Gold stays at 5,000 throughout.
        assertEquals("Racing waits for approval.", message());
        Backend.tap(main, "Racing");
        assertEquals(main.getString(R.string.msg_install_waiting_approval), message());
        assertEquals(5000, UserPrefs.getUser(main).getGold());
    }

    @Test
    public void reusedDialogsCloseTheirLoadingAndShowTheAnswerField() throws Exception {
        main = Backend.main(true);
        // Two quick taps: both answers together leave no loading dialog up.
        home().listViews[0].performItemClick(null, 0, 0);
        home().listViews[0].performItemClick(null, 0, 0);
        Backend.settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && dialog.findViewById(R.id.myTextViewLoading) != null);
        }

        // The answer dialog, after an app without a question, asks Notes' question with its field.
        Backend.install(main, "Music", "com.partner.music", 5);
        // Music's dialog has no question. Dismissing it and then installing Notes checks that the
        // next answer dialog shows the field again.
        ShadowDialog.getLatestDialog().dismiss();
        Backend.install(main, "Notes", "com.partner.notes", 2);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.myEditTextAnswer).getVisibility());
    }

    @Test
    public void earnMoreOffersShareTheirNoteAndLink() throws Exception {
        main = Backend.main(false);
        assertEquals(2, home().moreAdapter.getItems().size());
        home().listViews[1].performItemClick(null, 0, 0);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("Share the app", ((TextView) share.findViewById(R.id.myTextViewTitle)).getText().toString());
        assertEquals("Invite your friends and earn 10% of their coins #share",
                shadowOf((WebView) share.findViewById(R.id.myWebViewDescription)).getLastLoadDataWithBaseURL().data);
        share.findViewById(R.id.myButtonInstall).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the offer's note, a newline and the offer link. The link is made from
        // the endpoint by replacing "/api" with "/offers/o1".
        assertEquals("Invite your friends and earn 10% of their coins #share\n" + Backend.server().endpoint().replace("/api", "/offers/o1"),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Reads the field main, so a test must set it first.
     */
    private HomeFragment home() {
        return Backend.home(main);
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
